/*
 * One geofence visit row for a vehicle, holding the username, geofence name, entry and exit times
 * and duration. It is mapped from JSON by @SerializedName and can also be built through the
 * six-argument constructor.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

public class GeofenceSummary {

    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("username")
    private String username;

    @SerializedName("geofenceName")
    private String geofenceName;

    /**
     * Times and duration are kept as the text received. Nothing here parses them or checks that
     * outTime follows inTime.
     */
    @SerializedName("inTime")
    private String inTime;

    @SerializedName("outTime")
    private String outTime;

    @SerializedName("duration")
    private String duration;

    /**
     * The arguments follow field declaration order. Since all six are Strings, the compiler cannot
     * catch two swapped values, such as inTime and outTime.
     */
    public GeofenceSummary(String vehicleNO, String username, String geofenceName, String inTime, String outTime, String duration) {
        this.vehicleNO = vehicleNO;
        this.username = username;
        this.geofenceName = geofenceName;
        this.inTime = inTime;
        this.outTime = outTime;
        this.duration = duration;
    }

    /**
     * Getters return the stored reference, which is null when a value was never given.
     */
    public String getVehicleNO() {
        return vehicleNO;
    }

    public void setVehicleNO(String vehicleNO) {
        this.vehicleNO = vehicleNO;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
