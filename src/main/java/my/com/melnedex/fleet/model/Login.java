package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of LoginAndroid and RefreshToken: the token pair.
 */
public class Login {

    @SerializedName("token")
    private String token;

    @SerializedName("refreshToken")
    private String refreshToken;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
