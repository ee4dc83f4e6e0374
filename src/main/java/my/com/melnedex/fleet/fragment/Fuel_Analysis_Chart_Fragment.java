/*
 * Lets the user pick a vehicle and a date range, downloads that vehicle's history records, and
 * plots odometer and fuel readings against time on a line chart with two value axes. On creation
 * it fills the vehicle autocomplete from the local vehicle table, or fetches the vehicle list from
 * the server when that table is empty. Submitting reads the chosen vehicle text and the from/to
 * date strings held in fields, and posts them with the first stored login token. The response is
 * written to a local history table, filtered into a fuel-analysis table, and read back with its
 * minimum and maximum odometer and fuel to size the chart axes. A 401 response hands the stored
 * token and refresh token to a refresh call; other failures show an alert dialog.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.text.ParseException;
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
import my.com.melnedex.fleet.database.FuelAnalysisDatabase;
import my.com.melnedex.fleet.database.History2Database;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.History2;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener, so onClick dispatches on view id for the two date rows,
 * the submit row and the expand button.
 */
public class Fuel_Analysis_Chart_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Static handle returned by getInstance.
     */
    public static Fuel_Analysis_Chart_Fragment instance;
    private View rootView;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;
    Fleet fleet;
    ArrayList<Fleet> allvehicleArrayList;
    AutoCompleteAdapter autoCompleteAdapteradapter;
    VehiclesDatabase vehiclesDatabase;
    String token;
    String refresh_token;
    ProgressDialog pDialog;
    LinearLayout fromdate_linear,todate_linear;
    LinearLayout submit_linear;
    ArrayList<String> vehicleArrayList;
    ArrayAdapter<String> adapter;
    ArrayList<Fleet> allhistory2ArrayList;
    /**
     * Raw strings from the fuel-analysis table's max and min queries; mLinechart parses them with
     * Float.parseFloat to derive axis bounds.
     */
    String max_odo,min_odo,max_fuel;
    History2Database history2Database;
    TextView to_textview,from_textview;
    JsonObject jsonObject ;
    /**
     * Date strings sent as beginDate and endDate. Both start as the current moment in "yyyy/MM/dd
     * HH:mm:ss". The switch dialogs overwrite them in that same form, while the plain date pickers
     * write the shorter "yyyy/MM/dd" form.
     */
    String fromdate_service,todate_service;
    MainActivity mainActivity;
    Button expandableButton11;
    ExpandableRelativeLayout expandableLayout11;
    LineChart lineChart;
    AutoCompleteTextView vehicle_drop_down_autocomplete;
    String vehicle_str;
    FuelAnalysisDatabase fuelAnalysisDatabase;
    /**
     * axisData holds one x-axis label per plotted point, in the same order as
     * fuelAnalysisArraylist, so index i labels the entry whose x value is i.
     */
    String[] axisData;ArrayList<Fleet> fuelAnalysisArraylist;
    ArrayList<String> fuel_list,timestamp_list,odometer_list;
    DatePickerDialog picker,frompicker;
    /**
     * The int roundup values become the chart's axis minimum and maximum. As fields they default
     * to 0 and keep their last values whenever mLinechart's bound calculation throws part way
     * through.
     */
    float odomin,fuelmin,odomin_minus,fuelmin_minus; int roundup_odo_max,roundup_fuel_max,roundup_odo_min,roundup_fuel_min;
    float [] yAxisData;
    float[] yAxisData1;

    public Fuel_Analysis_Chart_Fragment() {

    }
    public static Fuel_Analysis_Chart_Fragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the fragment manager adds the
        // returned rootView to the container.
        rootView = inflater.inflate(R.layout.fragment_fuel_analysis_chart, null, false);
        // The host must be MainActivity, or this cast throws; the reference is later passed to the
        // token refresh call.
        mainActivity=(MainActivity)getActivity();
        fleet=new Fleet();
        fuelAnalysisDatabase=new FuelAnalysisDatabase(getActivity());
        history2Database = new History2Database(getActivity());
        allhistory2ArrayList=new ArrayList<>();
        fuelAnalysisArraylist=new ArrayList<>();

        timestamp_list=new ArrayList<>();
        odometer_list=new ArrayList<>();
        fuel_list=new ArrayList<>();
        expandableButton11=rootView.findViewById(R.id.expandableButton11);
        // The expand button is hidden, although its click handler is still wired below and would
        // toggle expandableLayout11.
        expandableButton11.setVisibility(View.GONE);
        expandableLayout11=rootView.findViewById(R.id.expandableLayout11);
        lineChart = rootView.findViewById(R.id.linechart);
        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);
        fromdate_linear=rootView.findViewById(R.id.fromdate_linear);
        todate_linear=rootView.findViewById(R.id.todate_linear);
        to_textview=rootView.findViewById(R.id.to_textview);
        from_textview=rootView.findViewById(R.id.from_textview);
        submit_linear=rootView.findViewById(R.id.submit_linear);
        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        submit_linear.setOnClickListener(this);
        expandableButton11.setOnClickListener(this);

        fleet=new Fleet();
        loginDatabase=new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());

        loginFleetArrayList=new ArrayList<>();
        vehicleArrayList=new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();
        allvehicleArrayList.clear();
        // The local vehicle table decides whether a network fetch is needed: any stored row means
        // the list is built offline.
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if(allvehicleArrayList.size()>0){
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            // The adapter is given the vehicle strings from getVehicleData rather than the full
            // Fleet rows read just above.
            autoCompleteAdapteradapter =new AutoCompleteAdapter(getActivity() ,R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
        }
        else
        {
            // With an empty vehicle table the list is fetched from the server; mVehicleServer does
            // nothing if no login row is stored.
            mVehicleServer();
        }
        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);
        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Choosing an item moves the cursor to the start and hides the keyboard. The
                // chosen text stays in the field, and mSubmit reads it from there later.
                vehicle_drop_down_autocomplete.setSelection(0);
                mSearcClear();
                String vehicles = parent.getItemAtPosition(position).toString();
            }
        });


        // Both displayed dates default to today in "yyyy/MM/dd" form.
        SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String fromdate=myDateFormat_from_display.format(new Date());
        SimpleDateFormat myDateFormat_end_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String todate=myDateFormat_end_display.format(new Date());

        from_textview.setText(fromdate);
        to_textview.setText(todate);
        // The service strings also carry the current time of day. Until a date is picked, from and
        // to are therefore both the moment the view was created.
        SimpleDateFormat dateFormat_to_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",  Locale.getDefault());
        todate_service = dateFormat_to_service.format(new Date());

        SimpleDateFormat dateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",  Locale.getDefault());
        fromdate_service = dateFormat_from_service.format(new Date());


        // Both switch date-time dialogs are configured up front, so their callbacks are in place
        // before either is shown.
        fromDialogueInit();
        toDialogueInit();
        return rootView;
    }

    /**
     * Hides the soft keyboard; the current focus decides which window is targeted.
     */
    private void mSearcClear() {
        closeKeyboard();
    }


    /**
     * Hiding needs the window token of the focused view; if nothing has focus the keyboard is left
     * as it is.
     */
    private void closeKeyboard() {
        // this will give us the view which is currently focus in this layout
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * Uses the token from the first stored login row; with no login row, no request is made.
     */
    public void mVehicleServer(){
        loginFleetArrayList.clear();
        loginFleetArrayList=loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "" + token);
            mVehicles(token);
        }
    }

    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private SwitchDateTimeDialogFragment dateTimeFragment_from;
    /**
     * Looks up a dialog fragment already registered under the from tag and builds a new one only
     * when none is found. This lets a recreated activity reuse the existing dialog instead of
     * stacking a second one.
     */
    private void fromDialogueInit() {

        // Construct SwitchDateTimePicker
        dateTimeFragment_from = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_FROM);
        if(dateTimeFragment_from == null) {
            dateTimeFragment_from = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }

        dateTimeFragment_from.setTimeZone(TimeZone.getDefault());

        final SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // Twelve-hour mode with the AM/PM choice highlighted.
        dateTimeFragment_from.set24HoursMode(false);

        dateTimeFragment_from.setHighlightAMPMSelection(true);

// Set the minimum date that could be selected
        dateTimeFragment_from.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
// Set the maximum date which could be selected
        dateTimeFragment_from.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());

// Define new day and month format
        try {
            // The library may reject the "MMMM dd" pattern with its checked exception; the error
            // is logged and the dialog keeps its own default header format.
            dateTimeFragment_from.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e("Sample_from", e.getMessage());
        }

// Set callbacks
        dateTimeFragment_from.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // The display shows the date only, while the service string keeps the full time
                // chosen in the dialog.
                from_textview.setText(myDateFormat_from_display.format(date));
                fromdate_service= myDateFormat_from_service.format(date);
            }
            @Override
            public void onNegativeButtonClick(Date date) {

            }
            @Override
            public void onNeutralButtonClick(Date date) {
                // Clears only the visible text; fromdate_service keeps its previous value, so a
                // later submit still sends it.
                from_textview.setText("");
            }
        });
    }
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private SwitchDateTimeDialogFragment dateTimeFragment_to;

    /**
     * Mirrors fromDialogueInit for the end of the range, writing to to_textview and
     * todate_service.
     */
    private void toDialogueInit() {

        // Construct SwitchDateTimePicker
        dateTimeFragment_to = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_TO);
        if(dateTimeFragment_to == null) {
            dateTimeFragment_to = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }

        dateTimeFragment_to.setTimeZone(TimeZone.getDefault());

        final SimpleDateFormat myDateFormat_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        dateTimeFragment_to.set24HoursMode(false);

        dateTimeFragment_to.setHighlightAMPMSelection(true);

// Set the minimum date that could be selected
        dateTimeFragment_to.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
// Set the maximum date which could be selected
        dateTimeFragment_to.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());

// Define new day and month format
        try {
            dateTimeFragment_to.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e("Sample_to", e.getMessage());
        }

// Set callbacks
        dateTimeFragment_to.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                to_textview.setText(myDateFormat_display.format(date));
                // The full date and time picked become the request's endDate.
                todate_service= myDateFormat_service.format(date);
            }
            @Override
            public void onNegativeButtonClick(Date date) {
            }
            @Override
            public void onNeutralButtonClick(Date date) {
                // As with the from dialog, only the label is cleared and todate_service is kept.
                to_textview.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.fromdate_linear){
            // The from and to rows open the plain platform DatePickerDialog through mDate and
            // ToDATE.
            mDate();
        }
        else if(id == R.id.todate_linear){
            ToDATE();
        }
        else if(id == R.id.submit_linear) {
            Log.e("fromdate_service", "" + fromdate_service);
            Log.e("todate_service", "" + todate_service);
            // Submit sends whatever the two service strings hold at that moment, whichever picker
            // last wrote them.
            mSubmit();
        }
        else if(id == R.id.expandableButton11){
            expandableLayout11.toggle();
        }
    }

    /**
     * Opens a date picker that starts on today and cannot go past the current moment. The chosen
     * day is formatted date-only, so fromdate_service loses its time part. The callback's year
     * parameter shadows the outer local of the same name.
     */
    private void mDate() {
        SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog

        picker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // cldr keeps the time of day from when the picker opened, but the
                        // "yyyy/MM/dd" format drops it.
                        cldr.set(year,monthOfYear,dayOfMonth);
                        from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        fromdate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        // Days after today cannot be selected.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    /**
     * Same flow as mDate for the end date. Picking the same day in both pickers sends identical
     * begin and end strings such as two equal "yyyy/MM/dd" values.
     */
    private void ToDATE() {
        SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog

        picker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        cldr.set(year,monthOfYear,dayOfMonth);
                        to_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        todate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }
    /**
     * Validates the vehicle text, then requests history for it. Any typed text passes, not only a
     * list entry. Only empty text or the literal string "null" triggers the alert.
     */
    public void mSubmit(){
        vehicle_str=vehicle_drop_down_autocomplete.getText().toString();
        if (vehicle_str == null || vehicle_str.isEmpty() || vehicle_str.equals("null")) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.alert));
            alertDialog.setMessage(getResources().getString(R.string.truck_msg));
            // The button only closes the alert; no request is made on this path.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            alertDialog.show();
        }
        else{
            loginFleetArrayList.clear();
            loginFleetArrayList=loginDatabase.getAllData();
            // With no stored login row the submit does nothing and shows nothing.
            if (loginFleetArrayList.size() > 0) {
                token = loginFleetArrayList.get(0).getToken();
                Log.e("gmap db", "" + token);
                mHistory2(vehicle_str,fromdate_service,todate_service,token);
            }
        }

    }

    /**
     * Fetches the account's vehicles with a bearer token and rebuilds the local vehicle table and
     * autocomplete list from the response. The loading dialog is shown before enqueue, and each
     * branch of the callback dismisses it. Retrofit delivers these callbacks on the main thread,
     * so the views can be updated directly.
     */
    private void mVehicles(String mToken) {
        IRetrofit mRetrofit_service = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        Call<List<Vehicles>> call = mRetrofit_service.getVehicles("Bearer "+mToken);
        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The table is wiped before the size check. A successful but empty
                        // response therefore leaves no stored vehicles and shows the "empty"
                        // alert.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> vehiclesList = response.body();
                        // A null body throws here inside the try. The catch below then only
                        // dismisses the loading dialog and shows no message.
                        if (vehiclesList.size()>0) {
                            for (int i = 0; i < vehiclesList.size(); i++) {
                                // Each vehicle is copied field by field into a fresh Fleet held in
                                // the shared fleet field, so after the loop fleet refers to the
                                // last vehicle inserted.
                                fleet=new Fleet();

                                String str_vehicleNO=vehiclesList.get(i).getVehicleNO();
                                fleet.setVehicleNO(str_vehicleNO);
                                String str_groupName=vehiclesList.get(i).getGroupName();
                                fleet.setGroupName(str_groupName);
                                String str_type=vehiclesList.get(i).getType();
                                fleet.setType(str_type);
                                String str_immo=vehiclesList.get(i).getImmobilizer();
                                fleet.setImmobilizer(str_immo);
                                String str_pto=vehiclesList.get(i).getPto();
                                fleet.setPto(str_pto);
                                String str_unitID=vehiclesList.get(i).getUnitID();
                                fleet.setUnitID(str_unitID);
                                String str_timestamp=vehiclesList.get(i).getTimestamp();
                                // Server timestamps arrive as "yyyy-MM-dd'T'HH:mm:ss" and are
                                // stored as "yyyy-MM-dd HH:mm:ss".
                                String converted_timestamp=mConvertDateFormate(str_timestamp);
                                fleet.setTimestamp(converted_timestamp);
                                String str_gprs=vehiclesList.get(i).getGsmSignal();
                                fleet.setGsmSignal(str_gprs);
                                String str_battery=vehiclesList.get(i).getBattery();
                                fleet.setBattery(str_battery);
                                vehiclesDatabase.insertData(fleet);
                            }
                            allvehicleArrayList.clear();
                            // The list is re-read from the table after the inserts, so the
                            // dropdown shows exactly what was stored.
                            allvehicleArrayList=vehiclesDatabase.getAllData();
                            if(allvehicleArrayList.size()>0){
                                vehicleArrayList.clear();
                                vehicleArrayList=vehiclesDatabase.getVehicleData();
                                autoCompleteAdapteradapter =new AutoCompleteAdapter(getActivity() ,R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            }
                            else
                            {
                                // With no stored rows the field gets an empty adapter instead of
                                // keeping an older one.
                                vehicleArrayList=new ArrayList<>();
                                autoCompleteAdapteradapter =new AutoCompleteAdapter(getActivity() ,R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            }
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                        else{
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                        }
                    }
                    else {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // 401 triggers a token refresh, while 404, 500 and any other code each
                        // show their own alert text.
                        int statusCode = response.code();
                        if (statusCode == 401) {
                            loginFleetArrayList.clear();
                            loginFleetArrayList = loginDatabase.getAllData();
                            if (loginFleetArrayList.size() > 0) {
                                token = loginFleetArrayList.get(0).getToken();
                                refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                // Passes the stored token and refresh token to
                                // RestApi.mRefreshToken; the vehicle request itself is not re-sent
                                // here.
                                new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);

                            }
                        } else if (statusCode == 404) {
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                        } else if (statusCode == 500) {
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                        } else {
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                        }
                    }

                } catch (Exception e) {
                    // Any exception inside onResponse ends up here; only the loading dialog is
                    // dismissed.
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // getResources throws once the fragment is detached, so the failure alert is shown
                // only while it is still added.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }
        });
    }

    /**
     * Creates a new dialog on every call and replaces pDialog, so callbacks always dismiss the
     * most recent one. It cannot be cancelled by the user, so the screen waits for a callback to
     * dismiss it.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * The parameters shadow the fields of the same names. The request body is a JSON object with
     * vehicleNo, beginDate and endDate keys. When AppStatus reports no connection, only an alert
     * is shown and no request is made.
     */
    private void mHistory2(String vehicleNO,String fromdate_service,String todate_service,String mToken){

        Log.e("toString_", "" + vehicleNO);
        Log.e("fromdate_service_", "" + fromdate_service);
        Log.e("todate_service_", "" + todate_service);
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo", vehicleNO);
            jsonObject.addProperty("beginDate", fromdate_service);
            jsonObject.addProperty("endDate", todate_service);
            IRetrofit mRetrofit_service = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<List<History2>> call = mRetrofit_service.getHistory2("Bearer " + mToken, jsonObject);
            mShowLoading();
            call.enqueue(new Callback<List<History2>>() {
                @Override
                public void onResponse(Call<List<History2>> call, Response<List<History2>> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The previous history is wiped before parsing, so the table holds
                            // only the latest response.
                            history2Database.delete_data();
                            List<History2> vehiclesList = response.body();
                            if (vehiclesList.size() > 0) {
                                for (int i = 0; i < vehiclesList.size(); i++) {
                                    fleet = new Fleet();
                                    String str_timestamp = vehiclesList.get(i).getTimestamp();
                                    // Stored timestamps go through the same "T" to space
                                    // conversion as vehicle rows; mGraphConvertDateFormate expects
                                    // that stored form.
                                    String converted_timestamp=mConvertDateFormate(str_timestamp);
                                    fleet.setTimestamp(converted_timestamp);
                                    String str_latitude = vehiclesList.get(i).getLatitude();
                                    fleet.setLatitude(str_latitude);
                                    String str_longitude = vehiclesList.get(i).getLongitude();
                                    fleet.setLongitude(str_longitude);
                                    String str_speed = vehiclesList.get(i).getSpeed();
                                    fleet.setSpeed(str_speed);
                                    String str_bearing = vehiclesList.get(i).getBearing();
                                    fleet.setBearing(str_bearing);
                                    String str_odometer = vehiclesList.get(i).getOdometer();
                                    fleet.setOdometer(str_odometer);
                                    String str_odometer2 = vehiclesList.get(i).getOdometer2();
                                    fleet.setOdometer2(str_odometer2);
                                    String str_gpsav = vehiclesList.get(i).getGpsAV();
                                    fleet.setGps_av(str_gpsav);
                                    String str_vehicles = vehiclesList.get(i).getIgnition();
                                    fleet.setIgnition(str_vehicles);
                                    String str_alarm = vehiclesList.get(i).getAlarm();
                                    fleet.setAlarm(str_alarm);
                                    String str_immo = vehiclesList.get(i).getImmobilizer();
                                    fleet.setImmobilizer(str_immo);
                                    String str_overspeed = vehiclesList.get(i).getOverspeed();
                                    fleet.setOverspeed(str_overspeed);
                                    String str_panic = vehiclesList.get(i).getPanic();
                                    fleet.setPanic(str_panic);
                                    String str_powercut = vehiclesList.get(i).getPowercut();
                                    fleet.setPowercut(str_powercut);
                                    String str_volume1 = vehiclesList.get(i).getVolume1();
                                    fleet.setVolume1(str_volume1);
                                    String str_volume2 = vehiclesList.get(i).getVolume2();
                                    fleet.setVolume2(str_volume2);
                                    String str_fuel = vehiclesList.get(i).getFuel();
                                    // Only the fuel value is trimmed before storing.
                                    fleet.setFuel(str_fuel.trim());
                                    String str_location = vehiclesList.get(i).getLocation();
                                    fleet.setLocation(str_location);
                                    String str_locationtype = vehiclesList.get(i).getLocationType();
                                    fleet.setLocationType(str_locationtype);
                                    history2Database.insertData(fleet);
                                }
                                // The chart is built while the loading dialog is still up. If
                                // building it throws, the catch below dismisses the dialog.
                                mHistorytoGraph();
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                String concate= vehicleNO+"  &&  "+from_textview.getText().toString()+"  &&  "+to_textview.getText().toString();
                            } else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                // An empty successful response still clears the history table
                                // before this alert, while the chart keeps showing the previous
                                // data.
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            int statusCode = response.code();
                            // Same status handling as the vehicle request; after a refresh the
                            // history request is not repeated here.
                            if (statusCode == 401) {
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);

                                }
                            } else if (statusCode == 404) {
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                            } else if (statusCode == 500) {
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                            } else {
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<History2>> call, Throwable t) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });

        } else {
            // Offline path: a simple alert, and the chart and tables are left unchanged.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            alertDialog.show();
        }
    }
    /**
     * Rebuilds the fuel-analysis table from the stored history, keeping only timestamp, odometer
     * and fuel for each row. It skips a row if the fuel text contains "-1" or "-2", or the
     * odometer text contains "-1", then draws the chart.
     */
    private void mHistorytoGraph() {
        allhistory2ArrayList.clear();
        allhistory2ArrayList = history2Database.getAllData();
        Log.e("allhistoryArrayList", "" + allhistory2ArrayList.size());
        // With no history rows the fuel table and chart are left as they were.
        if (allhistory2ArrayList.size() > 0) {
            fuelAnalysisDatabase.delete_data();
            for (int i = 0; i < allhistory2ArrayList.size(); i++) {
                // skip records with invalid fuel or odometer readings
                if (String.valueOf(allhistory2ArrayList.get(i).getFuel()).contains("-1")
                        || String.valueOf(allhistory2ArrayList.get(i).getFuel()).contains("-2")
                        || String.valueOf(allhistory2ArrayList.get(i).getOdometer()).contains("-1")) {

                } else {
                    fleet = new Fleet();
                    fleet.setTimestamp(allhistory2ArrayList.get(i).getTimestamp());
                    fleet.setOdometer(allhistory2ArrayList.get(i).getOdometer());
                    fleet.setFuel(allhistory2ArrayList.get(i).getFuel());
                    fuelAnalysisDatabase.insertData(fleet);
                }
            }
            // mLinechart reads its points back from the table just filled, not from
            // allhistory2ArrayList.
            mLinechart();
            fuelAnalysisArraylist.clear();
            fuelAnalysisArraylist=fuelAnalysisDatabase.getAllData();
        }
    }
    /**
     * Plots odometer on the left axis and fuel on the right. Each row's list index is used as its
     * x value, so points are evenly spaced whatever the time gaps between readings. Axis bounds
     * are derived from the table's min and max values with headroom and rounding.
     */
    private void mLinechart(){

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        fuelAnalysisArraylist.clear();
        fuelAnalysisArraylist = fuelAnalysisDatabase.getAllData();
        // One label slot per row, matching the x indices given to the entries below.
        axisData =new String[fuelAnalysisArraylist.size()];
        Log.e("linechart method",""+fuelAnalysisArraylist.size());
        for (int i = 0; i < fuelAnalysisArraylist.size(); i++) {
            String converted_timestamp_graph=mGraphConvertDateFormate(fuelAnalysisArraylist.get(i).getTimestamp());
            axisData[i]=converted_timestamp_graph;

            // These parses sit outside the try below, so an unparseable reading throws out of
            // mLinechart to the caller.
            float odometer_float=Float.parseFloat(fuelAnalysisArraylist.get(i).getOdometer());
            float fuel_float = Float.parseFloat(fuelAnalysisArraylist.get(i).getFuel());
            Log.e("",""+fuelAnalysisArraylist.get(i).getFuel());
            values1.add(new Entry(i,odometer_float));
            values2.add(new Entry(i,fuel_float));

        }
        //find min FUEL and min ODO to do upper and lower round
        try{
            // Maximum odometer bound: truncate, add 100, then round up to a multiple of 100. For
            // example, 12345.6 becomes 12345, then 12445, then 12500.
            max_odo=fuelAnalysisDatabase.getMaxOdometer();
            Log.e("max_odo",""+max_odo);
            float float_max=Float.parseFloat(max_odo);
            int float_max_rnd=(int)float_max+100;
            roundup_odo_max=mFuelMinRound(float_max_rnd,100);

            min_odo=fuelAnalysisDatabase.getMinOdometer();
            Log.e("min_odo",""+min_odo);
            odomin=Float.parseFloat(min_odo);
            // Minimum odometer bound: 100 below the smallest reading, rounded up to a multiple of
            // 100, or 0 when that would be negative. For example, 10050 becomes 9950, then 10000.
            // Since the rounding step is also 100, the bound never exceeds the smallest reading.
            if ((odomin-100)<0){
                roundup_odo_min=0;
            }
            else{
                odomin_minus=odomin-100;
                float converted_odmin=odomin-100;
                int roundup_odomin=(int)converted_odmin;
                roundup_odo_min=mFuelMinRound(roundup_odomin,100);

            }
            Log.e("min_odo_minus",""+odomin_minus);


            String min_fuel=fuelAnalysisDatabase.getMinFuel();
            Log.e("min_fuel",""+min_fuel);
            fuelmin=Float.parseFloat(min_fuel);
            // The fuel axis always starts at 0; fuelmin_minus is only logged.
            fuelmin_minus=fuelmin-50;
                roundup_fuel_min=0;

            Log.e("min_fuel_minus",""+fuelmin_minus);
            max_fuel=fuelAnalysisDatabase.getMaxFuel();
            Log.e("max_fuel",""+max_fuel);
            // Maximum fuel bound: truncate, add 100, then round up to a multiple of 50. For
            // example, 87.3 becomes 87, then 187, then 200.
            float float_max_fuel=Float.parseFloat(max_fuel);
            int float_max_fuel_rnd=(int)float_max_fuel+100;
            roundup_fuel_max=mFuelMinRound(float_max_fuel_rnd,50);

            Log.e("roundup_fuel_max",""+roundup_fuel_max);
        }
        catch (Exception exception){
            // A failed parse or query stops the remaining bound calculations, and those axes keep
            // their previous or default bounds.
            exception.printStackTrace();
        }

        // No description text and no grid background; the legend sits above the chart, centred and
        // wrapping.
        lineChart.getDescription().setEnabled(false);

        lineChart.setBackgroundColor(Color.WHITE);

        lineChart.setDrawGridBackground(false);

        Legend mlegend=lineChart.getLegend();
        mlegend.setWordWrapEnabled(true);
        mlegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        mlegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mlegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mlegend.setDrawInside(false);
        mlegend.setEnabled(true);

        // The right axis carries the fuel series in green.
        YAxis rightAxis =lineChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGranularity(1f);
        rightAxis.setTextColor(Color.GREEN);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisMinimum(roundup_fuel_min);
        rightAxis.setAxisMaximum(roundup_fuel_max);
        // A forced label count of 5 spreads labels evenly between the bounds; 0 to 200 gives 0,
        // 50, 100, 150 and 200.
        rightAxis.setLabelCount(5,true);


        // The left axis carries the odometer series in red; 10000 to 12500 gives labels 10000,
        // 10625, 11250, 11875 and 12500.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.RED);
        leftAxis.setGranularity(1f);
        leftAxis.setLabelCount(5,true);
        leftAxis.setAxisMaximum(roundup_odo_max);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisMinimum(roundup_odo_min);



        // The x axis is labelled at the bottom with rotated text so the timestamp labels have
        // room.
        XAxis xAxis = lineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelRotationAngle(30f);
        xAxis.setGranularity(1f);
        // With five forced labels, positions can fall between points. With eleven points (x 0 to
        // 10) the labels sit at 0, 2.5, 5, 7.5 and 10.
        xAxis.setLabelCount(5,true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The cast truncates, so those positions map to indices 0, 2, 5, 7 and 10. The
                // modulo wraps any position past the last point back into range.
                return axisData[(int) (value) % axisData.length];
            }
        });


        // Both lists are filled in the same loop, so this holds exactly when at least one row was
        // read; otherwise the chart is cleared.
        if (values1.size() > 0 || values2.size() > 0) {
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();

            // Fuel is drawn in green against the right axis; with circles turned off, the circle
            // colour and radius have no visible effect.
            LineDataSet set2 = new LineDataSet(values2, "fuel");
            // create a dataset and give it a type
            set2.setColor(Color.GREEN);
            set2.setDrawCircles(false);
            set2.setLineWidth(2.5f);
            set2.setCircleColor(Color.rgb(0, 100, 0));
            set2.setCircleRadius(5f);
            set2.setFillColor(Color.rgb(0, 100, 0));
            // Cubic Bezier mode smooths the line between readings, and point values are drawn as
            // text.
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setDrawValues(true);
            set2.setValueTextSize(10f);
            set2.setValueTextColor(Color.BLUE);
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);

            // Odometer is drawn in red against the left axis, with the same line styling as fuel.
            LineDataSet set1 = new LineDataSet(values1, "odometer");
            // create a dataset and give it a type
            set1.setColor(Color.RED);
            set1.setDrawCircles(false);
            set1.setLineWidth(2.5f);
            set1.setCircleColor(Color.rgb(0, 100, 0));
            set1.setCircleRadius(5f);
            set1.setFillColor(Color.rgb(0, 100, 0));
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawValues(true);
            set1.setValueTextSize(10f);
            set1.setValueTextColor(Color.RED);
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);

            // create a data object with the data sets
            dataSets.add(set2);
            // Fuel is added first, so it is listed before odometer in the legend.
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            // set data
            lineChart.setData(data);
            // invalidate forces a redraw with the new data.
            lineChart.invalidate();
        } else {
            lineChart.clear();
        }
    }

    // rounds up to the next multiple of round_value
    private int mFuelMinRound(int round_min_fuel, int round_value) {
        int answer;
        // Exact multiples come back unchanged, so 300 with step 100 stays 300. Any remainder moves
        // up to the next multiple: 301 gives 3 times 100 plus 100, which is 400.
        answer=round_min_fuel%round_value;
        if(answer!=0){
            answer=round_min_fuel/round_value;
            answer=round_value+(answer*round_value);
            return answer;
        }
        else{
            answer=round_min_fuel;
            return answer;
        }
    }
    /**
     * Shows a non-cancellable alert whose OK button only closes it; it needs an attached activity
     * and resources.
     */
    private void mErrorDialogue(String title, String message) {
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setCancelable(false).setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                return;
            }
        }).show();
    }
    private String mConvertDateFormate(String str) {

        // Neither format sets a time zone, so both use the device default and the wall-clock time
        // is kept as is. Only the "T" separator becomes a space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat converted_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d= null;
        try {
            // The input must follow yyyy-MM-dd'T'HH:mm:ss. parse reads only a matching prefix, so
            // extra trailing text is ignored. If the text fails to parse, the input is returned
            // as it came.
            d = sdf.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null input is also returned as null, because parse throws and the catch leaves d null.
        return d == null ? str : converted_format.format(d);
    }
    /**
     * Turns a stored "yyyy-MM-dd HH:mm:ss" timestamp into a short chart label such as a day,
     * abbreviated month and 12-hour time with AM/PM. A 14:05 reading shows as "02:05 PM". The
     * month name follows the default locale.
     */
    private String mGraphConvertDateFormate(String str) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM hh:mm aa");
        SimpleDateFormat original_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d= null;
        try {
            // Only ParseException is caught here; the stored form written by mConvertDateFormate
            // is the expected input.
            d = original_format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String converted_timestamp = sdf.format(d);
        Log.e("fuel_analy_date", "" + converted_timestamp);
        return converted_timestamp;
    }
}
