/*
 * Per-vehicle fuel record whose seven String fields are filled by Gson from JSON keys of the same
 * names, through @SerializedName, with a getter and setter for each.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

public class Fuel {

    /**
     * The annotation pins the JSON key, so a field can be renamed without changing what is read,
     * as long as the annotation value stays the same.
     */
    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("cost")
    private String cost;

    @SerializedName("odometer")
    private String odometer;

    @SerializedName("usage")
    private String usage;

    @SerializedName("refuel")
    private String refuel;

    @SerializedName("idling")
    private String idling;

    /**
     * This is kept as text like the rest, so a null or non-numeric value must be handled by
     * whoever parses it.
     */
    @SerializedName("kmLiter")
    private String kmLiter;

    public String getVehicleNO() {
        return vehicleNO;
    }

    public void setVehicleNO(String vehicleNO) {
        this.vehicleNO = vehicleNO;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getRefuel() {
        return refuel;
    }

    public void setRefuel(String refuel) {
        this.refuel = refuel;
    }

    public String getIdling() {
        return idling;
    }

    public void setIdling(String idling) {
        this.idling = idling;
    }

    public String getKmLiter() {
        return kmLiter;
    }

    public void setKmLiter(String kmLiter) {
        this.kmLiter = kmLiter;
    }

}
