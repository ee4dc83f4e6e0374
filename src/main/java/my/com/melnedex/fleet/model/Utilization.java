/*
 * Utilisation figures for one entry: a dataform value, a timestamp, mileage, travelling and idling
 * sums, util, mileage100 and fuel usage. Each is a String mapped from JSON by @SerializedName and
 * exposed through a getter and setter.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

public class Utilization {

    @SerializedName("dataform")
    private String dataform;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sumMileage")
    private String sumMileage;
    @SerializedName("travellingSum")
    private String travellingSum;

    @SerializedName("idlingSum")
    private String idlingSum;
    /**
     * util, mileage100 and fuelUsage are stored exactly as received; nothing here computes or
     * checks them.
     */
    @SerializedName("util")
    private String util;
    @SerializedName("mileage100")
    private String mileage100;
    @SerializedName("fuelUsage")
    private String fuelUsage;

    public String getDataform() {
        return dataform;
    }

    public void setDataform(String dataform) {
        this.dataform = dataform;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSumMileage() {
        return sumMileage;
    }

    public void setSumMileage(String sumMileage) {
        this.sumMileage = sumMileage;
    }

    public String getTravellingSum() {
        return travellingSum;
    }

    public void setTravellingSum(String travellingSum) {
        this.travellingSum = travellingSum;
    }

    public String getIdlingSum() {
        return idlingSum;
    }

    public void setIdlingSum(String idlingSum) {
        this.idlingSum = idlingSum;
    }

    public String getUtil() {
        return util;
    }

    public void setUtil(String util) {
        this.util = util;
    }

    public String getMileage100() {
        return mileage100;
    }

    public void setMileage100(String mileage100) {
        this.mileage100 = mileage100;
    }

    public String getFuelUsage() {
        return fuelUsage;
    }

    public void setFuelUsage(String fuelUsage) {
        this.fuelUsage = fuelUsage;
    }
}
