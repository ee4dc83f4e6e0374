/*
 * Shows refuel-versus-receipt records for one chosen start date. It fetches them from a REST
 * service, caches them in a local database table and lists them in a RecyclerView. onCreateView
 * wires the views and makes today the default date. The picker in mDate can replace that date in
 * fromdate_service, and the submit button passes it through mSubmit to mRefuelReceipt. On success
 * the callback wipes the local table, inserts one Fleet per returned row, reads the table back and
 * binds it to a new adapter. mShowLoading must run before the call is enqueued, because every
 * callback branch dismisses the shared pDialog.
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

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.RefuelReceiptAdapter;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.RefuelReceiptDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.RefuelReceipt;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelReceipt_Fragment extends Fragment implements View.OnClickListener {


    TextView from_textview, submit_textview;
    LinearLayout fromdate_linear;
    DatePickerDialog picker;
    /**
     * fromdate_service is the date string in yyyy/MM/dd form that is sent as beginDate; it starts
     * as today and changes only when a date is confirmed in the picker.
     */
    String token, refresh_token, fromdate_service;
    LoginDatabase loginDatabase;
    /**
     * Both lists are reassigned to whatever the databases' getAllData returns, so clear() before
     * reassignment only empties the previous list object.
     */
    ArrayList<Fleet> loginFleetArrayList, refuelreceiptArrayList;
    RefuelReceiptDatabase refuelReceiptDatabase;
    Fleet fleet;
    JsonObject jsonObject;
    ProgressDialog pDialog;
    RecyclerView recyclerView_fuel_receipt;
    /**
     * Vertical LinearLayoutManager set once in onCreateView; the adapter is swapped on each
     * successful fetch.
     */
    private RecyclerView.LayoutManager layoutManager;
    RefuelReceiptAdapter refuelReceiptAdapter;

    public static FuelReceipt_Fragment instance;
    private static final String TAG_FROM = "Sample_from";
    TextView date_textview;
    LinearLayout expand_linear;
    ImageView up_down_arrow_img;
    RelativeLayout head_relative;
    CardView head_cardview;
    MainActivity mainActivity;
    TextView count_textview;
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private View rootView;
    private SwitchDateTimeDialogFragment dateTimeFragment_from;

    public static FuelReceipt_Fragment getInstance() {
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's view tree is built here, and every other method reads the views cached in
        // these fields.
        rootView = inflater.inflate(R.layout.fragment_refuelvsreceipt, null, false);
        mainActivity =(MainActivity) getActivity();
        fleet  = new Fleet();
        count_textview = rootView.findViewById(R.id.count_textview);
        head_relative = rootView.findViewById(R.id.head_relative);
        expand_linear = rootView.findViewById(R.id.expand_linear);
        head_cardview = rootView.findViewById(R.id.head_cardview);
        // The filter panel starts expanded, and the expless arrow set just below is the icon this
        // class pairs with the expanded state.
        if(expand_linear.getVisibility() == View.GONE )
        {
            expand_linear.setVisibility(View.VISIBLE);
        }
        up_down_arrow_img = rootView.findViewById(R.id.up_down_arrow_img);
        up_down_arrow_img.setBackgroundResource(R.drawable.expless);
        date_textview = rootView.findViewById(R.id.date_textview);

        submit_textview = rootView.findViewById(R.id.submit_textview);
        from_textview = rootView.findViewById(R.id.from_textview);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        fromdate_linear.setOnClickListener(this);
        head_relative.setOnClickListener(this);
        submit_textview.setOnClickListener(this);
        recyclerView_fuel_receipt = rootView.findViewById(R.id.recyclerView_fuel_receipt);
        recyclerView_fuel_receipt.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_fuel_receipt.setLayoutManager(layoutManager);

        // Both database helpers are created once per view creation and used by mSubmit and the
        // response callback.
        refuelReceiptDatabase = new RefuelReceiptDatabase(getActivity());
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        refuelreceiptArrayList = new ArrayList<>();



        // The label and the request value use the same yyyy/MM/dd pattern (four-digit year,
        // two-digit month and day, slash-separated), so they match until the picker changes them.
        SimpleDateFormat from_date = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String currentDateandTime_from = from_date.format(new Date());
        from_textview.setText(currentDateandTime_from);


        SimpleDateFormat to_Date_final = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String currentDateandTime_to_Date_final = to_Date_final.format(new Date());
        // The label defaults to today and so does the request date, so submitting without picking
        // sends today's date.
        fromdate_service = currentDateandTime_to_Date_final;


        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the three views registered in onCreateView
        // reach this method.
        int id = v.getId();
        if (id == R.id.fromdate_linear) {
            mDate();
        } else if (id == R.id.head_relative) {


                // Toggles the panel: expanded pairs with the expless arrow and collapsed with
                // expandmore, and AutoTransition animates the height change inside the card.
                if(expand_linear.getVisibility() == View.GONE){
                    up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                    expand_linear.setVisibility(View.VISIBLE);

                    TransitionManager.beginDelayedTransition(head_cardview,
                            new AutoTransition());

                } else{
                    up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                    expand_linear.setVisibility(View.GONE);

                    TransitionManager.beginDelayedTransition(head_cardview,
                            new AutoTransition());


                }



        } else if (id == R.id.submit_textview) {
                // Submit toggles the panel the same way as the header before fetching, so
                // submitting from an expanded panel collapses it.
                if(expand_linear.getVisibility() == View.GONE){
                    up_down_arrow_img.setBackgroundResource(R.drawable.expless);
                    expand_linear.setVisibility(View.VISIBLE);

                    TransitionManager.beginDelayedTransition(head_cardview,
                            new AutoTransition());

                } else{
                    up_down_arrow_img.setBackgroundResource(R.drawable.expandmore);
                    expand_linear.setVisibility(View.GONE);

                    TransitionManager.beginDelayedTransition(head_cardview,
                            new AutoTransition());


                }

                // The fetch starts after the panel toggle whatever the panel state was.
                mSubmit();
        }

    }
    /**
     * Opens a DatePickerDialog seeded with today and writes the confirmed date to both the label
     * and fromdate_service.
     */
    private void mDate() {
        SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // calender class's instance and get current date , month and year from calender
        final Calendar cldr = Calendar.getInstance();
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        int month = cldr.get(Calendar.MONTH);
        int year = cldr.get(Calendar.YEAR);
        // date picker dialog
        picker = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear from the picker is zero-based, the same as Calendar.MONTH,
                        // so it can be passed to cldr.set without adjustment.
                        cldr.set(year, monthOfYear, dayOfMonth);
                        from_textview.setText(myDateFormat_from_display.format(cldr.getTime()));
                        // Only a confirmed selection updates the request date; cancelling the
                        // dialog leaves the previous value.
                        fromdate_service = myDateFormat_from_display.format(cldr.getTime());
                    }
                }, year, month, day);
        // Future dates cannot be picked because the maximum is the current time.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }
    /**
     * Uses the access token from the first stored login row; with no stored login nothing is
     * requested and no message is shown.
     */
    public void mSubmit() {


        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if(loginFleetArrayList.size()>0)
        {
            token = loginFleetArrayList.get(0).getToken();
            mRefuelReceipt(fromdate_service, token);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks below use the date
     * captured at call time.
     */
    private void mRefuelReceipt(final String fromdate_service, final String accessToken)
    {
        Log.e("fromdate_service_", ""+fromdate_service);
        {
            // With no connection, no request is made and no loading dialog appears; only the alert
            // in the else branch is shown.
            if (AppStatus.getInstance(getActivity()).isOnline()) {
                jsonObject = new JsonObject();
                // Request body is a single property, for example {"beginDate":"<yyyy/MM/dd
                // date>"}.
                jsonObject.addProperty("beginDate", fromdate_service);
                String baseurl = "https://fleetapi.example/";
                IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, baseurl);
                // The token goes in the Authorization-style argument with a "Bearer " prefix.
                Call<List<RefuelReceipt>> call = iRetrofit.RefuelReceiptAndroid("Bearer " + accessToken, jsonObject);
                // The dialog is created before enqueue so that pDialog is non-null whichever
                // callback runs.
                mShowLoading();
                call.enqueue(new Callback<List<RefuelReceipt>>() {
                    @Override
                    public void onResponse(Call<List<RefuelReceipt>> call, Response<List<RefuelReceipt>> response) {
                        try {
                            if (response.isSuccessful()) {
                                // The heading shows the requested date only after a successful
                                // response.
                                date_textview.setText(fromdate_service);
                                // The cached table is wiped before the empty check, so an empty
                                // success still removes previously stored rows from the database.
                                refuelReceiptDatabase.delete_data();
                                List<RefuelReceipt> myList = response.body();
                                //comment will perform if response list isn't empty
                                if (myList.size() > 0) {
                                    //comment will loop and store data in local database but it is delete the all table before add the values
                                    for (int i = 0; i < myList.size(); i++) {

                                        // A fresh Fleet per row keeps each inserted record
                                        // independent of the one before.
                                        fleet = new Fleet();
                                        String vehicleNO = myList.get(i).getVehicleNO();

                                        fleet.setVehicleNO(vehicleNO);




                                        String endDatetime = myList.get(i).getEndDatetime();

                                        // The end time goes through mConvertDateFormate, so the
                                        // stored value is either the reformatted time or the raw
                                        // string if parsing failed.
                                        String mConvertDateFormate = mConvertDateFormate(endDatetime);
                                        fleet.setEndDateTime(mConvertDateFormate);


                                        String diffRM = myList.get(i).getDiffRM();
                                        fleet.setDiffRM(diffRM);

                                        String diffPer = myList.get(i).getDiffPer();
                                        fleet.setDiffPer(diffPer);



                                        String accPer = myList.get(i).getAccPer();
                                        fleet.setAccPer(accPer);




                                        String cost = myList.get(i).getCost();
                                        fleet.setCost(cost);


                                        String liters = myList.get(i).getLiters();
                                        fleet.setLiters(liters);



                                        String receipt = myList.get(i).getReceipt();
                                        fleet.setReceipt(receipt);


                                        String Address = myList.get(i).getAddress();
                                        fleet.setAddress(Address);




                                        String ltype = myList.get(i).getLtype();
                                        fleet.setLtype(ltype);


                                        // getLat/getLon values are stored under the latitude and
                                        // longitude fields.
                                        String latitude = myList.get(i).getLat();
                                        fleet.setLatitude(latitude);


                                        String Longitude = myList.get(i).getLon();
                                        fleet.setLongitude(Longitude);



                                        refuelReceiptDatabase.insertData(fleet);

                                    }



                                    // The list is rebuilt from the database rather than from the
                                    // response, so the adapter shows exactly what was stored.
                                    refuelreceiptArrayList.clear();
                                    refuelreceiptArrayList = refuelReceiptDatabase.getAllData();
                                    if (refuelreceiptArrayList.size() > 0) {
                                        // The count reflects stored rows; three inserted rows give
                                        // "Total Records :: 3".
                                        count_textview.setText("Total Records :: "+refuelreceiptArrayList.size());
                                        refuelReceiptAdapter = new RefuelReceiptAdapter(refuelreceiptArrayList, mainActivity);
                                        recyclerView_fuel_receipt.setAdapter(refuelReceiptAdapter);
                                    }else{
                                        count_textview.setText("Total Records :: "+refuelreceiptArrayList.size());
                                        refuelReceiptAdapter = new RefuelReceiptAdapter(refuelreceiptArrayList, mainActivity);
                                        recyclerView_fuel_receipt.setAdapter(refuelReceiptAdapter);
                                    }
                                    // The dialog is dismissed only after the adapter has been set.
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                } else {
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                    // An empty result list gets the alert/empty message instead of
                                    // a table refresh.
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));

                                }
                                // comment will perform if response isn't success
                            } else {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                // For non-2xx responses the dialog is already dismissed, and the
                                // status code selects the message.
                                switch (response.code()) {
                                    //comment will perform if response isn't success
                                    case 404:
                                        mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                        break;
                                    case 500:
                                        mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                        break;
                                    //comment will perform if session expired
                                    case 401:
                                        // On 401 the stored access and refresh tokens from the
                                        // first login row are handed to RestApi.mRefreshToken with
                                        // the "Others" tag; this request is not retried here.
                                        loginFleetArrayList.clear();
                                        loginFleetArrayList = loginDatabase.getAllData();
                                        if (loginFleetArrayList.size() > 0) {

                                            token = loginFleetArrayList.get(0).getToken();
                                            refresh_token = loginFleetArrayList.get(0).getRefreshtoken();


                                            new RestApi().mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);

                                        }
                                        break;
                                    default:
                                        // Any status other than 404, 500 or 401 shows the generic
                                        // server_error text.
                                        mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));

                                }

                            }
                        } catch (Exception e) {

                            // Any exception while handling the response, such as reading
                            // resources, is only logged; the dialog is still dismissed so the
                            // screen does not stay blocked.
                            e.printStackTrace();
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                        }
                    }
                    //comment will perform if response will fail
                    @Override
                    public void onFailure(Call<List<RefuelReceipt>> call, Throwable t) {

                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        // isAdded() is checked before getResources(), because resources are only
                        // reachable while the fragment is attached.
                        if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                    }
                });
            } else {
                // Offline alert; its OK button has an empty listener, so pressing it only closes
                // the dialog.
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
    }
    /**
     * Each call creates a new non-cancelable dialog and stores it in pDialog, so the user waits
     * until a callback dismisses it.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Builds a non-cancelable alert; only the OK button, whose listener does nothing, closes it.
     */
    private void mErrorDialogue(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .show();
    }
    /**
     * Converts an ISO-style local time with a 'T' separator into the same fields separated by a
     * space, returning the input unchanged when it cannot be parsed.
     */
    private String mConvertDateFormate(String Old_DateFormat) {

        // Neither format sets a locale, so both use the device default; no time zone is set
        // either, so parse and format both use the default zone and the clock fields come out
        // unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // DateFormat.parse(String) need not consume the whole string, so text after the
            // seconds, such as a fractional part, is dropped from the output; a null input throws
            // and is caught here.
            date = sdf.parse(Old_DateFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null date means parsing failed, so the caller gets the original string rather than
        // null.
        return date == null ? Old_DateFormat : sdf1.format(date);
    }

}
