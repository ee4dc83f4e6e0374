/*
 * Runs a fleet alert search screen: a collapsible panel with an alert-type dropdown, a date picker
 * and a submit button, and below it a list of alerts. The dropdown's alert types come from the
 * local AlertTypeDatabase when it has rows; otherwise they are fetched from the server, written
 * into that table and read back out. On submit, the chosen type name is mapped back to its stored
 * value and posted with the chosen date to the alerts endpoint, using the first stored login
 * token. The response replaces the AlertsDatabase contents, which are then read back into the
 * RecyclerView. Both network paths share one progress dialog field and turn HTTP 404, 401, 500 and
 * other failures into dialogs, passing the stored tokens to RestApi.mRefreshToken on 401.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import javax.net.ssl.HttpsURLConnection;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AlertsAdapter;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.database.AlertTypeDatabase;
import my.com.melnedex.fleet.database.AlertsDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.model.AlertType;
import my.com.melnedex.fleet.model.Alerts;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Alert_Fragments extends Fragment implements View.OnClickListener {
    private View rootView;
    MainActivity mainActivity;
    RelativeLayout head_relative;
    LinearLayout expand_linear;
    DatePickerDialog frompicker;
    LoginDatabase loginDatabase;
    /**
     * Reassigned by every mShowLoading call, so each callback dismisses whichever dialog was
     * created most recently.
     */
    ProgressDialog pDialog;
    /**
     * Overwritten with a new Fleet for each response row before it is inserted, so each inserted
     * row gets its own object.
     */
    Fleet fleet;
    /**
     * Rows read fresh from LoginDatabase before each request; only the token and refresh token of
     * index 0 are ever read.
     */
    ArrayList<Fleet> loginFleetArrayList;
    /**
     * Alerts read back from AlertsDatabase after a response and handed to AlertsAdapter, so the
     * list shows the table contents rather than the raw response.
     */
    ArrayList<Fleet> alertsarryFleetArrayList;
    String token, refresh_token;

    CardView head_cardview;
    ImageView up_down_arrow_img;
    AutoCompleteTextView alert_drop_down_autocomplete;
    LinearLayout fromdate_linear;
    TextView from_textview, alert_textview;
    TextView submit_textview;
    AutoCompleteAdapter adapter;
    /**
     * Request body for the alerts call, rebuilt on every submit.
     */
    JsonObject jsonObject;
    /**
     * Dropdown text captured when submit is pressed; it must be non-empty and not the literal
     * "null" before a request is sent.
     */
    String alert_str;
    /**
     * Date sent to the server. It starts as "yyyy/MM/dd HH:mm:ss" at view creation, but after the
     * user picks a date it holds only "yyyy/MM/dd".
     */
    String fromdate_service;
    RecyclerView recyclerView_main_alert;
    AlertsAdapter alertsAdapter;
    private RecyclerView.LayoutManager layoutManager;
    AlertsDatabase alertsDatabase;
    /**
     * Used only to test whether the alert type table has any rows at all.
     */
    ArrayList<Fleet> all_alerttypeArrayList;
    AlertTypeDatabase alertTypeDatabase;
    /**
     * Alert type names that feed the dropdown adapter.
     */
    ArrayList<String> only_alerttypeArrayList;
    private static final String  TAG_FROM          = "Sample_from";
    private static final String  TAG_TO            = "Sample_to";
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private SwitchDateTimeDialogFragment dateTimeFragment_from;


    public static Alert_Fragments instance;

    public static Alert_Fragments getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout parameters are not applied
        // against a container here.
        rootView = inflater.inflate(R.layout.fragment_alert, null, false);
        // Casts the host activity, so this fragment only works inside MainActivity; the reference
        // is later passed to AlertsAdapter and to the token refresh.
        mainActivity = (MainActivity) getActivity();
        fleet = new Fleet();
        head_relative = rootView.findViewById(R.id.head_relative);
        expand_linear = rootView.findViewById(R.id.expand_linear);
        head_cardview=rootView.findViewById(R.id.head_cardview);

        // Forces the filter panel open on every view creation; the "expless" arrow set just below
        // matches that open state.
        if(expand_linear.getVisibility() == View.GONE){
            expand_linear.setVisibility(View.VISIBLE);
        }
        up_down_arrow_img = rootView.findViewById(R.id.up_down_arrow_img);
        up_down_arrow_img.setBackgroundResource(R.drawable.expless);

        alert_drop_down_autocomplete = rootView.findViewById(R.id.alert_drop_down_autocomplete);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        from_textview = rootView.findViewById(R.id.from_textview);
        submit_textview = rootView.findViewById(R.id.submit_textview);
        alert_textview = rootView.findViewById(R.id.alert_textview);


        // All three clickable views share onClick, which dispatches on the view id.
        head_relative.setOnClickListener(this);
        fromdate_linear.setOnClickListener(this);
        submit_textview.setOnClickListener(this);

        loginDatabase = new LoginDatabase(getActivity());
        alertsDatabase = new AlertsDatabase(getActivity());
        alertTypeDatabase = new AlertTypeDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        all_alerttypeArrayList = new ArrayList<>();
        only_alerttypeArrayList = new ArrayList<>();
        alertsarryFleetArrayList = new ArrayList<>();

        recyclerView_main_alert = rootView.findViewById(R.id.recyclerView_main_alert);
        recyclerView_main_alert.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_main_alert.setLayoutManager(layoutManager);


        // Uses the cached alert types when the table has rows, and only goes to the server when it
        // is empty. After a server load, the same table is reused on the next visit.
        all_alerttypeArrayList.clear();
        all_alerttypeArrayList = alertTypeDatabase.getAllData();
        if (all_alerttypeArrayList.size() > 0) {
            only_alerttypeArrayList.clear();
            only_alerttypeArrayList = alertTypeDatabase.getAlertTypeData();
            // Drops the first name returned by getAlertTypeData before the list reaches the
            // adapter; the server path does the same.
            only_alerttypeArrayList.remove(0);
            adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, only_alerttypeArrayList);
            alert_drop_down_autocomplete.setAdapter(adapter);
        } else {
            mAlertTypesServer();
        }



        // Shows today's date in the label and seeds fromdate_service with the current date and
        // time, so submitting without picking a date queries today.
        SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date currentDate_from_display = new Date();
        from_textview.setText(myDateFormat_from_display.format(currentDate_from_display));

        SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date currentDate_from_service = new Date();
        fromdate_service = myDateFormat_from_service.format(currentDate_from_service);

        alert_drop_down_autocomplete.setDropDownVerticalOffset(0);
        alert_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Moves the cursor to the start of the chosen text and then hides the keyboard
                // through mSearcClear.
                alert_drop_down_autocomplete.setSelection(0);
                mSearcClear();
                // Copies the picked name into alert_textview as a label; submit still reads the
                // autocomplete's own text, not this label.
                String group_str = parent.getItemAtPosition(position).toString();
                alert_textview.setText(group_str);


            }
        });
        return rootView;
    }



    /**
     * Only hides the soft keyboard; it clears no field.
     */
    private void mSearcClear() {
       closeKeyboard();
    }
    private void closeKeyboard() {
        // this will give us the view
        // which is currently focus
        // in this layout
        View view = getActivity().getCurrentFocus();

        // if nothing is currently
        // focus then this will protect
        // the app from crash
        if (view != null) {

            // now assign the system
            // service to InputMethodManager
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager
                    .hideSoftInputFromWindow(
                            view.getWindowToken(), 0);
        }
    }



    /**
     * Loads alert types from the server using the first stored login token. If LoginDatabase is
     * empty, nothing is requested and the dropdown keeps no adapter.
     */
    public void mAlertTypesServer(){
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size()>0){

            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            AlertTypes(token);
        }
    }




    /**
     * Opens a date picker starting on today. Days after today cannot be chosen.
     */
    private void mFromDate() {
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        final Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        frompicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // Only the year, month and day change; the Calendar keeps the time of day from
                // when the dialog was built, but the display format drops it anyway.
                calendar.set(selectedYear, selectedMonth, selectedDay);

                from_textview.setText(myDateFormat_from_display.format(calendar.getTime()));
                // The service value reuses the display pattern, so from here on it has no time
                // part.
                fromdate_service = myDateFormat_from_display.format(calendar.getTime());
            }
        }, year, month, day);

        frompicker.getDatePicker().setMaxDate(System.currentTimeMillis()); // Latest selectable date is today
        frompicker.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id because the fragment itself is the single listener for all
        // three views.
        int id = v.getId();
        // Toggles the filter panel. The arrow drawable is switched to match the new state, and the
        // AutoTransition animates the size change of the card.
        if (id == R.id.head_relative) {
            if (expand_linear.getVisibility() == View.GONE) {
                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                // Create the AutoTransition instance
                AutoTransition autoTransition = new AutoTransition();

                // Toggle the visibility of content and handle view using TransitionManager
                TransitionManager.beginDelayedTransition(head_cardview, autoTransition);
            } else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                // Create the AutoTransition instance
                AutoTransition autoTransition = new AutoTransition();

                // Toggle the visibility of content and handle view using TransitionManager
                TransitionManager.beginDelayedTransition(head_cardview, autoTransition);
            }
        } else if (id == R.id.fromdate_linear) {
            mFromDate();
        } else if (id == R.id.submit_textview) {
            // Submit toggles the panel in the same way as the header before it validates. An open
            // panel therefore collapses when a search starts.
            Log.e("fromdate_service",""+fromdate_service);
            if (expand_linear.getVisibility() == View.GONE) {
                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                // Create the AutoTransition instance
                AutoTransition autoTransition = new AutoTransition();

                // Toggle the visibility of content and handle view using TransitionManager
                TransitionManager.beginDelayedTransition(head_cardview, autoTransition);
            } else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                // Create the AutoTransition instance
                AutoTransition autoTransition = new AutoTransition();

                // Toggle the visibility of content and handle view using TransitionManager
                TransitionManager.beginDelayedTransition(head_cardview, autoTransition);
            }
             // The typed or picked text is validated. A blank value or the literal string "null"
             // shows the alert dialog instead of sending a request.
             alert_str = alert_drop_down_autocomplete.getText().toString();
            if (alert_str != null && !alert_str.isEmpty() && !alert_str.equals("null")) {
                mSubmit();
            } else {
                if ((alert_str == null || alert_str.isEmpty() || alert_str.equals("null")) ) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(getResources().getString(R.string.alert));
                    String msg = getResources().getString(R.string.alertalert);
                    alertDialog.setMessage(msg);
                    alertDialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Reloads the login table so the newest stored token is used, converts the shown type name to
     * its stored type, and sends fromdate_service as both begin and end date. With no login row,
     * the press does nothing.
     */
    private void mSubmit(){
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size()>0){

            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mAlerts(mTypeconverttoName(alert_drop_down_autocomplete.getText().toString()),fromdate_service,fromdate_service,token,alert_str);

        }
    }


    /**
     * Fetches the alert type list, replaces the local alert type table with it, and rebuilds the
     * dropdown adapter from that table. The progress dialog is shown before enqueueing and
     * dismissed on every outcome path.
     */
    private void AlertTypes(String token) {
        IRetrofit service = ServiceGenerator.createService(IRetrofit.class, "https://api.tracking.example/");
        Call<List<AlertType>> call = service.mAlertTypes("Bearer " + token);
        mShowLoading();

        call.enqueue(new Callback<List<AlertType>>() {
            @Override
            public void onResponse(Call<List<AlertType>> call, Response<List<AlertType>> response) {
                try {
                    if (response.isSuccessful()) {
                        // The old table is cleared as soon as a successful response arrives,
                        // before the body is checked. An empty successful list therefore leaves
                        // the table empty.
                        alertTypeDatabase.delete_data();
                        List<AlertType> fields = response.body();
                        // A null body makes size() throw, which lands in the catch below; that
                        // path only dismisses the dialog and shows no message.
                        if (fields.size() > 0) {
                            for (int i = 0; i < fields.size(); i++) {
                                // Each item stores its display name and its value;
                                // mTypeconverttoName later looks up the value by the name.
                                fleet =new Fleet();
                                String alert_name =fields.get(i).getName();
                                fleet.setAlert_name(alert_name);

                                String alert_value =fields.get(i).getValue();
                                fleet.setAlert_value(alert_value);

                                Log.e("alert_name",""+alert_name);
                                Log.e("alert_value",""+alert_value);

                                alertTypeDatabase.insertData(fleet);
                            }
                            // The dropdown is rebuilt from the table rather than from the
                            // response, so it always matches what was stored.
                            all_alerttypeArrayList.clear();
                            all_alerttypeArrayList = alertTypeDatabase.getAllData();
                            if (all_alerttypeArrayList.size() > 0) {

                                only_alerttypeArrayList.clear();
                                only_alerttypeArrayList = alertTypeDatabase.getAlertTypeData();
                                only_alerttypeArrayList.remove(0);
                                adapter = new  AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, only_alerttypeArrayList);
                                alert_drop_down_autocomplete.setAdapter(adapter);
                            } else {

                                // If the table is still empty after inserting, an empty adapter
                                // replaces any old list so stale names are not offered.
                                only_alerttypeArrayList = new ArrayList<>();
                                adapter = new  AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, only_alerttypeArrayList);
                                alert_drop_down_autocomplete.setAdapter(adapter);
                            }

                        if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                        } else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            // An empty successful list shows the "empty" message. By this point
                            // the table has already been cleared.
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                        }
                    } else {

                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // 404 and 500 get their own messages and any other code gets a generic
                        // one. The request is not retried here on any code.
                        int statusCode = response.code();
                        switch (statusCode) {
                            case HttpsURLConnection.HTTP_NOT_FOUND:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                break;
                            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                                // On 401 the login row is reread and its token and refresh token
                                // go to RestApi.mRefreshToken with the "Others" tag. If no login
                                // row exists, nothing happens.
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    Alert_Fragments.this.token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    new RestApi().mRefreshToken(getActivity(), Alert_Fragments.this.token, refresh_token, loginDatabase, "Others", mainActivity);
                                }

                                break;
                            case HttpsURLConnection.HTTP_INTERNAL_ERROR:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                break;
                            default:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                break;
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
            public void onFailure(Call<List<AlertType>> call, Throwable t) {
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The error dialog is shown only while the fragment is attached, because
                // getResources throws once it is detached.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

            }
        });
    }

    /**
     * Posts the alert query, rewrites the local alerts table from the response, and shows the
     * table in the RecyclerView. The alert_ argument is not read in the body.
     */
    private void mAlerts(String alert_type,String fromdate_service, String todate_service,String token,String alert_) {
        Log.e("toString_",""+alert_type);
        Log.e("fromdate_service_",""+fromdate_service);
        Log.e("todate_service_",""+todate_service);

        // When offline, no request is made and no loading dialog appears; only the connectivity
        // dialog at the end is shown.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            // Builds the JSON body with the keys alertType, beginDate and endDate. The call from
            // mSubmit gives the same value for begin and end.
            jsonObject = new JsonObject();
            jsonObject.addProperty("alertType", alert_type);
            jsonObject.addProperty("beginDate", fromdate_service);
            jsonObject.addProperty("endDate", todate_service);


            IRetrofit service = ServiceGenerator.createService(IRetrofit.class, "https://api.tracking.example/");
            Call<List<Alerts>> call = service.mAlerts("Bearer " + token, jsonObject);
            mShowLoading();

            call.enqueue(new Callback<List<Alerts>>() {
                @Override
                public void onResponse(Call<List<Alerts>> call, Response<List<Alerts>> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Every successful response empties the alerts table first, so results
                            // from an earlier search never mix with new ones.
                            alertsDatabase.delete_data();
                            List<Alerts> fields = response.body();

                            if (fields.size() > 0) {
                                for (int i = 0; i < fields.size(); i++) {
                                    fleet = new Fleet();



                                    String vehicleNO = fields.get(i).getVehicleNO();
                                    fleet.setVehicleNO(vehicleNO);

                                    String timestamp = fields.get(i).getTimestamp();
                                    // Timestamps are stored reformatted by mConvertDateFormate. A
                                    // value that does not parse is stored as received.
                                    String timestamp_convert=mConvertDateFormate(timestamp);
                                    fleet.setTimestamp(timestamp_convert);

                                    String latitude =fields.get(i).getLatitude();
                                    fleet.setLatitude(latitude);

                                    String longitude =fields.get(i).getLongitude();
                                    fleet.setLongitude(longitude);

                                    String speed =fields.get(i).getSpeed();
                                    fleet.setSpeed(speed);

                                    String bearing =fields.get(i).getBearing();
                                    fleet.setBearing(bearing);

                                    String odometer =fields.get(i).getOdometer();
                                    fleet.setOdometer(odometer);

                                    String ignition =fields.get(i).getIgnition();
                                    fleet.setIgnition(ignition);

                                    String alertType =fields.get(i).getAlertType();
                                    fleet.setAlertType(alertType);

                                    String location =fields.get(i).getLocation();
                                    fleet.setLocation(location);

                                    String locationType =fields.get(i).getLocationType();
                                    fleet.setLocationType(locationType);

                                    String remarks =fields.get(i).getRemarks();
                                    fleet.setRemarks(remarks);

                                    // Only for alertType "6" is the from-timestamp reformatted;
                                    // for any other type it is stored exactly as received. A null
                                    // alertType throws here and goes to the catch.
                                    if (alertType.equalsIgnoreCase("6")){
                                        String fromtimestamp = fields.get(i).getFromTimestamp();
                                        String fromtimestamp_convert=mConvertDateFormate(fromtimestamp);
                                        fleet.setFromtimestamp(fromtimestamp_convert);
                                    }else {
                                        String fromtimestamp = fields.get(i).getFromTimestamp();
                                        fleet.setFromtimestamp(fromtimestamp);
                                    }


                                    alertsDatabase.insertData(fleet);
                                }

                                // Both branches build the same adapter from the rows read back
                                // from the table, so the list shows whatever the database
                                // returned, even when empty.
                                alertsarryFleetArrayList.clear();
                                alertsarryFleetArrayList = alertsDatabase.getAllData();
                                if (alertsarryFleetArrayList.size() > 0) {
                                    alertsAdapter = new AlertsAdapter(alertsarryFleetArrayList, mainActivity, alertTypeDatabase);
                                    recyclerView_main_alert.setAdapter(alertsAdapter);

                                } else {
                                    alertsAdapter = new AlertsAdapter(alertsarryFleetArrayList, mainActivity, alertTypeDatabase);
                                    recyclerView_main_alert.setAdapter(alertsAdapter);

                                }

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                                alertsarryFleetArrayList.clear();
                                alertsarryFleetArrayList = alertsDatabase.getAllData();
                                alertsAdapter = new AlertsAdapter(alertsarryFleetArrayList, mainActivity, alertTypeDatabase);
                                recyclerView_main_alert.setAdapter(alertsAdapter);
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {


                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            int statusCode = response.code();
                            switch (statusCode) {
                                case HttpsURLConnection.HTTP_NOT_FOUND:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                // Same 401 handling as the alert type call: stored tokens go to
                                // mRefreshToken, and this search is not resent.
                                case HttpsURLConnection.HTTP_UNAUTHORIZED:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        Alert_Fragments.this.token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        new RestApi().mRefreshToken(getActivity(), Alert_Fragments.this.token, refresh_token, loginDatabase, "Others", mainActivity);
                                    }

                                    break;
                                case HttpsURLConnection.HTTP_INTERNAL_ERROR:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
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
                public void onFailure(Call<List<Alerts>> call, Throwable t) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The attachment check keeps getResources from throwing when the fragment has
                    // already left the screen.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

                }
            });
        } else {
            // The offline dialog uses the title and message strings and has an OK button that does
            // nothing except close it.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            String msg = getResources().getString(R.string.message);
            alertDialog.setMessage(msg);
            alertDialog.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();

        }
    }

    /**
     * Turns the ISO-style "yyyy-MM-dd'T'HH:mm:ss" layout into "yyyy-MM-dd HH:mm:ss" by replacing
     * the T with a space. Both formats use the default time zone, so the clock time is not
     * shifted. Text after the seconds, such as a fraction or zone suffix, is ignored by parse and
     * dropped from the output.
     */
    private String mConvertDateFormate(String fromtimestamp) {

        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;

        try {
            // A null or non-matching input throws here. The exception is caught and date stays
            // null, so the original string is returned unchanged.
            date = inputFormat.parse(fromtimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date == null ? fromtimestamp : outputFormat.format(date);
    }

    /**
     * Looks up the stored type value for a displayed alert type name in the local alert type
     * table, the reverse of the name and value pairs saved by AlertTypes.
     */
    private String mTypeconverttoName(String alert_name) {
        return alertTypeDatabase.getAlertType(alert_name);
    }

    /**
     * Creates a fresh non-cancelable progress dialog each time and stores it in pDialog, where the
     * network callbacks find it to dismiss.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Shows a non-cancelable dialog whose only button just closes it; nothing is retried or reset
     * afterwards.
     */
    private void mErrorDialogue(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }
}
