/*
 * Vehicle record that repeats the nine fields of Vehicles and adds immoStatus, ptoStatus,
 * ignition, speed and address. Each field is a String mapped from JSON by @SerializedName. All
 * fourteen can be set at once through the constructor and changed later through their setters. The
 * class does not extend Vehicles, so code that handles both types needs separate paths or a
 * conversion.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

public class VehicleImmo {

    /**
     * These keys are the same strings Vehicles uses, so one JSON object with the shared keys fills
     * the matching fields in either class.
     */
    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("type")
    private String type;

    /**
     * immobilizer and immoStatus are separate keys and separate fields, so setting one never
     * changes the other. The same holds for pto and ptoStatus.
     */
    @SerializedName("immobilizer")
    private String immobilizer;

    @SerializedName("pto")
    private String pto;

    @SerializedName("unitID")
    private String unitID;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("gsmSignal")
    private String gsmSignal;

    @SerializedName("battery")
    private String battery;

    @SerializedName("immoStatus")
    private String immoStatus;

    @SerializedName("ptoStatus")
    private String ptoStatus;

    @SerializedName("ignition")
    private String ignition;

    /**
     * Speed is text like the rest, so a caller comparing speeds must parse it and handle null.
     */
    @SerializedName("speed")
    private String speed;

    @SerializedName("address")
    private String address;

    /**
     * The arguments follow field declaration order: the nine shared fields first, then immoStatus,
     * ptoStatus, ignition, speed and address. All fourteen are Strings, so a swapped pair compiles
     * without complaint.
     */
    public VehicleImmo(String vehicleNO, String groupName, String type, String immobilizer, String pto, String unitID, String timestamp, String gsmSignal, String battery, String immoStatus, String ptoStatus, String ignition, String speed, String address) {
        this.vehicleNO = vehicleNO;
        this.groupName = groupName;
        this.type = type;
        this.immobilizer = immobilizer;
        this.pto = pto;
        this.unitID = unitID;
        this.timestamp = timestamp;
        this.gsmSignal = gsmSignal;
        this.battery = battery;
        this.immoStatus = immoStatus;
        this.ptoStatus = ptoStatus;
        this.ignition = ignition;
        this.speed = speed;
        this.address = address;
    }

    /**
     * Getters hand back the stored value unchanged, which is null when nothing was set.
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

    public String getImmoStatus() {
        return immoStatus;
    }

    public void setImmoStatus(String immoStatus) {
        this.immoStatus = immoStatus;
    }

    public String getPtoStatus() {
        return ptoStatus;
    }

    public void setPtoStatus(String ptoStatus) {
        this.ptoStatus = ptoStatus;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
