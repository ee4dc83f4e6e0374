/*
 * Trip summary response: total trips, duration, mileage and a timestamp as Strings, plus the list
 * of individual trips, all mapped by Gson from the keys named in @SerializedName.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripSummaryAndroid {

    /**
     * Counts and totals are text, so parse them before doing arithmetic, and expect null when a
     * key is missing.
     */
    @SerializedName("totaltrips")
    @Expose
    private String totaltrips;
    @SerializedName("tripDuration")
    @Expose
    private String tripDuration;
    @SerializedName("tripMileage")
    @Expose
    private String tripMileage;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    /**
     * This field is public and preset to null, so it stays null if tripslist is absent from the
     * payload.
     */
    @SerializedName("tripslist")
    @Expose
    public List<TripSummaryAndroidList> tripslist = null;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTotaltrips() {
        return totaltrips;
    }

    public void setTotaltrips(String totaltrips) {
        this.totaltrips = totaltrips;
    }

    public String getTripDuration() {
        return tripDuration;
    }

    public void setTripDuration(String tripDuration) {
        this.tripDuration = tripDuration;
    }

    public String getTripMileage() {
        return tripMileage;
    }

    public void setTripMileage(String tripMileage) {
        this.tripMileage = tripMileage;
    }

    public List<TripSummaryAndroidList> getTripslist() {
        return tripslist;
    }

    public void setTripslist(List<TripSummaryAndroidList> tripslist) {
        this.tripslist = tripslist;
    }

}
