/*
 * Builds a screen where the user enters a recipient name, picks vehicles and a date range, and
 * asks the server for a share link for those vehicles. The vehicle choices come from the local
 * vehicles table; only when that table is empty is the list fetched from the server, cached and
 * then loaded into the spinner. Tapping generate reads the stored login token, posts the request
 * and, on success, shows the returned text with share and copy actions. The click handler, the
 * date pickers and the asynchronous callbacks share the two date fields, the token and a single
 * progress dialog.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.multiselectionspinner.MultiSelectionSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Subscribe;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for all five tappable views it wires up, and onClick tells them
 * apart by view id.
 */
public class ShareTruck_Fragment extends Fragment implements View.OnClickListener {

    private View rootView;
    LinearLayout share_linear,copy_linear,fromdate_linear,todate_linear ;
    MultiSelectionSpinner multiSelectionSpinner;
    /**
     * Replaced on each generate tap with the spinner's current selection; its size decides whether
     * a request is sent.
     */
    List<Object> checkvehiclelist;
    JsonObject jsonObject;
    Fleet fleet;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;
    VehiclesDatabase vehiclesDatabase;
    TextView link_textview,generatelink_button,to_textview,from_textview;
    EditText username_edittext;
    ArrayList<String> vehicleArrayList;
    ArrayList<Fleet> allvehicleArrayList;
    /**
     * fromdate_service and todate_service hold the chosen days as yyyy/MM/dd text; they start at
     * today and only the pickers change them. token and refresh_token are copied from the first
     * login row before each request or refresh.
     */
    String token,fromdate_service,todate_service,refresh_token;
    /**
     * Points at the most recently shown loading dialog; every callback path dismisses this one, so
     * mShowLoading must set it before any callback can run.
     */
    ProgressDialog pDialog;
    DatePickerDialog frompicker,topicker;
    /**
     * Passed to the token refresh call after a 401 response.
     */
    MainActivity mainActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sharetruck, null, false);
        mainActivity=(MainActivity)getActivity();
        fleet=new Fleet();
        checkvehiclelist = new ArrayList<>();
        multiSelectionSpinner = rootView.findViewById(R.id.multi_Selection);

        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList=new ArrayList<>();
        allvehicleArrayList.clear();
        // The cached vehicle rows decide the path: any row fills the spinner from the database
        // right away, and no rows starts a server fetch that fills it later.
        allvehicleArrayList=vehiclesDatabase.getAllData();
        if(allvehicleArrayList.size()>0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            // The spinner items are the strings from getVehicleData, and getSelectedItems later
            // returns those same strings for the request.
            multiSelectionSpinner.setItems(vehicleArrayList);
            // Both callbacks are empty; the selection is read only when generate is tapped.
            multiSelectionSpinner.setOnItemSelectedListener(new MultiSelectionSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View view, boolean value, int index) {

                }

                @Override
                public void onSelectionCleared() {

                }
            });

        }
        else {
            // The fetch result arrives asynchronously and touches only the spinner, which is
            // already bound above; with no login row nothing is fetched and the spinner stays
            // empty.
            mVehicleServer();
        }
        link_textview = rootView.findViewById(R.id.link_textview);
        // The link text and its share and copy rows stay hidden until a share request succeeds.
        link_textview.setVisibility(View.GONE);
        generatelink_button = rootView.findViewById(R.id.generatelink_button);
        username_edittext = rootView.findViewById(R.id.username_edittext);
        share_linear = rootView.findViewById(R.id.share_linear);
        share_linear.setVisibility(View.GONE);
        copy_linear = rootView.findViewById(R.id.copy_linear);
        copy_linear.setVisibility(View.GONE);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);
        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);

        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        share_linear.setOnClickListener(this);
        copy_linear.setOnClickListener(this);
        generatelink_button.setOnClickListener(this);

        // Both dates start as today, so a request sent without opening either picker covers a
        // single day, from 00:00:00 to 23:59:59 once mLiveShare adds the times.
        from_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        to_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        todate_service=new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        fromdate_service=new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        return rootView;
    }

    /**
     * Opens a date dialog set to today and writes the picked day, in yyyy/MM/dd form, into the to
     * label and todate_service.
     */
    private void mToDate() {
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        /*****Date Picker******/
        // calender class's instance and get current date , month and year from calender
        Calendar cldr = Calendar.getInstance();
        final int day = cldr.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, which is also what DatePickerDialog expects, so the
        // value is passed through unchanged.
        final int month = cldr.get(Calendar.MONTH);
        final int year = cldr.get(Calendar.YEAR);
        // date picker dialog

        topicker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // show the picked date and keep it for the request
                        cldr.set(year, month, dayOfMonth);
                        to_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        todate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        // Days before today are disabled, so the earliest end day that can be picked is today.
        topicker.getDatePicker().setMinDate(System.currentTimeMillis());
        topicker.show();
    }

    /**
     * Mirrors mToDate for the start day, writing the from label and fromdate_service instead.
     */
    private void mFromDate() {
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        /*****Date Picker******/
        // calender class's instance and get current date , month and year from calender
        Calendar cldr = Calendar.getInstance();
        final int day = cldr.get(Calendar.DAY_OF_MONTH);
        final int month = cldr.get(Calendar.MONTH);
        final int year = cldr.get(Calendar.YEAR);
        // date picker dialog

        frompicker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // show the picked date and keep it for the request
                        cldr.set(year, month, dayOfMonth);
                        from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        fromdate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        // Also limits the start day to today or later.
        frompicker.getDatePicker().setMinDate(System.currentTimeMillis());
        frompicker.show();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five registered ones fall through without any effect.
        int id = v.getId();
        if (id == R.id.fromdate_linear) {
            mFromDate();
        } else if (id == R.id.todate_linear) {
            mToDate();
        } else if (id == R.id.share_linear) {
            // Sends whatever the link label currently shows as plain text through the system
            // chooser; the share row is visible only after a link has been shown.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String link=link_textview.getText().toString();
            sendIntent.setType("text/plain");
            String shareBodyText = link;
            String shareSubText = "From Sample Fleet";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sendIntent, "Choose sharing method"));
        } else if (id == R.id.copy_linear) {
            String link=link_textview.getText().toString();
            // Copies the shown link as plain text with no label; if the clipboard service is
            // unavailable the tap does nothing.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, link);
            if (clipboard == null) return;
            clipboard.setPrimaryClip(clip);
        } else if (id == R.id.generatelink_button) {
            String strUserName=username_edittext.getText().toString();
            // Read fresh on every tap so the request matches the spinner's current state.
            checkvehiclelist = multiSelectionSpinner.getSelectedItems();
            String singleString = new String();
            // Validation runs in order: a blank name is reported first, then an empty vehicle
            // selection, and a request is attempted only when both checks pass.
            if (TextUtils.isEmpty(strUserName)) {
                mErrorDialogue(getResources().getString(R.string.alert),"Please Enter User Name");
            }
            else if(checkvehiclelist.size()==0){
                mErrorDialogue(getResources().getString(R.string.alert),"Please Select Vehicle");

            }
            else {
                // Adds a comma after every item, including the last, so selecting A and B gives
                // "A,B,".
                for (int i = 0; i < checkvehiclelist.size(); i++) {
                    singleString = singleString + checkvehiclelist.get(i) + ",";
                }
                loginFleetArrayList.clear();
                // The token comes from the first login row; if the login table is empty, nothing
                // is sent and no message is shown.
                loginFleetArrayList = loginDatabase.getAllData();
                if (loginFleetArrayList.size() > 0) {
                    token = loginFleetArrayList.get(0).getToken();
                    mLiveShare(token, strUserName,singleString, fromdate_service ,todate_service);

                }
            }
            // These logs run on every generate tap, whether or not validation passed.
            Log.e("fromdate_service",""+fromdate_service);
            Log.e("todate_service",""+todate_service);
        }
    }

    /**
     * Sends the share request when the device is online and otherwise shows a connectivity alert.
     * The body carries the name, the joined plate list and the two days widened to full-day
     * bounds, and the reply decides whether the link area is shown or hidden.
     */
    private void mLiveShare(String token_str,String strUserName,String singleString,String fromdate_service,String todate_service) {
        Log.e("strUserName",""+strUserName);
        Log.e("singleString",""+singleString);
        Log.e("fromdate_service",""+fromdate_service);
        Log.e("todate_service",""+todate_service);
        if (AppStatus.getInstance(getActivity())
                .isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("name",strUserName);
            jsonObject.addProperty("plateno",singleString);
            // The start day gets 00:00:00 and the end day 23:59:59, so both chosen days are fully
            // included; with both set to today the range covers just that day.
            jsonObject.addProperty("bdt",fromdate_service+" 00:00:00");
            jsonObject.addProperty("edt",todate_service+" 23:59:59");
            // The stored token is sent as a bearer Authorization header.
            String authorization=  "Bearer " + token_str;
            IRetrofit iRetrofit = ServiceGenerator.createService(
                    IRetrofit.class, "https://api.fleet-tracking.example/");
            final Call<Subscribe> responseCall = iRetrofit.mLiveShare(authorization,jsonObject);
            // The loading dialog is shown before the call is enqueued so it exists when either
            // callback runs; the user cannot cancel it, and it stays up until a callback dismisses
            // it.
            mShowLoading();
            responseCall.enqueue(new Callback<Subscribe>() {
                @Override
                public void onResponse(
                        Call<Subscribe> call, Response<Subscribe> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A non-empty error message in the body counts as failure even with a
                            // success status: the link area is hidden again and a generic error is
                            // shown. A missing body or message throws, and the catch below handles
                            // it by only dismissing the dialog.
                            if(!response.body().getErrorMessage().equalsIgnoreCase("")){
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                link_textview.setVisibility(View.GONE);
                                share_linear.setVisibility(View.GONE);
                                copy_linear.setVisibility(View.GONE);
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error));
                            }
                            else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                share_linear.setVisibility(View.VISIBLE);
                                copy_linear.setVisibility(View.VISIBLE);
                                link_textview.setVisibility(View.VISIBLE);
                                // The text shown and later shared is the body's status field.
                                link_textview.setText(response.body().getStatus());
                            }
                            // The isShowing guard makes this repeat after either branch do nothing
                            // when the dialog is already closed.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                        } else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            int statusCode = response.code();
                            switch (statusCode) {
                                // On 401 the current token and refresh token are read from the
                                // first login row and passed to RestApi.mRefreshToken with the
                                // activity; the share request itself is not resent here.
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token =  loginFleetArrayList.get(0).getRefreshtoken();
                                        RestApi restApi=new RestApi();
                                        restApi.mRefreshToken(getActivity(),token,refresh_token,loginDatabase,"Others",mainActivity);
                                    }
                                    break;
                                // 404, 500 and any other failing status each map to their own
                                // alert text.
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
                    } catch (Exception e) {
                        // Any exception during handling is only logged and the dialog closed; the
                        // user sees no message.
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Subscribe> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("response-failure", call.toString());
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The isAdded check stops getResources from running once the fragment is
                    // detached from its activity, since getResources throws in that state.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));

                }
            });
        } else {


            // Offline path: a plain alert whose OK button only closes it; no request is queued for
            // later.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    getActivity()).create();
            // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.title));
            // Setting Dialog Message
            alertDialog.setMessage(getResources().getString(R.string.message));

            // Setting OK Button
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Showing Alert Message
            alertDialog.show();
        }
    }

    /**
     * Fetches the vehicle list using the token from the first login row; without a login row it
     * does nothing.
     */
    public void mVehicleServer() {

        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            mVehicles(token);

        }

    }
    /**
     * Downloads the vehicle list, replaces the local vehicles table with it, and reloads the
     * spinner from that table.
     */
    private void mVehicles(String token_str) {

        String authorization=  "Bearer " + token_str;
        IRetrofit iRetrofit = ServiceGenerator.createService(
                IRetrofit.class, "https://api.fleet-tracking.example/");
        final Call<List<Vehicles>> responseCall = iRetrofit.getVehicles(authorization);
        mShowLoading();
        responseCall.enqueue(new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(
                    Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The table is cleared as soon as a successful response arrives, before
                        // the size check, so an empty list from the server leaves the cache empty
                        // and shows the empty message.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> vehicleslist = response.body();
                        if (vehicleslist.size() > 0) {
                            for (int i = 0; i < vehicleslist.size(); i++) {
                                // A new Fleet is made for each row because insertData receives the
                                // object itself; the last one stays in the fleet field.
                                fleet=new Fleet();
                                String vehicleno = vehicleslist.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleno);
                                String groupname = vehicleslist.get(i).getGroupName();
                                fleet.setGroupName(groupname);
                                String type = vehicleslist.get(i).getType();
                                fleet.setType(type);
                                String immobilizer = vehicleslist.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);
                                String pto = vehicleslist.get(i).getPto();
                                fleet.setPto(pto);
                                String unitid = vehicleslist.get(i).getUnitID();
                                fleet.setUnitID(unitid);
                                String time= vehicleslist.get(i).getTimestamp();
                                // The timestamp is stored in the reformatted form that
                                // mConvertDateFormate produces.
                                String timestamp = mConvertDateFormate(time);
                                fleet.setTimestamp(timestamp);
                                String gsmsignal= vehicleslist.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmsignal);
                                String battery= vehicleslist.get(i).getBattery();
                                fleet.setBattery(battery);
                                vehiclesDatabase.insertData(fleet);
                            }
                            allvehicleArrayList.clear();
                            // The spinner is filled from what is read back from the table rather
                            // than from the response, so it shows exactly what was cached.
                            allvehicleArrayList=vehiclesDatabase.getAllData();
                            if(allvehicleArrayList.size()>0){
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                multiSelectionSpinner.setItems(vehicleArrayList);
                                multiSelectionSpinner.setOnItemSelectedListener(new MultiSelectionSpinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(View view, boolean value, int index) {

                                    }

                                    @Override
                                    public void onSelectionCleared() {

                                    }
                                });

                            }
                            else {
                                // With no rows read back, the spinner gets an empty list so it
                                // shows no stale items.
                                vehicleArrayList=new ArrayList<>();
                                multiSelectionSpinner.setItems(vehicleArrayList);
                                multiSelectionSpinner.setOnItemSelectedListener(new MultiSelectionSpinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(View view, boolean value, int index) {

                                    }

                                    @Override
                                    public void onSelectionCleared() {

                                    }
                                });
                            }
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        } else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            // Shown for an empty list; the dialog is closed first so it does not
                            // cover the alert.
                            mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                        }
                    } else {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        int statusCode = response.code();
                        switch (statusCode) {
                            // Same status handling as the share request: 401 passes the stored
                            // tokens to the refresh call and the others show fixed alerts; the
                            // vehicle fetch is not retried here.
                            case 401:
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token =  loginFleetArrayList.get(0).getRefreshtoken();
                                    RestApi restApi=new RestApi();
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
                } catch (Exception e) {
                    // Exceptions, including one from a null body, are logged and only close the
                    // dialog; the spinner keeps whatever it already had.
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                // Log error here since request failed
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // Guarded by isAdded because getResources throws once the fragment is detached.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));

            }
        });
    }

    /**
     * Creates a new dialog on every call and overwrites pDialog, so callbacks always dismiss the
     * most recent one.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Turns a timestamp with a 'T' between date and time into the same fields separated by a
     * space. parse reads only the leading part, so anything after the seconds is dropped. Text
     * that cannot be parsed is returned unchanged, and a null input also comes back as null after
     * the exception is caught.
     */
    private String mConvertDateFormate(String time) {

        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        // Both formatters use the default locale and time zone; parsing and formatting in the same
        // zone leaves the clock fields as received.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;

        try {
            date = inputFormat.parse(time);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? time : outputFormat.format(date);

    }
    /**
     * Shows a non-cancelable alert with the given title and message; its OK button only closes it,
     * so the user must tap it to continue.
     */
    private void mErrorDialogue(String title,String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {


                    }
                }).show();
    }


}
