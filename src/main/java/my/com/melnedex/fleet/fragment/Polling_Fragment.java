/*
 * Shows the vehicle polling list, reading vehicles from a local table and fetching them from the
 * server only when that table is empty. onCreateView sets up the RecyclerView and opens four
 * database helpers. If rows are stored, it builds a PollingAdapter at once. Otherwise
 * mVehicleServer takes the first stored login token and mVehicles requests the vehicle list with a
 * Bearer header. A successful reply replaces the table contents row by row, then the adapter is
 * rebuilt from the table rather than from the reply. mShowLoading must run before the request,
 * because each callback path dismisses the pDialog it created.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.PollingAdapter;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.PollingDateTimeDatabase;
import my.com.melnedex.fleet.database.SmartFleetDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Polling_Fragment extends Fragment {
    /**
     * Host activity cast in onCreateView; handed to each PollingAdapter and to the token refresh
     * call.
     */
    MainActivity mainActivity;
    TextView pollcount_textview;
    RecyclerView recyclerView_polling;
    private RecyclerView.LayoutManager layoutManager;
    private  View rootView;
    PollingAdapter pollingAdapter;
    LoginDatabase loginDatabase;
    VehiclesDatabase vehiclesDatabase;
    SmartFleetDatabase smartFleetDatabase;
    PollingDateTimeDatabase pollingDateTimeDatabase;
    String token;
    String refresh_token;
    Fleet fleet;
    /**
     * Entries from getVehicleData; this is the list the adapter displays.
     */
    ArrayList<String> vehicleArrayList;
    /**
     * Full rows from getAllData; used to decide whether a fetch is needed and, after a fetch, for
     * the shown count.
     */
    ArrayList<Fleet> allvehicleArrayList;
    ArrayList<Fleet> loginFleetArrayList;
    /**
     * Replaced on each mShowLoading call, so the callbacks dismiss the dialog of the latest
     * request.
     */
    ProgressDialog pDialog;
    public static Polling_Fragment instance = null;

    public static Polling_Fragment getInstance()
    {
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_polling, container, false);
        // Throws ClassCastException if the host activity is not a MainActivity.
        mainActivity=(MainActivity)getActivity();
        pollcount_textview=rootView.findViewById(R.id.pollcount_textview);
        recyclerView_polling=rootView.findViewById(R.id.recyclerView_polling);
        recyclerView_polling.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_polling.setLayoutManager(layoutManager);
        fleet=new Fleet();
        loginFleetArrayList=new ArrayList<>();
        vehicleArrayList=new ArrayList<>();
        smartFleetDatabase=new SmartFleetDatabase(getActivity());
        loginDatabase=new LoginDatabase(getActivity());
        vehiclesDatabase=new VehiclesDatabase(getActivity());
        pollingDateTimeDatabase=new PollingDateTimeDatabase(getActivity());
        allvehicleArrayList=new ArrayList<>();
        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        // Any stored row means no network call is made for this view. The count shown here is the
        // size of the getVehicleData list.
        if(allvehicleArrayList.size()>0)
        {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            pollcount_textview.setText(getResources().getString(R.string.totalpolls)+" "+vehicleArrayList.size());
            pollingAdapter = new PollingAdapter(vehicleArrayList, mainActivity,smartFleetDatabase,loginDatabase, getActivity(),pollingDateTimeDatabase);
            recyclerView_polling.setAdapter(pollingAdapter);
        }
        else
        {
            // Empty table: fetch from the server, which happens only if a login row exists.
            mVehicleServer();
        }
        return rootView;
    }

    /**
     * Reads the token from the first login row only. With no login rows it returns without a
     * request and without a loading dialog.
     */
    public void mVehicleServer()
    {
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0)
        {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mVehicles(token);

        }
    }
    private void mShowLoading()
    {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Builds the service, shows the blocking loading dialog, then enqueues the call. Retrofit on
     * Android runs these callbacks on the main thread, so they can update views directly.
     */
    private void mVehicles(String authToken)
    {
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        Call<List<Vehicles>> call = iRetrofit.getVehicles("Bearer "+authToken);
        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The table is emptied as soon as the reply is successful, before the body
                        // is checked. An empty list therefore leaves the table empty and shows the
                        // empty alert.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> loginResponseArrayList = response.body();
                        // A null body throws here and ends in the catch below, which only
                        // dismisses the dialog.
                        if (loginResponseArrayList.size() > 0)
                        {
                            for (int j = 0; j < loginResponseArrayList.size(); j++)
                            {
                                // Copies each reply field into a new Fleet, with the timestamp
                                // reformatted, and inserts it into the table.
                                fleet = new Fleet();
                                String vehicleNO=loginResponseArrayList.get(j).getVehicleNO();
                                fleet.setVehicleNO(vehicleNO);
                                String groupName=loginResponseArrayList.get(j).getGroupName();
                                fleet.setGroupName(groupName);
                                String type=loginResponseArrayList.get(j).getType();
                                fleet.setType(type);
                                String immobilizer=loginResponseArrayList.get(j).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);
                                String pto=loginResponseArrayList.get(j).getPto();
                                fleet.setPto(pto);
                                String unitID=loginResponseArrayList.get(j).getUnitID();
                                fleet.setUnitID(unitID);
                                String dateTime=loginResponseArrayList.get(j).getTimestamp();
                                // Turns the T-separated server timestamp into a space-separated
                                // one; an unparseable value is stored unchanged.
                                dateTime=mConvertDateFormate(dateTime);
                                fleet.setTimestamp(dateTime);
                                String gsmSignal=loginResponseArrayList.get(j).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);
                                String Battery=loginResponseArrayList.get(j).getBattery();
                                fleet.setBattery(Battery);
                                vehiclesDatabase.insertData(fleet);
                            }
                            // Reloads from the table instead of using the reply, so the adapter
                            // shows exactly what was stored.
                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            // Both branches rebuild the adapter the same way. The count comes from
                            // getAllData, while the rows come from getVehicleData.
                            if(allvehicleArrayList.size()>0) {
                                pollcount_textview.setText(getResources().getString(R.string.totalpolls)+" "+allvehicleArrayList.size());
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                pollingAdapter = new PollingAdapter(vehicleArrayList, mainActivity, smartFleetDatabase, loginDatabase, getActivity(), pollingDateTimeDatabase);
                                recyclerView_polling.setAdapter(pollingAdapter);
                            }
                            else
                            {
                                pollcount_textview.setText(getResources().getString(R.string.totalpolls)+" "+allvehicleArrayList.size());
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                pollingAdapter = new PollingAdapter(vehicleArrayList, mainActivity, smartFleetDatabase, loginDatabase, getActivity(), pollingDateTimeDatabase);
                                recyclerView_polling.setAdapter(pollingAdapter);
                            }
                            // Dismissed only after the adapter is in place, so the screen stays
                            // blocked until the list is ready.
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                        }
                        else
                        {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                        }
                    } else
                    {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // Non-2xx reply: the dialog is already dismissed, and the code picks the
                        // message. For example, 403 falls to default and shows server_error.
                        int statuscode = response.code();
                        switch (statuscode)
                        {
                            // Expired token: asks RestApi to refresh using the stored token pair.
                            // This callback does not resend the vehicle request.
                            case 401:
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0)
                                {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(),token,refresh_token,loginDatabase,"Others",mainActivity);
                                }
                                break;
                            case 404:
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error_404));
                                break;
                            case 500:
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error_500));
                                break;
                            default:
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.server_error));
                                break;
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // The isAdded check guards getResources, which throws when the fragment is no
                // longer attached.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));
            }
        });
    }
    /**
     * Non-cancelable alert; the OK listener is empty, so tapping it only closes the dialog.
     */
    private void mErrorDialogue(String header, String message)
    {
        new AlertDialog.Builder(getActivity())
                .setTitle(header)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                })
                .show();
    }

    /**
     * Parses the server pattern and reformats it with a space instead of T. Both formatters use
     * the default time zone, so clock values are unchanged.
     */
    private String mConvertDateFormate(String strCurrentDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date newDate = null;
        try
        {
            // parse(String) ignores text after the matched pattern, so trailing fractional seconds
            // or a zone suffix are dropped. A null or non-matching input throws and is caught.
            newDate = formatter.parse(strCurrentDate);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // On failure newDate stays null and the input is returned as is, null included.
        return newDate == null ? strCurrentDate : outputFormat.format(newDate);
    }
}
