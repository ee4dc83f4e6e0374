/*
 * Lists the vehicles that can be immobilized and sends immobilize requests for them. When the view
 * is built, rows come from the local vehicle table if it has any; otherwise mVehiclesImmo
 * downloads them with the first stored login token, rewrites the table and binds an
 * ImmoblizationAdapter that is handed this fragment. showdialogue reuses or prompts for the
 * immobilizer password and passes it, with the vehicle number and engine value, to
 * mImmobilizationService, which logs the time of each accepted request per vehicle. Both network
 * calls share the pDialog loading dialog, the preferences editor and the same 401 refresh and
 * error-dialog handling.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.ImmoblizationAdapter;
import my.com.melnedex.fleet.database.CredentialsDatabase;
import my.com.melnedex.fleet.database.ImmobilizationDateTimeDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehicleImmoDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Subscribe;
import my.com.melnedex.fleet.model.VehicleImmo;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Immoblization_Fragment extends Fragment {

    private View rootView;

    TextView totalrecords_textview;

    /**
     * Private "FLEET" preferences; the only key used here is IMMOPASSWORD, the password kept after
     * the server accepts an immobilization.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    MainActivity mainActivity;
    Fleet fleet;

    /**
     * Replaced by a new dialog on every mShowLoading call, so the callbacks dismiss whichever
     * dialog was shown last.
     */
    ProgressDialog pDialog;
    LoginDatabase loginDatabase;
    /**
     * Login table rows; only index 0 is ever read, for the access token and the refresh token.
     */
    ArrayList<Fleet> loginFleetArrayList;

    CredentialsDatabase credentialsDatabase;
    ArrayList<Fleet> credentialsArrayList;

    ImmoblizationAdapter immoblizationAdapter;
    VehicleImmoDatabase vehicleImmoDatabase;

    RecyclerView recyclerView_immoblization;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rows bound to the adapter; reassigned to the list read back from the vehicle table rather
     * than filled in place.
     */
    ArrayList<Fleet> allvehicleArrayList;

    ImmobilizationDateTimeDatabase immobilizationDateTimeDatabase;

    /**
     * current_date_str holds the formatted time of the last accepted immobilization; immopwd_str
     * holds the password read back from preferences.
     */
    String current_date_str,immopwd_str;
    JsonObject jsonObject;

    String token_str,refresh_token,token;
    /**
     * The per-vehicle list is reloaded from the timestamp table before each write to decide
     * between update and insert.
     */
    ArrayList<Fleet> singlemmobilizationdatetimeArrayList,allimmobilizationdatetimeArrayList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_immoblization, container, false);

        totalrecords_textview = rootView.findViewById(R.id.totalrecords_textview);

        // Removing IMMOPASSWORD with a synchronous commit each time the view is created means the
        // password is asked for again at least once per view.
        pref = getActivity().getSharedPreferences("FLEET",Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.remove("IMMOPASSWORD");
        editor.commit();

        mainActivity = (MainActivity) getActivity();
        fleet = new Fleet();

        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();

        credentialsDatabase = new CredentialsDatabase(getActivity());
        credentialsArrayList = new ArrayList<>();

        vehicleImmoDatabase = new VehicleImmoDatabase(getActivity());
        allvehicleArrayList = new ArrayList<>();

        // Fixed size is declared because item changes here only swap whole adapters, never resize
        // the view.
        recyclerView_immoblization = rootView.findViewById(R.id.recyclerView_immoblization);
        recyclerView_immoblization.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_immoblization.setLayoutManager(layoutManager);

        allimmobilizationdatetimeArrayList = new ArrayList<>();
        singlemmobilizationdatetimeArrayList = new ArrayList<>();
        immobilizationDateTimeDatabase = new ImmobilizationDateTimeDatabase(getActivity());


        // The vehicle table is the cache; whether it yields rows decides between showing stored
        // data and calling the server.
        allvehicleArrayList.clear();
        vehicleImmoDatabase.delete_data();

        allvehicleArrayList = vehicleImmoDatabase.getAllData();
        // With rows, the count label and adapter are set without any network call; with none,
        // mVehicleImmoServer fetches from the server.
        if(allvehicleArrayList.size()>0){
            totalrecords_textview.setText(getResources().getString(R.string.totalrecords)+" "+allvehicleArrayList.size());
            immoblizationAdapter = new ImmoblizationAdapter(allvehicleArrayList, mainActivity,loginDatabase,Immoblization_Fragment.this,getActivity(),immobilizationDateTimeDatabase);
            recyclerView_immoblization.setAdapter(immoblizationAdapter);
        }else{
            mVehicleImmoServer();
        }

        return rootView;
    }

    /**
     * Starts the vehicle download with the token of the first login row; with no login row it
     * returns without a request or loading dialog.
     */
    public void mVehicleImmoServer(){

        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if(loginFleetArrayList.size()>0){
            token_str = loginFleetArrayList.get(0).getToken();
            mVehiclesImmo(token_str);
        }
    }

    /**
     * Sends one immobilize request for a vehicle and reports the outcome in a dialog; on success
     * it records the time per vehicle and remembers the password.
     */
    private void mImmobilizationService(String access_token, ImmoblizationAdapter.ViewHolder holder, String vehicle_num_, String engin_, String pwd_) {

        Log.e("vehicle_num_",""+vehicle_num_);
        Log.e("engin_",""+engin_);

        // Offline, no request is made and only the connection alert is shown.
        if (AppStatus.getInstance(getActivity()).isOnline()) {

            // Request body: vehicleNO, password and engine, all sent as strings exactly as
            // received.
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNO",vehicle_num_);
            jsonObject.addProperty("password",pwd_);
            jsonObject.addProperty("engine",engin_);

            IRetrofit mAPIService = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<Subscribe> call = mAPIService.mImmoblization("Bearer "+access_token,jsonObject);
            // The loading dialog opens before enqueue and every callback path dismisses it,
            // including the exception path.
            mShowLoading();

            call.enqueue(new Callback<Subscribe>() {
                @Override
                public void onResponse(Call<Subscribe> call, Response<Subscribe> response) {

                    try {

                        if (response.isSuccessful()) {

                            // Status is compared ignoring case; a status other than OK or ERROR
                            // only dismisses the dialog, and a null body or status throws into the
                            // catch below.
                            if(response.body().getStatus().equalsIgnoreCase("OK")){

                                if (pDialog.isShowing()){
                                    pDialog.dismiss();
                                }

                                singlemmobilizationdatetimeArrayList.clear();
                                // Loaded only to learn whether this vehicle already has a
                                // timestamp row.
                                singlemmobilizationdatetimeArrayList = immobilizationDateTimeDatabase.getAllDataByVehicle(vehicle_num_);

                                // Slash-separated date in the default locale, unlike the dash
                                // format mConvertDateFormate gives the list timestamps.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                                current_date_str = sdf.format(new Date());

                                // An existing row for the vehicle gets its timestamp updated;
                                // otherwise a new row is inserted.
                                if(singlemmobilizationdatetimeArrayList.size()>0){
                                    fleet = new Fleet();
                                    fleet.setVehicleNO(vehicle_num_);
                                    fleet.setTimestamp(current_date_str);
                                    immobilizationDateTimeDatabase.updateStatus(vehicle_num_,fleet);
                                }else{
                                    fleet = new Fleet();
                                    fleet.setVehicleNO(vehicle_num_);
                                    fleet.setTimestamp(current_date_str);
                                    immobilizationDateTimeDatabase.insertData(fleet);
                                }

                                // Saved only after the server accepts it, so a wrong password is
                                // never remembered and showdialogue skips the prompt for later
                                // vehicles until the view is rebuilt.
                                editor.putString("IMMOPASSWORD",pwd_);
                                editor.commit();

                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.immob_success));


                            }else if(response.body().getStatus().equalsIgnoreCase("ERROR")){

                                if (pDialog.isShowing()){
                                    pDialog.dismiss();
                                }

                                mErrorDialogue(getResources().getString(R.string.alert),response.body().getErrorMessage());

                            }

                            if (pDialog.isShowing()){
                                pDialog.dismiss();
                            }

                        } else {

                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            // Non-2xx replies map to a message per status code; anything other
                            // than 401, 404 or 500 gets the generic server error.
                            switch (response.code()) {
                                case 401:

                                    // On 401 the stored token and refresh token go to
                                    // RestApi.mRefreshToken with the "Others" tag; the immobilize
                                    // request is not retried here.
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if(loginFleetArrayList.size()>0){
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        RestApi restApi = new RestApi();
                                        restApi.mRefreshToken(getActivity(),token,refresh_token,loginDatabase,"Others",mainActivity);
                                    }
                                    break;
                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                case 500:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Parsing or UI exceptions are only printed; the user sees the loading
                        // dialog close with no message.
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Subscribe> call, Throwable t) {
                    Log.e("response-failure",call.toString());
                    if (pDialog.isShowing()){
                        pDialog.dismiss();
                    }
                    // getResources needs an attached fragment, so the failure message is skipped
                    // once the fragment is detached.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });

        }else{
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            // The empty handler means OK only closes the alert.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog.show();

        }
    }

    /**
     * Creates a fresh non-cancelable loading dialog each time and stores it in pDialog for the
     * callbacks to dismiss.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Shows a non-cancelable alert whose OK button only closes it; used for every server and error
     * message here.
     */
    public void mErrorDialogue(String title_str, String message_str){
        new AlertDialog.Builder(getActivity())
                .setTitle(title_str)
                .setMessage(message_str)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * Entry point for an immobilize action on one vehicle: uses the remembered password if there
     * is one, otherwise asks for it in a dialog before calling mImmobilizationService.
     */
    public void showdialogue(Context context,final ImmoblizationAdapter.ViewHolder holder,final String vehicle_num_,final String engin_) {

        immopwd_str = pref.getString("IMMOPASSWORD",null);

        // The literal string "null" is treated like a missing password, so such a stored value
        // still triggers the prompt.
        if(immopwd_str != null && !immopwd_str.isEmpty() && !immopwd_str.equals("null") ){

            // Even with a saved password, no request is sent when there is no login row.
            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            if(loginFleetArrayList.size()>0){
                token_str = loginFleetArrayList.get(0).getToken();
                mImmobilizationService(token_str,holder,vehicle_num_,engin_,immopwd_str);
            }

        }else{

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // The dialog layout is inflated with no parent because AlertDialog supplies its own
            // container.
            View view = layoutInflater.inflate(R.layout.immoblization_dialogue, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);

            final EditText edittext_immopwd = view.findViewById(R.id.edittext_immopwd);

            builder.setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // OK does nothing unless there is both a login row and at least one
                            // credentials row; the dialog then just closes.
                            loginFleetArrayList.clear();
                            loginFleetArrayList = loginDatabase.getAllData();
                            if(loginFleetArrayList.size()>0){

                                credentialsArrayList.clear();
                                credentialsArrayList = credentialsDatabase.getAllData();
                                if(credentialsArrayList.size()>0) {
                                    for (int j = 0; j < credentialsArrayList.size(); j++) {
                                        token_str = loginFleetArrayList.get(0).getToken();
                                        // An empty field shows an alert and sends nothing; the
                                        // prompt has already closed, so the user must start the
                                        // action again.
                                        if(TextUtils.isEmpty(edittext_immopwd.getText().toString())){
                                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                            alertDialog.setTitle(getResources().getString(R.string.alert));
                                            alertDialog.setMessage(getResources().getString(R.string.immo_pwd));
                                            alertDialog.setButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            alertDialog.show();
                                        }else{
                                            // The typed password is sent as is; it is stored only
                                            // if the server replies OK.
                                            mImmobilizationService(token_str,holder,vehicle_num_,engin_,edittext_immopwd.getText().toString());
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Downloads the vehicle list, replaces the vehicle table with it and binds a new adapter over
     * the rows read back from the table.
     */
    private void mVehiclesImmo(String access_token) {

        IRetrofit mAPIService = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        final Call<List<VehicleImmo>> call = mAPIService.getVehicleImmo("Bearer "+access_token);
        mShowLoading();

        call.enqueue(new Callback<List<VehicleImmo>>() {
            @Override
            public void onResponse(Call<List<VehicleImmo>> call, Response<List<VehicleImmo>> response) {

                try {

                    if (response.isSuccessful()) {

                        // The table is cleared before inserting, so it mirrors only the latest
                        // server list.
                        vehicleImmoDatabase.delete_data();
                        List<VehicleImmo> list = response.body();

                        // A null body makes size() throw; the catch then only closes the loading
                        // dialog.
                        if (list.size() > 0) {

                            totalrecords_textview.setText(getResources().getString(R.string.totalrecords)+" "+list.size());
                            for (int i = 0; i < list.size(); i++) {

                                    fleet = new Fleet();
                                    String vehicleNO = list.get(i).getVehicleNO();
                                    fleet.setVehicleNO(vehicleNO);
                                    String groupName = list.get(i).getGroupName();
                                    fleet.setGroupName(groupName);
                                    String type = list.get(i).getType();
                                    fleet.setType(type);
                                    String immobilizer = list.get(i).getImmobilizer();
                                    fleet.setImmobilizer(immobilizer);
                                    String pto = list.get(i).getPto();
                                    fleet.setPto(pto);
                                    String unitID = list.get(i).getUnitID();
                                    fleet.setUnitID(unitID);
                                    // Server timestamps are reformatted before storage; unparsable
                                    // values are stored unchanged.
                                    String timestamp = mConvertDateFormate(list.get(i).getTimestamp());
                                    fleet.setTimestamp(timestamp);
                                    String gsmSignal = list.get(i).getGsmSignal();
                                    fleet.setGsmSignal(gsmSignal);
                                    String battery = list.get(i).getBattery();
                                    fleet.setBattery(battery);
                                    String immoStatus = list.get(i).getImmoStatus();
                                    fleet.setImmoStatus(immoStatus);
                                    String ptoStatus = list.get(i).getPtoStatus();
                                    fleet.setPtoStatus(ptoStatus);
                                    String ignition = list.get(i).getIgnition();
                                    fleet.setIgnition(ignition);
                                    String speed = list.get(i).getSpeed();
                                    fleet.setSpeed(speed);
                                    String address = list.get(i).getAddress();
                                    fleet.setAddress(address);

                                    // One insert per server item, in the order received.
                                    vehicleImmoDatabase.insertData(fleet);
                            }

                            // The adapter is built from the stored rows, not the raw response, so
                            // it sees the same data the next cache load would.
                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehicleImmoDatabase.getAllData();
                            // Both branches bind a new adapter; an empty read-back simply shows an
                            // empty list.
                            if(allvehicleArrayList.size()>0) {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                immoblizationAdapter = new ImmoblizationAdapter(allvehicleArrayList, mainActivity,loginDatabase,Immoblization_Fragment.this,getActivity(),immobilizationDateTimeDatabase);
                                recyclerView_immoblization.setAdapter(immoblizationAdapter);
                            }else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                immoblizationAdapter = new ImmoblizationAdapter(allvehicleArrayList, mainActivity,loginDatabase,Immoblization_Fragment.this,getActivity(),immobilizationDateTimeDatabase);
                                recyclerView_immoblization.setAdapter(immoblizationAdapter);
                            }
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                        } else {
                            // An empty server list shows a count of 0 and the empty-list message,
                            // leaving the table cleared and any earlier adapter still bound.
                            totalrecords_textview.setText(getResources().getString(R.string.totalrecords)+" "+list.size());
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));

                        }

                    } else {

                        if (pDialog.isShowing()){
                            pDialog.dismiss();
                        }

                        switch (response.code()) {
                            // Same refresh handling as in mImmobilizationService; the list is not
                            // reloaded after the refresh.
                            case 401:

                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);
                                }
                                break;
                            case 404:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                break;
                            case 500:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                break;
                            default:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in handling is printed and only the loading dialog is closed.
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<VehicleImmo>> call, Throwable t) {
                Log.e("response-failure",call.toString());
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }
                // Skipped when detached, since getResources would fail without a context.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }
        });
    }

    /**
     * Turns a server timestamp with a literal T between date and time into the same value with a
     * space there, parsing and formatting in the default time zone so the clock time is unchanged.
     */
    private String mConvertDateFormate(String timestamp) {

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date oneWayTripDate = null;
        try {
            // Parsing reads from the start of the string and ignores trailing text, so anything
            // after the seconds, such as fractions, is dropped.
            oneWayTripDate = input.parse(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or unparsable input fails the parse and is returned unchanged.
        return oneWayTripDate == null ? timestamp : output.format(oneWayTripDate);
    }
}
