/*
 * Downloads the geofence list for the signed-in account and mirrors it into the local geofence
 * table. onHandleIntent builds the two databases and lists, then mGeofence takes the token from
 * the first stored login row, and Geofences sends it as a bearer header. A successful reply clears
 * the table and inserts one row per geofence, holding its id and name. A 401 sends the stored
 * token and refresh token to mRefreshToken, which replaces the login row with the new pair and
 * starts again from mGeofence. The callbacks pass values through the instance's token,
 * refresh_token, fleet and list fields rather than through arguments.
 */
package my.com.melnedex.fleet.backgroundservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.GeofenceDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Geofence;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceSummaryIntentService extends IntentService {

    Fleet fleet;
    GeofenceDatabase geofenceDatabase;
    LoginDatabase loginDatabase;
    String token;
    ArrayList<Fleet> geofencesummaryArrayList;
    ArrayList<Fleet> loginFleetArrayList;
    JsonObject jsonObject;

    String refresh_token;

    public GeofenceSummaryIntentService() {
        super(GeofenceSummaryIntentService.class.getName());
    }

    /**
     * The databases and lists are rebuilt on every intent. The request runs on this worker thread, so
     * this method returns after its response is handled.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        geofenceDatabase = new GeofenceDatabase(this);
        loginDatabase =new LoginDatabase(this);
        loginFleetArrayList = new ArrayList<>();
        geofencesummaryArrayList = new ArrayList<>();
        mGeofence();
    }

    public void mGeofence() {
        // The clear only empties the previous list object; the field is then pointed at whatever
        // getAllData returns.
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        // With no stored login, nothing is requested and the intent ends with the table unchanged.
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Geofences(token);
        }
    }

    private void Geofences(String authToken) {

        IRetrofit iRetrofit =  ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        // The header is the token after "Bearer ", so a stored token abc is sent as "Bearer abc".
        Call<List<Geofence>> call = iRetrofit.getGeofence("Bearer " + authToken);
        ServiceGenerator.execute(call, new Callback<List<Geofence>>() {
            @Override
            public void onResponse(Call<List<Geofence>> call, Response<List<Geofence>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The table is emptied before the body is read. An empty list leaves it
                        // with no rows, and a null body makes size() throw into the catch below
                        // after the delete.
                        geofenceDatabase.delete_data();
                        List<Geofence> devicesList = response.body();
                        if (devicesList.size() > 0) {
                            for (int j = 0; j < devicesList.size(); j++) {
                                // A fresh Fleet per geofence keeps each inserted row separate,
                                // though each one passes through the shared field.
                                fleet = new Fleet();
                                String Id = devicesList.get(j).getId();
                                fleet.setGeofence_id(Id);
                                String Geofence_Name = devicesList.get(j).getName();
                                fleet.setGeofence_name(Geofence_Name);
                                geofenceDatabase.insertData(fleet);
                            }
                        }
                    } else if (response.code() == 401) {
                        loginFleetArrayList.clear();
                        // The login row is read again rather than reusing token, so the refresh
                        // gets the refresh token stored with it.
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
            public void onFailure(Call<List<Geofence>> call, Throwable t) {
                // A failed request only logs the call, and the stored geofences stay as they are.
                Log.e("response-failure", call.toString());
            }
        });

    }
    private void mRefreshToken(String authToken, String refreshtoken) {
        // When AppStatus reports the device offline, no refresh is sent and the 401 ends the run.
        if (AppStatus.getInstance(this).isOnline()) {
            jsonObject = new JsonObject();
            // The body is a JSON object whose token and refreshToken members hold the old pair.
            jsonObject.addProperty("token", authToken);
            jsonObject.addProperty("refreshToken", refreshtoken);
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<Login> call = iRetrofit.postrefreshtoken(jsonObject);
            ServiceGenerator.execute(call, new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Deleting before inserting leaves one login row, so the next
                            // mGeofence reads the new token as row 0.
                            loginDatabase.delete_data();
                            fleet = new Fleet();
                            token = response.body().getToken();
                            refresh_token = response.body().getRefreshToken();
                            fleet.setToken(token);
                            fleet.setRefreshtoken(refresh_token);
                            loginDatabase.insertData(fleet);

                            // The geofence fetch then runs again from the start with the new
                            // token.
                            mGeofence();
                        } else {
                            response.code();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed refresh request ends the run with no retry and no log.
                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                }

            });
        }
    }
}
