/*
 * Gson reads one movement entry of the Movement reply into private string fields with no setters.
 * Start and end times, mileage and both coordinate pairs all stay text, and a key missing from the
 * reply leaves its field null.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A stop, idle or travel of a day, inside the Movement reply; duration in seconds.
 */
public class MovementList {

    @SerializedName("vehicleNo")
    private String vehicleNo;

    @SerializedName("startDateTime")
    private String startDateTime;

    @SerializedName("endDateTime")
    private String endDateTime;

    /**
     * Seconds as text: "3725" parses to 3725, which is 1 hour, 2 minutes and 5 seconds.
     */
    @SerializedName("duration")
    private String duration;

    @SerializedName("mileage")
    private String mileage;

    /**
     * The kind is text, so compare it with equals called on the literal side; a missing key leaves
     * it null.
     */
    @SerializedName("type")
    private String type;

    /**
     * fromLat and fromLon give one end and toLat and toLon the other, each kept as text and parsed
     * only by whoever draws them.
     */
    @SerializedName("fromLat")
    private String fromLat;

    @SerializedName("fromLon")
    private String fromLon;

    @SerializedName("toLat")
    private String toLat;

    @SerializedName("toLon")
    private String toLon;

    @SerializedName("location")
    private String location;

    public String getVehicleNo() {
        return vehicleNo;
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

    public String getMileage() {
        return mileage;
    }

    public String getType() {
        return type;
    }

    public String getFromLat() {
        return fromLat;
    }

    public String getFromLon() {
        return fromLon;
    }

    public String getToLat() {
        return toLat;
    }

    public String getToLon() {
        return toLon;
    }

    public String getLocation() {
        return location;
    }
}
