/*
 * Gson maps one refuel entry from JSON into private string fields: vehicle, end time, the diffRM,
 * diffPer and accPer values, cost, liters, the receipt, and the place with its coordinates.
 * Nothing is parsed or checked, so numeric values stay text.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A refuel of the RefuelReceiptAndroid reply, with the receipt it is matched to.
 */
public class RefuelReceipt {

    /**
     * The key is vehicleNO with a capital O; Gson matches it exactly, so a reply spelling
     * vehicleNo would leave this field null.
     */
    @SerializedName("vehicleNO")
    private String vehicleNO;

    @SerializedName("endDatetime")
    private String endDatetime;

    @SerializedName("diffRM")
    private String diffRM;

    @SerializedName("diffPer")
    private String diffPer;

    @SerializedName("accPer")
    private String accPer;

    /**
     * cost and liters arrive separately as text, so any per-liter figure needs both parsed:
     * "50.00" over "20" gives 2.5.
     */
    @SerializedName("cost")
    private String cost;

    @SerializedName("liters")
    private String liters;

    @SerializedName("receipt")
    private String receipt;

    @SerializedName("address")
    private String address;

    @SerializedName("ltype")
    private String ltype;

    @SerializedName("lat")
    private String lat;

    @SerializedName("lon")
    private String lon;

    public String getVehicleNO() {
        return vehicleNO;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getDiffRM() {
        return diffRM;
    }

    public String getDiffPer() {
        return diffPer;
    }

    public String getAccPer() {
        return accPer;
    }

    public String getCost() {
        return cost;
    }

    public String getLiters() {
        return liters;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getAddress() {
        return address;
    }

    public String getLtype() {
        return ltype;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
