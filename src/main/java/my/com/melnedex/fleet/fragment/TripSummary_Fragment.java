/*
 * Looks up a vehicle's trips for a chosen date range and plays one trip back on a map. A vehicle
 * name from an auto-complete list, fed by the local vehicle table or fetched from the server when
 * that table is empty, and a from/to date pair are posted to a trip-summary endpoint. Trips with
 * non-zero distance are stored locally and listed in a horizontal recycler. Opening with trip
 * arguments, or calling mHistory, fetches that trip's position history, stores it, and draws the
 * route with direction arrows and start/end markers. Three seconds later the inner Animator moves
 * a tracking marker point to point, saving its progress under "INDEX" in shared preferences. Map
 * snapshots can be saved to external storage and shared with trip details parsed from a
 * "#="-separated string.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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
import my.com.melnedex.fleet.adapter.TripSummaryAdapter;
import my.com.melnedex.fleet.backgroundservices.VehiclesIntentService;
import my.com.melnedex.fleet.database.History2Database;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.TripSummaryChildDatabase;
import my.com.melnedex.fleet.database.TripSummaryDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.maps.MapWrapperLayout;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.History2;
import my.com.melnedex.fleet.model.MyItem;
import my.com.melnedex.fleet.model.TripSummary;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that mMap is filled in only once the child map fragment is
 * ready. As View.OnClickListener it also handles the two date rows, the submit row and the expand
 * button. Most fields hold state that the network callbacks, the Animator and the share helpers
 * all read and replace.
 */
public class TripSummary_Fragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    //Google Map
    private GoogleMap mMap;
    /**
     * Assigned from the layout in onCreateView and not read again in the code shown.
     */
    MapWrapperLayout map_relative_layout;
    private View rootView;
    SupportMapFragment mapFragment;

    /**
     * Hidden until a trip list has been loaded. Its text then sums up the vehicle and date range,
     * and clicking it toggles expandableLayout11 open or shut.
     */
    Button expandableButton11;
    ExpandableRelativeLayout expandableLayout11;

    //date picker
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    /**
     * Each tag is used both to find a date dialog already held by the activity's fragment manager
     * and to show it. A dialog that survived activity recreation is therefore reused rather than
     * duplicated.
     */
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private static final String TAG_FROM = "Sample_from";
    private static final String TAG_TO = "Sample_to";
    /**
     * Built by fromDialogueInit and toDialogueInit at the end of onCreateView. onClick
     * dereferences them without a null check, so those init calls must run before any click can
     * arrive.
     */
    private SwitchDateTimeDialogFragment dateTimeFragment_from;
    private SwitchDateTimeDialogFragment dateTimeFragment_to;

    //Layout
    LinearLayout fromdate_linear,todate_linear;
    LinearLayout submit_linear;
    /**
     * Uses a horizontal LinearLayoutManager, so trip cards scroll side by side under the map.
     */
    RecyclerView recyclerView_main_tripsummary;
    private RecyclerView.LayoutManager layoutManager;
    public static TripSummary_Fragment instance;

    //Textview
    TextView from_textview,to_textview;

    //DB & Model Array List
    ArrayList<Fleet> loginFleetArrayList;
    /**
     * Each of these lists is replaced wholesale by the list a database query returns. The clear()
     * calls made before reassignment only empty the previous list object, which an adapter built
     * earlier may still be holding.
     */
    ArrayList<Fleet> allhistory2ArrayList;
    ArrayList<Fleet> allvehicleArrayList;
    ArrayList<Fleet> tripsummaryArrayList;
    ArrayList<Fleet> tripsummarychildArrayList;
    LoginDatabase loginDatabase;
    History2Database history2Database;
    VehiclesDatabase vehiclesDatabase;
    TripSummaryDatabase tripSummaryDatabase;
    TripSummaryChildDatabase tripSummaryChildDatabase;
    /**
     * Scratch model object that is reassigned to a fresh Fleet before each row is copied and
     * inserted, so rows never share one instance.
     */
    Fleet fleet;

    //Service Calling
    JsonObject jsonObject;
    /**
     * Read from the first row of the login table just before each request is made. refresh_token
     * is read only when a response comes back with status 401.
     */
    String token;
    String refresh_token;

    //String
    String fromdate_service,todate_service;
    String vehicle_str_auto;
    /**
     * mShowLoading replaces this reference on every request, and each callback dismisses whatever
     * dialog it points to at that moment. Requests are therefore expected not to overlap.
     */
    ProgressDialog pDialog;
    ArrayList<String> vehicleArrayList;
    AutoCompleteAdapter autoCompleteAdapteradapter;

    //Auto Complete Text View
    AutoCompleteTextView vehicle_drop_down_autocomplete;

    //SharedPrefernece
    SharedPreferences pref;
    /**
     * Writes the "INDEX" key that the Animator uses to record which route segment it has reached.
     */
    SharedPreferences.Editor editor;

    //Adapter
    TripSummaryAdapter tripSummaryAdapter;

    //PolyLine
    ArrayList<LatLng> points = null;
    /**
     * Rebuilt in mHistory2 from the stored history rows and drawn there as the blue route line.
     */
    PolylineOptions lineOptions = null;

    //Animation Tracking
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Schedules the Animator's frames after the first one. Animator.stop removes pending callbacks
     * only from this handler.
     */
    private final Handler mHandler = new Handler();
    /**
     * The single Animator whose stopAnimation and startAnimation methods act on this field rather
     * than on this, so every call reaches the same instance.
     */
    private Animator animator = new Animator();
    /**
     * Marker most recently highlighted by the Animator. Its info window is hidden when the last
     * segment finishes.
     */
    private Marker selectedMarker;
    /**
     * Collects every deduplicated route point so the camera can be fitted around the whole trip.
     */
    private LatLngBounds.Builder builder;

    //Bundle
    Bundle bundle;

    /**
     * Both arrows stay hidden until the trip-summary response holds at least one trip, and they
     * are hidden again when it holds none.
     */
    ImageView forward_img,backward_img;

    /**
     * File of the screenshot written most recently. The share helpers build a FileProvider URI
     * from it.
     */
    File imagePath;

    Bitmap bitmap;

    /**
     * Created anew for each history load, so direction arrows from an earlier route are not
     * carried over.
     */
    private ClusterManager<MyItem> mClusterManager;

    //MainActivity
    MainActivity mainActivity;

    //Start and End Markers
    Marker marker;
    /**
     * marker holds the start point and marker2 the end point. Both are added after the animation
     * dots, titled with the first and last stored timestamps, and they are not part of the markers
     * list.
     */
    Marker marker2;

    /**
     * Delays the start of playback by 3000 ms after a history response has been drawn.
     */
    final Handler handler = new Handler();

    public static TripSummary_Fragment getInstance(){
        return instance;
    }

    /**
     * Wires up the views, then chooses between three paths. If the vehicle table already has rows,
     * it binds the auto-complete list and, when all three trip arguments are present, shows that
     * trip. If the table is empty and trip arguments exist, it starts VehiclesIntentService and
     * still shows the trip. Otherwise it fetches vehicles from the server. Finally it sets the
     * default dates to today and prepares the two date dialogs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_trip_summary, null, false);
        // Private preferences file shared with the Animator, which stores and reads "INDEX" in it.
        pref =  getActivity().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
        editor = pref.edit();
        bundle = getArguments();
        mainActivity = (MainActivity) getActivity();

        // The map lives in a child fragment and arrives through getMapAsync. mMap stays null until
        // onMapReady runs, and mHistory2 uses it inside its response callback without a null
        // check.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        map_relative_layout = rootView.findViewById(R.id.map_relative_layout);

        fleet = new Fleet();

        expandableButton11 = rootView.findViewById(R.id.expandableButton11);
        // Hidden here and made visible only after a trip list has been bound.
        expandableButton11.setVisibility(View.GONE);
        expandableLayout11 = rootView.findViewById(R.id.expandableLayout11);

        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);

        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);

        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);

        submit_linear = rootView.findViewById(R.id.submit_linear);

        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);

        submit_linear.setOnClickListener(this);
        expandableButton11.setOnClickListener(this);

        forward_img = rootView.findViewById(R.id.forward_img);
        forward_img.setVisibility(View.GONE);

        backward_img = rootView.findViewById(R.id.backward_img);
        backward_img.setVisibility(View.GONE);

        recyclerView_main_tripsummary = rootView.findViewById(R.id.recyclerView_main_tripsummary);
        // setHasFixedSize(false) lets the recycler re-measure itself whenever a new adapter with a
        // different number of trips is set.
        recyclerView_main_tripsummary.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView_main_tripsummary.setLayoutManager(layoutManager);

        // Each helper is built with the hosting activity as its context. Every later read and
        // write in this class goes through these instances.
        history2Database = new History2Database(getActivity());
        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        tripSummaryDatabase = new TripSummaryDatabase(getActivity());
        tripSummaryChildDatabase = new TripSummaryChildDatabase(getActivity());

        allhistory2ArrayList = new ArrayList<>();
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();
        tripsummaryArrayList = new ArrayList<>();
        tripsummarychildArrayList = new ArrayList<>();

        //Binding
        allvehicleArrayList.clear();
        // Whether the local vehicle table already has rows decides whether the server is asked for
        // vehicles at all.
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            // getVehicleData supplies the strings shown in the drop-down. Any text the user types
            // is still accepted by mSubmit, whether or not it appears in this list.
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(),
                    R.layout.group_drop_down_item,
                    R.id.text1,
                    vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);

            //Trip passed in the arguments
            if(bundle != null) {
                String bundle_trip_vehiclenum = bundle.getString("VEHICLENUMTRIP");
                String bundle_trip_startdate = bundle.getString("STARTDATETRIP");
                String bundle_trip_enddate = bundle.getString("ENDDATETRIP");

                if(bundle_trip_vehiclenum != null && bundle_trip_startdate != null && bundle_trip_enddate != null){
                    tripsummarychildArrayList.clear();
                    // Child trip rows are selected by the raw start and end strings from the
                    // arguments. Nothing is shown and no history is fetched when no row matches.
                    tripsummarychildArrayList = tripSummaryChildDatabase.getTripDataWithStartandEnd(bundle_trip_startdate, bundle_trip_enddate);
                    if (tripsummarychildArrayList.size() > 0) {
                        tripSummaryAdapter = new TripSummaryAdapter(tripsummarychildArrayList, mainActivity,tripSummaryDatabase,TripSummary_Fragment.this,-1);
                        recyclerView_main_tripsummary.setAdapter(tripSummaryAdapter);

                        // Example: vehicle "V1", start "S" and end "E" produce "V1  &&  S  &&  E",
                        // with two spaces on each side of every "&&".
                        String exp_btn_info = bundle_trip_vehiclenum +"  "+"&&"+"  "+bundle_trip_startdate+"  "+"&&"+"  "+bundle_trip_enddate;
                        expandableButton11.setVisibility(View.VISIBLE);
                        expandableButton11.setText(exp_btn_info);
                        // toggle flips the current expand state rather than forcing it open, so
                        // two loads in a row leave the panel shut.
                        expandableLayout11.toggle();

                        // Passes the argument dates exactly as they arrived, not the
                        // fromdate_service and todate_service strings set later in this method.
                        mHistory(bundle_trip_vehiclenum,bundle_trip_startdate,bundle_trip_enddate);
                    }
                }
            }
        }else{

            //Trip passed in the arguments
            if(bundle != null){
                String bundle_trip_vehiclenum = bundle.getString("VEHICLENUMTRIP");
                String bundle_trip_startdate = bundle.getString("STARTDATETRIP");
                String bundle_trip_enddate = bundle.getString("ENDDATETRIP");

                if(bundle_trip_vehiclenum != null && bundle_trip_startdate != null && bundle_trip_enddate != null){

                    // Started because the vehicle table is empty. The trip is shown straight away
                    // without waiting for the service, and mUpdateVehicleData can rebind the
                    // drop-down once the table has been filled.
                    Intent intent = new Intent(getActivity(), VehiclesIntentService.class);
                    getActivity().startService(intent);

                    tripsummarychildArrayList.clear();
                    tripsummarychildArrayList = tripSummaryChildDatabase.getTripDataWithStartandEnd(bundle_trip_startdate, bundle_trip_enddate);
                    if (tripsummarychildArrayList.size() > 0) {
                        tripSummaryAdapter = new TripSummaryAdapter(tripsummarychildArrayList, mainActivity,tripSummaryDatabase,TripSummary_Fragment.this,-1);
                        recyclerView_main_tripsummary.setAdapter(tripSummaryAdapter);

                        String exp_btn_info = bundle_trip_vehiclenum +"  "+"&&"+"  "+bundle_trip_startdate+"  "+"&&"+"  "+bundle_trip_enddate;
                        expandableButton11.setVisibility(View.VISIBLE);
                        expandableButton11.setText(exp_btn_info);
                        expandableLayout11.toggle();

                        mHistory(bundle_trip_vehiclenum,bundle_trip_startdate,bundle_trip_enddate);
                    }
                }else{
                    // Arguments were given but incomplete, so the fragment falls back to fetching
                    // the vehicle list just as it does with no arguments.
                    mVehicleServer();
                }
            }else{
                mVehicleServer();
            }
        }

        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);
        // The chosen text is already in the field when this runs. mSubmit later reads it from
        // there, so this callback only moves the cursor to the start and hides the keyboard.
        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
                vehicle_drop_down_autocomplete.setSelection(0);
                //Key Board vanish
                mSearcClear();
                String value = listView.getItemAtPosition(position).toString();
            }
        });

        // Today in display form, which is shown in both date rows until the user picks a date.
        String date_n =new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        String date_t =new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
        from_textview.setText(date_n);
        to_textview.setText(date_t);

        //Date for Service Calling
        todate_service = new SimpleDateFormat("yyyy/MM/dd 23:59:59", Locale.getDefault()).format(new Date());
        fromdate_service = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.getDefault()).format(new Date());

        // Run after the text views are bound, because the dialog listeners write into
        // from_textview and to_textview.
        fromDialogueInit();
        toDialogueInit();

        return rootView;
    }

    private void mSearcClear() {
        //Close the Keyboard
        closeKeyboard();
    }

    /**
     * Hides the soft keyboard only when some view in the activity holds focus. With nothing
     * focused this does nothing.
     */
    private void closeKeyboard()
    {
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Takes the token from the first login row and requests the vehicle list. With no login rows,
     * nothing is sent and no message appears.
     */
    public void mVehicleServer(){
        //Token Acquiring Starts
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if(loginFleetArrayList.size() > 0){
            token = loginFleetArrayList.get(0).getToken();

            mVehicles(token);
        }
        //Token Acquiring Ends
    }

    /**
     * Reuses a dialog the fragment manager already holds under TAG_DATETIME_FRAGMENT_FROM, or
     * builds a new one. It then sets the default time zone, a 12-hour clock with highlighted
     * AM/PM, a date range, and the listener that fills fromdate_service.
     */
    private void fromDialogueInit() {
        // Get dialog
        dateTimeFragment_from = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                TAG_DATETIME_FRAGMENT_FROM);

        if (dateTimeFragment_from == null) {
            // Build dialog
            dateTimeFragment_from = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }

        // Assign values
        dateTimeFragment_from.setTimeZone(TimeZone.getDefault());

        // Init format
        final SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // The service format keeps the time of day, while the display format keeps only the date,
        // so the screen can show less than what is sent.
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        dateTimeFragment_from.set24HoursMode(false);
        dateTimeFragment_from.setHighlightAMPMSelection(true);

        dateTimeFragment_from.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
        // The upper bound is the last day of whichever year it is when the dialog is set up. It is
        // not recomputed while the fragment stays open.
        dateTimeFragment_from.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());

        // If the library rejects the month-and-day pattern, the exception is logged under TAG_FROM
        // and the dialog keeps its own default header format.
        try {
            dateTimeFragment_from.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG_FROM, e.getMessage());
        }

        // Set listener
        dateTimeFragment_from.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // Date is get on positive button click
                from_textview.setText(myDateFormat_from_display.format(date));
                // HH is a 24-hour field even though the dialog runs in 12-hour mode. Picking 2:30
                // PM therefore yields a string ending in "14:30:00".
                fromdate_service = myDateFormat_from_service.format(date);
            }

            @Override
            public void onNegativeButtonClick(Date date) {
                // Date is get on negative button click
            }

            // Clears only the visible text. fromdate_service keeps its last value, and a later
            // submit sends that value.
            @Override
            public void onNeutralButtonClick(Date date) {
                // Date is get on neutral button click
                from_textview.setText("");
            }
        });
    }

    /**
     * Builds or reuses the "to" dialog under TAG_DATETIME_FRAGMENT_TO with the same settings as
     * the "from" dialog. Its listener writes to to_textview and todate_service.
     */
    private void toDialogueInit() {
        // Get dialog
        dateTimeFragment_to = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                TAG_DATETIME_FRAGMENT_TO);

        if (dateTimeFragment_to == null) {
            // Build dialog
            dateTimeFragment_to = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }

        // Assign values
        dateTimeFragment_to.setTimeZone(TimeZone.getDefault());

        // Init format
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

        // Set listener
        dateTimeFragment_to.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                // Date is get on positive button click
                to_textview.setText(myDateFormat_display.format(date));
                // Same conversion as the "from" dialog: a pick of 11:05 PM ends in "23:05:00".
                todate_service = myDateFormat_service.format(date);
            }

            @Override
            public void onNegativeButtonClick(Date date) {
                // Date is get on negative button click
            }

            // Empties the displayed "to" date only. todate_service is left as it was.
            @Override
            public void onNeutralButtonClick(Date date) {
                // Date is get on neutral button click
                to_textview.setText("");
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The date rows open their dialogs, the submit row logs
     * both service dates and runs mSubmit, and the expand button toggles the summary panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fromdate_linear) {
                // startAtCalendarView makes the dialog open on its date page rather than its time
                // page.
                dateTimeFragment_from.startAtCalendarView();
                dateTimeFragment_from.show(getActivity().getSupportFragmentManager(), TAG_DATETIME_FRAGMENT_FROM);
        } else if (id == R.id.todate_linear) {
                dateTimeFragment_to.startAtCalendarView();
                dateTimeFragment_to.show(getActivity().getSupportFragmentManager(), TAG_DATETIME_FRAGMENT_TO);
        } else if (id == R.id.submit_linear) {
                Log.e("fromdate_service",""+fromdate_service);
                Log.e("todate_service",""+todate_service);
                mSubmit();
        } else if (id == R.id.expandableButton11) {
                expandableLayout11.toggle();
        }
    }

    /**
     * Rejects an empty field or the literal text "null" with an alert. Otherwise it stops any
     * playback, wipes the map and requests trips for the typed vehicle and the current service
     * dates.
     */
    public void mSubmit(){
        vehicle_str_auto = vehicle_drop_down_autocomplete.getText().toString();
        if(vehicle_str_auto != null && !vehicle_str_auto.isEmpty() && !vehicle_str_auto.equals("null")) {

            //Animation
            if(animator != null){
                // stopAnimation removes the tracking marker and pending frames. clearMarkers then
                // wipes the map and the markers list, so the next route starts on an empty map.
                animator.stopAnimation();clearMarkers();
            }
            //Animation

            //Token Acquiring Starts
            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            // With no login rows, no request is made and the user sees nothing.
            if(loginFleetArrayList.size() > 0){
                token = loginFleetArrayList.get(0).getToken();

                mTripSummary(vehicle_str_auto, fromdate_service, todate_service,token);
            }
            //Token Acquiring Ends
        }else{
            // Non-cancelable only through its own OK button, whose handler does nothing beyond
            // letting the dialog close.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            AlertDialog alert_ = alert.create();
            alert_.setTitle(getResources().getString(R.string.alert));
            alert_.setMessage(getResources().getString(R.string.truck_msg));
            alert_.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert_.show();
        }
    }

    /**
     * Fetches the vehicle list with the bearer token. On success it replaces the whole vehicle
     * table and rebinds the drop-down from what was stored, and on an error status it maps the
     * code to a message.
     */
    private void mVehicles(String accessToken){
        // A service instance is created for every call. Nothing from one request is kept for the
        // next.
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        Call<List<Vehicles>> call = iRetrofit.getVehicles("Bearer "+accessToken);
        // The loading dialog is shown before enqueueing, and every branch of both callbacks
        // dismisses it.
        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {
            @Override
            public void onResponse(Call<List<Vehicles>> call, Response<List<Vehicles>> response) {
                try {
                    if (response.isSuccessful()) {

                        // The old vehicles are deleted before the body is checked. An empty or
                        // failed body therefore leaves the table empty.
                        vehiclesDatabase.delete_data();
                        List<Vehicles> vehiclesList = response.body();

                        // A null body throws here, and the catch block below dismisses the loading
                        // dialog without showing any message.
                        if(vehiclesList.size() > 0) {
                            for (int i = 0; i < vehiclesList.size(); i++) {
                                // Each response vehicle is copied into a new Fleet field by field
                                // and inserted as its own row.
                                fleet = new Fleet();
                                String vehNum = vehiclesList.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehNum);
                                String groupName = vehiclesList.get(i).getGroupName();
                                fleet.setGroupName(groupName);
                                String type = vehiclesList.get(i).getType();
                                fleet.setType(type);
                                String immo = vehiclesList.get(i).getImmobilizer();
                                fleet.setImmobilizer(immo);
                                String pto = vehiclesList.get(i).getPto();
                                fleet.setPto(pto);
                                String unitid = vehiclesList.get(i).getUnitID();
                                fleet.setUnitID(unitid);
                                String timestamp = vehiclesList.get(i).getTimestamp();
                                fleet.setTimestamp(timestamp);
                                String gsmsignal = vehiclesList.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmsignal);
                                String batterylevel = vehiclesList.get(i).getBattery();
                                fleet.setBattery(batterylevel);

                                //Insertion
                                vehiclesDatabase.insertData(fleet);
                                //Insertion
                            }

                            //Binding
                            allvehicleArrayList.clear();
                            // The table is read back rather than the response list being used
                            // directly, so the drop-down shows exactly the rows that were stored.
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            if (allvehicleArrayList.size() > 0) {
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(),
                                        R.layout.group_drop_down_item,
                                        R.id.text1,
                                        vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            } else {
                                vehicleArrayList = new ArrayList<>();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(),
                                        R.layout.group_drop_down_item,
                                        R.id.text1,
                                        vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            }
                            //Binding

                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }else{
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                        }
                    }else{
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Non-success statuses are mapped to messages. A 401 starts a token
                        // refresh through RestApi but does not retry the request, so the user has
                        // to act again. 404 and 500 get their own messages, and any other status
                        // gets a generic server error.
                        int statusCode = response.code();
                        switch (statusCode) {
                            case 401:
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    token = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    new RestApi().mRefreshToken(getActivity(),token,refresh_token,
                                            loginDatabase,"Others",mainActivity);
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
                }catch(Exception e){
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
            @Override
            public void onFailure(Call<List<Vehicles>> call, Throwable t) {
                // Network-level failures end here. The isAdded check keeps getResources from being
                // called after the fragment has left its activity.
                Log.e("response-failure", call.toString());
                if(pDialog.isShowing()){
                    pDialog.dismiss();
                }
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));
            }
        });
    }

    /**
     * Creates a new non-cancelable progress dialog for each request. An earlier dialog is no
     * longer reachable through pDialog once this runs.
     */
    private void mShowLoading(){
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Shows a title and a message with a single OK button that only closes the dialog.
     * setCancelable(false) blocks back-button dismissal.
     */
    private void mErrorDialogue(String alert,String error){
        new AlertDialog.Builder(getActivity())
                .setTitle(alert)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * When the device is online, posts vehicleNo, beginDate and endDate as JSON with a bearer
     * token, stores the trips and lists them. Offline, it shows an alert and sends nothing.
     */
    private void mTripSummary(String vehicleNoText, String fromdate_str, String todate_str, String accessToken){
        Log.e("toString_",""+vehicleNoText);
        Log.e("fromdate_service_",""+fromdate_str);
        Log.e("todate_service_",""+todate_str);

        // AppStatus decides whether a request is attempted at all.
        if(AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo",vehicleNoText);
            jsonObject.addProperty("beginDate",fromdate_str);
            jsonObject.addProperty("endDate",todate_str);

            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<List<TripSummary>> call = iRetrofit.getTripSummary("Bearer " + accessToken, jsonObject);
            mShowLoading();
            call.enqueue(new Callback<List<TripSummary>>() {
                @Override
                public void onResponse(Call<List<TripSummary>> call, Response<List<TripSummary>> response) {
                    try {
                        if (response.isSuccessful()) {

                            // The previous trips are deleted before the body is inspected, so a
                            // failed parse leaves the table empty.
                            tripSummaryDatabase.delete_data();
                            List<TripSummary> historyArrayList = response.body();

                            if(historyArrayList.size() > 0) {

                                forward_img.setVisibility(View.VISIBLE);
                                backward_img.setVisibility(View.VISIBLE);

                                for (int i = 0; i < historyArrayList.size(); i++) {
                                    fleet = new Fleet();
                                    String vehNum = historyArrayList.get(i).getVehicleNO();
                                    fleet.setVehicleNO(vehNum);
                                    String startdate = historyArrayList.get(i).getStartDateTime();
                                    // Server times in "yyyy-MM-dd'T'HH:mm:ss" are stored as
                                    // "yyyy-MM-dd HH:mm:ss". A value ending "T08:15:00" is stored
                                    // ending " 08:15:00".
                                    String startdate_convert = mConvertDateFormate(startdate);
                                    fleet.setStartDateTime(startdate_convert);
                                    String enddate = historyArrayList.get(i).getEndDateTime();
                                    String enddate_convert = mConvertDateFormate(enddate);
                                    fleet.setEndDateTime(enddate_convert);
                                    String duration = historyArrayList.get(i).getDuration();
                                    fleet.setDuration(duration);
                                    String startlocation = historyArrayList.get(i).getStartLocation();
                                    fleet.setStartLocation(startlocation);
                                    String endlocation = historyArrayList.get(i).getEndLocation();
                                    fleet.setEndLocation(endlocation);
                                    String distance = historyArrayList.get(i).getDistance();
                                    fleet.setDistance(distance);
                                    String avgspeed = historyArrayList.get(i).getAvgSpeed();
                                    fleet.setAvgSpeed(avgspeed);
                                    String maxspeed = historyArrayList.get(i).getMaxSpeed();
                                    fleet.setMaxSpeed(maxspeed);
                                    String traveltime = historyArrayList.get(i).getTravellingTime();
                                    fleet.setTravellingTime(traveltime);
                                    String idletime = historyArrayList.get(i).getIdlingTime();
                                    fleet.setIdlingTime(idletime);

                                    //Insertion
                                    if(!distance.equalsIgnoreCase("0.0")){
                                        tripSummaryDatabase.insertData(fleet);
                                    }

                                    //Insertion
                                }

                                tripsummaryArrayList.clear();
                                // The list is read back from the table, so it holds only
                                // non-zero-distance trips. If every trip was skipped, no new
                                // adapter is set here.
                                tripsummaryArrayList = tripSummaryDatabase.getAllData();

                                //Viewing in Recyclerview
                                if (tripsummaryArrayList.size() > 0) {
                                    tripSummaryAdapter = new TripSummaryAdapter(tripsummaryArrayList,mainActivity,tripSummaryDatabase,TripSummary_Fragment.this,-1);
                                    recyclerView_main_tripsummary.setAdapter(tripSummaryAdapter);
                                }
                                //Viewing in Recyclerview

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                                // Uses the displayed date-only texts, whereas the argument path in
                                // onCreateView uses the raw argument strings.
                                String exp_btn_info = vehicleNoText+"  "+"&&"+"  "+from_textview.getText().toString()+"  "+"&&"+"  "+to_textview.getText().toString();
                                expandableButton11.setVisibility(View.VISIBLE);
                                expandableButton11.setText(exp_btn_info);
                                // toggle flips the panel each time a load succeeds, so consecutive
                                // successful loads alternate between open and shut.
                                expandableLayout11.toggle();

                            }else{
                                forward_img.setVisibility(View.GONE);
                                backward_img.setVisibility(View.GONE);

                                tripsummaryArrayList.clear();
                                // The table was just emptied, so this binds an empty list and
                                // clears any trips shown before.
                                tripsummaryArrayList = tripSummaryDatabase.getAllData();
                                tripSummaryAdapter = new TripSummaryAdapter(tripsummaryArrayList,mainActivity,tripSummaryDatabase,TripSummary_Fragment.this,-1);
                                recyclerView_main_tripsummary.setAdapter(tripSummaryAdapter);

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                            }
                        }else{
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            int statusCode = response.code();
                            switch (statusCode) {
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        new RestApi().mRefreshToken(getActivity(),token,refresh_token,
                                                loginDatabase,"Others",mainActivity);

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
                    }catch(Exception e){
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<TripSummary>> call, Throwable t) {
                    if(pDialog.isShowing()){
                        pDialog.dismiss();
                    }
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));
                }
            });
        }else{
            // Shown instead of a request when AppStatus reports no connection.
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            AlertDialog alert_ = alert.create();
            alert_.setTitle(getResources().getString(R.string.title));
            alert_.setMessage(getResources().getString(R.string.message));
            alert_.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert_.show();
        }
    }

    /**
     * Turns "yyyy-MM-dd'T'HH:mm:ss" into "yyyy-MM-dd HH:mm:ss" in the default zone on both sides,
     * so the clock values stay the same. DateFormat.parse ignores text after the seconds, such as
     * fractional seconds. A null or unparseable input is returned unchanged.
     */
    private String mConvertDateFormate(String dateTime){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat date_source_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date =null;
        try {
            // If parsing fails, date stays null and the input is returned as it came.
            date = dateFormat.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? dateTime : date_source_format.format(date);
    }

    /**
     * Only stores the map. All listeners and overlays are set later, when history is drawn.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    /**
     * Stops playback, clears the map, reads the first login row's token and requests position
     * history for the given vehicle and range. With no login rows, nothing happens.
     */
    public void mHistory(String vehicleNoText, String fromdate_str, String todate_str){

        //Animation
        if(animator != null){
            animator.stopAnimation();clearMarkers();
        }
        //Animation

        //Token Acquiring Starts
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if(loginFleetArrayList.size() > 0){
            token = loginFleetArrayList.get(0).getToken();

            Log.e("trip map from",""+fromdate_str);
            Log.e("trip map to",""+todate_str);

            mHistory2(vehicleNoText, fromdate_str, todate_str,token);
        }
        //Token Acquiring Ends
    }

    /**
     * Requests the position history when online. On success it replaces the history table, clears
     * the map, and draws the route, direction arrows, dots and start/end markers. It then fits the
     * camera and schedules playback.
     */
    private void mHistory2(String vehicleNoText, String fromdate_str, String todate_str, String accessToken){
        Log.e("toString_",""+vehicleNoText);
        Log.e("fromdate_service_",""+fromdate_str);
        Log.e("todate_service_",""+todate_str);

        if(AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo",vehicleNoText);
            jsonObject.addProperty("beginDate",fromdate_str);
            jsonObject.addProperty("endDate",todate_str);

            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            Call<List<History2>> call = iRetrofit.getHistory2("Bearer " + accessToken, jsonObject);
            mShowLoading();
            call.enqueue(new Callback<List<History2>>() {
                @Override
                public void onResponse(Call<List<History2>> call, Response<List<History2>> response) {
                    try {
                        if (response.isSuccessful()) {

                            // Both the table and the map are cleared before the body is checked. A
                            // failed response after this point leaves the map blank.
                            history2Database.delete_data();
                            mMap.clear();
                            List<History2> historyArrayList = response.body();

                            if(historyArrayList.size() > 0) {
                                for (int i = 0; i < historyArrayList.size(); i++) {
                                    fleet = new Fleet();
                                    String timestamp = historyArrayList.get(i).getTimestamp();
                                    String timestamp_convert = mConvertDateFormate(timestamp);
                                    fleet.setTimestamp(timestamp_convert);
                                    String lat = historyArrayList.get(i).getLatitude();
                                    fleet.setLatitude(lat);
                                    String lng = historyArrayList.get(i).getLongitude();
                                    fleet.setLongitude(lng);
                                    String speed = historyArrayList.get(i).getSpeed();
                                    fleet.setSpeed(speed);
                                    String angle = historyArrayList.get(i).getBearing();
                                    fleet.setBearing(angle);
                                    String odometer = historyArrayList.get(i).getOdometer();
                                    fleet.setOdometer(odometer);
                                    String trip_odometer2 = historyArrayList.get(i).getOdometer();
                                    fleet.setOdometer2(trip_odometer2);
                                    String gpsav = historyArrayList.get(i).getGpsAV();
                                    fleet.setGps_av(gpsav);
                                    String ignition = historyArrayList.get(i).getIgnition();
                                    fleet.setIgnition(ignition);
                                    String alarm = historyArrayList.get(i).getAlarm();
                                    fleet.setAlarm(alarm);
                                    String immo = historyArrayList.get(i).getImmobilizer();
                                    fleet.setImmobilizer(immo);
                                    String overspeed = historyArrayList.get(i).getOverspeed();
                                    fleet.setOverspeed(overspeed);
                                    String panic = historyArrayList.get(i).getPanic();
                                    fleet.setPanic(panic);
                                    String powercut = historyArrayList.get(i).getPowercut();
                                    fleet.setPowercut(powercut);
                                    String volume1 = historyArrayList.get(i).getVolume1();
                                    fleet.setVolume1(volume1);
                                    String volume2 = historyArrayList.get(i).getVolume2();
                                    fleet.setVolume2(volume2);
                                    String fuel = historyArrayList.get(i).getFuel();
                                    // fuel is trimmed before storing. A null fuel value throws,
                                    // and the load stops with the earlier rows already inserted.
                                    fleet.setFuel(fuel.trim());
                                    String location = historyArrayList.get(i).getLocation();
                                    fleet.setLocation(location);
                                    String locationType = historyArrayList.get(i).getLocationType();
                                    fleet.setLocationType(locationType);

                                    //Insertion
                                    history2Database.insertData(fleet);
                                    //Insertion
                                }

                                //Animation
                                clearMarkers();
                                allhistory2ArrayList.clear();
                                allhistory2ArrayList = history2Database.getAllData();
                                // Every stored point is kept in table order, duplicates included,
                                // and drawn as a 10 px blue line.
                                if(allhistory2ArrayList.size() > 0){
                                    lineOptions = new PolylineOptions();
                                    points  = new ArrayList<LatLng>();

                                    for (int j = 0; j < allhistory2ArrayList.size(); j++) {
                                        double lat = Double.parseDouble(allhistory2ArrayList.get(j).getLatitude());
                                        double lng = Double.parseDouble(allhistory2ArrayList.get(j).getLongitude());

                                        LatLng latLng = new LatLng(lat,lng);
                                        points.add(latLng);
                                    }
                                    lineOptions.addAll(points);

                                    lineOptions.width(10);
                                    lineOptions.color(Color.BLUE);
                                }
                                mMap.addPolyline(lineOptions);

                                //Cluster
                                mClusterManager = new ClusterManager<MyItem>(getActivity(), mMap);
                                mClusterManager.setRenderer(new MarkerClusterRenderer(getActivity(), mMap, mClusterManager));
                                mMap.setOnCameraIdleListener(mClusterManager);
                                mMap.setOnMarkerClickListener(mClusterManager);

                                // Direction arrow at the midpoint of each segment
                                for (int j = 0; j < points.size() - 1; j++) {
                                    LatLng src = points.get(j);
                                    LatLng dest = points.get(j + 1);

                                    LatLng midPoint = SphericalUtil.interpolate(src, dest, 0.5);
                                    float rotation = (float) SphericalUtil.computeHeading(src, dest);

                                    addDirectionMarker(midPoint, rotation);
                                }

                                //Marker Animation
                                allhistory2ArrayList.clear();
                                allhistory2ArrayList = history2Database.getAllData();
                                if(allhistory2ArrayList.size() > 0){
                                    points = new ArrayList<>();
                                    builder = new LatLngBounds.Builder();
                                    markers = new ArrayList<>();

                                    for (int j = 0; j < allhistory2ArrayList.size(); j++) {

                                        if(j == 0){
                                            double lat = Double.parseDouble(allhistory2ArrayList.get((j)).getLatitude());
                                            double lng = Double.parseDouble(allhistory2ArrayList.get((j)).getLongitude());
                                            LatLng loc = new LatLng(lat, lng);
                                            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.dot22);
                                            // Each dot is flat and rotated by its row's bearing
                                            // string. A non-numeric bearing throws
                                            // NumberFormatException, which the outer catch
                                            // absorbs.
                                            Marker dotMarker = mMap.addMarker(new MarkerOptions().position(loc).rotation(Float.valueOf(allhistory2ArrayList.get(j).getBearing())).flat(true));
                                            dotMarker.setIcon(icon);

                                            markers.add(dotMarker);

                                            builder.include(loc);

                                            points.add(loc);
                                        }else{
                                            // Skip points identical to the previous one
                                            if(points.get((points.size()-1)).latitude != Double.parseDouble(allhistory2ArrayList.get(j).getLatitude()) || points.get((points.size()-1)).longitude != Double.parseDouble(allhistory2ArrayList.get(j).getLongitude())){
                                                double lat = Double.parseDouble(allhistory2ArrayList.get((j)).getLatitude());
                                                double lng = Double.parseDouble(allhistory2ArrayList.get((j)).getLongitude());
                                                LatLng loc = new LatLng(lat, lng);
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.dot22);
                                                Marker dotMarker = mMap.addMarker(new MarkerOptions().position(loc).rotation(Float.valueOf(allhistory2ArrayList.get(j).getBearing())).flat(true));
                                                dotMarker.setIcon(icon);

                                                markers.add(dotMarker);

                                                builder.include(loc);

                                                points.add(loc);
                                            }
                                        }
                                    }

                                    // The bounds fit uses 50 px of padding. It runs in
                                    // onMapLoaded, so the camera moves only after the map has
                                    // rendered.
                                    final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                        @Override
                                        public void onMapLoaded() {
                                            mMap.animateCamera(cu);
                                        }
                                    });

                                    // The start and end markers sit on the first and last
                                    // deduplicated points. They are titled with the first and last
                                    // stored timestamps, which mConvertDateFormate has already
                                    // converted.
                                    BitmapDescriptor ic = BitmapDescriptorFactory.fromResource(R.drawable.source01);
                                    marker = mMap.addMarker(new MarkerOptions().position(points.get(0)).title(allhistory2ArrayList.get(0).getTimestamp()).snippet("Start"));
                                    marker.setIcon(ic);

                                    BitmapDescriptor destinationIcon = BitmapDescriptorFactory.fromResource(R.drawable.destination01);
                                    marker2 = mMap.addMarker(new MarkerOptions().position(points.get(points.size()-1)).title(allhistory2ArrayList.get(allhistory2ArrayList.size()-1).getTimestamp()).snippet("End"));
                                    marker2.setIcon(destinationIcon);
                                }
                                //Marker Animation

                                //Animation
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editor.putInt("INDEX", 0);
                                        editor.commit();

                                        animator.stopAnimation();
                                        animator.startAnimation(false);
                                    }
                                }, 3000);
                                //Animation

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }else{
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.empty));
                            }
                        }else{
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            int statusCode = response.code();
                            switch (statusCode) {
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        new RestApi().mRefreshToken(getActivity(),token,refresh_token,
                                                loginDatabase,"Others",mainActivity);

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
                    }catch(Exception e){
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<History2>> call, Throwable t) {
                    if(pDialog.isShowing()){
                        pDialog.dismiss();
                    }
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert),getResources().getString(R.string.response_failure));
                }
            });
        }else{
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            AlertDialog alert_ = alert.create();
            alert_.setTitle(getResources().getString(R.string.title));
            alert_.setMessage(getResources().getString(R.string.message));
            alert_.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert_.show();
        }
    }

    /**
     * Rebinds the drop-down from whatever the vehicle table now holds. An empty table leaves the
     * current adapter in place.
     */
    public void mUpdateVehicleData(){

        //Binding
        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(),
                    R.layout.group_drop_down_item,
                    R.id.text1,
                    vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
        }
        //Binding
    }

    //Animation
    public class Animator implements Runnable {

        /**
         * The segment duration in milliseconds. t = elapsed / 100, so each hop between dots lasts
         * about 100 ms, roughly six 16 ms frames.
         */
        private static final int ANIMATE_SPEEED = 100;
        private static final int ANIMATE_SPEEED_TURN = 1000;
        private static final int BEARING_OFFSET = 0;

        /**
         * The linear interpolator returns its input unchanged. Frames stop at the first t of 1.0
         * or more, so 112 ms elapsed gives t = 1.12 on the last frame.
         */
        private final Interpolator interpolator = new LinearInterpolator();

        /**
         * Index in markers of the dot the current segment starts from. The segment ends at
         * currentIndex + 1.
         */
        int currentIndex = 0;

        /**
         * tilt, zoom and upward are changed only by adjustCameraPosition.
         */
        float tilt = 0;
        float zoom = 1.5f;
        boolean upward = true;

        /**
         * Uptime when the current segment began. run measures elapsed time from it.
         */
        long start = SystemClock.uptimeMillis();

        LatLng endLatLng = null;
        LatLng beginLatLng = null;

        /**
         * Rotations of the segment's two dots, refreshed with every new segment. Rotations of the
         * tracking marker come from computeHeading instead.
         */
        float fromrotation = 0;
        float torotation = 0;

        boolean showPolyline = false;

        private Marker trackingMarker;

        /**
         * The same options object is reused across initializations. Each initializePolyLine call
         * appends the first dot's position to it again.
         */
        private PolylineOptions rectOptions = new PolylineOptions();
        private Polyline polyLine;

        /**
         * Restores dot icons, restarts the clock and points the segment at markers 0 and 1. At
         * least two markers must exist.
         */
        public void reset() {
            resetMarkers();
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();
            fromrotation = getFromRotation();
            torotation = getToRotation();
        }

        /**
         * Removes the tracking marker and any frame queued on mHandler. Before the first start the
         * marker is null, so the exception skips removeCallbacks and is ignored.
         */
        public void stop() {
            try{
                trackingMarker.remove();
                mHandler.removeCallbacks(animator);
            }catch(Exception e){
            }
        }

        /**
         * reset computes the segment endpoints for index 0, and only then is the stored "INDEX"
         * read into currentIndex. markers must hold an element at currentIndex + 1.
         */
        public void initialize(boolean showPolyLine) {
            reset();
            this.showPolyline = showPolyLine;

            currentIndex = pref.getInt("INDEX", 0);
            highLightMarker(currentIndex);

            if (showPolyLine) {
                polyLine = initializePolyLine();
            }

            // The tracking marker starts between the current marker and the next one
            LatLng markerPos = markers.get(currentIndex).getPosition();
            LatLng secondPos = markers.get(currentIndex + 1).getPosition();

            setupCameraPositionForMovement(markerPos, secondPos);
        }

        /**
         * Adds the green tracking marker at the midpoint of the given pair and posts the first
         * frame. That post uses a new Handler rather than mHandler, so stop cannot remove this one
         * frame.
         */
        private void setupCameraPositionForMovement(LatLng markerPos, LatLng secondPos) {

            LatLng midPoint = SphericalUtil.interpolate(markerPos, secondPos, 0.5);
            // Both arguments are the same point, so the heading is 0. The marker's rotation is set
            // properly by the first frame.
            float rotation = (float)SphericalUtil.computeHeading(markerPos,markerPos);

            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.green32);
            trackingMarker = mMap.addMarker(new MarkerOptions().position(midPoint).rotation(rotation).flat(true));
            trackingMarker.setIcon(icon);

            new Handler().post(animator);
        }

        /**
         * The boolean chooses an animated camera move over an instant jump. Only the target is set
         * on the camera position.
         */
        public void navigateToPoint(LatLng latLng, boolean tilt) {
            changeCameraPosition(new CameraPosition.Builder().target(latLng).build(), tilt);
        }

        private void changeCameraPosition(CameraPosition cameraPosition, boolean animate) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            if (animate) {
                mMap.animateCamera(cameraUpdate);
            } else {
                mMap.moveCamera(cameraUpdate);
            }

        }

        /**
         * The provider string only labels the Location. It exists so that Location.bearingTo can
         * be used.
         */
        private Location convertLatLngToLocation(LatLng latLng) {
            Location loc = new Location("someLoc");
            loc.setLatitude(latLng.latitude);
            loc.setLongitude(latLng.longitude);
            return loc;
        }

        /**
         * bearingTo gives degrees east of true north, in the range -180 to 180.
         */
        private float bearingBetweenLatLngs(LatLng beginLatLng, LatLng endLatLng) {
            Location beginLocation = convertLatLngToLocation(beginLatLng);
            Location endLocation = convertLatLngToLocation(endLatLng);
            return beginLocation.bearingTo(endLocation);
        }

        /**
         * Switches normal to satellite. Any other type, including satellite, goes back to normal.
         */
        public void toggleStyle() {
            int type = mMap.getMapType();

            if (GoogleMap.MAP_TYPE_NORMAL == type) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

        }

        /**
         * Starts the trail at the first dot's position, 5 px wide and green.
         */
        private Polyline initializePolyLine() {
            rectOptions.add(markers.get(0).getPosition());

            rectOptions.width(5);
            rectOptions.color(Color.GREEN);
            return mMap.addPolyline(rectOptions);
        }

        /**
         * Polyline.getPoints returns a snapshot, so the new point only shows once the list is
         * passed back through setPoints.
         */
        private void updatePolyLine(LatLng latLng) {
            List<LatLng> points = polyLine.getPoints();
            points.add(latLng);
            polyLine.setPoints(points);
        }

        public void stopAnimation() {
            animator.stop();
        }

        /**
         * Needs more than 2 markers. A route with exactly 2 distinct points is drawn but never
         * played back.
         */
        public void startAnimation(boolean showPolyLine) {
            if (markers.size() > 2) {
                animator.initialize(showPolyLine);
            }
        }

        /**
         * Each frame places the marker linearly between the two dots in latitude and longitude, so
         * t = 0.5 gives the coordinate midpoint. It reschedules itself every 16 ms until t reaches
         * 1, then moves on to the next segment or finishes.
         */
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - start;
            double t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEEED);

            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;

            Log.e("lat. lng", "" + lat + "," + lng);

            LatLng position = new LatLng(lat, lng);

            // Recomputed every frame from the two dots, so the heading stays the same throughout a
            // segment.
            float rotation = (float)SphericalUtil.computeHeading(getBeginLatLng(), getEndLatLng());

            trackingMarker.setAnchor(0.5f, 0.5f);
            trackingMarker.setRotation(rotation);

            trackingMarker.setPosition(position);

            if (showPolyline) {
                updatePolyLine(position);
            }

            if (t < 1.0) {
                mHandler.postDelayed(this, 16);
            } else {
                System.out.println("Move to next marker.... current = " + currentIndex + " and size = " + markers.size());
                // imagine 5 elements -  0|1|2|3|4 currentindex must be smaller than 4
                if (currentIndex < markers.size() - 2) {
                    currentIndex++;

                    // Progress is committed after every segment. mHistory2 resets it to 0 before
                    // each new playback.
                    editor.putInt("INDEX", currentIndex);
                    editor.commit();

                    Log.e("index",""+currentIndex);

                    fromrotation = getFromRotation();
                    torotation = getToRotation();

                    endLatLng = getEndLatLng();
                    beginLatLng = getBeginLatLng();

                    start = SystemClock.uptimeMillis();

                    highLightMarker(currentIndex);

                    start = SystemClock.uptimeMillis();
                    mHandler.postDelayed(animator, 16);

                } else {
                    // Closes the previous info window, highlights the final dot, then removes the
                    // tracking marker through stopAnimation.
                    selectedMarker.hideInfoWindow();
                    currentIndex++;
                    highLightMarker(currentIndex);
                    stopAnimation();
                }
            }
        }

        /**
         * markers must hold an element at index, or get throws.
         */
        private void highLightMarker(int index) {
            highLightMarker(markers.get(index));
        }

        /**
         * Gives the marker the same icon used by resetMarkers and mHistory2, opens its info window
         * and records it as selectedMarker.
         */
        private void highLightMarker(Marker marker) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.dot22);
            marker.setIcon(icon);

            marker.showInfoWindow();

            selectedMarker = marker;
        }

        private void resetMarkers() {
            for (Marker marker : markers) {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.dot22);
                marker.setIcon(icon);
            }
        }

        /**
         * These accessors read the dots at currentIndex and currentIndex + 1, so the next index
         * must exist.
         */
        private float getFromRotation() {
            return markers.get(currentIndex).getRotation();
        }

        private float getToRotation() {
            return markers.get(currentIndex + 1).getRotation();
        }

        private LatLng getEndLatLng() {
            return markers.get(currentIndex + 1).getPosition();
        }

        private LatLng getBeginLatLng() {
            return markers.get(currentIndex).getPosition();
        }

        /**
         * Tilt climbs one degree per call while zoom falls by 0.01, up to 90 degrees. The call
         * that finds 90 flips the direction, and the sweep back reverses both. One full upward
         * sweep takes 90 steps and moves zoom from 1.5 to 0.6.
         */
        private void adjustCameraPosition() {
            if (upward) {
                if (tilt < 90) {

                    tilt++;
                    zoom -= 0.01f;
                } else {
                    upward = false;
                }

            } else {
                if (tilt > 0) {

                    tilt--;
                    zoom += 0.01f;
                } else {
                    upward = true;
                }

            }
        }
    }
    //Animation

    //Marker - Cluster
    public void clearMarkers(){
        // Works only once the map is ready. mMap.clear removes every marker and polyline,
        // including the tracking marker, and the list is emptied so the Animator never touches
        // removed markers.
        if(mMap != null){
            mMap.clear();

            markers.clear();
        }
    }

    /**
     * Wraps the position and heading in a MyItem and hands it to the cluster manager. mHistory2
     * creates the manager before calling this.
     */
    public void addDirectionMarker(LatLng loc, float rotation) {
        MyItem item = new MyItem(loc.latitude, loc.longitude, rotation);
        mClusterManager.addItem(item);
    }

    /**
     * Draws each single item as a flat arrow rotated by its stored angle and anchored at its
     * centre, so it turns about its middle. Each cluster of items is drawn as a dot.
     */
    public class MarkerClusterRenderer extends DefaultClusterRenderer<MyItem> {
        public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem items, MarkerOptions markerOptions) {
            markerOptions.anchor(0.5f, 0.5f).rotation(items.getAngle()).flat(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow1));
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dot22));
        }
    }
    //Marker - Cluster

    //Share Screen
    public void mShareScreen(String share_text){
        // Takes a map snapshot, saves it and opens a share chooser with the trip details in
        // share_data.
        captureScreen(share_text);
    }

    /**
     * Returns the root view's drawing cache after enabling it. The bitmap belongs to that cache
     * rather than being a separate copy.
     */
    public Bitmap takeScreenshot() {
        View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Writes to a fixed "screenshot.png" path at the root of external storage, compressed as JPEG
     * at quality 100. Each call overwrites the previous file, and write errors are only logged.
     */
    public void saveBitmap(Bitmap bitmap) {
        imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    /**
     * Builds a content URI for imagePath through the app's FileProvider and opens a chooser with
     * fixed subject and body text. imagePath must already be set.
     */
    private void shareIt() {
        Uri uri = FileProvider.getUriForFile(getActivity(), "my.com.melnedex.fleet.provider", imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "In Tweecher, My highest score with screen shot";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Tweecher score");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }
    //Share Screen

    //Screenshot Static
    public void captureScreen(final String share_data) {

        // The snapshot arrives asynchronously. Each one is written to a file named with the
        // current millisecond time so earlier shots are kept, and the chooser opens even if
        // writing failed.
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {

                bitmap = snapshot;
                try {
                    imagePath = new File(Environment.getExternalStorageDirectory()+"/screenshot" + System.currentTimeMillis() + ".jpeg");
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    Log.e("GREC", e.getMessage(), e);
                } catch (IOException e) {
                    Log.e("GREC", e.getMessage(), e);
                }

                openShareImageDialog1(imagePath, share_data);
            }
        };
        // mMap must be ready here. The callback runs only once the map has rendered the snapshot.
        mMap.snapshot(callback);
    }

    /**
     * share_data must hold at least eight "#="-separated fields: vehicle, distance, start address,
     * end address, start date, end date, average speed and maximum speed. For example,
     * "V1#=12.4#=A#=B#=S#=E#=40#=80" fills all eight. Fewer fields throw
     * ArrayIndexOutOfBoundsException.
     */
    private void openShareImageDialog1(File filePath, String share_data) {

        Log.e("share_data",""+share_data);

        String[] vehicle_start_end = share_data.split("#=");
        String vehicleno = vehicle_start_end[0];
        String distance = vehicle_start_end[1];
        String startaddres = vehicle_start_end[2];
        String endaddress = vehicle_start_end[3];
        String startdate = vehicle_start_end[4];
        startdate = mConvertDateFormate_share(startdate);
        String enddate = vehicle_start_end[5];
        enddate = mConvertDateFormate_share(enddate);
        String avgspeed = vehicle_start_end[6];
        String maxspeed = vehicle_start_end[7];



        // A content URI from the FileProvider lets the receiving app open the image without a raw
        // file path.
        Uri uri = FileProvider.getUriForFile(getActivity(), "my.com.melnedex.fleet.provider", filePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        // Each field goes on its own line with a blank line between. Distance gets " km" and the
        // two speeds get " kmph" appended.
        String shareBody = "Vehicle No"+" : "+vehicleno+"\n\n"
                +"Distance"+" : "+distance+" "+"km"+"\n\n"
                +"Start Address"+" : "+startaddres+"\n\n"
                +"End Address"+" : "+endaddress+"\n\n"
                +"Star Date"+" : "+startdate+"\n\n"
                +"End Date"+" : "+enddate+"\n\n"
                +"Avg Speed"+" : "+avgspeed+" "+"kmph"+"\n\n"
                +"Max Speed"+" : "+maxspeed+" "+"kmph";

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "FMS V3");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Converts stored "yyyy-MM-dd HH:mm:ss" text to "dd MMM yyyy hh:mm aa", so a time of 14:05:00
     * reads "02:05" followed by the locale's PM marker. A null or unparseable input is returned
     * unchanged.
     */
    private String mConvertDateFormate_share(String dateTime){

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm aa");
        SimpleDateFormat date_source_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date =null;
        try {
            // If parsing fails, date stays null and the input is returned as it came.
            date = date_source_format.parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? dateTime : dateFormat.format(date);
    }
    //Screenshot Static

}
