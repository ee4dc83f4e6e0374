/*
 * Holds one alert as Gson fills it from JSON, with each field read from the key named in its
 * @SerializedName. There are getters only, so values come solely from deserialization, and a key
 * missing from the JSON leaves its field null. Every value is a string, including coordinates,
 * speed and odometer, so callers must parse them before any arithmetic.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * An alert of the Alerts reply.
 */
public class Alerts {

    /**
     * The annotation names the JSON key. Renaming the Java field keeps the mapping; changing the
     * string breaks it.
     */
    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("speed")
    private String speed;

    @SerializedName("bearing")
    private String bearing;

    @SerializedName("odometer")
    private String odometer;

    @SerializedName("ignition")
    private String ignition;

    @SerializedName("alertType")
    private String alertType;

    @SerializedName("location")
    private String location;

    @SerializedName("locationType")
    private String locationType;

    @SerializedName("remarks")
    private String remarks;

    /**
     * Read from its own key, independently of timestamp; nothing here relates the two values or
     * checks their order.
     */
    @SerializedName("fromTimestamp")
    private String fromTimestamp;

    public String getVehicleNO() {
        return vehicleNO;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getBearing() {
        return bearing;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getFromTimestamp() {
        return fromTimestamp;
    }
}
