package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A recorded position of the History reply.
 */
public class History {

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

    @SerializedName("odometer2")
    private String odometer2;

    @SerializedName("gps_av")
    private String gps_av;

    @SerializedName("ignition")
    private String ignition;

    @SerializedName("alarm")
    private String alarm;

    @SerializedName("immobilizer")
    private String immobilizer;

    @SerializedName("overspeed")
    private String overspeed;

    @SerializedName("panic")
    private String panic;

    @SerializedName("powercut")
    private String powercut;

    @SerializedName("volume1")
    private String volume1;

    @SerializedName("volume2")
    private String volume2;

    @SerializedName("fuel")
    private String fuel;

    @SerializedName("location")
    private String location;

    @SerializedName("locationType")
    private String locationType;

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

    public String getOdometer2() {
        return odometer2;
    }

    public String getGps_av() {
        return gps_av;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getAlarm() {
        return alarm;
    }

    public String getImmobilizer() {
        return immobilizer;
    }

    public String getOverspeed() {
        return overspeed;
    }

    public String getPanic() {
        return panic;
    }

    public String getPowercut() {
        return powercut;
    }

    public String getVolume1() {
        return volume1;
    }

    public String getVolume2() {
        return volume2;
    }

    public String getFuel() {
        return fuel;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationType() {
        return locationType;
    }
}
