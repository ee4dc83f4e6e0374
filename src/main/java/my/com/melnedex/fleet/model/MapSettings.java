/*
 * Gson fills the account's map settings from JSON into string fields, and the camera values and
 * layer flags all stay text until a caller parses them.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * The account's map settings: start camera and which layers are shown.
 */
public class MapSettings {

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    /**
     * Zoom arrives as text; parsing "15" gives 15, while a null or non-numeric value throws when
     * parsed.
     */
    @SerializedName("zoomLevel")
    private String zoomLevel;

    /**
     * Each layer flag is text too, so a check must compare strings with equals, not ==.
     */
    @SerializedName("poi")
    private String poi;

    @SerializedName("geofence")
    private String geofence;

    @SerializedName("roadGeofence")
    private String roadGeofence;

    @SerializedName("traffic")
    private String traffic;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    public String getPoi() {
        return poi;
    }

    public String getGeofence() {
        return geofence;
    }

    public String getRoadGeofence() {
        return roadGeofence;
    }

    public String getTraffic() {
        return traffic;
    }
}
