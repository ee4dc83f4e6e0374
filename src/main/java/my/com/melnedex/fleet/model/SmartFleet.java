/*
 * Gson reads one vehicle's latest state from the SmartFleetIOS reply into 29 private string
 * fields, exposed only through getters, so the parse is the only writer. It carries most of the
 * fields of a History2 point plus battery, signal strength, temperature, status, share and group
 * values. Every value is text, and a key absent from the reply leaves its field null.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle's latest position and state, as SmartFleetIOS returns it; status is "0" stopped, "1" idling, "2" travelling.
 */
public class SmartFleet {

    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Position is two strings; parse both before building a map point, and note that parsing a
     * null one throws.
     */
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

    /**
     * The key is gps_av, unlike History2's gpsAV; Gson matches names exactly, so renaming either
     * breaks that reply's parse.
     */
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

    /**
     * battery and externalBatteryVoltage are separate fields with their own keys, both kept as
     * text.
     */
    @SerializedName("battery")
    private String battery;

    @SerializedName("gsmSignal")
    private String gsmSignal;

    @SerializedName("externalBatteryVoltage")
    private String externalBatteryVoltage;

    /**
     * Compare the code as text: "2".equals(getStatus()) is true for a travelling vehicle and,
     * written that way round, returns false rather than throwing when status is null.
     */
    @SerializedName("status")
    private String status;

    /**
     * temperature and tempstatus come as separate keys, and nothing here derives one from the
     * other.
     */
    @SerializedName("temperature")
    private String temperature;

    @SerializedName("tempstatus")
    private String tempstatus;

    @SerializedName("externalBatteryStatus")
    private String externalBatteryStatus;

    @SerializedName("share")
    private String share;

    /**
     * groupname and groupid use lower-case keys, unlike Group's groupName and groupId, so each
     * class must keep its own spelling for Gson to fill it.
     */
    @SerializedName("groupname")
    private String groupname;

    @SerializedName("groupid")
    private String groupid;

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

    public String getBattery() {
        return battery;
    }

    public String getGsmSignal() {
        return gsmSignal;
    }

    public String getExternalBatteryVoltage() {
        return externalBatteryVoltage;
    }

    public String getStatus() {
        return status;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTempstatus() {
        return tempstatus;
    }

    public String getExternalBatteryStatus() {
        return externalBatteryStatus;
    }

    public String getShare() {
        return share;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getGroupid() {
        return groupid;
    }
}
