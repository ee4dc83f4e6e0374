/*
 * Gson fills both fields from the reply's id and name keys, and either stays null when its key is
 * missing.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A geofence of the Geofences reply.
 */
public class Geofence {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
