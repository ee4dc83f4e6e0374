/*
 * Declares the Retrofit interface for the fleet backend. Each method maps one relative path,
 * resolved against the base URL given when the service is created, to a `Call` that the caller
 * must enqueue or execute. Login, LoginAndroid and RefreshToken take only a JSON body. Every other
 * endpoint takes the Authorization value as a header argument, so callers must already hold a
 * token from those calls. Request bodies are Gson `JsonObject`s, and responses are read into model
 * objects, lists of them, or a raw `JsonObject`.
 */
package my.com.melnedex.fleet.service;

import com.google.gson.JsonObject;

import java.util.List;

import my.com.melnedex.fleet.model.AlertType;
import my.com.melnedex.fleet.model.Alerts;
import my.com.melnedex.fleet.model.Dashboard;
import my.com.melnedex.fleet.model.Fuel;
import my.com.melnedex.fleet.model.Geofence;
import my.com.melnedex.fleet.model.GeofenceSummary;
import my.com.melnedex.fleet.model.Group;
import my.com.melnedex.fleet.model.History;
import my.com.melnedex.fleet.model.History2;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.model.MapSettings;
import my.com.melnedex.fleet.model.Movement;
import my.com.melnedex.fleet.model.Notifications;
import my.com.melnedex.fleet.model.Pto;
import my.com.melnedex.fleet.model.RefuelReceipt;
import my.com.melnedex.fleet.model.SmartFleet;
import my.com.melnedex.fleet.model.Subscribe;
import my.com.melnedex.fleet.model.TripSummary;
import my.com.melnedex.fleet.model.TripSummaryAndroid;
import my.com.melnedex.fleet.model.Utilization;
import my.com.melnedex.fleet.model.VehicleImmo;
import my.com.melnedex.fleet.model.Vehicles;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IRetrofit {

    /**
     * These explicit Accept and Content-Type headers apply to the Login call alone; the other
     * methods send only what the client and converter add.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("Login")
    Call<Login> postRawJSON(@Body JsonObject object);

    /**
     * No Authorization header here: the old token and the refresh token travel in the body, which
     * `RestApi` builds with "token" and "refreshToken" properties, and the reply is read as a
     * `Login` like the login calls.
     */
    @POST("RefreshToken")
    Call<Login> postrefreshtoken(@Body JsonObject object);

    @POST("LoginAndroid")
    Call<Login> mLoginAndroid(@Body JsonObject object);

    @GET
    Call<Subscribe> mPollPath(@Header("Authorization") String auth, @Url String path);
    @POST("PTOSummary")
    Call<List<Pto>> mPTOSummary(@Header("Authorization") String auth,@Body JsonObject object);

    @GET("Vehicles")
    Call<List<Vehicles>> getVehicles(@Header("Authorization") String auth);

    @GET("Group")
    Call<List<Group>> getGroup(@Header("Authorization") String auth);

    @POST("Fuel")
    Call<List<Fuel>> mFuel(@Header("Authorization") String auth,@Body JsonObject object);


    @POST("History")
    Call<List<History>> getHistory(@Header("Authorization") String auth, @Body JsonObject object);

    @POST("History2")
    Call<List<History2>> getHistory2(@Header("Authorization") String auth,@Body JsonObject object);

    @POST("Movement")
    Call<List<Movement>> getMovement(@Header("Authorization") String auth, @Body JsonObject object);

    @GET("Utilization")
    Call<List<Utilization>> mUtilization(@Header("Authorization") String auth);

    @GET("AlertTypes")
    Call<List<AlertType>> mAlertTypes(@Header("Authorization") String auth);

    @POST("Alerts")
    Call<List<Alerts>> mAlerts(@Header("Authorization") String auth, @Body JsonObject object);

    @POST("RefuelReceipt")
    Call<List<RefuelReceipt>> mRefuelReceipt(@Header("Authorization") String auth,@Body JsonObject object);

    @POST("RefuelReceiptAndroid")
    Call<List<RefuelReceipt>> RefuelReceiptAndroid(@Header("Authorization") String auth,@Body JsonObject object);

    @GET("VehicleImmo")
    Call<List<VehicleImmo>> getVehicleImmo(@Header("Authorization") String auth);

    @POST("TripSummary")
    Call<List<TripSummary>> getTripSummary(@Header("Authorization") String auth,@Body JsonObject object);

    @POST("TripSummaryAndroid")
    Call<List<TripSummaryAndroid>> getTripSummaryAndroid(@Header("Authorization") String auth,@Body JsonObject object);

    /**
     * Immobilization, LiveShare, Subscribe2, Unsubscribe2 and ResetPassword all answer with the
     * single `Subscribe` type rather than a list.
     */
    @POST("Immobilization")
    Call<Subscribe> mImmoblization(@Header("Authorization") String auth,@Body JsonObject object);

    @GET("Geofences")
    Call<List<Geofence>> getGeofence(@Header("Authorization") String auth);

    @POST("GeofenceSummary")
    Call<List<GeofenceSummary>> getGeofencesummary(@Header("Authorization") String auth,@Body JsonObject object);

    @POST("LiveShare")
    Call<Subscribe> mLiveShare(@Header("Authorization") String token,@Body JsonObject object);


    /**
     * Subscribe2 and Unsubscribe2 form a pair with the same token-plus-body shape; `RestApi` can
     * re-run either one after a refresh.
     */
    @POST("Subscribe2")
    Call<Subscribe> getSubscribe(@Header("Authorization") String token,@Body JsonObject object);

    @POST("Unsubscribe2")
    Call<Subscribe> getUnSubscribe(@Header("Authorization") String token,@Body JsonObject object);
    @GET("Notifications")
    Call<List<Notifications>> getNotifications(@Header("Authorization") String auth);

    @GET("MapSettings")
    Call<MapSettings> getMapSetting(@Header("Authorization") String auth);

    @GET("Dashboard")
    Call<Dashboard> getDashboard(@Header("Authorization") String auth);

    /**
     * UsageChart and GeoJson return an untyped `JsonObject`, so the caller parses the fields
     * itself.
     */
    @POST("UsageChart")
    Call<JsonObject> getUsageChart(@Header("Authorization") String token, @Body JsonObject object);

    @POST("SmartFleetIOS")
    Call<List<SmartFleet>> getSecret(@Header("Authorization") String token,@Body JsonObject object);

    @POST("GeoJson")
    Call<JsonObject> getGeoJson(@Header("Authorization") String token,@Body JsonObject object);

    @POST("ResetPassword")
    Call<Subscribe> mResetPassword(@Header("Authorization") String auth,@Body JsonObject object);

}
