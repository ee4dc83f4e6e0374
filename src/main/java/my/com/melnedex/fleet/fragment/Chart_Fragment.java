/*
 * Shows a pie chart of how one vehicle's time splits between stopped, idling and travelling over a
 * chosen date range. onCreateView fills the vehicle autocomplete from the local vehicles table,
 * or, if that table is empty, fetches the list from the server with the stored login token and
 * caches it. The from and to rows open date pickers that set both a display label and the request
 * strings fromdate_service and todate_service. Submit reads the typed vehicle and posts it with
 * those strings to the usage chart endpoint. The reply fills three time labels and the chart, and
 * its percentages are kept in fields that the nested JavaScript bridge class reads. Both network
 * calls share one progress dialog and the same status-code handling, where 401 passes the stored
 * tokens to a refresh call.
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
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.MyValueFormatter;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that is its own click listener. onClick routes the from-date, to-date, submit and
 * expand views by view id.
 */
public class Chart_Fragment extends Fragment implements View.OnClickListener{

    private View rootView ;
    private Fragment activity;
    TextView stop_value_textview, idling_value_textview, travelling_value_textview;
    LinearLayout todate_linear,  fromdate_linear, submit_linear;
    TextView from_textview, to_textview;
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_FROM = "Sample_from";
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private static final String TAG_TO = "Sample_to";
    /**
     * Request range strings sent as beginDate and endDate. onCreateView sets both to the moment
     * the view was built, and the pickers and date-time dialog listeners overwrite them.
     */
    String fromdate_service, todate_service;
    String vehicle_str;
    AutoCompleteTextView  vehicle_drop_down_autocomplete;
    private SwitchDateTimeDialogFragment dateTimeFragment_from , dateTimeFragment_to;
    DatePickerDialog picker;
    Fleet fleet ;
    Button expandableButton11;
    ExpandableRelativeLayout expandableLayout11;
    PieChart pieChart ;
    public static final int[] LIBERTY_COLORS_CUSTOM = {
            Color.rgb(211, 47, 47),
            Color.rgb(123, 31, 162),
            Color.rgb(76, 175, 80),
    };
    /**
     * Percentages from the last successful chart reply, parsed from the reply's text. They stay
     * 0.0 until a reply has been parsed, and WebAppInterface returns them as they are.
     */
    float stoppedPercentage_i ,idlingPercentage_i , travellingPercentage_i ;
    ArrayList<String> vehicleArrayList;
    AutoCompleteAdapter autoCompleteAdapteradapter;
    String token, refresh_token;
    ProgressDialog pDialog;
    LoginDatabase loginDatabase;
    /**
     * Login rows, read to get the access and refresh tokens, and cached vehicle rows. Both lists
     * are replaced with new database results rather than filled in place.
     */
    ArrayList<Fleet> loginFleetArrayList, allvehicleArrayList;
    MainActivity mainActivity;
    VehiclesDatabase vehiclesDatabase;
    ArrayList<String> xVals ;
    ArrayList<PieEntry> yValues ;
    PieDataSet dataSet;
    PieData data;
    ArrayAdapter<String> adapter;
    JsonObject jsonObject ;
    public static Chart_Fragment instance;
    public static Chart_Fragment getInstance() {
        return instance;
    }



    public Chart_Fragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_charts, null, false);
        // Cast result kept for the token refresh call, which takes it as its last argument. It
        // assumes the host activity is a MainActivity.
        mainActivity = (MainActivity) getActivity();

        stop_value_textview = rootView.findViewById(R.id.stop_value_textview);
        idling_value_textview = rootView.findViewById(R.id.idling_value_textview);
        travelling_value_textview = rootView.findViewById(R.id.travelling_value_textview);
        expandableButton11 = rootView.findViewById(R.id.expandableButton11);
        // The expand button is hidden, but it still gets a click listener below, and onClick has
        // an empty branch for it.
        expandableButton11.setVisibility(View.GONE);
        expandableLayout11 = rootView.findViewById(R.id.expandableLayout11);
        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);

        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);
        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);
        submit_linear = rootView.findViewById(R.id.submit_linear);

        //OnClick
        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        submit_linear.setOnClickListener(this);
        expandableButton11.setOnClickListener(this);

        fleet = new Fleet() ;
        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();
        allvehicleArrayList.clear();
        // The local vehicles table acts as a cache. If it has rows, the dropdown is built from
        // getVehicleData at once. Otherwise mVehiclesServer fetches the list, and the adapter is
        // set later from the network callback, so the dropdown can be empty for a while.
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0){
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();

            autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
        }
        else{
            mVehiclesServer();
        }
        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);
        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the cursor to the start of the chosen text and hides the keyboard through
                // mSearcClear. The chosen item is not stored here; mSubmit reads the field's text
                // when submit is pressed.
                vehicle_drop_down_autocomplete.setSelection(0);
                mSearcClear();
                String selection = parent.getItemAtPosition(position).toString();
            }
        });

        //FROM
        SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // Both labels start at today's date in the yyyy/MM/dd display form, so submitting without
        // opening a picker asks for today only.
        from_textview.setText(myDateFormat_from_display.format(new Date()));
        to_textview.setText(myDateFormat_from_display.format(new Date()));

        //service
        SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // The request strings carry the time of day as well, in yyyy/MM/dd HH:mm:ss form. With no
        // picker change, begin and end are the same moment, taken when the view was built.
        todate_service = myDateFormat_from_service.format(new Date());
        fromdate_service = myDateFormat_from_service.format(new Date());

        // Only the to-side date-time dialog is configured here. The date rows open plain
        // DatePickerDialogs through mDate and ToDATE.
        toDialogueInit();

        return rootView;
    }

    private void mSearcClear() {
        closeKeyboard();
    }
    /**
     * Uses the activity's focused view for the window token. If nothing has focus, the keyboard is
     * left as it is.
     */
    private void closeKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Takes the token from the first stored login row. If there is no login row, no request is
     * made and no message is shown, so the dropdown stays empty.
     */
    public void mVehiclesServer(){
        //Vehicles List
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mVehicles(token);
        }
    }
    // FROM
    private void fromDialogueInit() {

        // Initialize
        dateTimeFragment_from = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_FROM);
        if(dateTimeFragment_from == null) {
            dateTimeFragment_from = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }
        final SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        // Assign values
        dateTimeFragment_from.setTimeZone(TimeZone.getDefault());
        dateTimeFragment_from.set24HoursMode(false);
        dateTimeFragment_from.setHighlightAMPMSelection(true);
        // Selectable range runs from the fixed earliest date to the last day of the current
        // calendar year, so later dates in this year can be chosen.
        dateTimeFragment_from.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
        dateTimeFragment_from.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());

        // Define new day and month format
        try {
            // The library throws a checked exception if it rejects the pattern. It is only logged,
            // and the dialog keeps its own default header format.
            dateTimeFragment_from.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG_FROM, e.getMessage());
        }

        // Set listener for date
        dateTimeFragment_from.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // OK writes the short label and the full service string from the same Date, so the
                // two stay in step.
                from_textview.setText(myDateFormat_from_display.format(date));
                fromdate_service = myDateFormat_from_service.format(date);
            }

            @Override
            public void onNegativeButtonClick(Date date) {
                // Do nothing
            }

            @Override
            public void onNeutralButtonClick(Date date) {
                // Neutral clears only the label. fromdate_service keeps its previous value, so a
                // later submit still sends the old start.
                from_textview.setText("");
            }
        }) ;

    }

    /**
     * Opens a platform date picker for the start date, starting on today. The shared picker field
     * is replaced on each open.
     */
    private void mDate(){

        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        picker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear,
                                          int monthOfYear, int dayOfMonth) {
                        // cldr keeps the time of day from when the picker was opened, and only
                        // year, month and day change. monthOfYear is zero-based, so index 2 is
                        // written as month 03 by the formatter.
                        cldr.set(mYear , monthOfYear , dayOfMonth);
                        from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        // fromdate_service is written with the display pattern, so after a pick it
                        // holds only yyyy/MM/dd without a time part.
                        fromdate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        // Days after now are disabled, so the start date can't be in the future.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }
    /**
     * Mirror of mDate for the end date. It writes to_textview and todate_service in yyyy/MM/dd
     * form and caps the picker at the current time.
     */
    private void ToDATE(){

        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        picker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int mYear,
                                          int monthOfYear, int dayOfMonth) {
                        cldr.set(mYear , monthOfYear , dayOfMonth);
                        to_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        todate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    // Tdate
    private void toDialogueInit() {

        // Initialize
        dateTimeFragment_to = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_TO);
        if(dateTimeFragment_to == null) {
            dateTimeFragment_to = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }
        final SimpleDateFormat myDateFormat_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());


        // Assign values
        dateTimeFragment_to.setTimeZone(TimeZone.getDefault());
        dateTimeFragment_to.set24HoursMode(false);
        dateTimeFragment_to.setHighlightAMPMSelection(true);
        dateTimeFragment_to.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
        dateTimeFragment_to.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());

        // Define new day and month format
        try {
            dateTimeFragment_to.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG_TO, e.getMessage());
        }

        // Set listener for date
        dateTimeFragment_to.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                to_textview.setText(myDateFormat_display.format(date));
                todate_service = myDateFormat_service.format(date);

            }

            @Override
            public void onNegativeButtonClick(Date date) {
                // Do nothing
            }

            @Override
            public void onNeutralButtonClick(Date date) {
                // Clears the label only. todate_service keeps the last chosen value.
                to_textview.setText("");
            }
        }) ;

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fromdate_linear) {
            mDate();
        } else if (id == R.id.todate_linear) {
            ToDATE();
        } else if (id == R.id.submit_linear) {
            // Logs the range strings that mSubmit will send.
            Log.e("fromdate_service", ""+fromdate_service);
            Log.e("todate_service", ""+todate_service);
            mSubmit();
        } else if (id == R.id.expandableButton11) {
            // the expand button is hidden and has no action
        }
    }

    /**
     * Checks the vehicle text, then sends the request with the first stored login token. Empty
     * text, or the literal text null, gets an alert instead. If no login row exists, nothing
     * happens and no message is shown.
     */
    public void mSubmit() {
        vehicle_str = vehicle_drop_down_autocomplete.getText().toString();
        // getText().toString() does not return null here, so the first check only guards the later
        // ones. The literal text null is rejected as well as empty text.
        if ((vehicle_str != null) && (!vehicle_str.isEmpty()) && (!vehicle_str.equals("null"))) {

            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            if (loginFleetArrayList.size() > 0) {
                token = loginFleetArrayList.get(0).getToken();//Access Token
                Log.e("gmap db", "token loaded");
                mUsageChart(  vehicle_str,  fromdate_service,  todate_service,  token);
            }

        } else {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setTitle(getResources().getString(R.string.alert));
            dialog.setMessage(getResources().getString(R.string.truck_msg));
            // The OK handler is empty because the platform closes the dialog when the button is
            // pressed.
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Posts vehicleNo, beginDate and endDate as a JSON body with a bearer token. It shows the
     * progress dialog, then handles the reply on the callback. If the device is offline, it shows
     * an alert and sends nothing.
     */
    private void mUsageChart(String vehicle, String from_date, String to_date, String access_token) {
        Log.e("vehicle", ""+vehicle);
        Log.e("from_date", ""+from_date);
        Log.e("to_date", ""+to_date);
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo", vehicle);
            jsonObject.addProperty("beginDate", from_date);
            jsonObject.addProperty("endDate", to_date);
            // A Retrofit service is built on every call with the same base address.
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://api.tracking.example/");
            Call<JsonObject> call = iRetrofit.getUsageChart("Bearer " + access_token, jsonObject);
            // The progress dialog is shown before enqueueing, and every branch of both callbacks
            // dismisses it. Without those dismissals the non-cancelable dialog would block the
            // screen.
            mShowLoading();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Re-serialises Gson's tree and parses it with org.json. getString
                            // then returns numeric fields as text and throws if a key is missing,
                            // which the catch below turns into a silent dismiss.
                            JSONObject res = new JSONObject(new Gson().toJson(response.body()));
                            Log.e("jsonObject chart", ""+res);
                            String stoppedPercentage = res.getString("stoppedPercentage");
                            String idlingPercentage = res.getString("idlingPercentage");
                            String travellingPercentage = res.getString("travellingPercentage");
                            String stoppedTime = res.getString("stoppedTime");
                            String idlingTime = res.getString("idlingTime");
                            String travellingTime = res.getString("travellingTime");
                            // The time labels are set before the percentages are parsed. If a
                            // percentage isn't numeric, parseFloat throws after these labels have
                            // changed, and the chart keeps its previous data.
                            stop_value_textview.setText(stoppedTime);
                            idling_value_textview.setText(idlingTime);
                            travelling_value_textview.setText(travellingTime);

                            Log.e("stoppedPercentage", ""+stoppedPercentage);
                            Log.e("idlingPercentage", ""+idlingPercentage);
                            Log.e("travellingPercentage", ""+travellingPercentage);

                            Log.e("stoppedTime", ""+stoppedTime);
                            Log.e("idlingTime", ""+idlingTime);
                            Log.e("travellingTime", ""+travellingTime);
                            stoppedPercentage_i = Float.parseFloat(stoppedPercentage);
                            idlingPercentage_i = Float.parseFloat(idlingPercentage);
                            travellingPercentage_i = Float.parseFloat(travellingPercentage);

                            pieChart = rootView.findViewById(R.id.piechart);

                            // configure pie chart
                            pieChart.setDrawSliceText(false);
                            pieChart.setDescription(null);

                            pieChart.setRotationEnabled(true);
                            pieChart.setHoleRadius(1);

                            pieChart.setTransparentCircleAlpha(15);


                            // Slice sizes are shares of the three values' sum. For example, 20, 30
                            // and 50 give arcs of 72, 108 and 180 degrees, so the values need not
                            // add up to 100.
                            yValues = new ArrayList<PieEntry>();
                            yValues.add(new PieEntry(Float.parseFloat(stoppedPercentage), "Stop"));
                            yValues.add(new PieEntry(Float.parseFloat(idlingPercentage), "Idling"));
                            yValues.add(new PieEntry(Float.parseFloat(travellingPercentage), "Travelling"));
                            PieDataSet dataSet = new PieDataSet(yValues, "");
                            dataSet.setSliceSpace(1);
                            dataSet.setDrawValues(true);
                            dataSet.setValueTextSize(12);
                            dataSet.setValueTextColor(Color.WHITE);
                            dataSet.setValueFormatter(new MyValueFormatter());


                            // Colours are applied in entry order: red is Stop, yellow is Idling
                            // and green is Travelling. Changing the order of the entries above
                            // changes which colour each slice gets.
                            ArrayList<Integer> colors = new ArrayList<Integer>();
                            colors.add(Color.parseColor("#e24446"));// red
                            colors.add(Color.parseColor("#e8b05c"));// yellow
                            colors.add(Color.parseColor("#5aed75")); // green
                            dataSet.setColors(colors);

                            Legend legend = pieChart.getLegend();
                            legend.setEnabled(true);
                            legend.setForm(Legend.LegendForm.CIRCLE);
                            legend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

                            PieData data = new PieData(dataSet);
                            pieChart.setData(data);
                            // Animates both axes over 1400 ms. invalidate makes the chart redraw
                            // with the new data.
                            pieChart.animateXY(1400, 1400);
                            pieChart.invalidate();
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            String vehicleNo = vehicle+"  &&  "+from_textview.getText().toString()+"  &&  "+to_textview.getText().toString();

                        }
                        else {
                            // Any HTTP error resets the three time labels to 0, but the chart
                            // keeps the last data it drew.
                            stop_value_textview.setText("0");
                            idling_value_textview.setText("0");
                            travelling_value_textview.setText("0");
                            int sc = response.code();
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            switch (sc) {
                                // On 401, the stored access and refresh tokens are passed to
                                // RestApi.mRefreshToken with the tag Others. This request is not
                                // retried here, so the user has to submit again.
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();//Access Token
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();//Refresh Token
                                        new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);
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
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    // The isAdded check stops getResources and the alert from running after the
                    // fragment has left its activity.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });
        }
        else {
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setTitle(getResources().getString(R.string.title));
            dialog.setMessage(getResources().getString(R.string.message));
            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.show();

        }
    }
    /**
     * Each call creates a new non-cancelable progress dialog and stores it in the shared pDialog
     * field, which the callbacks dismiss.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * Fetches the vehicle list, replaces the local vehicles table with it, and rebuilds the
     * autocomplete from what was stored.
     */
    private void mVehicles(String token_clt) {

        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://api.tracking.example/");
        Call<List<Vehicles>> call = iRetrofit.getVehicles("Bearer " + token_clt);
        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The table is cleared before the reply body is checked. An empty list
                        // leaves the table empty, so the next onCreateView fetches from the server
                        // again.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> arrayList = response.body();
                        if (arrayList.size() > 0) {

                            for (int i = 0; i < arrayList.size(); i++) {
                                // Each vehicle becomes a new Fleet row. Only the timestamp is
                                // reformatted, through mConvertDateFormate; all other fields are
                                // copied as they are.
                                fleet = new Fleet();
                                String vehicleNO = arrayList.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleNO);
                                String groupName = arrayList.get(i).getGroupName();
                                fleet.setGroupName(groupName);
                                String type = arrayList.get(i).getType();
                                fleet.setType(type);
                                String immobilizer = arrayList.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);
                                String pto = arrayList.get(i).getPto();
                                fleet.setPto(pto);
                                String unitID = arrayList.get(i).getUnitID();
                                fleet.setUnitID(unitID);
                                String timestamp = arrayList.get(i).getTimestamp();
                                String date_str = mConvertDateFormate(timestamp);
                                fleet.setTimestamp(date_str);
                                String gsmSignal = arrayList.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);
                                String battery = arrayList.get(i).getBattery();
                                fleet.setBattery(battery);
                                vehiclesDatabase.insertData(fleet);
                            }
                            // The dropdown is filled from the database after the inserts, not from
                            // the reply itself, so it shows exactly what getVehicleData returns.
                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            if (allvehicleArrayList.size() > 0){
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            }else{
                                vehicleArrayList = new ArrayList<>();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            }
                            if (pDialog.isShowing())
                                pDialog.dismiss();

                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // A successful reply with no vehicles shows the empty-list alert.
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                        }
                    } else {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        int sc = response.code();
                        switch (sc) {
                            case 401:
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();//Access Token
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();//Refresh Token
                                    new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);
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
                    // A null body reaches here through size() and only dismisses the dialog, with
                    // no message.
                    e.printStackTrace();
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                Log.e("response-failure", "" + call.toString());
                if (pDialog.isShowing())
                    pDialog.dismiss();
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }
        });
    }
    /**
     * Shared non-cancelable alert with a single OK button. Pressing OK closes it, and it has no
     * other effect.
     */
    private void mErrorDialogue(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }
    /**
     * Turns the ISO-style server timestamp into the database form by replacing the T with a space,
     * so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss. If the text can't be parsed, it is
     * returned unchanged; a null input also comes back as null.
     */
    private String mConvertDateFormate(String timestamp){
        //2018-04-12T13:12:53
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = inputFormat.parse(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fallback to the raw string keeps a row from being lost when its timestamp has another
        // shape.
        String cDate = date == null ? timestamp : outputFormat.format(date);
        return cDate ;
    }

    /**
     * Bridge whose methods can be called from page script once an instance is added to a WebView.
     * Each method returns the matching percentage field from the most recent parsed chart reply,
     * or 0.0 before any reply.
     */
    public class WebAppInterface {

        /**
         * Exposes the chart percentages to JavaScript running in a WebView.
         * */

        @JavascriptInterface
        public float getstoppedPercentage() {
            return stoppedPercentage_i;
        }
        @JavascriptInterface
        public float getidlingPercentage() {
            return idlingPercentage_i;
        }
        @JavascriptInterface
        public float gettravellingPercentage() {
            return travellingPercentage_i;
        }
    }


}
