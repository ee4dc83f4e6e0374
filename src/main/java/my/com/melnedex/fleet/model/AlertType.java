package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * An alert type of the AlertTypes reply: its display name and the value sent back as alertType.
 */
public class AlertType {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
