/*
 * Lets the user pick a vehicle and a date range, then asks a web service for day-by-day trip
 * totals and the trips inside each day, and shows them as an expandable list with one group per
 * day. Vehicle numbers for the autocomplete box are read from a local table, and the table is
 * first filled from the server if it is empty. Each server call opens the shared progress dialog
 * before it is enqueued, and its callback must close it. The callback then writes the response
 * into local tables and reads them back to build the adapters. A 401 reply hands the stored token
 * pair to RestApi for a refresh. Tapping a trip row passes its vehicle and times to the host
 * MainActivity.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.gson.JsonObject;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.adapter.CustomExpandableListAdapter;
import my.com.melnedex.fleet.adapter.TripSummaryDataListAdapter;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.TripSummaryChildDatabase;
import my.com.melnedex.fleet.database.TripSummaryDatabase;
import my.com.melnedex.fleet.database.TripSummaryTotalDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.TripSummary;
import my.com.melnedex.fleet.model.TripSummaryAndroid;
import my.com.melnedex.fleet.model.TripSummaryAndroidList;
import my.com.melnedex.fleet.model.TripSummaryChild;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick method handles every registered view and tells them apart by view id.
 */
public class TripLogReport_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView. Every view field below is looked up from it.
     */
    private View rootView;
    ArrayList<Fleet> loginFleetArrayList;
    TripSummaryDataListAdapter adapter_folding;
    AutoCompleteAdapter autoCompleteAdapteradapter;
    ArrayAdapter<String> adapter;
    ArrayList<String> vehicleArrayList;
    AutoCompleteTextView vehicle_drop_down_autocomplete;
    /**
     * Built anew on each tap of a date row. Each picker writes into its own pair of fields.
     */
    DatePickerDialog topicker, frompicker;
    LinearLayout todate_linear, fromdate_linear;
    LinearLayout expand_linear;
    TextView submit_textview;
    ArrayList<Fleet> allvehicleArrayList;
    ArrayList<Fleet> tripsummaryArrayList;
    ArrayList<Fleet> tripsummarychildArrayList;

    ArrayList<Fleet> tripsummarytotalArrayList;
    LoginDatabase loginDatabase;
    VehiclesDatabase vehiclesDatabase;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TripSummaryDatabase tripSummaryDatabase;
    TripSummaryTotalDatabase tripSummaryTotalDatabase;
    TripSummaryChildDatabase tripSummaryChildDatabase;
    TextView to_textview, from_textview;
    RelativeLayout head_relative;
    ImageView up_down_arrow_img;
    Fleet fleet;
    CardView head_cardview;
    /**
     * Both values are read from the first row of the login table just before use, so they hold
     * whatever was stored last.
     */
    String token, refresh_token;
    /**
     * Replaced by every mShowLoading call. Callbacks test isShowing before dismissing, so
     * mShowLoading must run before the request that will close it.
     */
    ProgressDialog pDialog;
    JsonObject jsonObject;
    /**
     * Dates in yyyy/MM/dd form that are sent to the server. Both are set to today in onCreateView,
     * and each picker overwrites its own field.
     */
    String todate_service, fromdate_service;
    MainActivity mainActivity;
    private SwitchDateTimeDialogFragment dateTimeFragment_from, dateTimeFragment_to;
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private static final String TAG_FROM = "Sample_from";
    private static final String TAG_TO = "Sample_to";
    List<String> expandableListTitle;
    /**
     * Maps each day's header string to that day's trips. Insertion order is kept so that titles
     * built from keySet line up with group positions.
     */
    LinkedHashMap<String, ArrayList<TripSummaryChild>> headlistList;
    ArrayList<Fleet> child_list_demo;
    /**
     * Trip rows for the day group being built. A new list is made for every group so that the map
     * values stay separate.
     */
    ArrayList<TripSummaryChild> child_list;
    HashMap<Character, Integer> cont_hashmap;
    TextView vehiclenum_textview, count_textview;
    /**
     * Shows the grouped trip results. Its adapter is replaced after each successful trip request.
     */
    ExpandableListView expandableListView;
    CustomExpandableListAdapter expandableListAdapter;

    public static TripLogReport_Fragment instance;

    public static TripLogReport_Fragment getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is not attached to container here, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_trip_summary_data, null, false);

        // Opens the private "FLEET" preferences and gets an editor for them.
        pref = getActivity().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
        editor = pref.edit();
        child_list = new ArrayList<>();
        child_list_demo = new ArrayList<>();
        headlistList = new LinkedHashMap<>();
        tripSummaryChildDatabase = new TripSummaryChildDatabase(getActivity());
        cont_hashmap = new HashMap<>();

        expandableListView = rootView.findViewById(R.id.expandableListView);
        cont_hashmap.put('A', 10);
        cont_hashmap.put('B', 12);
        cont_hashmap.put('C', 13);
        cont_hashmap.put('D', 14);
        cont_hashmap.put('E', 15);
        cont_hashmap.put('F', 16);
        cont_hashmap.put('G', 17);
        cont_hashmap.put('H', 18);
        cont_hashmap.put('I', 19);
        cont_hashmap.put('J', 20);
        cont_hashmap.put('K', 21);
        cont_hashmap.put('L', 23);
        cont_hashmap.put('M', 24);
        cont_hashmap.put('N', 25);
        cont_hashmap.put('O', 26);
        cont_hashmap.put('P', 27);
        cont_hashmap.put('Q', 28);
        cont_hashmap.put('R', 29);
        cont_hashmap.put('S', 30);
        cont_hashmap.put('T', 31);
        cont_hashmap.put('U', 32);
        cont_hashmap.put('V', 34);
        cont_hashmap.put('W', 35);
        cont_hashmap.put('X', 36);
        cont_hashmap.put('Y', 37);
        cont_hashmap.put('Z', 38);
        cont_hashmap.put('0', 0);
        cont_hashmap.put('1', 1);
        cont_hashmap.put('2', 2);
        cont_hashmap.put('3', 3);
        cont_hashmap.put('4', 4);
        cont_hashmap.put('5', 5);
        cont_hashmap.put('6', 6);
        cont_hashmap.put('7', 7);
        cont_hashmap.put('8', 8);
        cont_hashmap.put('9', 9);


        // The cast throws ClassCastException if the host activity is not a MainActivity. This
        // reference is later used for token refresh and for opening trip details.
        mainActivity = (MainActivity) getActivity();
        expandableListView = rootView.findViewById(R.id.expandableListView);
        fleet = new Fleet();
        head_relative = rootView.findViewById(R.id.head_relative);
        expand_linear = rootView.findViewById(R.id.expand_linear);
        head_cardview = rootView.findViewById(R.id.head_cardview);

        // The filter panel starts expanded. The "expless" arrow below marks this open state, and
        // onClick swaps the arrow and the visibility together.
        if (expand_linear.getVisibility() == View.GONE) {
            expand_linear.setVisibility(View.VISIBLE);
        }

        up_down_arrow_img = rootView.findViewById(R.id.up_down_arrow_img);
        up_down_arrow_img.setBackgroundResource(R.drawable.expless);

        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);
        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);

        submit_textview = rootView.findViewById(R.id.submit_textview);

        // All four views share this fragment's onClick, which chooses what to do by the tapped
        // view's id.
        head_relative.setOnClickListener(this);
        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        submit_textview.setOnClickListener(this);

        vehiclenum_textview = rootView.findViewById(R.id.vehiclenum_textview);
        count_textview = rootView.findViewById(R.id.count_textview);

        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        tripSummaryDatabase = new TripSummaryDatabase(getActivity());
        tripSummaryTotalDatabase = new TripSummaryTotalDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();
        tripsummaryArrayList = new ArrayList<>();
        tripsummarytotalArrayList = new ArrayList<>();
        tripsummarychildArrayList = new ArrayList<>();

        // The local vehicles table is tried first. If it has no rows, mVehicleServer fetches the
        // list, and the autocomplete adapter is set later in the request callback.
        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            autoCompleteAdapteradapter = new AutoCompleteAdapter(
                    getActivity(),
                    R.layout.group_drop_down_item,
                    R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
        } else {
            mVehicleServer();
        }

        // Both pickers start from today. The shown dates and the values sent to the server use the
        // same yyyy/MM/dd pattern, so they stay in step until a picker changes them.
        from_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        to_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        todate_service = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        fromdate_service = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());


        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);
        // When a suggestion is picked, the cursor moves to the start of the text and the soft
        // keyboard closes. The chosen text stays in the box, and mSubmit reads it from there.
        vehicle_drop_down_autocomplete
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        vehicle_drop_down_autocomplete.setSelection(0);
                        mSearcClear();
                        String seachvehicle = parent.getItemAtPosition(position).toString();
                    }
                });


        return rootView;
    }

    /**
     * Only hides the soft keyboard at present.
     */
    private void mSearcClear() {
        closeKeyboard();


    }

    /**
     * The keyboard is hidden through the window token of whichever view has focus. If no view has
     * focus, nothing happens.
     */
    private void closeKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts the vehicle download with the stored token. If the login table is empty, no request
     * is made and no message is shown.
     */
    public void mVehicleServer() {
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mVehicles(token);
        }

    }


    /**
     * The from and to rows open date pickers. The header toggles the filter panel. Submit toggles
     * the panel as well and then starts the trip request.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fromdate_linear) {// From Date Button
                mFromDate();

        } else if (id == R.id.todate_linear) {// To Date button

                mToDate();
        } else if (id == R.id.head_relative) {

                // Swaps the arrow drawable and the panel visibility together, then animates the
                // layout change inside the card.
                if (expand_linear.getVisibility() == View.GONE) {
                    up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                    expand_linear.setVisibility(View.VISIBLE);
                    TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
                } else {
                    up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                    expand_linear.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());

                }


        } else if (id == R.id.submit_textview) {

                Log.e("fromdate_service", "" + fromdate_service);
                Log.e("todate_service", "" + todate_service);
                // Submit also toggles the panel, so a submit made while the panel is open also
                // closes it to make room for the results.
                if (expand_linear.getVisibility() == View.GONE) {
                    up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                    expand_linear.setVisibility(View.VISIBLE);
                    TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
                } else {
                    up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                    expand_linear.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());

                }
                // Runs after the toggle, whether or not a vehicle has been entered. Input is
                // checked inside mSubmit.
                mSubmit();


        }
    }

    /**
     * Opens a date picker that starts at today. The chosen day is formatted as yyyy/MM/dd into
     * both to_textview and todate_service.
     */
    private void mToDate() {

        final String format = "yyyy/MM/dd";
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat(format, Locale.getDefault());
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        topicker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // Picker months are zero-based like Calendar months, so they are passed
                        // through unchanged. The time of day left over from getInstance does not
                        // matter, because the format keeps only the date.
                        cldr.set(selectedYear, selectedMonth, selectedDay);
                        to_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        todate_service = myDateFormat_from_display.format(cldr.getTime());

                    }
                }, year, month, day);
        // Days after today cannot be chosen.
        topicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        topicker.show();

    }

    /**
     * Same as mToDate, but writes from_textview and fromdate_service. It does not compare the
     * chosen day with the to date.
     */
    private void mFromDate() {
        final String format = "yyyy/MM/dd";
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat(format, Locale.getDefault());

        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        frompicker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        cldr.set(selectedYear, selectedMonth, selectedDay);

                        from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        fromdate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        frompicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        frompicker.show();
    }

    /**
     * Reads the vehicle text, which may be any typed text and not only a listed suggestion. Empty
     * text and the literal "null" show an alert. Otherwise the trip request starts with the stored
     * token.
     */
    public void mSubmit() {
        vehicle_str = vehicle_drop_down_autocomplete.getText().toString();
        // getText().toString() does not return null, so in practice this test rejects only an
        // empty box or the text "null".
        if (vehicle_str != null && !vehicle_str.isEmpty() && !vehicle_str.equals("null")) {
            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            // If no login row exists, nothing is requested and no message is shown.
            if (loginFleetArrayList.size() > 0) {
                token = loginFleetArrayList.get(0).getToken();
                Log.e("gmap db", "token loaded");
                mTripSummaryAndroid(vehicle_str, fromdate_service, todate_service, token);
            }
        } else {
            // Tells the user to enter a vehicle. The OK button only closes the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(
                    getActivity()).create();

            // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.alert));

            // Setting Dialog Message
            alertDialog.setMessage(getResources().getString(R.string.truck_msg));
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
     * Holds the text of the last mSubmit call.
     */
    String vehicle_str;


    /**
     * Downloads the account's vehicles, replaces the local vehicles table with them, and rebuilds
     * the autocomplete adapter from that table. Errors and empty replies show a dialog.
     */
    private void mVehicles(String accessToken) {
        Call<List<Vehicles>> retrofitvehicle =
                ServiceGenerator.createService(IRetrofit.class, "https://api.example/")
                        .getVehicles("Bearer " + accessToken);
        // The loading dialog is shown before enqueueing, because both callbacks dismiss it.
        mShowLoading();
        retrofitvehicle.enqueue(new Callback<List<Vehicles>>() {


            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {

                try {
                    if (response.isSuccessful()) {
                        // The table is cleared before the size check, so a successful but empty
                        // reply leaves no vehicles stored locally.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> vehicles = response.body();
                        // A null body throws NullPointerException here. The catch at the end then
                        // only dismisses the dialog.
                        if (vehicles.size() > 0) {
                            for (int i = 0; i < vehicles.size(); i++) {
                                // A fresh Fleet is made for each row so that no field from the
                                // previous vehicle carries over into the insert.
                                fleet = new Fleet();

                                String vehicleNO = vehicles.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleNO);
                                String groupName = vehicles.get(i).getGroupName();
                                fleet.setGroupName(groupName);
                                String type = vehicles.get(i).getType();
                                fleet.setType(type);
                                String immobilizer = vehicles.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);
                                String pto = vehicles.get(i).getPto();
                                fleet.setPto(pto);
                                String unitID = vehicles.get(i).getUnitID();
                                fleet.setUnitID(unitID);
                                String timestamp = vehicles.get(i).getTimestamp();
                                fleet.setTimestamp(timestamp);
                                String gsmSignal = vehicles.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);
                                String battery = vehicles.get(i).getBattery();
                                fleet.setBattery(battery);
                                vehiclesDatabase.insertData(fleet);
                            }

                            // The rows are read back from the table, not from the response, so the
                            // suggestions show exactly what was stored.
                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            if (allvehicleArrayList.size() > 0) {
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(
                                        getActivity(),
                                        R.layout.group_drop_down_item,
                                        R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);


                            } else {
                                // If the read-back finds no rows, an empty adapter is set so that
                                // no old suggestions remain.
                                vehicleArrayList = new ArrayList<>();
                                adapter = new AutoCompleteAdapter(getActivity(),
                                        R.layout.group_drop_down_item,
                                        R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(adapter);
                            }

                            // The dialog is closed only after the adapter is set.
                            if (pDialog.isShowing())
                                pDialog.dismiss();

                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // Shown when the server returns an empty vehicle list.
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                        }
                    } else {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // The HTTP status picks the message. 404 and 500 have their own strings.
                        // 401 starts a token refresh without a dialog, and any other code shows a
                        // general server error.
                        int statusCode = response.code();
                        switch (statusCode) {
                            case 404:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                break;
                            case 401:
                                // The refresh uses the first stored login row. This call is not
                                // repeated here after the refresh.
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                }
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
                    // Any exception thrown while handling the reply is only logged, and the dialog
                    // is closed.
                    e.printStackTrace();
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {

                // Runs on network or conversion failures, when no HTTP reply is available to
                // inspect.
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                // getResources needs the fragment to be attached, so the dialog is skipped once
                // the fragment is gone.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }
        });


    }

    /**
     * A new non-cancelable loading dialog replaces the shared field, so the user cannot dismiss
     * it. Only a callback closes it.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Shows a modal message. The user can close it only with the OK button, which does nothing
     * else.
     */
    private void mErrorDialogue(String title, String body) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(body)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

    }


    /**
     * Calling Trip summary Webservice
     */
    private void mTripSummary(String vehicle_no, String from, String todate, String accessToken) {
        // Posts vehicleNo, beginDate and endDate exactly as given, with no time part added. The
        // result rows go into the trip summary table and a TripSummaryDataListAdapter. An offline
        // device gets an alert instead.
        Log.e("toString_", "" + vehicle_no);
        Log.e("fromdate_service_", "" + from);
        Log.e("todate_service_", "" + todate);
        // The online check comes first, so no request or loading dialog starts while offline.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo", vehicle_no);
            jsonObject.addProperty("beginDate", from);
            jsonObject.addProperty("endDate", todate);

            Call<List<TripSummary>> retrofitCall =
                    ServiceGenerator.createService(IRetrofit.class, "https://api.example/")
                            .getTripSummary("Bearer " + accessToken, jsonObject);

            mShowLoading();

            retrofitCall.enqueue(new Callback<List<TripSummary>>() {
                @Override
                public void onResponse(Call<List<TripSummary>> call, Response<List<TripSummary>> response) {

                    try {
                        if (response.isSuccessful()) {
                            // Old rows are deleted before the size check, so an empty reply also
                            // clears the table.
                            tripSummaryDatabase.delete_data();
                            List<TripSummary> list = response.body();
                            if (list.size() > 0) {

                                for (int i = 0; i < list.size(); i++) {
                                    fleet = new Fleet();
                                    String vehicleNO = list.get(i).getVehicleNO();
                                    fleet.setVehicleNO(vehicleNO);

                                    String startDateTime = list.get(i).getStartDateTime();

                                    // Start and end times are reformatted before they are stored.
                                    // Values that do not parse are stored as they came.
                                    String str_start_date = mConvertDateFormate(startDateTime);

                                    fleet.setStartDateTime(str_start_date);
                                    String endDateTime = list.get(i).getEndDateTime();

                                    String str_end_date = mConvertDateFormate(endDateTime);

                                    fleet.setEndDateTime(str_end_date);
                                    String duration = list.get(i).getDuration();
                                    fleet.setDuration(duration);
                                    String startLocation = list.get(i).getStartLocation();
                                    fleet.setStartLocation(startLocation);
                                    String endLocation = list.get(i).getEndLocation();
                                    fleet.setEndLocation(endLocation);
                                    String distance = list.get(i).getDistance();
                                    fleet.setDistance(distance);
                                    String avgSpeed = list.get(i).getAvgSpeed();
                                    fleet.setAvgSpeed(avgSpeed);
                                    String maxSpeed = list.get(i).getMaxSpeed();
                                    fleet.setMaxSpeed(maxSpeed);
                                    String travellingTime = list.get(i).getTravellingTime();
                                    fleet.setTravellingTime(travellingTime);
                                    String idlingTime = list.get(i).getIdlingTime();
                                    fleet.setIdlingTime(idlingTime);
                                    tripSummaryDatabase.insertData(fleet);
                                }

                                // The table is read back so that the adapter holds stored rows,
                                // not raw response objects.
                                tripsummaryArrayList.clear();
                                tripsummaryArrayList = tripSummaryDatabase.getAllData();

                                if (tripsummaryArrayList.size() > 0) {
                                    // Built only when the read-back returns rows. The click
                                    // listener set on it does nothing.
                                    adapter_folding = new TripSummaryDataListAdapter(
                                            getActivity(), tripsummaryArrayList, mainActivity);

                                    adapter_folding.setDefaultRequestBtnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                }


                                if (pDialog.isShowing())
                                    pDialog.dismiss();

                                String summary_txt = vehicle_no + "  " + "&&" + "  " + from_textview.getText().toString() + "  " + "&&" + "  " + to_textview.getText().toString();

                            } else {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            int statusCode = response.code();
                            switch (statusCode) {
                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                    }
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
                        e.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<List<TripSummary>> call, Throwable t) {

                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });


        } else {
            // Offline branch. It shows the title and message strings, and OK only closes the
            // dialog.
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
     * Turns a server time of the form yyyy-MM-dd'T'HH:mm:ss into yyyy-MM-dd HH:mm:ss. Input that
     * is null or does not match is returned unchanged.
     */
    private String mConvertDateFormate(String date_str) {

        String second_format = "yyyy-MM-dd HH:mm:ss";

        String first_format = "yyyy-MM-dd'T'HH:mm:ss";

        Date date = null;
        // Both formats use the default locale and time zone. Parsing and formatting happen in the
        // same zone, so the clock digits pass through unshifted.
        SimpleDateFormat sdf = new SimpleDateFormat(first_format);

        SimpleDateFormat sdf1 = new SimpleDateFormat(second_format);

        try {

            // parse reads only a matching prefix, so trailing text after the seconds, such as a
            // fraction, is dropped. A null argument throws, and the catch keeps date null.
            date = sdf.parse(date_str);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Example: 08:30:00 after a 'T' comes back as the same date with a space before 08:30:00.
        // Text with a space instead of 'T' fails to parse and is returned as is.
        return date == null ? date_str : sdf1.format(date);

    }

    /**
     * Requests per-day totals with nested trip lists. Totals and trips are saved into two tables,
     * linked by the day's timestamp. The tables are then read back to build the grouped expandable
     * list, and the header shows the vehicle number and the total count.
     */
    private void mTripSummaryAndroid(String vehicle_no, String fromdate_service, String todate_service, String accessToken) {
        Log.e("toString_", "" + vehicle_no);
        Log.e("fromdate_service_", "" + fromdate_service);
        Log.e("todate_service_", "" + todate_service);
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo", vehicle_no);
            // Adds whole-day bounds. Picking the same day twice sends that day from 00:00:00 to
            // 23:59:59, so the whole day is covered.
            jsonObject.addProperty("beginDate", fromdate_service + " 00:00:00");
            jsonObject.addProperty("endDate", todate_service + " 23:59:59");

            Call<List<TripSummaryAndroid>> retrofitcall =
                    ServiceGenerator.createService(IRetrofit.class, "https://api.example/")
                            .getTripSummaryAndroid("Bearer " + accessToken, jsonObject);

            mShowLoading();

            retrofitcall.enqueue(new Callback<List<TripSummaryAndroid>>() {
                @Override
                public void onResponse(Call<List<TripSummaryAndroid>> call, Response<List<TripSummaryAndroid>> response) {
                    try {
                        if (response.isSuccessful()) {

                            Log.e("tripsummary1", "" + response.body());
                            // Both tables are emptied first, so the list shows only this reply. A
                            // null body makes the size call below throw, and the catch handles it.
                            tripSummaryChildDatabase.delete_data();
                            tripSummaryTotalDatabase.delete_data();

                            List<TripSummaryAndroid> list = response.body();
                            Log.e("size trip1", "" + list.size());
                            // Each day's totals row is inserted before its trips. A null tripslist
                            // throws in the inner loop, and that day's trips are lost.
                            for (int i = 0; i < list.size(); i++) {
                                fleet = new Fleet();
                                String timestamp = list.get(i).getTimestamp();
                                fleet.setTimestamp(timestamp);

                                String totaltrips = list.get(i).getTotaltrips();
                                fleet.setTotaltrips(totaltrips);

                                String tripDuration = list.get(i).getTripDuration();
                                fleet.setTripDuration(tripDuration);

                                String tripMileage = list.get(i).getTripMileage();
                                fleet.setTripMileage(tripMileage);
                                tripSummaryTotalDatabase.insertData(fleet);

                                // The nested trips belong to the day currently being read.
                                List<TripSummaryAndroidList> tripslist = list.get(i).tripslist;

                                // A new Fleet is made for each trip so that the day's total fields
                                // do not carry over into the trip rows.
                                for (int j = 0; j < tripslist.size(); j++) {
                                    fleet = new Fleet();

                                    String vehicleNO = tripslist.get(j).getVehicleNO();
                                    fleet.setVehicleNO(vehicleNO);

                                    String startDateTime = tripslist.get(j).getStartDateTime();

                                    String str_start_date = mConvertDateFormate(startDateTime);

                                    fleet.setStartDateTime(str_start_date);
                                    String endDateTime = tripslist.get(j).getEndDateTime();

                                    String str_end_date = mConvertDateFormate(endDateTime);

                                    fleet.setEndDateTime(str_end_date);
                                    String duration = tripslist.get(j).getDuration();
                                    fleet.setDuration(duration);
                                    String startLocation = tripslist.get(j).getStartLocation();
                                    fleet.setStartLocation(startLocation);
                                    String endLocation = tripslist.get(j).getEndLocation();
                                    fleet.setEndLocation(endLocation);
                                    String distance = tripslist.get(j).getDistance();
                                    fleet.setDistance(distance);
                                    String avgSpeed = tripslist.get(j).getAvgSpeed();
                                    fleet.setAvgSpeed(avgSpeed);
                                    String maxSpeed = tripslist.get(j).getMaxSpeed();
                                    fleet.setMaxSpeed(maxSpeed);
                                    String travellingTime = tripslist.get(j).getTravellingTime();
                                    fleet.setTravellingTime(travellingTime);
                                    String idlingTime = tripslist.get(j).getIdlingTime();
                                    fleet.setIdlingTime(idlingTime);

                                    // Tags each trip with its parent day's timestamp.
                                    // getTripDataWithMaindate later uses this tag to put the trip
                                    // back under that day.
                                    fleet.setMaindate(timestamp);

                                    tripSummaryChildDatabase.insertData(fleet);
                                }

                            }

                            // The dialog is dismissed here and again after the list is built. The
                            // isShowing test makes the second call do nothing.
                            if (pDialog.isShowing())
                                pDialog.dismiss();


                            // The result header shows the vehicle text that was sent, and its
                            // count is set from the stored totals just below.
                            vehiclenum_textview.setText(vehicle_no);

                            expandableListTitle = new ArrayList<String>();
                            headlistList = new LinkedHashMap<>();


                            tripsummarytotalArrayList.clear();
                            tripsummarytotalArrayList = tripSummaryTotalDatabase.getAllData();
                            // The count is the number of stored day rows, not the number of trips.
                            count_textview.setText(getResources().getString(R.string.totalrecords) + " " + tripsummarytotalArrayList.size());

                            // Each stored day becomes one group, built from a comma-joined header
                            // and the trips that carry its timestamp.
                            if (tripsummarytotalArrayList.size() > 0) {

                                for (int i = 0; i < tripsummarytotalArrayList.size(); i++) {

                                    String mainactivity = tripsummarytotalArrayList.get(i).getTimestamp();
                                    Log.e("date for", "" + mainactivity);

                                    String date = tripsummarytotalArrayList.get(i).getTimestamp();

                                    String trip_count = tripsummarytotalArrayList.get(i).getTotaltrips();
                                    String distance = tripsummarytotalArrayList.get(i).getTripMileage();
                                    String triptime = tripsummarytotalArrayList.get(i).getTripDuration();
                                    // Trip duration is read as a whole number of minutes. Text
                                    // that is not an integer throws NumberFormatException, the
                                    // catch runs, and the previous list stays on screen.
                                    int trip_time = Integer.parseInt(triptime);
                                    String result_triptime = formatHoursAndMinutes(trip_time);

                                    // Example: timestamp T, 3 trips, mileage 40 and 125 minutes
                                    // give the header "T,3,40,2 hr 05 min". Two days with
                                    // identical headers would share one map entry, and the later
                                    // one would replace the earlier.
                                    String dateTrip = date + "," + trip_count + "," + distance + "," + result_triptime;

                                    tripsummarychildArrayList.clear();
                                    // Reads back the trips tagged with this day's timestamp in the
                                    // loop above.
                                    tripsummarychildArrayList = tripSummaryChildDatabase.getTripDataWithMaindate(mainactivity);


                                    // A new list is made for each day. Reusing one list would make
                                    // every header point at the same trips.
                                    child_list = new ArrayList<>();
                                    for (int j = 0; j < tripsummarychildArrayList.size(); j++) {
                                        String vehicleNo = tripsummarychildArrayList.get(j).getVehicleNO();
                                        String startDate = tripsummarychildArrayList.get(j).getStartDateTime();
                                        String endDate = tripsummarychildArrayList.get(j).getEndDateTime();
                                        String dura = tripsummarychildArrayList.get(j).getDuration();
                                        String starLoc = tripsummarychildArrayList.get(j).getStartLocation();
                                        String endLoc = tripsummarychildArrayList.get(j).getEndLocation();
                                        String dis = tripsummarychildArrayList.get(j).getDistance();
                                        String avgSpeed = tripsummarychildArrayList.get(j).getAvgSpeed();
                                        String maxSpeed = tripsummarychildArrayList.get(j).getMaxSpeed();
                                        String traveling = tripsummarychildArrayList.get(j).getTravellingTime();
                                        String idle = tripsummarychildArrayList.get(j).getIdlingTime();
                                        TripSummaryChild tripSummaryChild = new TripSummaryChild(vehicleNo, startDate, endDate, dura, starLoc, endLoc, dis, avgSpeed, maxSpeed, traveling, idle);
                                        child_list.add(tripSummaryChild);

                                    }

                                    // LinkedHashMap keeps days in the order the totals table
                                    // returned them.
                                    headlistList.put(dateTrip, child_list);


                                }
                                // Titles come from the same map's keys. Group position i therefore
                                // matches the i-th key, which the child click handler relies on.
                                expandableListTitle = new ArrayList<String>(headlistList.keySet());
                                expandableListAdapter = new CustomExpandableListAdapter(getActivity(), expandableListTitle, headlistList);
                                expandableListView.setAdapter(expandableListAdapter);
                                mClickEventsExpand();

                            } else {
                                // With no days, the adapter gets the empty title list and map made
                                // above, which clears any earlier results. No click listeners are
                                // set.
                                expandableListAdapter = new CustomExpandableListAdapter(getActivity(), expandableListTitle, headlistList);
                                expandableListView.setAdapter(expandableListAdapter);
                            }


                            // Returns to the list screen with the loading dialog closed.
                            if (pDialog.isShowing())
                                pDialog.dismiss();

                        } else {
                            Log.e("response fail", "response fail");
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            int statusCode = response.code();
                            switch (statusCode) {
                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                // Same token refresh as the other requests. The trip request is
                                // not sent again from here.
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                    }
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
                        // Failures during parsing, storing or building the list are logged and
                        // close the dialog. The previous adapter stays in place.
                        e.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<List<TripSummaryAndroid>> call, Throwable t) {

                    // Logs the throwable, then closes the dialog. The message is shown only while
                    // the fragment is still attached.
                    Log.e("onFailure", "Throwable ", t);
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }

            });

        } else {
            // Offline branch. It is the same alert as in mTripSummary.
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
     * Sets up list listeners. Only the child click listener acts.
     */
    private void mClickEventsExpand() {
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Tapping a trip row opens its detail through the host activity.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group key is taken from expandableListTitle at groupPosition, and the child
                // is that key's list entry at childPosition. Both lists come from the same map, so
                // the indexes match what the adapter shows.
                String startDate = headlistList.get(expandableListTitle.get(groupPosition)).get(childPosition).getStartDateTime();
                String endDate = headlistList.get(expandableListTitle.get(groupPosition)).get(childPosition).getEndDateTime();
                String vehiclenum = headlistList.get(expandableListTitle.get(groupPosition)).get(childPosition).getVehicleNO();
                // Passes the trip's vehicle and its start and end times. The times are already
                // reformatted to yyyy-MM-dd HH:mm:ss by mConvertDateFormate when it could parse
                // them.
                mainActivity.mTripsummaryData_Tripsummary(vehiclenum, startDate, endDate);
                // Returning false leaves the click not consumed, so the list's default child
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Formats a minute count as hours and two-digit minutes. For 125 minutes, 125 / 60 = 2 and 125
     * % 60 = 5, which gives "2 hr 05 min".
     */
    public static String formatHoursAndMinutes(int totalMinutes) {
        String minutes = Integer.toString(totalMinutes % 60);
        // Only one-digit values get a leading zero. A negative input such as -5 gives "-5", which
        // is two characters, so the result is "0 hr -5 min".
        minutes = minutes.length() == 1 ? "0" + minutes : minutes;
        return (totalMinutes / 60) + " hr " + minutes + " min";
    }


}
