/*
 * Lets the user pick a vehicle, a geofence and a date-time range, then asks a REST service for the
 * matching geofence visits and lists them in a RecyclerView. onCreateView fills the two dropdowns
 * from local tables, or starts a fetch when a table is empty. It also sets today's whole day as
 * the default range and prepares the two date-time dialogs. The dialogs and dropdown clicks write
 * into shared fields: fromdate_service, todate_service and geofenceid_str. mSubmit reads those
 * fields, together with the vehicle box text and the first stored login token, and then calls
 * mGeofenceSummary. The response replaces the local summary table, which is read back into the
 * adapter and the header labels. Both network calls share one loading-dialog field and the same
 * status-code handling, where 401 passes the stored tokens to RestApi for a refresh.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.google.gson.JsonObject;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.adapter.GeofenceSummaryAdapter;
import my.com.melnedex.fleet.backgroundservices.GeofenceSummaryIntentService;
import my.com.melnedex.fleet.database.CredentialsDatabase;
import my.com.melnedex.fleet.database.GeofenceDatabase;
import my.com.melnedex.fleet.database.GeofenceSummaryDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.GeofenceSummary;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the header row, both date rows and the submit label; onClick
 * tells them apart by view id.
 */
public class GeofenceSummary_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Fragment-manager tags for the two date-time dialogs. The same tag looks up an existing
     * dialog in the init methods and is passed to show() in onClick, so both uses must match for a
     * dialog instance to be reused.
     */
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    /**
     * Log tags used only when the month-and-day header format is rejected by a dialog.
     */
    private static final String TAG_FROM = "Sample_from";
    private static final String TAG_TO = "Sample_to";
    private SwitchDateTimeDialogFragment dateTimeFragment_from,dateTimeFragment_to;
    private View rootView;
    private RecyclerView.LayoutManager layoutManager;
    public static Chart_Fragment instance = null;
    LinearLayout fromdate_linear,todate_linear, expand_linear;
    AutoCompleteTextView vehicle_drop_down_autocomplete, geofence_dropdown_autocomplete;
    AutoCompleteAdapter adapter_auto, adapter_geofence;
    TextView from_textview, to_textview, submit_textview, username_textview, vehiclenum_textview, geofence_name_textview;
    TextView date_textview;
    /**
     * fromdate_service and todate_service hold the range sent as beginDate and endDate, in
     * yyyy/MM/dd HH:mm:ss form. onCreateView sets them to today's whole day, and only a positive
     * button in the date dialogs changes them afterwards. vehicle_str is read from the vehicle box
     * at submit time.
     */
    String fromdate_service,todate_service, vehicle_str;
    /**
     * Geofence id sent with a request. It stays empty until an item is picked from the geofence
     * list, so text typed into that box without picking an item leaves it empty, and mSubmit then
     * shows the geofence alert.
     */
    String geofenceid_str="";
    /**
     * token is re-read from the first login row before each request; refresh_token is read only
     * when a response comes back 401.
     */
    String token, refresh_token;
    MainActivity mainActivity;
    VehiclesDatabase vehiclesDatabase;
    LoginDatabase loginDatabase;
    GeofenceSummaryDatabase geofenceSummaryDatabase;
    GeofenceDatabase geofenceDatabase;
    CredentialsDatabase credentialsDatabase;
    ArrayList<Fleet> credentialsArrayList;
    ArrayList<String> vehicleArrayList;
    ArrayList<String> onlygeofenceArraylist;
    ArrayList<Fleet> allvehicleArrayList;
    ArrayList<Fleet> geofencesummaryArrayList;
    ArrayList<Fleet> allgeofenceArrayList;
    ArrayList<Fleet> loginFleetArrayList;
    Fleet fleet;
    JsonObject jsonObject;
    /**
     * Loading dialog that each mShowLoading call replaces; every callback dismisses whichever
     * instance this field holds when it runs.
     */
    ProgressDialog pDialog;
    RecyclerView recyclerView_geofencesummary;
    GeofenceSummaryAdapter geofenceSummaryAdapter;
    CardView head_cardview;
    RelativeLayout head_relative;
    ImageView up_down_arrow_img;


    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so the root view is returned without
        // being added to container.
        rootView = inflater.inflate(R.layout.fragment_geofence_summary,null,false);
        // The host must be a MainActivity, or this cast throws ClassCastException; the reference
        // is later handed to the adapters and to RestApi.
        mainActivity = (MainActivity) getActivity();

        credentialsArrayList = new ArrayList<>();
        credentialsDatabase = new CredentialsDatabase(getActivity());
        head_relative = rootView.findViewById(R.id.head_relative);
        expand_linear = rootView.findViewById(R.id.expand_linear);
        //================================================================//
        head_cardview = rootView.findViewById(R.id.head_cardview);
        // The details panel starts expanded, which matches the expand-less arrow set just below;
        // onClick always changes the panel and the arrow together.
        if (expand_linear.getVisibility() == View.GONE) {
            expand_linear.setVisibility(View.VISIBLE);
        }

        //================================================================//
        up_down_arrow_img = rootView.findViewById(R.id.up_down_arrow_img);
        up_down_arrow_img.setBackgroundResource(R.drawable.expless);

        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);
        geofence_dropdown_autocomplete = rootView.findViewById(R.id.geofence_dropdown_autocomplete);

        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);
        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);
        submit_textview = rootView.findViewById(R.id.submit_textview);

        head_relative.setOnClickListener(this);
        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        submit_textview.setOnClickListener(this);

        username_textview = rootView.findViewById(R.id.username_textview);
        // TextView marquee scrolling only runs on a selected view, so each header label is
        // selected once here.
        username_textview.setSelected(true);
        vehiclenum_textview = rootView.findViewById(R.id.vehiclenum_textview);
        vehiclenum_textview.setSelected(true);
        geofence_name_textview = rootView.findViewById(R.id.geofence_name_textview);
        geofence_name_textview.setSelected(true);
        date_textview = rootView.findViewById(R.id.date_textview);
        date_textview.setSelected(true);

        fleet = new Fleet();
        recyclerView_geofencesummary = rootView.findViewById(R.id.recyclerView_geofencesummary);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relayout for them.
        recyclerView_geofencesummary.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_geofencesummary.setLayoutManager(layoutManager);

        geofenceSummaryDatabase = new GeofenceSummaryDatabase(getActivity());
        geofenceDatabase = new GeofenceDatabase(getActivity());
        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());

        geofencesummaryArrayList = new ArrayList<>();
        allgeofenceArrayList = new ArrayList<>();
        onlygeofenceArraylist = new ArrayList<>();
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();

        // Vehicle names come from the local table when it has rows. Otherwise they are fetched,
        // and mVehicles sets the adapter when the response arrives, so the box has no suggestions
        // until then.
        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            adapter_auto = new AutoCompleteAdapter(getActivity(),R.layout.group_drop_down_item,R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(adapter_auto);
        } else {
            mVehiclesServer();
        }
        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);
        // Picking a vehicle only moves the cursor to the start and hides the keyboard; the chosen
        // name is read later from the box's text in mSubmit.
        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vehicle_drop_down_autocomplete.setSelection(0);
                mSearcClear();
                parent.getItemAtPosition(position).toString();
            }
        });


        // When the geofence table is empty, the list gets no adapter here and
        // GeofenceSummaryIntentService is started instead. No other code in this fragment sets
        // this adapter, so the list fills in only on a later onCreateView.
        allgeofenceArrayList.clear();
        allgeofenceArrayList = geofenceDatabase.getAllData();
        if (allgeofenceArrayList.size() > 0) {
            onlygeofenceArraylist.clear();
            onlygeofenceArraylist = geofenceDatabase.getGeofenceData();
            adapter_geofence = new AutoCompleteAdapter(getActivity(),R.layout.group_drop_down_item,R.id.text1, onlygeofenceArraylist);
            geofence_dropdown_autocomplete.setAdapter(adapter_geofence);
        } else {
            Intent msgIntent = new Intent(getActivity(), GeofenceSummaryIntentService.class);
            getActivity().startService(msgIntent);
        }
        geofence_dropdown_autocomplete.setDropDownVerticalOffset(0);
        geofence_dropdown_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the row at the clicked position in a fresh read of the
                // geofence table, so this relies on the dropdown position matching the row index
                // in getAllData().
                geofenceid_str = "";
                allgeofenceArrayList.clear();
                allgeofenceArrayList = geofenceDatabase.getAllData();
                geofenceid_str = allgeofenceArrayList.get(position).getGeofence_id();
                mSearcClear();
                parent.getItemAtPosition(position).toString();
            }
        });

        // Labels show today's date, and the service values cover that day.
        from_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        to_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));

        // The literal 00:00:00 and 23:59:59 in these patterns are copied through unchanged, so the
        // default range runs from today's midnight to today's last second, in the same form the
        // dialogs later write.
        todate_service = new SimpleDateFormat("yyyy/MM/dd 23:59:59", Locale.getDefault()).format(new Date());
        fromdate_service = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.getDefault()).format(new Date());

        // Both dialogs are prepared here so onClick can show them straight away. Their listeners
        // write to the label views, so this must run after those views are found.
        fromDialogueInit();
        toDialogueInit();

        return rootView;
    }

    /**
     * Runs after each dropdown choice; it only hides the keyboard.
     */
    private void mSearcClear(){
        closeKeyboard();
    }

    private void closeKeyboard() {
        // Takes the window token from the activity's focused view; when nothing has focus, no hide
        // call is made.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Fetches vehicles with the first stored login token; with no login row nothing is requested
     * and the vehicle box stays without an adapter.
     */
    public void mVehiclesServer(){
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if(loginFleetArrayList.size()>0){
            token = loginFleetArrayList.get(0).getToken();
            mVehicles(token);
        }
    }


    private void fromDialogueInit() {
        // Reuses a dialog already registered under this tag and creates one only when none is
        // found. Every setting below is applied again to whichever instance is used.
        dateTimeFragment_from = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_FROM);
        if (dateTimeFragment_from == null) {
            dateTimeFragment_from =  SwitchDateTimeDialogFragment.newInstance(getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),getString(android.R.string.ok),getString(android.R.string.cancel));
        }
        dateTimeFragment_from.setTimeZone(TimeZone.getDefault());
        final SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // The picker runs in 12-hour mode with AM/PM highlighted, while the service format below
        // uses 24-hour HH. Dates can be picked from the fixed minimum up to the last day of the
        // current year.
        dateTimeFragment_from.set24HoursMode(false);
        dateTimeFragment_from.setHighlightAMPMSelection(true);
        dateTimeFragment_from.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
        dateTimeFragment_from.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());
        // setSimpleDateMonthAndDayFormat throws a checked exception for a pattern it rejects; the
        // failure is only logged and setup continues.
        try {
            dateTimeFragment_from.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG_FROM, e.getMessage());
        }
        dateTimeFragment_from.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                from_textview.setText(myDateFormat_from_display.format(date));
                fromdate_service = myDateFormat_from_service.format(date);
            }

            @Override
            public void onNeutralButtonClick(Date date) {
                from_textview.setText("");
            }

            @Override
            public void onNegativeButtonClick(Date date) {
                // Do nothing
            }
        });
    }

    private void toDialogueInit() {
        // Same setup as the from-dialog under its own tag, but it writes to_textview and
        // todate_service.
        dateTimeFragment_to = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_TO);
        if (dateTimeFragment_to == null) {
            dateTimeFragment_to =  SwitchDateTimeDialogFragment.newInstance(getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),getString(android.R.string.ok),getString(android.R.string.cancel));
        }
        dateTimeFragment_to.setTimeZone(TimeZone.getDefault());
        final SimpleDateFormat myDateFormat_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        dateTimeFragment_to.set24HoursMode(false);
        dateTimeFragment_to.setHighlightAMPMSelection(true);
        dateTimeFragment_to.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
        dateTimeFragment_to.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());
        try {
            dateTimeFragment_to.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG_TO, e.getMessage());
        }
        dateTimeFragment_to.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // The picked time replaces the 23:59:59 default, so a to-date chosen here ends the
                // range at the chosen time and not at the end of that day.
                to_textview.setText(myDateFormat_display.format(date));
                todate_service = myDateFormat_service.format(date);
            }

            @Override
            public void onNeutralButtonClick(Date date) {
                // Clears only the label; todate_service keeps its last value for the next submit.
                to_textview.setText("");
            }

            @Override
            public void onNegativeButtonClick(Date date) {
                // Do nothing
            }
        });
    }



    @Override
    public void onClick(View view) {
        // Routes clicks by view id; any other id falls through all branches and does nothing.
        int id = view.getId();
        if (id == R.id.fromdate_linear) {
            // startAtCalendarView makes the dialog open on its date page each time before it is
            // shown under its tag.
            dateTimeFragment_from.startAtCalendarView();
            dateTimeFragment_from.show(getActivity().getSupportFragmentManager(), TAG_DATETIME_FRAGMENT_FROM);
        } else if (id == R.id.todate_linear) {
            dateTimeFragment_to.startAtCalendarView();
            dateTimeFragment_to.show(getActivity().getSupportFragmentManager(), TAG_DATETIME_FRAGMENT_TO);
        } else if (id == R.id.submit_textview) {
            Log.e("fromdate_service",""+fromdate_service);
            Log.e("todate_service",""+todate_service);
            // Submit also flips the details panel, so a submit from the expanded panel collapses
            // it and switches the arrow to the expand-more icon; the request is sent in both
            // cases.
            if (expand_linear.getVisibility() == View.GONE) {
                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            } else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            }
            mSubmit();
        } else if (id == R.id.head_relative) {
            // Tapping the header toggles the same panel without sending a request.
            if (expand_linear.getVisibility() == View.GONE) {
                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            } else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            }
        }
    }



    /**
     * Checks run in order: vehicle text first, then the geofence id, then a login row. A failed
     * vehicle or geofence check shows its own alert, while a missing login row means nothing is
     * sent and nothing is shown.
     */
    public void mSubmit(){
        vehicle_str = vehicle_drop_down_autocomplete.getText().toString();
        // The word null is rejected along with empty text, so a box holding that literal counts as
        // no vehicle.
        if(vehicle_str!=null && !vehicle_str.isEmpty() && !vehicle_str.equals("null")){
            if(geofenceid_str!=null && !geofenceid_str.isEmpty() && !geofenceid_str.equals("null")) {
                loginFleetArrayList.clear();
                loginFleetArrayList = loginDatabase.getAllData();
                if(loginFleetArrayList.size()>0){
                    token = loginFleetArrayList.get(0).getToken();
                    mGeofenceSummary(vehicle_str, geofenceid_str, fromdate_service, todate_service, token);
                }
            }
            else {
                // The button's listener does nothing, so pressing it just closes the alert.
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getResources().getString(R.string.alert));
                alertDialog.setMessage(getResources().getString(R.string.geofence_msg));
                alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                alertDialog.show();
            }
        }
        else{
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.alert));
            alertDialog.setMessage(getResources().getString(R.string.truck_msg));
            alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            alertDialog.show();
        }
    }



    /**
     * The geofenceid_str parameter shadows the field of the same name, and the callbacks below use
     * the parameter as it was at call time.
     */
    private void mGeofenceSummary(final String vehicle, final String geofenceid_str, String fromDate, String toDate, String token) {
        // When offline, no request is built and the title-and-message alert at the end is shown
        // instead.
        if(AppStatus.getInstance(getActivity()).isOnline()){
            // The body carries the service-format dates, the raw vehicle text and the selected
            // geofence id under the keys the request expects.
            jsonObject = new JsonObject();
            jsonObject.addProperty("beginDate",fromDate);
            jsonObject.addProperty("endDate",toDate);
            jsonObject.addProperty("vehicleNo",vehicle);
            jsonObject.addProperty("geofenceID",geofenceid_str);

            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,"https://fleet-api.example/");
            // The token is sent with a Bearer prefix. The loading dialog is shown before the call
            // is queued so that every callback path can dismiss it.
            Call<List<GeofenceSummary>>call = iRetrofit.getGeofencesummary("Bearer "+token,jsonObject);
            mShowLoading();
            call.enqueue(new Callback<List<GeofenceSummary>>() {
                @Override
                public void onResponse(Call<List<GeofenceSummary>> call, Response<List<GeofenceSummary>> response) {
                    try{
                        if(response.isSuccessful()){
                            // On any success the stored summary table is cleared first, so an
                            // empty result also removes rows from an earlier search. A null body
                            // makes size() throw and lands in the catch, which only dismisses the
                            // dialog.
                            geofenceSummaryDatabase.delete_data();
                            List<GeofenceSummary> list = response.body();
                            if(list.size()>0){

                                for(int i=0; i<list.size(); i++){

                                    // Each result row becomes a new Fleet, with in and out times
                                    // passed through mConvertDateFormate and the duration stored
                                    // as received.
                                    fleet = new Fleet();
                                    String vehicle_server = list.get(i).getVehicleNO();
                                    fleet.setVehicleNO(vehicle_server);
                                    String username = list.get(i).getUsername();
                                    fleet.setUsername(username);
                                    String geofence_name = list.get(i).getGeofenceName();
                                    fleet.setGeofence_name(geofence_name);
                                    String inTime_server = list.get(i).getInTime();
                                    inTime_server = mConvertDateFormate(inTime_server);
                                    fleet.setInTime(inTime_server);
                                    String outTime_server = list.get(i).getOutTime();
                                    outTime_server = mConvertDateFormate(outTime_server);
                                    fleet.setOutTime(outTime_server);
                                    String duration = list.get(i).getDuration();
                                    fleet.setDuration(duration);

                                    geofenceSummaryDatabase.insertData(fleet);
                                }

                                // The list shown is read back from the table and not taken from
                                // the response, so the adapter displays exactly what insertData
                                // stored.
                                geofencesummaryArrayList.clear();
                                geofencesummaryArrayList = geofenceSummaryDatabase.getAllData();
                                if(geofencesummaryArrayList.size()>0){
                                    geofenceSummaryAdapter = new GeofenceSummaryAdapter(geofencesummaryArrayList, mainActivity);
                                    recyclerView_geofencesummary.setAdapter(geofenceSummaryAdapter);
                                }
                                if(pDialog.isShowing()){
                                    pDialog.dismiss();
                                }
                                // Joins the vehicle, geofence id and both date labels with a
                                // spaced double ampersand.
                                String vehicle_color_str = vehicle+"  &&  "+geofenceid_str+"  &&  "+from_textview.getText().toString()+"  &&  "+to_textview.getText().toString();

                                // Each credentials row overwrites the username label, so with
                                // several rows the last one's name shows; with none, the label
                                // reads Empty.
                                credentialsArrayList.clear();
                                credentialsArrayList = credentialsDatabase.getAllData();
                                if(credentialsArrayList.size()>0){
                                    for(int i=0; i<credentialsArrayList.size(); i++){
                                        username_textview.setText(credentialsArrayList.get(i).getUsername());
                                    }
                                }
                                else{
                                    username_textview.setText("Empty");
                                }
                                vehiclenum_textview.setText(vehicle);
                                // These labels read the widget text when the response arrives, so
                                // changes made to the geofence box or the date labels while the
                                // request was running appear here.
                                geofence_name_textview.setText(geofence_dropdown_autocomplete.getText());
                                date_textview.setText(from_textview.getText().toString()+"  &&  "+to_textview.getText().toString());
                            }
                            else{
                                if(pDialog.isShowing()){
                                    pDialog.dismiss();
                                }
                                // An empty result still swaps in an empty adapter, clearing any
                                // earlier results. The header is then filled, and the empty-result
                                // alert is shown.
                                geofencesummaryArrayList = new ArrayList<>();
                                geofenceSummaryAdapter = new GeofenceSummaryAdapter(geofencesummaryArrayList, mainActivity);
                                recyclerView_geofencesummary.setAdapter(geofenceSummaryAdapter);

                                credentialsArrayList.clear();
                                credentialsArrayList = credentialsDatabase.getAllData();
                                if(credentialsArrayList.size()>0){
                                    for(int i=0; i<credentialsArrayList.size(); i++){
                                        username_textview.setText(credentialsArrayList.get(i).getUsername());
                                    }
                                }
                                else{
                                    username_textview.setText("Empty");
                                }
                                vehiclenum_textview.setText(vehicle);
                                geofence_name_textview.setText(geofence_dropdown_autocomplete.getText());
                                date_textview.setText(from_textview.getText().toString()+"  &&  "+to_textview.getText().toString());
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                            }
                        }
                        else{
                            if(pDialog.isShowing()){
                                pDialog.dismiss();
                            }
                            // Non-success codes map to alerts. 401 shows none and instead hands
                            // the stored token and refresh token to RestApi.mRefreshToken; this
                            // method then stops without sending the summary request again.
                            switch (response.code()){
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if(loginFleetArrayList.size()>0){
                                        GeofenceSummary_Fragment.this.token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        RestApi restApi = new RestApi();
                                        restApi.mRefreshToken(getActivity(), GeofenceSummary_Fragment.this.token , refresh_token, loginDatabase, "Others", mainActivity);
                                    }
                                    break;
                                case 400:
                                    //400 response
                                    mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error));
                                    break;
                                case 404:
                                    //404 response
                                    mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error_404));
                                    break;
                                case 500:
                                    //500 response
                                    mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error_500));
                                    break;
                                default:
                                    //response not success
                                    mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    }
                    catch (Exception e){
                        // Any exception in the handler, including getResources() on a detached
                        // fragment, only prints the trace and dismisses the dialog.
                        e.printStackTrace();
                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<GeofenceSummary>> call, Throwable t) {
                    if(pDialog.isShowing()){
                        pDialog.dismiss();
                    }
                    // isAdded guards getResources(), which throws when the fragment is not
                    // attached to an activity.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));
                }
            });
        }
        else{

            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            alertDialog.show();
        }
    }


    /**
     * Same request pattern as mGeofenceSummary, for the vehicle list: on success the vehicles
     * table is replaced, names are re-read and a new adapter is set on the vehicle box.
     */
    public void mVehicles(String token) {
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class,"https://fleet-api.example/");
        Call<List<Vehicles>>call = iRetrofit.getVehicles("Bearer "+token);
        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try{
                    if(response.isSuccessful()){
                        // The table is cleared before the size check, so an empty response leaves
                        // it empty while the box keeps whatever adapter it already had.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> list = response.body();
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {

                                // Each vehicle's fields are copied one by one into a new Fleet;
                                // only the timestamp is reformatted on the way.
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
                                String timestamp = list.get(i).getTimestamp();
                                // The timestamp is stored in the converted form, and a bad value
                                // as it came.
                                timestamp = mConvertDateFormate(timestamp);
                                fleet.setTimestamp(timestamp);
                                String gsmSignal = list.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);
                                String battery = list.get(i).getBattery();
                                fleet.setBattery(battery);

                                vehiclesDatabase.insertData(fleet);
                            }

                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            if (allvehicleArrayList.size() > 0) {
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                adapter_auto = new AutoCompleteAdapter(getActivity(),R.layout.group_drop_down_item,R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(adapter_auto);
                            }
                            else{
                                // Reached only when the rows just inserted cannot be read back;
                                // the box then gets an empty adapter.
                                vehicleArrayList = new ArrayList<>();
                                adapter_auto = new AutoCompleteAdapter(getActivity(),R.layout.group_drop_down_item,R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(adapter_auto);
                            }

                            if(pDialog.isShowing()){
                                pDialog.dismiss();
                            }
                        }
                        else{
                            if(pDialog.isShowing()){
                                pDialog.dismiss();
                            }
                            mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                        }
                    }
                    else{
                        if(pDialog.isShowing()){
                            pDialog.dismiss();
                        }
                        // 400 has no case of its own here, unlike in the summary request, and
                        // falls through to the generic server-error alert.
                        switch (response.code()){
                            case 401:
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if(loginFleetArrayList.size()>0){
                                    GeofenceSummary_Fragment.this.token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(), GeofenceSummary_Fragment.this.token , refresh_token, loginDatabase, "Others", mainActivity);
                                }
                                break;
                            case 404:
                                //404 response
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error_404));
                                break;
                            case 500:
                                //500 response
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.error_500));
                                break;
                            default:
                                //response not success
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.server_error));
                                break;
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    if(pDialog.isShowing()){
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                Log.e("response-failure",call.toString());
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));
            }
        });
    }

    private void mShowLoading(){
        // Not cancelable, so back presses and outside taps cannot close it; only the request
        // callbacks dismiss it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Shows a non-cancelable alert whose single button only closes it. It calls getResources(), so
     * it needs the fragment to be attached.
     */
    private void mErrorDialogue(String alert, String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(alert);
        builder.setMessage(error);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok_),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Turns a server timestamp in date-T-time form into date-space-time form, e.g. a value ending
     * T14:30:00 comes back ending in a space and 14:30:00, with the date part unchanged. Both
     * formats use the default time zone, so the clock time does not shift. Text after the seconds,
     * such as a fraction or zone suffix, is ignored by parse and dropped from the result.
     */
    private String mConvertDateFormate(String date_server) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null; // date object
        try {
            // On a parse failure the date stays null and the input is returned as it came.
            date = input.parse(date_server); //parse input
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? date_server : output.format(date);
    }

}
