/*
 * Gson reads one trip from JSON into string fields for its times, places, distance, speeds and
 * time split, exposed through getters. The fields are protected rather than private, so a subclass
 * can read them directly.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A trip of the TripSummary reply.
 */
public class TripSummary {

    @SerializedName("vehicleNO")
    protected String vehicleNO;

    @SerializedName("startDateTime")
    protected String startDateTime;

    @SerializedName("endDateTime")
    protected String endDateTime;

    /**
     * duration, travellingTime and idlingTime are separate values from the reply, and nothing here
     * checks that the parts add up to the whole.
     */
    @SerializedName("duration")
    protected String duration;

    @SerializedName("startLocation")
    protected String startLocation;

    @SerializedName("endLocation")
    protected String endLocation;

    @SerializedName("distance")
    protected String distance;

    /**
     * avgSpeed and maxSpeed are text, so comparing them needs parsing first, since "9" sorts after
     * "10" as strings.
     */
    @SerializedName("avgSpeed")
    protected String avgSpeed;

    @SerializedName("maxSpeed")
    protected String maxSpeed;

    @SerializedName("travellingTime")
    protected String travellingTime;

    @SerializedName("idlingTime")
    protected String idlingTime;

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
