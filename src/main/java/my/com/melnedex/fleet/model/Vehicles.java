/*
 * Basic vehicle record holding the vehicle number, group, type, immobilizer and pto values, unit
 * ID, timestamp, GSM signal and battery. All nine are Strings mapped from JSON by @SerializedName.
 * Objects are made through the nine-argument constructor and may be changed later, field by field,
 * through the setters.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

public class Vehicles {

    /**
     * The same keys appear in VehicleImmo, which adds five more fields on top of these nine.
     */
    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("type")
    private String type;

    @SerializedName("immobilizer")
    private String immobilizer;

    @SerializedName("pto")
    private String pto;

    @SerializedName("unitID")
    private String unitID;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * gsmSignal and battery are kept as the text received; no range or format is enforced here.
     */
    @SerializedName("gsmSignal")
    private String gsmSignal;

    @SerializedName("battery")
    private String battery;

    /**
     * This is the only constructor, so new Vehicles() does not compile. The arguments follow
     * declaration order and, because all are Strings, the compiler does not check them against
     * each other.
     */
    public Vehicles(String vehicleNO, String groupName, String type, String immobilizer, String pto, String unitID, String timestamp, String gsmSignal, String battery) {
        this.vehicleNO = vehicleNO;
        this.groupName = groupName;
        this.type = type;
        this.immobilizer = immobilizer;
        this.pto = pto;
        this.unitID = unitID;
        this.timestamp = timestamp;
        this.gsmSignal = gsmSignal;
        this.battery = battery;
    }

    /**
     * Returns null for any field that was given null in the constructor.
     */
    public String getVehicleNO() {
        return vehicleNO;
    }

    public void setVehicleNO(String vehicleNO) {
        this.vehicleNO = vehicleNO;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImmobilizer() {
        return immobilizer;
    }

    public void setImmobilizer(String immobilizer) {
        this.immobilizer = immobilizer;
    }

    public String getPto() {
        return pto;
    }

    public void setPto(String pto) {
        this.pto = pto;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(String gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

}
