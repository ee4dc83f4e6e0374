/*
 * Lets the user choose a vehicle, a duration filter and a date range, then posts a PTO summary
 * request and lists the returned rows in a RecyclerView with a count label. The vehicle drop-down
 * is filled from the local VehiclesDatabase cache; when that cache is empty, the vehicle list is
 * fetched from the server with the token from the first LoginDatabase row and stored there first.
 * The date pickers write the fromdate_service and todate_service fields, which onClick reads when
 * submit is tapped. Each network call creates pDialog through mShowLoading before it is enqueued,
 * and its callbacks dismiss it. A 401 response from either call hands the stored token and refresh
 * token to RestApi.mRefreshToken.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.List;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.adapter.PtoAdapter;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Pto;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles taps on the header row, the two date rows and the submit button,
 * choosing the action by view id.
 */
public class Pto_Fragment extends Fragment implements View.OnClickListener {
    private View rootView;
    public static Pto_Fragment instance;
    /**
     * Fixed choices for the duration drop-down, filled in onCreateView. The text the user picks or
     * types is sent unchanged as the request's "duration" property.
     */
    ArrayList<String> durationArrayList;
    /**
     * Holds the rows read from LoginDatabase. Each read replaces the reference, so the clear()
     * before it empties the previous list, not the new one. Only element 0 supplies the token.
     */
    ArrayList<Fleet> loginFleetArrayList;
    ArrayList<String> vehicleArrayList;
    /**
     * Scratch object that is replaced with a new Fleet for each row of a server response before it
     * is stored or added to a list.
     */
    Fleet fleet;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Both values are read from the first LoginDatabase row just before use. refresh_token is only
     * read on a 401 response.
     */
    String token, refresh_token;
    LoginDatabase loginDatabase;
    VehiclesDatabase vehiclesDatabase;
    AutoCompleteAdapter adapter;
    ArrayAdapter<String> duration_adapter;
    ArrayList<Fleet> allvehicleArrayList;
    AutoCompleteTextView vehicle_drop_down_autocomplete;
    LinearLayout fromdate_linear, todate_linear, expand_linear;
    TextView from_textview, to_textview, truck_textview, submit_textview, pto_count_textview;
    /**
     * Request body for the PTO summary call, rebuilt on each submit.
     */
    JsonObject jsonObject;
    /**
     * Replaced by every mShowLoading call. Callbacks dismiss whichever dialog is current, so two
     * overlapping requests share one reference.
     */
    ProgressDialog pDialog;
    /**
     * The two dates are "yyyy/MM/dd" strings that default to today and are updated by the pickers.
     * vehicle_str and duration_str are copied from the drop-down text on submit.
     */
    String fromdate_service, todate_service, vehicle_str, duration_str;
    AutoCompleteTextView duration_drop_down_autocomplete;
    /**
     * One list instance that is cleared and refilled on each successful PTO response, then handed
     * to a new PtoAdapter.
     */
    ArrayList<Fleet> ptoFleetArrayList;
    RecyclerView recyclerView_pto;
    PtoAdapter ptoAdapter;
    private RecyclerView.LayoutManager layoutManager;
    DatePickerDialog frompicker, topicker;
    RelativeLayout head_relative;
    CardView head_cardview;
    ImageView up_down_arrow_img;
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private SwitchDateTimeDialogFragment dateTimeFragment_from,dateTimeFragment_to;

    private static final String TAG_FROM = "Sample_from"; // Your own tag for FROM dialog
    private static final String TAG_TO = "Sample_to"; // Your own tag for TO dialog
    /**
     * Cast of the host activity, so this fragment must be hosted by MainActivity or the cast
     * throws. It is passed to PtoAdapter and to the token refresh.
     */
    MainActivity mainActivity;

    public Pto_Fragment() {
        // Required empty public constructor
    }


    public static Pto_Fragment getInstance() {
        return instance;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container, and the view is returned rather than attached here.
        rootView = inflater.inflate(R.layout.fragment_pto, null, false);
        pref = getActivity().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
        editor = pref.edit();

        mainActivity = (MainActivity) getActivity();
        fleet = new Fleet();

        truck_textview = rootView.findViewById(R.id.truck_textview);
        head_relative = rootView.findViewById(R.id.head_relative);
        expand_linear = rootView.findViewById(R.id.expand_linear);
        head_cardview = rootView.findViewById(R.id.head_cardview);

        // The filter panel starts expanded, which matches the expless arrow set just below. The
        // header click toggles both together.
        if (expand_linear.getVisibility() == View.GONE) {
            expand_linear.setVisibility(View.VISIBLE);
        }

        up_down_arrow_img = rootView.findViewById(R.id.up_down_arrow_img);
        up_down_arrow_img.setBackgroundResource(R.drawable.expless);

        pto_count_textview = rootView.findViewById(R.id.pto_count_textview);
        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);
        duration_drop_down_autocomplete = rootView.findViewById(R.id.duration_drop_down_autocomplete);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);
        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);
        submit_textview = rootView.findViewById(R.id.submit_textview);


        head_relative.setOnClickListener(this);
        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        submit_textview.setOnClickListener(this);

        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        durationArrayList = new ArrayList<>();
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();

        ptoFleetArrayList = new ArrayList<>();
        recyclerView_pto = rootView.findViewById(R.id.recyclerView_pto);
        // Tells the RecyclerView that its own size does not depend on adapter content, which lets
        // it skip some layout passes.
        recyclerView_pto.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_pto.setLayoutManager(layoutManager);

        // The local cache decides the source. If VehiclesDatabase has any row, getVehicleData
        // feeds the drop-down at once. Otherwise mVehicleServer fetches the list, and the adapter
        // is only set later, in the response callback.
        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(adapter);

        } else {
            mVehicleServer();
        }




        // Both labels and both request dates default to today's date in the device's default
        // locale, in the same "yyyy/MM/dd" shape the pickers write later.
        from_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        to_textview.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
        todate_service = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        fromdate_service = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());

        // "All" is listed first, followed by ten numeric choices. The values are sent as text, so
        // the server interprets them.
        durationArrayList.add("All");
        durationArrayList.add("1");
        durationArrayList.add("2");
        durationArrayList.add("3");
        durationArrayList.add("4");
        durationArrayList.add("5");
        durationArrayList.add("10");
        durationArrayList.add("15");
        durationArrayList.add("20");
        durationArrayList.add("25");
        durationArrayList.add("30");


        // The duration list uses the same row layout as the vehicle drop-down, through a plain
        // ArrayAdapter bound to the activity's base context.
        duration_adapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.group_drop_down_item, durationArrayList);
        duration_drop_down_autocomplete.setAdapter(duration_adapter);
        duration_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                // Moves the cursor to the start of the filled text after a pick.
                duration_drop_down_autocomplete.setSelection(0);
                String selectedItem = parent.getItemAtPosition(pos).toString();
            }
        });
        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);
        // After a vehicle pick, the cursor is moved to the start of the text and the soft keyboard
        // is hidden.
        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                vehicle_drop_down_autocomplete.setSelection(0);
                mSearcClear();
                String selectedItem = parent.getItemAtPosition(position).toString();
            }
        });


        return rootView;
    }

    /**
     * Only hides the keyboard after a vehicle selection.
     */
    private void mSearcClear() {

        closeKeyboard();
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus. If
     * nothing in the activity is focused, nothing happens.
     */
    private void closeKeyboard() {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called when the vehicle cache is empty. With no stored login row, no request is made and the
     * vehicle drop-down keeps no adapter.
     */
    public void mVehicleServer() {

        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            mVehicles(token);
        }


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id other than these four is ignored.
        int id = v.getId();
        if (id == R.id.fromdate_linear) {
            mFromDate();

        } else if (id == R.id.todate_linear) {
            mToDate();

        } else if (id == R.id.head_relative) {
            // Toggles the filter panel: expanded shows the expless arrow, collapsed shows
            // expandmore. The delayed transition animates the card's layout change.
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
            // Logs the two dates that are about to be sent.
            Log.e("fromdate_service", "" + fromdate_service);
            Log.e("todate_service", "" + todate_service);

            // Submitting toggles the panel the same way a header tap does, so an expanded form
            // collapses whether or not validation then passes.
            if (expand_linear.getVisibility() == View.GONE) {
                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());

            } else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            }
            // Takes the raw text from the drop-downs. Nothing checks it against the list items, so
            // typed text that matches no vehicle is sent as well.
            vehicle_str = vehicle_drop_down_autocomplete.getText().toString();
            duration_str = duration_drop_down_autocomplete.getText().toString();

            // Validation runs vehicle first, then duration. Example: with a vehicle chosen and the
            // duration left blank, the duration_msg alert is shown and no request is made. With
            // the vehicle blank, the truck_msg alert is shown whatever the duration holds.
            if ((vehicle_str != null) && (!vehicle_str.isEmpty()) && (!vehicle_str.equals("null"))) {
                if ((duration_str != null) && (!duration_str.isEmpty()) && (!duration_str.equals("null"))) {

                    mSubmit();
                } else if ((duration_str == null) || duration_str.isEmpty() || (!duration_str.equals("null"))) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(getResources().getString(R.string.alert));
                    alertDialog.setMessage(getResources().getString(R.string.duration_msg));
                    // The button has no action and only closes the alert.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getResources().getString(R.string.alert));
                alertDialog.setMessage(getResources().getString(R.string.truck_msg));
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Reads a fresh token from the first login row before each request. With no row stored, the
     * submit does nothing and shows no message.
     */
    private void mSubmit() {
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            mPTOSummary(vehicle_str, duration_str, fromdate_service, todate_service, token);
        }
    }


    /**
     * Opens a date picker that starts on today. Dates after now cannot be picked, but nothing
     * checks that the start date is not after the end date.
     */
    private void mFromDate() {
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        frompicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // Only the date fields change. The calendar keeps the current time of day, which
                // the date-only format then drops.
                cldr.set(selectedYear, selectedMonth, selectedDay);
                from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                fromdate_service = myDateFormat_from_display.format(cldr.getTime());

            }
        }, year, month, day);

        // The maximum is taken at the moment the picker opens.
        frompicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        frompicker.show();

    }

    /**
     * Same picker as mFromDate, but it writes the end date label and todate_service.
     */
    private void mToDate() {

        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);

        topicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                cldr.set(selectedYear, selectedMonth, selectedDay);
                to_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                todate_service = myDateFormat_from_display.format(cldr.getTime());


            }
        }, year, month, day);

        topicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        topicker.show();

    }

    /**
     * Fetches the vehicle list with a Bearer header, replaces the local cache with the result and
     * rebuilds the vehicle drop-down. The loading dialog is shown before enqueue, and Retrofit
     * delivers both callbacks on the main thread, so views are touched directly.
     */
    private void mVehicles(String accessToken) {

        final IRetrofit apiService = ServiceGenerator.createService(IRetrofit.class, "https://tracking-api.example/");

        Call<List<Vehicles>> call = apiService.getVehicles("Bearer " + accessToken);
        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {

            @Override
            public void onResponse(@NonNull Call<List<Vehicles>> call, @NonNull Response<List<Vehicles>> response) {

                try {
                    if (response.isSuccessful()) {

                        // The cache is wiped before the body is checked, so a successful response
                        // with an empty list leaves the cache empty and the next onCreateView
                        // fetches again.
                        vehiclesDatabase.delete_data();

                        List<Vehicles> vehiclesArraylist = response.body();
                        // A null body throws here. The catch below only dismisses the dialog, so
                        // the user sees no message.
                        if (vehiclesArraylist.size() > 0) {

                            // Copies the listed fields of each Vehicles item into a new Fleet and
                            // inserts one row per vehicle.
                            for (int i = 0; i < vehiclesArraylist.size(); i++) {
                                fleet = new Fleet();
                                String vehicleNO = vehiclesArraylist.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleNO);
                                String groupName = vehiclesArraylist.get(i).getGroupName();
                                fleet.setGroupName(groupName);
                                String type = vehiclesArraylist.get(i).getType();
                                fleet.setType(type);
                                String immobilizer = vehiclesArraylist.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);
                                String pto = vehiclesArraylist.get(i).getPto();
                                fleet.setPto(pto);
                                String unitID = vehiclesArraylist.get(i).getUnitID();
                                fleet.setUnitID(unitID);
                                String timestamp = vehiclesArraylist.get(i).getTimestamp();
                                fleet.setTimestamp(timestamp);
                                String gsmSignal = vehiclesArraylist.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);
                                String battery = vehiclesArraylist.get(i).getBattery();
                                fleet.setBattery(battery);

                                vehiclesDatabase.insertData(fleet);
                            }

                            // The drop-down is rebuilt from what was stored, not straight from the
                            // response, so it matches what a later onCreateView reads from the
                            // cache.
                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            if (allvehicleArrayList.size() > 0) {
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(adapter);
                            } else {
                                vehicleArrayList = new ArrayList<String>();
                                adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(adapter);
                            }

                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        } else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            // A successful response with zero vehicles shows the empty alert after
                            // the dialog is closed.
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));

                        }

                    } else {

                        // For a non-success status, the dialog is closed first and the code is
                        // mapped to a message: 500, 404 and every other code get their own
                        // strings.
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        int statusCode = response.code();
                        switch (statusCode) {
                            case 500:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                break;
                            case 404:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                break;
                            // A 401 passes the stored token and refresh token to RestApi with the
                            // "Others" tag. This method does not retry the request itself.
                            case 401:

                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);

                                }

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
            public void onFailure(@NonNull Call<List<Vehicles>> call, Throwable t) {
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }

        });

    }

    /**
     * The parameters shadow the fields of the same names, so this method sends exactly the values
     * mSubmit passed in.
     */
    private void mPTOSummary(String vehicle_str, String duration_str, String fromdate_service, String todate_service, String accessToken) {
        Log.e("vehicle_str", "" + vehicle_str);
        Log.e("fromdate_service", "" + fromdate_service);
        Log.e("todate_service", "" + todate_service);
        Log.e("duration_str", "" + duration_str);

        // When the device is offline, the title and message alert is shown instead, and no request
        // or loading dialog is created.
        if (AppStatus.getInstance(getActivity()).isOnline()) {

            // The body carries four string properties, for example vehicleNo set to the picked
            // number, beginDate and endDate as "yyyy/MM/dd", and duration as "All".
            jsonObject = new JsonObject();

            jsonObject.addProperty("vehicleNo", vehicle_str);
            jsonObject.addProperty("beginDate", fromdate_service);
            jsonObject.addProperty("endDate", todate_service);
            jsonObject.addProperty("duration", duration_str);

            final IRetrofit apiService = ServiceGenerator.createService(IRetrofit.class, "https://tracking-api.example/");

            Call<List<Pto>> call = apiService.mPTOSummary("Bearer " + accessToken, jsonObject);
            mShowLoading();
            call.enqueue(new Callback<List<Pto>>() {

                @Override
                public void onResponse(@NonNull Call<List<Pto>> call, @NonNull Response<List<Pto>> response) {

                    try {
                        if (response.isSuccessful()) {

                            // Old results are cleared as soon as a success arrives, before the
                            // body is read, so a failed parse leaves this list empty, while the
                            // RecyclerView keeps whichever adapter it already had.
                            ptoFleetArrayList.clear();
                            List<Pto> ptoArrayList = response.body();
                            if (ptoArrayList.size() > 0) {

                                // Each Pto row becomes a Fleet. The in and out times are passed
                                // through mConvertDateFormate, and the other fields are copied as
                                // received.
                                for (int i = 0; i < ptoArrayList.size(); i++) {
                                    fleet = new Fleet();
                                    String vehicleNO = ptoArrayList.get(i).getVehicleNo();
                                    fleet.setVehicleNO(vehicleNO);
                                    String username = ptoArrayList.get(i).getUsername();
                                    fleet.setUsername(username);
                                    String lat = ptoArrayList.get(i).getLat();
                                    fleet.setLatitude(lat);
                                    String lon = ptoArrayList.get(i).getLon();
                                    fleet.setLongitude(lon);
                                    String location = ptoArrayList.get(i).getLocation();
                                    fleet.setLocation(location);
                                    String locationtype = ptoArrayList.get(i).getLocationType();
                                    fleet.setLocationType(locationtype);
                                    String intime = ptoArrayList.get(i).getInTime();
                                    String inTime_str = mConvertDateFormate(intime);
                                    fleet.setInTime(inTime_str);
                                    String outtime = ptoArrayList.get(i).getOutTime();
                                    String outTime_str = mConvertDateFormate(outtime);
                                    fleet.setOutTime(outTime_str);
                                    String duration = ptoArrayList.get(i).getDuration();
                                    fleet.setDuration(duration);

                                    ptoFleetArrayList.add(fleet);
                                }

                                // The label shows the row count; for example, three rows give "All
                                // PTO :: 3". A new adapter is attached for every response.
                                if (ptoFleetArrayList.size() > 0) {


                                    pto_count_textview.setText("All PTO :: " + ptoFleetArrayList.size());
                                    ptoAdapter = new PtoAdapter(ptoFleetArrayList, mainActivity);
                                    recyclerView_pto.setAdapter(ptoAdapter);

                                } else {
                                    pto_count_textview.setText("All PTO :: " + ptoFleetArrayList.size());
                                    ptoAdapter = new PtoAdapter(ptoFleetArrayList, mainActivity);
                                    recyclerView_pto.setAdapter(ptoAdapter);
                                }

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                pto_count_textview.setText("All PTO :: " + ptoFleetArrayList.size());
                                ptoAdapter = new PtoAdapter(ptoFleetArrayList, mainActivity);
                                recyclerView_pto.setAdapter(ptoAdapter);
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));


                            }
                        } else {

                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // Handles non-success codes the same way as the vehicle call. A 401
                            // starts a token refresh, and the user has to submit again.
                            int statusCode = response.code();
                            switch (statusCode) {
                                case 500:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                    break;
                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                case 401:

                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        RestApi restApi = new RestApi();
                                        restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                    }

                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while handling the response closes the dialog without any
                        // alert.
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<Pto>> call, Throwable t) {

                    // On a network failure, the dialog is closed and, only while the fragment is
                    // attached, the response_failure alert is shown.
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });
        } else {
            // Offline alert. Its button only closes the alert.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.show();
        }

    }

    /**
     * Parses the server's ISO-style timestamp and re-emits it with a space instead of the 'T'.
     * Other fields are unchanged. DateFormat.parse(String) stops once the pattern is matched, so
     * any trailing text after the seconds is ignored. A null or unparseable input is returned as
     * it came.
     */
    private String mConvertDateFormate(String str) {
        // Both formats use the default locale and time zone, so the wall-clock fields pass through
        // unchanged. Parsing is lenient by default, so an out-of-range field rolls over: an hour
        // of 24 becomes 00 on the following day.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = originalFormat.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? str : targetFormat.format(date);
    }

    /**
     * A new dialog is created on every call and cannot be cancelled by the user, so only the
     * callbacks' dismiss calls close it.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }


    /**
     * Builds and shows a non-cancelable alert whose single button only closes it. Callers pass
     * already-resolved strings.
     */
    private void mErrorDialogue(String title, String msg) {

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();

    }

}
