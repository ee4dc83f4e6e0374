/*
 * Gson reads one session of the PTOSummary reply into private string fields with no setters,
 * covering which vehicle and user, where, and the in and out times.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A PTO (power take-off) session of the PTOSummary reply.
 */
public class Pto {

    @SerializedName("vehicleNo")
    private String vehicleNo;

    @SerializedName("username")
    private String username;

    @SerializedName("lat")
    private String lat;

    @SerializedName("lon")
    private String lon;

    @SerializedName("location")
    private String location;

    @SerializedName("locationType")
    private String locationType;

    /**
     * inTime, outTime and duration are all text, and none is computed from the others here, so
     * they are shown as the reply gives them.
     */
    @SerializedName("inTime")
    private String inTime;

    @SerializedName("outTime")
    private String outTime;

    @SerializedName("duration")
    private String duration;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getUsername() {
        return username;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getDuration() {
        return duration;
    }
}
