package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A trip of the TripSummary reply.
 */
public class TripSummary {

    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("startDateTime")
    private String startDateTime;

    @SerializedName("endDateTime")
    private String endDateTime;

    @SerializedName("duration")
    private String duration;

    @SerializedName("startLocation")
    private String startLocation;

    @SerializedName("endLocation")
    private String endLocation;

    @SerializedName("distance")
    private String distance;

    @SerializedName("avgSpeed")
    private String avgSpeed;

    @SerializedName("maxSpeed")
    private String maxSpeed;

    @SerializedName("travellingTime")
    private String travellingTime;

    @SerializedName("idlingTime")
    private String idlingTime;

    public String getVehicleNO() {
        return vehicleNO;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getDistance() {
        return distance;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getTravellingTime() {
        return travellingTime;
    }

    public String getIdlingTime() {
        return idlingTime;
    }
}
