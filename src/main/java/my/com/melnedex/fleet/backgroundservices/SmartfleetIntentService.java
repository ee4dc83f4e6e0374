/*
 * Refreshes the locally stored vehicle positions for the group whose id is kept under "GROUPID" in
 * the "FLEET" preferences. onStartCommand sets up the preferences and both databases.
 * onHandleIntent then reads the first stored login token and requests the group's vehicle states.
 * A successful answer clears SmartFleetDatabase and inserts one row per vehicle. Local broadcasts
 * "mapupdatestart" and "mapupdate" bracket the request so screens can react. A 401 answer triggers
 * a token refresh, and a successful refresh stores the new token pair and runs the whole fetch
 * again.
 */
package my.com.melnedex.fleet.backgroundservices;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.SmartFleetDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.model.SmartFleet;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are shared by the request and refresh callbacks. token_str and refresh_token are
 * overwritten by each read of the login table and by each successful refresh. jsonObject holds
 * whichever request body was built last.
 */
public class SmartfleetIntentService extends IntentService {
    private Handler mHandler;
    Fleet fleet;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    JsonObject jsonObject;
    LoginDatabase loginDatabase;
    ArrayList<Fleet>loginFleetArrayList;
    String token_str, refresh_token;
    SmartFleetDatabase smartFleetDatabase;
    ArrayList<Fleet>smartFleetArrayList;

    public SmartfleetIntentService() {
        super(SmartfleetIntentService.class.getName());
    }


    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These fields must be set before super.onStartCommand, because the superclass queues the
        // intent for onHandleIntent on the worker thread, and mSmartfleet reads pref and both
        // databases. They are rebuilt on every start command.
        mHandler=new Handler();
        fleet=new Fleet();

        pref=getSharedPreferences("FLEET",MODE_PRIVATE);
        editor=pref.edit();

        loginDatabase=new LoginDatabase(SmartfleetIntentService.this);
        loginFleetArrayList=new ArrayList<>();

        smartFleetDatabase=new SmartFleetDatabase(SmartfleetIntentService.this);
        smartFleetArrayList=new ArrayList<>();

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        mSmartfleet();
    }


    public void mSmartfleet()
    {
        // A missing "GROUPID" gives null here; Gson's addProperty then stores a JSON null under
        // "groupid", so the request is still sent.
        String groupId = pref.getString("GROUPID", null);
        Log.e("groupid",""+groupId);

        loginFleetArrayList.clear();

        // Only the first login row supplies the token. With no rows, no request is made and
        // neither broadcast is sent.
        loginFleetArrayList=loginDatabase.getAllData();
        if(loginFleetArrayList.size() >0)
        {
            token_str=loginFleetArrayList.get(0).getToken();
            Log.e("home db","token loaded");

            getmSmartFleet(token_str,groupId);
        }
    }


    /**
     * Announces the start with "mapupdatestart", then asks for the group's vehicles
     * on this worker thread. The answer reaches the callback before onHandleIntent returns.
     */
    private void getmSmartFleet(final String token, String groupId){

        // Listeners get "mapupdatestart" before the request is built. The matching "mapupdate"
        // comes only from onResponse.
        Intent localIntent = new Intent("mapupdatestart");
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

        // The body carries only the group id; the token goes separately, with a "Bearer " prefix.
        jsonObject=new JsonObject();
        jsonObject.addProperty("groupid",groupId);

        IRetrofit iRetrofit=ServiceGenerator.createService(IRetrofit.class,"https://tracking-api.example/");
        Call<List<SmartFleet>> listCall=iRetrofit.getSecret("Bearer "+token,jsonObject);

        ServiceGenerator.execute(listCall, new Callback<List<SmartFleet>>() {
            @Override
            public void onResponse(Call<List<SmartFleet>> call, Response<List<SmartFleet>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The table is cleared only after a successful response, so a rejected
                        // request leaves the previous positions in place. A successful empty list
                        // leaves the table empty.
                        smartFleetDatabase.delete_data();

                        List<SmartFleet> listResponse = response.body();
                        if(listResponse.size()>0)
                        {
                            for(int i=0;i<listResponse.size();i++)
                            {
                                // A new Fleet for each row gives every inserted record its own
                                // object. Every field is copied as it is, except the timestamp,
                                // which goes through mConvertDateFormate.
                                fleet=new Fleet();

                                String vehicle_no= listResponse.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicle_no);

                                String time_stamp= mConvertDateFormate(listResponse.get(i).getTimestamp());
                                fleet.setTimestamp(time_stamp);

                                String latitude= listResponse.get(i).getLatitude();
                                fleet.setLatitude(latitude);

                                String longitude= listResponse.get(i).getLongitude();
                                fleet.setLongitude(longitude);

                                String speed= listResponse.get(i).getSpeed();
                                fleet.setSpeed(speed);

                                String bearing= listResponse.get(i).getBearing();
                                fleet.setBearing(bearing);

                                String odometer= listResponse.get(i).getOdometer();
                                fleet.setOdometer(odometer);

                                String gps_av= listResponse.get(i).getGps_av();
                                fleet.setGps_av(gps_av);

                                String ignition= listResponse.get(i).getIgnition();
                                fleet.setIgnition(ignition);

                                String alarm= listResponse.get(i).getAlarm();
                                fleet.setAlarm(alarm);

                                String immobilizer= listResponse.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);

                                String overspeed= listResponse.get(i).getOverspeed();
                                fleet.setOverspeed(overspeed);

                                String panic= listResponse.get(i).getPanic();
                                fleet.setPanic(panic);

                                String powercut= listResponse.get(i).getPowercut();
                                fleet.setPowercut(powercut);

                                String volume1= listResponse.get(i).getVolume1();
                                fleet.setVolume1(volume1);

                                String volume2= listResponse.get(i).getVolume2();
                                fleet.setVolume2(volume2);

                                String fuel= listResponse.get(i).getFuel();
                                fleet.setFuel(fuel);

                                String location= listResponse.get(i).getLocation();
                                fleet.setLocation(location);

                                String loc_type= listResponse.get(i).getLocationType();
                                fleet.setLocationType(loc_type);

                                String battery= listResponse.get(i).getBattery();
                                fleet.setBattery(battery);

                                String gsm= listResponse.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsm);

                                String externalbatteryvoltage= listResponse.get(i).getExternalBatteryVoltage();
                                fleet.setExternalBatteryVoltage(externalbatteryvoltage);

                                String status= listResponse.get(i).getStatus();
                                fleet.setStatus(status);

                                String temperature= listResponse.get(i).getTemperature();
                                fleet.setTemperature(temperature);

                                String tempstatus= listResponse.get(i).getTempstatus();
                                fleet.setTempstatus(tempstatus);

                                String externalbatterystatus= listResponse.get(i).getExternalBatteryStatus();
                                fleet.setExternalBatteryStatus(externalbatterystatus);

                                String share= listResponse.get(i).getShare();
                                fleet.setShare(share);

                                Log.e("smartfleet", "smartfleet" + listResponse.size());
                                smartFleetDatabase.insertData(fleet);
                            }
                        }
                        else
                        {
                            Log.d("smartFleet size","size is " +listResponse.size());
                        }
                    }
                    else if(response.code()==401)
                    {
                        // Token expired: refresh it with the stored refresh token
                        loginFleetArrayList.clear();

                        // The token pair is read again from the login table rather than taken from
                        // the rejected call, so the refresh sends whatever is stored now.
                        loginFleetArrayList=loginDatabase.getAllData();
                        if(loginFleetArrayList.size() >0) {
                            token_str = loginFleetArrayList.get(0).getToken();
                            refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                            mRefreshToken(token_str, refresh_token);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // Sent from finally, so "mapupdate" follows every response this callback gets,
                    // whether the rows were stored, the call was rejected with 401, or the loop
                    // threw. In the last case, rows inserted before the exception stay in the
                    // table.
                    Intent localIntent = new Intent("mapupdate");
                    LocalBroadcastManager.getInstance(SmartfleetIntentService.this).sendBroadcast(localIntent);
                }
            }

            @Override
            public void onFailure(Call<List<SmartFleet>> call, Throwable t) {

            }
        });

    }

    /**
     * Posts the current token and refresh token, but only when AppStatus reports the device
     * online. On success the login table is emptied and refilled with one row holding the new
     * pair, and mSmartfleet then reruns the fetch. A non-success code or an offline state leaves
     * the stored tokens unchanged.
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

                            token_str = response.body().getToken();
                            refresh_token=response.body().getRefreshToken();

                            fleet.setToken(token_str);
                            fleet.setRefreshtoken(refresh_token);

                            loginDatabase.insertData(fleet);

                             // mSmartfleet reads the token back from the login table, not from
                             // token_str, so the insert above must happen first.
                             mSmartfleet();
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
     * Turns a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss into yyyy-MM-dd HH:mm:ss, replacing
     * the 'T' with a space. Both formats use the default time zone, so no shift is applied between
     * them. parse reads only the leading part that matches, so trailing text such as fractional
     * seconds is dropped. If parsing throws, the input string is returned unchanged.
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
