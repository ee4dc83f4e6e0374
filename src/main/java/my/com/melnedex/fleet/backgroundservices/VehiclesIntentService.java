/*
 * Replaces the locally stored vehicle list with the one returned for the first stored login token.
 * onHandleIntent builds the databases and lists on the worker thread, and mVehicles_ reads the
 * token. mVehicles then requests the vehicles, clears VehiclesDatabase, inserts one row per
 * vehicle and broadcasts "vehicleupdatehistorymapfragment". A 401 answer refreshes the token pair
 * through mRefreshToken, which stores the new pair and calls mVehicles_ again.
 */
package my.com.melnedex.fleet.backgroundservices;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehiclesIntentService extends IntentService {
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;
    String token,refresh_token;
    JsonObject jsonObject;
    Fleet fleet;
    VehiclesDatabase vehiclesDatabase;
    ArrayList<String>vehicleArrayList;
    ArrayList<Fleet>allvehicleArrayList;


    public VehiclesIntentService() {
        super(VehiclesIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Fields are rebuilt for every intent, so nothing from an earlier run carries over except
        // what the databases hold.
        fleet=new Fleet();
        loginDatabase=new LoginDatabase(VehiclesIntentService.this);
        vehiclesDatabase=new VehiclesDatabase(VehiclesIntentService.this);

        loginFleetArrayList=new ArrayList<>();

        vehicleArrayList=new ArrayList<>();
        allvehicleArrayList=new ArrayList<>();

        mVehicles_();
    }

    private  void mVehicles_()
    {
        loginFleetArrayList.clear();

        // Only the first login row is used. With no rows, no request is sent and nothing is
        // broadcast.
        loginFleetArrayList=loginDatabase.getAllData();
        if(loginFleetArrayList.size() >0)
        {
            token=loginFleetArrayList.get(0).getToken();
            mVehicles(token);
        }
    }


    private  void  mVehicles(String authToken)
    {
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,"https://tracking-api.example/");
        Call<List<Vehicles>> listCall = iRetrofit.getVehicles("Bearer " + authToken);

        ServiceGenerator.execute(listCall, new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try{
                    if (response.isSuccessful()) {
                        // The table is cleared only on success, so other codes keep the previous
                        // rows. A successful empty list empties the table without any broadcast.
                        vehiclesDatabase.delete_data();

                        List<Vehicles> vehicles = response.body();
                        if(vehicles.size() >0)
                        {
                            for (int i = 0; i < vehicles.size(); i++) {
                                // Each vehicle gets its own Fleet. Fields are copied as they are,
                                // apart from the timestamp, which mConvertDateFormate rewrites.
                                fleet=new Fleet();
                                String vehicleno = vehicles.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleno);

                                String group_name=vehicles.get(i).getGroupName();
                                fleet.setGroupName(group_name);

                                String type=vehicles.get(i).getType();
                                fleet.setType(type);

                                String immobilizer=vehicles.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);

                                String pto=vehicles.get(i).getPto();
                                fleet.setPto(pto);

                                String unit_id=vehicles.get(i).getUnitID();
                                fleet.setUnitID(unit_id);

                                String timestamp=mConvertDateFormate(vehicles.get(i).getTimestamp());
                                fleet.setTimestamp(timestamp);

                                String gsm=vehicles.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsm);

                                String battery=vehicles.get(i).getBattery();
                                fleet.setBattery(battery);

                                vehiclesDatabase.insertData(fleet);
                            }

                            // Sent once, after all rows are inserted, and only when the list held
                            // at least one vehicle. An exception inside the loop skips it.
                            Intent localIntent = new Intent("vehicleupdatehistorymapfragment");
                            LocalBroadcastManager.getInstance(VehiclesIntentService.this).sendBroadcast(localIntent);
                        }
                    }
                    else if(response.code()==401)
                    {
                        // Token expired: refresh it with the stored refresh token
                        loginFleetArrayList.clear();

                        // The pair is read again from the login table, so the refresh sends what
                        // is stored now.
                        loginFleetArrayList=loginDatabase.getAllData();
                        if(loginFleetArrayList.size() >0) {
                            token = loginFleetArrayList.get(0).getToken();
                            refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                            mRefreshToken(token,refresh_token);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                // Transport failures are only logged, and the stored vehicles stay as they were.
                Log.e("response-failure", call.toString());
            }
        });
    }

    /**
     * Refreshes only when AppStatus reports the device online. On success the login table is
     * emptied and given one row with the new token and refresh token, and mVehicles_ then reads
     * that row to retry. Any other code leaves the stored pair alone.
     */
    private  void mRefreshToken(String authToken,String refreshtoken)
    {
        if(AppStatus.getInstance(this).isOnline())
        {
            jsonObject = new JsonObject();
            jsonObject.addProperty("token", authToken);
            jsonObject.addProperty("refreshToken", refreshtoken);

            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,"https://tracking-api.example/");
            Call<Login> loginCall = iRetrofit.postrefreshtoken(jsonObject);
            ServiceGenerator.execute(loginCall, new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        if (response.isSuccessful()) {
                            loginDatabase.delete_data();
                            fleet=new Fleet();

                            token = response.body().getToken();
                            refresh_token=response.body().getRefreshToken();

                            fleet.setToken(token);
                            fleet.setRefreshtoken(refresh_token);

                            loginDatabase.insertData(fleet);

                            mVehicles_();
                        }
                        else
                        {
                            int r=response.code();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                }
            });
        }
    }

    /**
     * A timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss is parsed and reformatted with a space in
     * place of the 'T', using the default zone for both steps. Text after the seconds is ignored,
     * and input that fails to parse is returned unchanged.
     */
    private String mConvertDateFormate(String date1)
    {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = inputFormat.parse(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? date1 : outputFormat.format(date);
    }
}
