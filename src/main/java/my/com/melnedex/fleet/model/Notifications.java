/*
 * Gson maps one notification's message, time and position from JSON into string fields; lat and
 * lon stay text, and a missing key leaves its field null.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A pushed notification as the Notifications reply lists it.
 */
public class Notifications {

    @SerializedName("message")
    private String message;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("lat")
    private String lat;

    @SerializedName("lon")
    private String lon;

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
