/*
 * Fuel chart payload: maximum and minimum fuel and odometer bounds plus a list of FuelList points,
 * all read by Gson through @SerializedName.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FuelChart {

    @SerializedName("maxFuel")
    @Expose
    private String maxFuel;
    @SerializedName("minFuel")
    @Expose
    private String minFuel;
    @SerializedName("maxOdometer")
    @Expose
    private String maxOdometer;
    @SerializedName("minOdometer")
    @Expose
    private String minOdometer;
    /**
     * This field is public and preset to null, so it stays null when the payload lacks fuellist,
     * and callers should check it before iterating.
     */
    @SerializedName("fuellist")
    @Expose
    public List<FuelList> fuellist = null;

    public String getMaxFuel() {
        return maxFuel;
    }

    public void setMaxFuel(String maxFuel) {
        this.maxFuel = maxFuel;
    }

    public String getMinFuel() {
        return minFuel;
    }

    public void setMinFuel(String minFuel) {
        this.minFuel = minFuel;
    }

    public String getMaxOdometer() {
        return maxOdometer;
    }

    public void setMaxOdometer(String maxOdometer) {
        this.maxOdometer = maxOdometer;
    }

    public String getMinOdometer() {
        return minOdometer;
    }

    public void setMinOdometer(String minOdometer) {
        this.minOdometer = minOdometer;
    }

    public List<FuelList> getFuellist() {
        return fuellist;
    }

    public void setFuellist(List<FuelList> fuellist) {
        this.fuellist = fuellist;
    }

}
