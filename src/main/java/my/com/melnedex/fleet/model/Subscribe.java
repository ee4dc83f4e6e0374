package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the calls that answer with a status and, on failure, a message.
 */
public class Subscribe {

    @SerializedName("status")
    private String status;

    @SerializedName("errorMessage")
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
