/*
 * Shows a per-vehicle fuel report for a chosen day. The user picks a date, which defaults to today
 * and cannot be later than today. Submitting requests the report for that date with the first
 * stored login token. A successful response replaces the rows of the local fuel report table, the
 * table is read back, and those rows go to a new list adapter along with a record count. The date
 * string in fromdate_service is shared between the picker callback and the submit path. HTTP
 * errors become alert dialogs, except a 401, which hands the stored tokens to RestApi for renewal.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Objects;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.FuelReportAdapter;
import my.com.melnedex.fleet.database.FuelReportDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Fuel;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick serves the date row, the header and the submit button, choosing the action by
 * view id.
 */
public class FuelReport_Fragment extends Fragment implements View.OnClickListener{
    private View rootView;
    MainActivity mainActivity;

    LinearLayout expand_linear;
    CardView head_cardview;
    RelativeLayout head_relative;
    DatePickerDialog picker;
    ImageView up_down_arrow_img;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;
    FuelReportDatabase fuelReportDatabase;
   TextView date_textview,submit_textview,from_textview,count_textview;
    LinearLayout fromdate_linear;
    /**
     * Date sent as beginDate, in yyyy/MM/dd form. onCreateView sets it to today and the picker
     * replaces it.
     */
    String fromdate_service;
    public static FuelReport_Fragment instance;
    ProgressDialog pDialog;
    String token;
    RecyclerView recyclerView_fuel_report;
    private RecyclerView.LayoutManager layoutManager;
    FuelReportAdapter fuelReportAdapter;
     String refresh_token;
    ArrayList<Fleet> fuelreportArrayList;
    Fleet fleet;
    JsonObject jsonObject;

    private SwitchDateTimeDialogFragment dateTimeFragment_from;
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_FROM = "Sample_from";
    public static FuelReport_Fragment getInstance() {
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here and its layout params
        // are not resolved against the container.
        rootView = inflater.inflate(R.layout.fragment_fuelreport, null, false);
        mainActivity = (MainActivity) getActivity();
        fleet = new Fleet();
        count_textview = rootView.findViewById(R.id.count_textview);
        head_relative = rootView.findViewById(R.id.head_relative);
        expand_linear = rootView.findViewById(R.id.expand_linear);
        head_cardview = rootView.findViewById(R.id.head_cardview);
        // The filter panel starts expanded, and the arrow is given the expless drawable to match
        // that state.
        if (expand_linear.getVisibility() == View.GONE){
            expand_linear.setVisibility(View.VISIBLE);
        }
        up_down_arrow_img  = rootView.findViewById(R.id.up_down_arrow_img);
        up_down_arrow_img.setBackgroundResource(R.drawable.expless);
        date_textview = rootView.findViewById(R.id.date_textview);
        submit_textview = rootView.findViewById(R.id.submit_textview);
        from_textview = rootView.findViewById(R.id.from_textview);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        fromdate_linear.setOnClickListener(this);
        head_relative.setOnClickListener(this);
        submit_textview.setOnClickListener(this);
        recyclerView_fuel_report = rootView.findViewById(R.id.recyclerView_fuel_report);
        recyclerView_fuel_report.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_fuel_report.setLayoutManager(layoutManager);
        fuelReportDatabase = new FuelReportDatabase(getActivity());
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        fuelreportArrayList = new ArrayList<>();
        // Display text and request value use the same zero-padded year/month/day pattern, so both
        // start as the same string for today.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String date = df.format(new Date());
        from_textview.setText(date);
        fromdate_service = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        return rootView;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fromdate_linear) {
            mDate();
        } else if (id == R.id.head_relative) {

            // Header toggle: expanding shows the expless arrow, collapsing shows expandmore, so
            // the arrow always reflects the panel state.
            if (expand_linear.getVisibility() == View.GONE){

                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());

            }
            else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            }

        } else if (id == R.id.submit_textview) {

            // Submit flips the panel the same way the header does before starting the request, so
            // a submit from the open panel collapses it.
            if (expand_linear.getVisibility() == View.GONE){

                up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                expand_linear.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());

            }
            else {
                up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                expand_linear.setVisibility(View.GONE);
                TransitionManager.beginDelayedTransition(head_cardview, new AutoTransition());
            }
            mSubmit();
        }

    }


    /**
     * Opens a date picker seeded with today. The picked date is written, in the same format, both
     * to the label and to the value used by the next submit.
     */
    private void mDate() {


        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects. The month from
        // onDateSet likewise goes straight back into cldr.set without adjustment.
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog

        picker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        cldr.set(year,monthOfYear,dayOfMonth);
                        from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        fromdate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        // Capping at the current time stops a future date from being picked.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();

    }

    /**
     * Takes the token from the first row of the login table. If that table is empty, nothing
     * happens: no request is made and no message is shown.
     */
    public void mSubmit(){
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size()>0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db","token loaded");
            mFuelReport(fromdate_service,token);

        }
    }

    /**
     * Builds a JSON body holding only beginDate and sends it with a Bearer header. A blocking
     * progress dialog is shown while the call runs. When offline, a plain alert is shown instead
     * and no call is made.
     */
    private void mFuelReport(String fromdate_service_, String accessToken) {
        Log.e("fromdate_service_",""+fromdate_service_);
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("beginDate", fromdate_service_);
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://api.tracker.example/");
            Call<List<Fuel>> loginCall = iRetrofit.mFuel(("Bearer " + accessToken), jsonObject);
            // The loading dialog is shown before the call is queued, and each callback path
            // dismisses it if it is still showing.
            mShowLoading();
            loginCall.enqueue(new Callback<List<Fuel>>() {
                @Override
                public void onResponse(Call<List<Fuel>> call, Response<List<Fuel>> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The date label changes only on success, so it always names the date
                            // of the rows being listed.
                            date_textview.setText(fromdate_service_);
                            // The table is emptied before any insert, so afterwards it holds only
                            // this response's rows. An empty response therefore also leaves it
                            // empty.
                            fuelReportDatabase.delete_data();
                            List<Fuel> list = response.body();
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // Each response item is copied into a fresh Fleet before it is
                                    // inserted, one row per item.
                                    fleet = new Fleet();
                                    String vehicleno = list.get(i).getVehicleNO();
                                    fleet.setVehicleNO(vehicleno);
                                    String cost = list.get(i).getCost();
                                    fleet.setCost(cost);
                                    String odometer = list.get(i).getOdometer();
                                    fleet.setOdometer(odometer);
                                    String usage = list.get(i).getUsage();
                                    fleet.setUsage(usage);
                                    String refuel = list.get(i).getRefuel();
                                    fleet.setRefuel(refuel);
                                    String idling = list.get(i).getIdling();
                                    fleet.setIdling(idling);
                                    String kmliter = list.get(i).getKmLiter();

                                    // A ratio arriving as the string NaN or Infinity is stored as
                                    // "-". Any other value, including null, is stored unchanged.
                                    if (Objects.equals(kmliter, "NaN") || Objects.equals(kmliter, "Infinity")){
                                        kmliter = "-";
                                    }
                                    fleet.setKmliter(kmliter);
                                    System.out.println(kmliter);
                                    // Every row is stamped with the requested date, not with a
                                    // time taken from the response.
                                    fleet.setTimestamp(fromdate_service_);
                                    fuelReportDatabase.insertData(fleet);

                                }
                                fuelreportArrayList.clear();
                                // The list shown is rebuilt from the database, not from the
                                // response, so it reflects whatever the table returns after the
                                // inserts.
                                fuelreportArrayList = fuelReportDatabase.getAllData();
                                // Both branches set the same count text and a new adapter. With
                                // zero rows the count reads "Total Records :: 0" and the list is
                                // empty.
                                if (fuelreportArrayList.size()>0){
                                    count_textview.setText("Total Records :: " + String.valueOf(fuelreportArrayList.size()));
                                    fuelReportAdapter = new FuelReportAdapter(fuelreportArrayList,mainActivity);
                                    recyclerView_fuel_report.setAdapter(fuelReportAdapter);


                                }
                                else {
                                    count_textview.setText("Total Records :: " + String.valueOf(fuelreportArrayList.size()));
                                    fuelReportAdapter = new FuelReportAdapter(fuelreportArrayList,mainActivity);
                                    recyclerView_fuel_report.setAdapter(fuelReportAdapter);
                                }
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }


                            } else {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                // For an empty response, the count is reset to 0 and an empty
                                // adapter replaces the previous rows before the "empty" alert
                                // appears.
                                fuelreportArrayList = new ArrayList<>();
                                count_textview.setText("Total Records :: " + String.valueOf(fuelreportArrayList.size()));
                                fuelReportAdapter = new FuelReportAdapter(fuelreportArrayList,mainActivity);
                                recyclerView_fuel_report.setAdapter(fuelReportAdapter);
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {

                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            // The status code chooses the message: 404 and 500 have their own
                            // strings, and any other failure code gets the generic server error. A
                            // 401 shows no dialog here. It reloads both tokens and hands them to
                            // RestApi, and this class does not repeat the request.
                            switch (response.code()) {

                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                case 500:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                    break;
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        RestApi mRestAPI = new RestApi();
                                        mRestAPI.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);

                                    }
                                    break;

                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response only prints the stack trace
                        // and closes the loading dialog. The user gets no message.
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Fuel>> call, Throwable t) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    // The alert is shown only while the fragment is attached, because getResources
                    // on a detached fragment throws.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

                }

            });


        } else {
            // Offline notice. Its OK button only closes the dialog.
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
     * Creates a new non-cancelable dialog on each call and keeps it in pDialog, which the response
     * callbacks later dismiss.
     */
    private void mShowLoading() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Non-cancelable alert that closes only through its OK button and does nothing else.
     */
    private void mErrorDialogue(String title, String content) {


        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();


    }


}
