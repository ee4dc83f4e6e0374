/*
 * Fetches the account's map settings and keeps them as one row in the local map settings table.
 * onHandleIntent builds the databases and lists, mSetviceCall reads the token of the first stored
 * login row, and MapSettings sends it as a bearer header. On success, the previous row is deleted,
 * and the reply's latitude, longitude, zoom level, poi, geofence, road geofence and traffic values
 * are copied into a Fleet and inserted. On a 401, the stored token pair goes to mRefreshToken,
 * which saves the new pair as the only login row and calls mSetviceCall again. The callbacks
 * communicate through the instance fields, not through arguments or return values.
 */
package my.com.melnedex.fleet.backgroundservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.MapsettingsDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.model.MapSettings;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapSettingsIntentService extends IntentService {
    Fleet fleet;
    MapsettingsDatabase mapsettingsDatabase;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> mapsettFleetArrayList;
    ArrayList<Fleet> loginFleetArrayList;
    /**
     * These hold the values copied out of the latest reply and the token pair in use. The
     * callbacks below write them so later steps can read them.
     */
    String latitude_str, longitude_str, zoomlevel_str, poi_str, geofence_str, roadgeofence_str, traffic_str, token, refresh_token;
    JsonObject jsonObject;

    public MapSettingsIntentService() {
        super(MapSettingsIntentService.class.getName());

    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        fleet = new Fleet();
        mapsettingsDatabase = new MapsettingsDatabase(this);
        loginDatabase = new LoginDatabase(this);
        mapsettFleetArrayList = new ArrayList<>();
        loginFleetArrayList = new ArrayList<>();
        // The call runs on this worker thread, so this method returns after the response is handled.
        mSetviceCall();
    }

    private void mSetviceCall() {
        // Only the earlier list object is cleared; the field then refers to the list getAllData
        // returns.
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        // An empty login table means no request is made, and the stored settings stay as they are.
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            MapSettings(token);
        }
    }

    private void MapSettings(String authToken) {
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        // A stored token xyz is sent as the header value "Bearer xyz".
        Call<MapSettings> call = iRetrofit.getMapSetting("Bearer " + authToken);
        ServiceGenerator.execute(call, new Callback<MapSettings>() {
            @Override
            public void onResponse(Call<MapSettings> call, Response<MapSettings> response) {
                try {
                    // Only a successful response replaces the stored row.
                    if (response.isSuccessful()) {
                        // The old row is removed before the body is read. If the body is null, the
                        // first getter throws, the catch prints it, and the table is left with no
                        // row.
                        mapsettingsDatabase.delete_data();
                        // Each value is read from the reply and set on a new Fleet, which is then
                        // inserted as the single row.
                        fleet = new Fleet();
                        latitude_str = response.body().getLatitude();
                        longitude_str = response.body().getLongitude();
                        zoomlevel_str = response.body().getZoomLevel();
                        poi_str = response.body().getPoi();
                        geofence_str = response.body().getGeofence();
                        roadgeofence_str = response.body().getRoadGeofence();
                        traffic_str = response.body().getTraffic();
                        fleet.setLatitude(latitude_str);
                        fleet.setLongitude(longitude_str);
                        fleet.setZoomLevel(zoomlevel_str);
                        fleet.setPoi(poi_str);
                        fleet.setGeofence(geofence_str);
                        fleet.setRoadGeofence(roadgeofence_str);
                        fleet.setTraffic(traffic_str);
                        mapsettingsDatabase.insertData(fleet);
                    } else if (response.code() == 401) {
                        loginFleetArrayList.clear();
                        // The login table is read again so that the refresh token sent belongs to
                        // the same row as the token.
                        loginFleetArrayList = loginDatabase.getAllData();
                        if (loginFleetArrayList.size() > 0) {
                            token = loginFleetArrayList.get(0).getToken();
                            refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                            mRefreshToken(token, refresh_token);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MapSettings> call, Throwable t) {
                // A network failure is only logged, and the table keeps its row.
                Log.e("response-failure", call.toString());
            }
        });
    }

    private void mRefreshToken(String authToken, String refreshtoken) {
        // When the device is offline, the refresh is skipped and the table keeps its row after the
        // 401.
        if (AppStatus.getInstance(this).isOnline()) {
            jsonObject = new JsonObject();
            // The request body carries the expired token and its refresh token as token and
            // refreshToken.
            jsonObject.addProperty("token", authToken);
            jsonObject.addProperty("refreshToken", refreshtoken);
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<Login> call = iRetrofit.postrefreshtoken(jsonObject);
            ServiceGenerator.execute(call, new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The login table is cleared first, so the newly inserted pair is row
                            // 0 when mSetviceCall reads it.
                            loginDatabase.delete_data();
                            fleet = new Fleet();
                            token = response.body().getToken();
                            refresh_token = response.body().getRefreshToken();
                            fleet.setToken(token);
                            fleet.setRefreshtoken(refresh_token);
                            loginDatabase.insertData(fleet);
                            // The settings request is sent again from the start with the refreshed
                            // token.
                            mSetviceCall();
                        } else {
                            response.code();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed refresh request is ignored, so the run ends without new settings.
                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                }

            });
        }
    }
}
