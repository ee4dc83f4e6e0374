/*
 * Fetches a vehicle's position history for a chosen date range from a REST service, stores it in a
 * local history table, and draws it on a Google map from that table: a blue route line, direction
 * arrows, one dot per distinct position, and start and finish markers. The inner Animator moves a
 * green tracking marker along the ordered markers list on a main-thread handler. Each segment
 * takes the static ANIMATE_SPEEED milliseconds, the reached index is saved under INDEX in the
 * FLEET preferences, and a Marker_Info_History fragment in layout_container is told that index.
 * When opened with arguments, the screen can instead show a vehicle's stored current position as
 * clustered markers with a day strip and trip list, or a single refuel, alert or notification
 * point. Every drawing path uses mMap, which onMapReady sets, so replies that draw must arrive
 * after the map is ready.
 */
package my.com.melnedex.fleet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.adapter.CalendarAdapter;
import my.com.melnedex.fleet.adapter.HomeTripHistoryAdapter;
import my.com.melnedex.fleet.backgroundservices.VehiclesIntentService;
import my.com.melnedex.fleet.database.History2Database;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.SmartFleetDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.maps.MapWrapperLayout;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.FleetHistory2;
import my.com.melnedex.fleet.model.History2;
import my.com.melnedex.fleet.model.Movement;
import my.com.melnedex.fleet.model.MovementList;
import my.com.melnedex.fleet.model.MovementListFleet;
import my.com.melnedex.fleet.model.MyItem;
import my.com.melnedex.fleet.model.Vehicles;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the map callback for the child map fragment and as the click listener for the
 * from-date row, the to-date row, the submit button and the summary button; onClick tells these
 * apart by view id.
 */
public class HistoryMap_Fragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Scratch position overwritten by clustering and by the single-point placement methods; each
     * of them uses it only within the same call.
     */
    LatLng latLng;
    Marker_Info_History fragmentInfo;
    /**
     * Blue route options rebuilt by each history reply that has rows; it stays null until the
     * first such reply.
     */
    PolylineOptions lineOptions = null;
    public TextView date_textview, location_textview;
    private ViewGroup infoWindow;
    private View rootView;
    /**
     * Per-row scratch values that clustering copies out of each stored current-position row before
     * packing them into a MyItem; after the loop they hold the last row's values.
     */
    String speed, status, odometer, fuel, ignition, address;

    JsonObject jsonObject;
    LinearLayout PlaybackLinear, home_trips_linear, fromdate_linear, todate_linear;
    LinearLayout img_submit;
    /**
     * Begin and end of the history range as sent to the service, in yyyy/MM/dd HH:mm:ss form. They
     * start as the current day from midnight to 23:59:59 and change only when a picker's positive
     * button is pressed.
     */
    String fromdate_service, todate_service;
    String vehicle_str_auto;
    Button expandableButton11;
    ExpandableRelativeLayout expandableLayout11;

    HomeTripHistoryAdapter homeTripHistoryAdapter;

    TextView to_textview, from_textview;
    String vehicle_str;

    /**
     * Each of these lists is reassigned to a fresh list read from its table before use, so the
     * clear calls that precede those reads only empty the old list. Row 0 of the login list
     * supplies the bearer token and the refresh token.
     */
    ArrayList<Fleet> loginFleetArrayList, allvehicleArrayList, allhistory2ArrayList;
    LoginDatabase loginDatabase;
    VehiclesDatabase vehiclesDatabase;
    History2Database history2Database;
    private static final String TAG_DATETIME_FRAGMENT_FROM = "TAG_DATETIME_FRAGMENT_FROM";
    private static final String TAG_DATETIME_FRAGMENT_TO = "TAG_DATETIME_FRAGMENT_TO";
    private static final String TAG_FROM = "Sample_from";
    private static final String TAG_TO = "Sample_to";
    private SwitchDateTimeDialogFragment dateTimeFragment_from, dateTimeFragment_to;
    /**
     * Duration in milliseconds of one animated segment between two consecutive markers. It is
     * static, so every instance of this fragment shares it and it keeps its value after the
     * fragment is gone. run divides the elapsed time by the value current at each frame, so a
     * change mid-segment alters the progress at once: at 1000 a segment lasts one second, at 100 a
     * tenth of that.
     */
    private static int ANIMATE_SPEEED = 1000;

    /**
     * Reassigned by every mShowLoading call; each response handler dismisses whichever dialog this
     * field holds when the handler runs.
     */
    ProgressDialog pDialog;
    String token, timestamp;
    MainActivity mainActivity;
    String bearing_str;
    Float bearing_flt;
    String refresh_token;
    AutoCompleteAdapter autoCompleteAdapteradapter;
    private GoogleMap mMap;
    SupportMapFragment mapFragment;

    /**
     * The INDEX key holds the marker index that forward playback starts from. The play and clear
     * buttons reset it to 0, the autoplay does the same, and Animator.run writes currentIndex
     * after each finished segment.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    public TextView truck_textview;


    ArrayList<String> vehicleArrayList;
    /**
     * Route positions for the latest history reply. The list first holds every stored row in
     * order, for the blue line and the arrows. It is then replaced by the positions with
     * consecutive repeats removed, whose first and last entries place the start and finish
     * markers.
     */
    ArrayList<LatLng> points;

    /**
     * Main-thread handler that carries every animation frame after the first one; Animator.stop
     * removes its pending frames.
     */
    private final Handler mHandler = new Handler();
    /**
     * Ordered dot markers of the current route, one per position that differs from the one before
     * it. Animator indexes it directly, so segment i runs from markers[i] to markers[i + 1].
     * clearMarkers empties it and mHistory2 replaces it.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * One animator serves all the playback buttons. Its own methods call back through this field,
     * so the field must keep referring to the instance that is running.
     */
    private Animator animator = new Animator();

    ImageView img_play, img_stop,
            img_clear, img_fastforward, img_forward, img_normalspeed;

    RecyclerView recyclerView_home_trip;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<Fleet> movementArrayList;
    ArrayList<MovementListFleet> movementinsideArrayList;
    MovementListFleet movementListFleet;
    Fleet fleet;
    Marker marker, marker2;

    private RelativeLayout MarkerInfo;
    private Button toggleButton;
    /**
     * Height of the detail panel, measured once on the panel's first draw after a history load; it
     * stays 0 until then.
     */
    private int toggleLayoutHeight;
    /**
     * Filled in step with markers, one FleetHistory2 per kept dot, so entry i describes
     * markers[i]. The list is handed to Marker_Info_History, and the animator reports indices into
     * it.
     */
    ArrayList<FleetHistory2> InfoMarkerhistory2ArrayList;
    FleetHistory2 markerInfoHistoryList;
    TextView travelling_textview, idiling_textview, stopped_textview, mileage_textview;
    /**
     * Last marker highlighted by the animator; onDestroy hides its info window and
     * removeSelectedMarker removes it.
     */
    private Marker selectedMarker;
    /**
     * Two separate cluster managers. mClusterManager holds the route direction arrows from
     * mHistory2, and mClusterManager_h holds the current-position items from clustering. Whichever
     * was bound last receives the map's camera-idle and marker-click events.
     */
    private ClusterManager<MyItem> mClusterManager;
    private ClusterManager<MyItem> mClusterManager_h;
    /**
     * Used only for the delayed autoplay in mHistory2; onDestroy drops its pending runnables.
     */
    final Handler handler = new Handler();
    AutoCompleteTextView vehicle_drop_down_autocomplete;
    /**
     * bundle holds the fragment arguments. The autoplay runnable sets it to null once it has
     * acted, so a VEHICLENUM launch autoplays a route only once.
     */
    Bundle infoBundle, bundle;
    private LatLngBounds bounds;
    private LatLngBounds.Builder builder;
    private HorizontalCalendar horizontalCalendar;
    CalendarAdapter calendarAdapter;
    RecyclerView recyclerView_calender;
    private RecyclerView.LayoutManager layoutManager_cal;
    Double lat_dou, lon_dou;
    String lat_str, lon_str;
    SmartFleetDatabase smartFleetDatabase;
    ArrayList<Fleet> smartFleetArrayList;
    TextView plate_num_textview, datetime_textview, status_textview, engine_textview, odometer_textview, address_textview, fuel_textview;
    MapWrapperLayout mapWrapperLayout;
    String vehiclestatus;
    List<Marker> markersList;
    public MyItem clusterItem;
    String fuel1, fuel2;
    String vehicleno;

    /**
     * Busy indicator for the movement-summary request, separate from the blocking pDialog used by
     * the vehicle and history requests.
     */
    GifImageView loading_gif;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root view; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.activity_historymap_fragment, null, false);
        loading_gif = rootView.findViewById(R.id.loading_gif);
        loading_gif.setVisibility(View.GONE);
        // All reads and writes of INDEX go through this FLEET preferences file and the single
        // editor kept here.
        pref = getActivity().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
        editor = pref.edit();
        bundle = getArguments();
        // The host must be MainActivity, or the cast throws. mainActivity is later passed to the
        // adapters and to the token refresh.
        mainActivity = (MainActivity) getActivity();
        expandableButton11 = rootView.findViewById(R.id.expandableButton11);
        // The summary button and the playback bar stay hidden until a history reply with the
        // OnlyHistory label shows them.
        expandableButton11.setVisibility(View.GONE);

        expandableLayout11 = rootView.findViewById(R.id.expandableLayout11);
        PlaybackLinear = rootView.findViewById(R.id.Playback_linear);
        PlaybackLinear.setVisibility(View.GONE);

        infoBundle = new Bundle();
        // The map fragment is a child declared in the layout, and its callback arrives later. mMap
        // stays null until onMapReady, so anything that draws must run after it.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        getParentFragmentManager().beginTransaction().commit();

        //Instances
        img_play = rootView.findViewById(R.id.img_play);
        img_stop = rootView.findViewById(R.id.img_stop);
        img_clear = rootView.findViewById(R.id.img_clear);
        img_forward = rootView.findViewById(R.id.img_forward);
        img_fastforward = rootView.findViewById(R.id.img_fastforward);
        img_normalspeed = rootView.findViewById(R.id.img_normalspeed);
        MarkerInfo = rootView.findViewById(R.id.toggle_layout);
        toggleButton = rootView.findViewById(R.id.toggle_button);
        toggleButton.setVisibility(View.INVISIBLE);


        history2Database = new History2Database(getActivity());
        allhistory2ArrayList = new ArrayList<>();

        //Instances
        InfoMarkerhistory2ArrayList = new ArrayList<>();
        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);
        fromdate_linear = rootView.findViewById(R.id.fromdate_linear);
        todate_linear = rootView.findViewById(R.id.todate_linear);
        to_textview = rootView.findViewById(R.id.to_textview);
        from_textview = rootView.findViewById(R.id.from_textview);
        img_submit = rootView.findViewById(R.id.img_submit);
        //Listeners
        fromdate_linear.setOnClickListener(this);
        todate_linear.setOnClickListener(this);
        img_submit.setOnClickListener(this);
        expandableButton11.setOnClickListener(this);
        //Instances
        fleet = new Fleet();
        loginDatabase = new LoginDatabase(getActivity());
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        vehicleArrayList = new ArrayList<>();

        allvehicleArrayList = new ArrayList<>();

        // Both labels show the current day as yyyy/MM/dd, and the service strings cover that day
        // from 00:00:00 to 23:59:59.
        Format formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        from_textview.setText(formatter.format(new Date()));
        to_textview.setText(formatter.format(new Date()));
        todate_service = new SimpleDateFormat("yyyy/MM/dd 23:59:59", Locale.getDefault()).format(new Date());
        fromdate_service = new SimpleDateFormat("yyyy/MM/dd 00:00:00", Locale.getDefault()).format(new Date());
        // Both picker dialogs are prepared here so that onClick can show them straight away.
        fromDialogueInit();
        toDialogueInit();


        // Cached vehicles decide the start-up path. If the vehicle table has rows, the dropdown is
        // filled from it, and a VEHICLENUM argument loads that vehicle's history for the current
        // day.
        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
            if (bundle != null) {
                String getVehicle = bundle.getString("VEHICLENUM");
                if (getVehicle != null) {
                    // The from and to service strings were set to the current day above, so the
                    // history requested here covers the current day only.
                    mSubmitwithvehicle(getVehicle);
                    System.out.println("MORI");

                }
            }
        } else {
            // If the vehicle table is empty and VEHICLENUM is given, VehiclesIntentService is
            // started and the history request is sent at once without waiting for it, so the
            // dropdown is not filled here. Without that argument, the vehicle list is fetched
            // through mVehicleServer instead.
            if (bundle != null) {
                String getVehicle = bundle.getString("VEHICLENUM");
                if (getVehicle != null) {
                    Intent mIntent = new Intent(getActivity(), VehiclesIntentService.class);
                    getActivity().startService(mIntent);
                    mSubmitwithvehicle(getVehicle);
                } else {
                    mVehicleServer();
                }
            } else {
                mVehicleServer();
            }

        }

        vehicle_drop_down_autocomplete.setDropDownVerticalOffset(0);


        // Picking a suggestion only hides the keyboard. The chosen text stays in the field and is
        // read later by mSubmit.
        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Puts the cursor at the start of the chosen text.
                vehicle_drop_down_autocomplete.setSelection(0);
                mSearcClear();
                String glossin_value = adapterView.getItemAtPosition(i).toString();
            }
        });

        // Every touch on a non-empty field wipes its text, so the user picks or types the vehicle
        // afresh. Returning false lets the view still handle the touch as usual.
        vehicle_drop_down_autocomplete.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!vehicle_drop_down_autocomplete.getText().toString().isEmpty())
                    vehicle_drop_down_autocomplete.setText("");

                return false;
            }
        });

        //Map Play
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear and play do the same thing. The segment time goes back to one second and
                // INDEX is reset to 0 and committed before startAnimation reads it. The old
                // tracking marker is removed, then playback restarts from the first marker.
                // Nothing starts when markers holds two entries or fewer.
                ANIMATE_SPEEED = 1000;
                editor.putInt("INDEX", 0);
                editor.commit();
                animator.stopAnimation();
                animator.startAnimation(false);
            }
        });

        //Map Play
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts from the first marker at one second per segment. commit writes INDEX
                // synchronously, so initialize reads 0 immediately afterwards.
                ANIMATE_SPEEED = 1000;
                editor.putInt("INDEX", 0);
                editor.commit();
                animator.stopAnimation();
                animator.startAnimation(false);
            }
        });

        //Animation Fast Forward
        img_fastforward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast forward forces forward travel, resumes a paused run and sets 100 ms per
                // segment. A segment paused midway keeps its original start time, so after
                // resuming it usually completes on the first frame.
                if (!animator.isForward) {
                    animator.toggleDirection();
                }
                if (animator.isPaused) {
                    animator.resume();
                }
                ANIMATE_SPEEED = 100;
            }
        });


        //Animation Normal Speed
        img_normalspeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two forward buttons, this one flips direction on every tap, so a
                // second tap goes back the other way; each segment then takes 500 ms. After a flip
                // mid-segment, the marker finishes the current segment with its old endpoints
                // before currentIndex steps in the new direction.
                animator.toggleDirection();

                if (animator.isPaused) {
                    animator.resume();
                }

                ANIMATE_SPEEED = 500;
            }
        });


        //Animation Forward
        img_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward at 300 ms per segment, with the same direction and resume handling as
                // fast forward.
                if (!animator.isForward) {
                    animator.toggleDirection();
                }

                if (animator.isPaused) {
                    animator.resume();
                }
                ANIMATE_SPEEED = 300;
            }
        });


        //Map Stop
        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a pause and resume toggle; the tracking marker stays where it is on the
                // map.
                animator.pauseAnimation();
            }
        });


        truck_textview = rootView.findViewById(R.id.truck_textview);
        truck_textview.setSelected(true);
        date_textview = rootView.findViewById(R.id.date_textview);
        date_textview.setSelected(true);
        location_textview = rootView.findViewById(R.id.location_textview);
        location_textview.setSelected(true);
        mileage_textview = rootView.findViewById(R.id.mileage_textview);
        mileage_textview.setSelected(true);
        travelling_textview = rootView.findViewById(R.id.travelling_textview);
        travelling_textview.setSelected(true);
        idiling_textview = rootView.findViewById(R.id.idiling_textview);
        idiling_textview.setSelected(true);
        stopped_textview = rootView.findViewById(R.id.stopped_textview);
        stopped_textview.setSelected(true);

        //Instances

        movementArrayList = new ArrayList<>();
        movementinsideArrayList = new ArrayList<>();
        movementListFleet = new MovementListFleet();
        // Trip list for the daily movement summary; mMovementService gives it an adapter.
        recyclerView_home_trip = rootView.findViewById(R.id.recyclerView_home_trip);
        recyclerView_home_trip.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_home_trip.setLayoutManager(layoutManager);

        home_trips_linear = rootView.findViewById(R.id.home_trips_linear);
        // Hidden until mTruckPlaceOnMap switches the screen to the current-position view.
        home_trips_linear.setVisibility(View.GONE);

        //CALENDER
        recyclerView_calender = rootView.findViewById(R.id.recyclerView_calender);
        recyclerView_calender.setHasFixedSize(false);
        layoutManager_cal = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView_calender.setLayoutManager(layoutManager_cal);
        return rootView;
    }

    /**
     * Only hides the keyboard; it is called when a dropdown suggestion is picked.
     */
    private void mSearcClear() {

        closeKeyboard();
    }


    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus
     * there is no token to use, so it does nothing.
     */
    private void closeKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Builds a HorizontalCalendar that runs from three months ago to today, with five days per
     * screen. Selecting a day wipes the map and requests that day's movement summary, formatted as
     * yyyy/MM/dd, for the vehicle shown in truck_textview.
     */
    private void initCalender() {
        /* starts three months before now */
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -3);
        /* ends today */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 0);
        horizontalCalendar = new HorizontalCalendar.Builder(rootView, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .build();


        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                clearMarkers();
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                mMovement(df.format(date.getTime()), truck_textview.getText().toString());
                Log.e("TAG", "CURRENT DATE IS " + df.format(date.getTime()));

            }

        });


        /* Set some view customizations */
        horizontalCalendar.getConfig().setSizeTopText(13.0f);
        horizontalCalendar.getConfig().setSizeMiddleText(13.0f);
        horizontalCalendar.getConfig().setShowBottomText(false);

    }


    /**
     * Reads the bearer token from the first login row and requests the movement summary for one
     * day. With no login row, nothing is sent and no message is shown.
     */
    public void mMovement(String beginDate, String vehicleNo) {

        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mMovementService(token, beginDate, vehicleNo);
        }


    }


    /**
     * Removes every overlay from the map: route, dots, arrows, tracking marker and start and
     * finish markers. It restores the default info window and empties markers, so startAnimation
     * will not start until a new route is loaded. Does nothing before the map is ready.
     */
    public void clearMarkers() {
        if (mMap != null) {
            mMap.clear();
            mMap.setInfoWindowAdapter(null);
            markers.clear();
        }

    }


    /**
     * Drops the last highlighted marker from both the list and the map; selectedMarker must be
     * non-null.
     */
    protected void removeSelectedMarker() {
        markers.remove(selectedMarker);
        selectedMarker.remove();
    }


    /**
     * Reads the bearer token from the first login row and fetches the vehicle list; with no login
     * row, nothing is sent.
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


    //Initialize Dialogue
    private void fromDialogueInit() {
        // Reuses a dialog already registered under its tag in the activity's fragment manager, or
        // creates a new one. Either way the settings and listener are bound again, so the
        // callbacks write into this fragment instance.
        dateTimeFragment_from = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_FROM);
        if (dateTimeFragment_from == null) {
            dateTimeFragment_from = SwitchDateTimeDialogFragment.newInstance(
                    getString(com.kunzisoft.switchdatetime.R.string.label_datetime_dialog),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel)
            );
        }
        dateTimeFragment_from.setTimeZone(TimeZone.getDefault());
        final SimpleDateFormat myDateFormat_from_service = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat myDateFormat_from_display = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        // Picking uses 12-hour time with AM/PM highlighted. The allowed range runs from a fixed
        // earliest day to the last day of the current year, so later days of this year can also be
        // chosen.
        dateTimeFragment_from.set24HoursMode(false);
        dateTimeFragment_from.setHighlightAMPMSelection(true);
        dateTimeFragment_from.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());
        dateTimeFragment_from.setMaximumDateTime(new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime());
        try {
            // Sets the month-and-day header format. The library throws this checked exception for
            // a format it rejects, and the exception is only logged.
            dateTimeFragment_from.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("MMMM dd", Locale.getDefault()));
        } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
            Log.e(TAG_FROM, e.getMessage());
        }
        // OK updates both the shown day and the service string, and the service string keeps the
        // picked time. The neutral button blanks the label only and leaves fromdate_service
        // unchanged. Cancel changes nothing.
        dateTimeFragment_from.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonWithNeutralClickListener() {
            @Override
            public void onPositiveButtonClick(Date date) {
                from_textview.setText(myDateFormat_from_display.format(date));
                fromdate_service = myDateFormat_from_service.format(date);


            }

            @Override
            public void onNegativeButtonClick(Date date) {


            }

            @Override
            public void onNeutralButtonClick(Date date) {
                // Optional if neutral button does'nt exists
                from_textview.setText("");
            }
        });
    }

    /**
     * Mirror of fromDialogueInit for the end of the range, under its own tag so the two dialogs
     * never share an instance.
     */
    private void toDialogueInit() {
        dateTimeFragment_to = (SwitchDateTimeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_DATETIME_FRAGMENT_TO);
        if (dateTimeFragment_to == null) {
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
                to_textview.setText(myDateFormat_display.format(date));
                // A picked end keeps the time the user chose, unlike the default end of 23:59:59,
                // so the range can stop earlier in the day.
                todate_service = myDateFormat_service.format(date);


            }

            @Override
            public void onNegativeButtonClick(Date date) {


            }

            @Override
            public void onNeutralButtonClick(Date date) {
                to_textview.setText("");
            }
        });


    }

    /*
     * Initiate Map
     * */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stores the map, then lets the arguments decide what to draw. VEHICLENUM_HOME opens the
        // current-position view, and the refuel, alert and notification methods each act only when
        // their own latitude and longitude keys are present. Without arguments, the search panel
        // is shown. Each of those three methods installs a map-wide info window adapter when it
        // places a marker, so the one that runs last stays in force.
        mMap = googleMap;


        if (bundle != null) {
            String val = bundle.getString("VEHICLENUM_HOME");
            if (val != null) {
                mTruckPlaceOnMap(val);
            }
            mRefuelSummaryTruckPosition();
            mAlertTruckPosition();
            mNotificationTruckPosition();
        } else {
            expandableLayout11.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. The two date rows open their pickers, submit runs mSubmit with
        // the current service strings, and the summary button expands or collapses the search
        // panel.
        int id = v.getId();
        if (id == R.id.fromdate_linear) {

            dateTimeFragment_from.startAtCalendarView();
            dateTimeFragment_from.show(getActivity().getSupportFragmentManager(), TAG_DATETIME_FRAGMENT_FROM);
        } else if (id == R.id.todate_linear) {
            dateTimeFragment_to.startAtCalendarView();
            dateTimeFragment_to.show(getActivity().getSupportFragmentManager(), TAG_DATETIME_FRAGMENT_TO);
        } else if (id == R.id.img_submit) {
            Log.e("fromdate_service", "" + fromdate_service);
            Log.e("todate_service", "" + todate_service);
            mSubmit();
        } else if (id == R.id.expandableButton11) {
            expandableLayout11.toggle(); // toggle expand and collapse
        }

    }

    /**
     * Checks the vehicle field, reads the token and checks the length of the range before
     * requesting history with the OnlyHistory label, which later reveals the playback bar. An
     * empty field or the literal text null shows the truck message. With no login row, nothing
     * happens.
     */
    public void mSubmit() {

        vehicle_str_auto = vehicle_drop_down_autocomplete.getText().toString();

        //Check Whether Vehicle is not empty
        if (vehicle_str_auto != null && !vehicle_str_auto.isEmpty() && !vehicle_str_auto.equals("null")) {

            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            if (loginFleetArrayList.size() > 0) {
                token = loginFleetArrayList.get(0).getToken();
                Log.e("gmap db", "token loaded");
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf =
                        new SimpleDateFormat("yyyy/MM/dd");
                Date fromdate = null;
                Date todate = null;
                long diff, days;
                try {
                    // The pattern has no time part, and parse(String) stops after the date and
                    // ignores the trailing time, so only calendar days are compared.
                    fromdate = sdf.parse(fromdate_service);
                    todate = sdf.parse(todate_service);
                    diff = todate.getTime() - fromdate.getTime();
                    // Inclusive day count, using 86,400,000 ms per day plus one. Same day: diff 0,
                    // days 1. Day D to day D+2: diff 172,800,000, days 3, accepted. Day D to D+3:
                    // days 4, refused with the dialog. A to-date one day before the from-date
                    // gives -1 + 1 = 0 and is accepted.
                    days = (diff / (1000 * 60 * 60 * 24)) + 1;
                    if (days < 4) // If selected date range is three days or less
                    {
                        // Stops playback and wipes the map before the request, so the old tracking
                        // marker and route do not stay under the new route.
                        animator.stopAnimation();
                        clearMarkers();
                        mHistory2(vehicle_str_auto, fromdate_service, todate_service, token, "OnlyHistory");


                    } else // If selected date range is more than three days
                    {
                        AlertDialog alert11 = new AlertDialog.Builder(getActivity()).create();
                        alert11.setTitle(getResources().getString(R.string.alert));
                        alert11.setMessage(getResources().getString(R.string.dialogue_morethan_three));
                        alert11.setButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert11.show();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }

        } else {
            AlertDialog alert11 = new AlertDialog.Builder(getActivity()).create();
            alert11.setTitle(getResources().getString(R.string.alert));
            alert11.setMessage(getResources().getString(R.string.truck_msg));
            alert11.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert11.show();
        }
    }


    /**
     * Same range check as mSubmit, but for a vehicle passed in, and labelled GmapHistory so the
     * playback bar stays hidden. At creation the range is the current day, so the count is 1.
     */
    private void mSubmitwithvehicle(String vehicle) {
        String vehicle_str_auto = vehicle;
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf =
                    new SimpleDateFormat("yyyy/MM/dd");
            Date fromdate = null;
            Date todate = null;
            long diff, days;
            try {
                fromdate = sdf.parse(fromdate_service);
                todate = sdf.parse(todate_service);
                diff = todate.getTime() - fromdate.getTime();
                days = (diff / (1000 * 60 * 60 * 24)) + 1;
                if (days < 4) // If selected date range is three days or less
                {
                    animator.stopAnimation();
                    clearMarkers();
                    mHistory2(vehicle_str_auto, fromdate_service, todate_service, token, "GmapHistory");
                } else // If selected date range is more than three days
                {
                    AlertDialog alert11 = new AlertDialog.Builder(getActivity()).create();
                    alert11.setTitle(getResources().getString(R.string.alert));
                    alert11.setMessage(getResources().getString(R.string.dialogue_morethan_three));
                    alert11.setButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert11.show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

    }


    /**
     * Fetches the vehicle list, replaces the whole vehicle table with it and rebuilds the dropdown
     * from the table. The table is emptied before the reply is checked for rows, so an empty list
     * leaves no cached vehicles and shows the empty message. A 401 asks RestApi to refresh the
     * token; the request is not sent again here.
     */
    @SuppressLint("CheckResult")
    private void mVehicles(String accessToken) {
        IRetrofit api = ServiceGenerator.createService(IRetrofit.class, "https://api.example/");
        Call<List<Vehicles>> call = api.getVehicles("Bearer " + accessToken);

        mShowLoading();
        call.enqueue(new Callback<List<Vehicles>>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(@NonNull Call<List<Vehicles>> call, @NonNull Response<List<Vehicles>> response) {

                try {
                    if (response.isSuccessful()) {

                        //Delete old vehicle data from the database
                        vehiclesDatabase.delete_data();
                        List<Vehicles> detailsList = response.body();

                        if (detailsList.size() > 0) {

                            for (int i = 0; i < detailsList.size(); i++) {

                                fleet = new Fleet();
                                String vehicleno = detailsList.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleno);

                                String groupname = detailsList.get(i).getGroupName();
                                fleet.setGroupName(groupname);

                                String type = detailsList.get(i).getType();
                                fleet.setType(type);

                                String immobilizer = detailsList.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);

                                String pto = detailsList.get(i).getPto();
                                fleet.setPto(pto);

                                String unitID = detailsList.get(i).getUnitID();
                                fleet.setUnitID(unitID);

                                String timestamp = detailsList.get(i).getTimestamp();
                                // A timestamp that fails to convert is stored as it came.
                                String post_date = mConvertDateFormate(timestamp);
                                fleet.setTimestamp(post_date);


                                String gsmSignal = detailsList.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);

                                String battery = detailsList.get(i).getBattery();
                                fleet.setBattery(battery);

                                vehiclesDatabase.insertData(fleet);
                            }
                            // Reads back from the table rather than using the reply, so the
                            // dropdown shows whatever getVehicleData returns for the stored rows.
                            allvehicleArrayList.clear();
                            allvehicleArrayList = vehiclesDatabase.getAllData();
                            if (allvehicleArrayList.size() > 0) {
                                vehicleArrayList.clear();
                                vehicleArrayList = vehiclesDatabase.getVehicleData();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);

                                // Progress Bar
                                if (pDialog.isShowing())
                                    pDialog.dismiss();

                            } else {

                                // Progress Bar
                                if (pDialog.isShowing())
                                    pDialog.dismiss();

                                vehicleArrayList = new ArrayList<>();
                                autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                                vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);
                            }
                            // Progress Bar
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                        } else {

                            // Progress Bar
                            if (pDialog.isShowing())
                                pDialog.dismiss();

                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));

                        }
                    } else {

                        // Progress Bar
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        int statusCode = response.code();
                        switch (statusCode) {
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
                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);
                                }
                                break;
                            default:
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while storing rows or building views ends here, a null body
                    // included. The dialog is dismissed and no message is shown.
                    e.printStackTrace();
                    // Progress Bar
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }

            }

            @Override
            public void onFailure(@NonNull Call<List<Vehicles>> call, @NonNull Throwable t) {
                Log.e("response-failure", "" + call.toString());

                // Progress Bar
                if (pDialog.isShowing())
                    pDialog.dismiss();

                // isAdded guards the resource lookup, which needs an attached fragment, because
                // the user may have left the screen before the failure arrives.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

            }
        });
    }

    /**
     * Requests positions for the vehicle and range, stores them and redraws the route. value
     * chooses the UI afterwards: OnlyHistory shows the summary button, playback bar and panel
     * toggle, while GmapHistory and HomeTrip hide the button and the bar. When offline, only a
     * dialog is shown.
     */
    private void mHistory2(String vehiclesno, String fromdate_service, String todate_service, String accessToken, String value) {
        Log.e("toString_", "" + vehiclesno);
        Log.e("fromdate_service_", "" + fromdate_service);
        Log.e("todate_service_", "" + todate_service);
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("vehicleNo", vehiclesno);
            jsonObject.addProperty("beginDate", fromdate_service);
            jsonObject.addProperty("endDate", todate_service);
            IRetrofit api = ServiceGenerator.createService(IRetrofit.class, "https://api.example/");
            Call<List<History2>> call = api.getHistory2("Bearer " + accessToken, jsonObject);

            mShowLoading();
            call.enqueue(new Callback<List<History2>>() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onResponse(@NonNull Call<List<History2>> call, @NonNull Response<List<History2>> response) {

                    try {
                        if (response.isSuccessful()) {

                            //Delete old history data from the database
                            history2Database.delete_data();
                            List<History2> detailsList = response.body();

                            // An empty reply shows only the empty message and leaves the history
                            // table empty, since the table was cleared just above.
                            if (detailsList.size() > 0) {

                                for (int i = 0; i < detailsList.size(); i++) {

                                    fleet = new Fleet();
                                    String timestamp = detailsList.get(i).getTimestamp();
                                    // Timestamps are stored as yyyy-MM-dd HH:mm:ss when they
                                    // parse, and as received otherwise.
                                    String post_date = mConvertDateFormate(timestamp);
                                    fleet.setTimestamp(post_date);

                                    String latitude = detailsList.get(i).getLatitude();
                                    fleet.setLatitude(latitude);

                                    String longitude = detailsList.get(i).getLongitude();
                                    fleet.setLongitude(longitude);

                                    String speed = detailsList.get(i).getSpeed();
                                    fleet.setSpeed(speed);

                                    String bearing = detailsList.get(i).getBearing();
                                    fleet.setBearing(bearing);

                                    String odometer = detailsList.get(i).getOdometer();
                                    fleet.setOdometer(odometer);

                                    String odometer2 = detailsList.get(i).getOdometer();
                                    fleet.setOdometer2(odometer2);

                                    String gps_av = detailsList.get(i).getGpsAV();
                                    fleet.setGps_av(gps_av);

                                    String ignition = detailsList.get(i).getIgnition();
                                    fleet.setIgnition(ignition);

                                    String alarm = detailsList.get(i).getAlarm();
                                    fleet.setAlarm(alarm);

                                    String immobilizer = detailsList.get(i).getImmobilizer();
                                    fleet.setImmobilizer(immobilizer);

                                    String overspeed = detailsList.get(i).getOverspeed();
                                    fleet.setOverspeed(overspeed);

                                    String panic = detailsList.get(i).getPanic();
                                    fleet.setPanic(panic);

                                    String powercut = detailsList.get(i).getPowercut();
                                    fleet.setPowercut(powercut);

                                    String volume1 = detailsList.get(i).getVolume1();
                                    fleet.setVolume1(volume1);

                                    String volume2 = detailsList.get(i).getVolume2();
                                    fleet.setVolume2(volume2);

                                    String fuel = detailsList.get(i).getFuel();
                                    // trim needs a non-null fuel value. A null value throws, and
                                    // the reply then goes to the catch below with the rows stored
                                    // so far left in the table.
                                    fleet.setFuel(fuel.trim());

                                    String location = detailsList.get(i).getLocation();
                                    fleet.setLocation(location);

                                    String locationType = detailsList.get(i).getLocationType();
                                    fleet.setLocationType(locationType);


                                    history2Database.insertData(fleet);
                                }

                                // Wipes anything drawn since the request was sent, then reads the
                                // rows back from the table. The route follows the order getAllData
                                // returns them in.
                                clearMarkers();
                                allhistory2ArrayList.clear();
                                InfoMarkerhistory2ArrayList.clear();
                                allhistory2ArrayList = history2Database.getAllData();
                                System.out.println(InfoMarkerhistory2ArrayList.size());


                                if (allhistory2ArrayList.size() > 0) {
                                    lineOptions = new PolylineOptions();
                                    points = new ArrayList<LatLng>();

                                    for (int j = 0; j < allhistory2ArrayList.size(); j++) {

                                        double lat_double = Double.parseDouble(allhistory2ArrayList.get(j).getLatitude());
                                        double long_double = Double.parseDouble(allhistory2ArrayList.get(j).getLongitude());
                                        LatLng position = new LatLng(lat_double, long_double);

                                        points.add(position);

                                    }

                                    // Adding all the points in the route to LineOptions
                                    lineOptions.addAll(points);
                                    lineOptions.width(10);
                                    lineOptions.color(Color.BLUE);
                                    lineOptions.zIndex(10);
                                    lineOptions.geodesic(true);

                                }
                                // Drawing the route polyline in the Google Map
                                mMap.addPolyline(lineOptions);

                                // A new cluster manager is made for this route. Binding it as the
                                // camera-idle and marker-click listener makes it recluster
                                // whenever the camera stops and take marker taps, replacing any
                                // listener that clustering set.
                                mClusterManager = new ClusterManager<>(getActivity(), mMap);
                                MarkerClusterRenderer renderer = new MarkerClusterRenderer(getActivity(), mMap, mClusterManager);
                                mClusterManager.setRenderer(renderer);
                                mMap.setOnCameraIdleListener(mClusterManager);
                                mMap.setOnMarkerClickListener(mClusterManager);

                                // Direction arrows between consecutive positions
                                for (int i = 0; i < points.size() - 1; i++) {
                                    LatLng segmentP1 = points.get(i);
                                    LatLng segmentP2 = points.get(i + 1);

                                    // One arrow per consecutive pair of rows, placed at the
                                    // geodesic midpoint and rotated to the heading from the first
                                    // point to the second, in degrees clockwise from north. With n
                                    // rows there are n - 1 arrows. They are cluster items, so they
                                    // appear when the manager next clusters, which onCameraIdle
                                    // triggers.
                                    LatLng segmentMiddlePoint = SphericalUtil.interpolate(segmentP1, segmentP2, 0.5);
                                    float check_rotation = (float) SphericalUtil.computeHeading(segmentP1, segmentP2);

                                    Log.e("segmentP1", "" + segmentP1);
                                    Log.e("segmentP2", "" + segmentP2);
                                    Log.e("segmentMiddlePoint", "" + segmentMiddlePoint);
                                    Log.e("check segment", "" + check_rotation);
                                    addDirectionMarker(segmentMiddlePoint, check_rotation);

                                }

                                // A second pass over the same rows builds the playback markers and
                                // skips any row whose position equals the last kept one. This
                                // keeps markers, InfoMarkerhistory2ArrayList and the deduplicated
                                // points the same length and in step. For rows at A, A, B, A the
                                // kept positions are A, B, A, because only repeats of the previous
                                // position are dropped.
                                allhistory2ArrayList.clear();
                                allhistory2ArrayList = history2Database.getAllData();
                                if (allhistory2ArrayList.size() > 0) {
                                    points = new ArrayList<LatLng>();
                                    builder = new LatLngBounds.Builder();
                                    markers = new ArrayList<Marker>();

                                    for (int j = 0; j < allhistory2ArrayList.size(); j++) {

                                        if (j == 0) {
                                            double lat_double = Double.parseDouble(allhistory2ArrayList.get(j).getLatitude());
                                            double long_double = Double.parseDouble(allhistory2ArrayList.get(j).getLongitude());
                                            markerInfoHistoryList = new FleetHistory2();
                                            markerInfoHistoryList.addFleetToFleetHistory(allhistory2ArrayList.get(j));
                                            InfoMarkerhistory2ArrayList.add(markerInfoHistoryList);
                                            LatLng position = new LatLng(lat_double, long_double);
                                            // Each kept row becomes a flat dot rotated by its
                                            // bearing; Float.valueOf needs a numeric bearing
                                            // string.
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.dot22);
                                            Marker placeMarker = mMap.addMarker(new MarkerOptions()
                                                    .position(position)
                                                    .rotation(Float.valueOf(allhistory2ArrayList.get(j).getBearing()))
                                                    .flat(true));

                                            placeMarker.setIcon(bitmapDescriptor);
                                            markers.add(placeMarker);

                                            builder.include(position);
                                            points.add(position);
                                        } else {


                                            // Skip positions identical to the previous one
                                            if (points.get(points.size() - 1).latitude == Double.parseDouble(allhistory2ArrayList.get(j).getLatitude()) && points.get(points.size() - 1).longitude == Double.parseDouble(allhistory2ArrayList.get(j).getLongitude())) {
                                                continue;
                                            } else {
                                                double lat_double = Double.parseDouble(allhistory2ArrayList.get(j).getLatitude());
                                                double long_double = Double.parseDouble(allhistory2ArrayList.get(j).getLongitude());
                                                markerInfoHistoryList = new FleetHistory2();
                                                markerInfoHistoryList.addFleetToFleetHistory(allhistory2ArrayList.get(j));
                                                InfoMarkerhistory2ArrayList.add(markerInfoHistoryList);
                                                LatLng position = new LatLng(lat_double, long_double);
                                                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.dot22);
                                                Marker placeMarker = mMap.addMarker(new MarkerOptions()
                                                        .position(position)
                                                        .rotation(Float.valueOf(allhistory2ArrayList.get(j).getBearing()))
                                                        .flat(true));

                                                placeMarker.setIcon(bitmapDescriptor);
                                                markers.add(placeMarker);


                                                builder.include(position);
                                                points.add(position);
                                            }


                                        }


                                    }
                                    // Animate the camera to the route bounds once the map is loaded
                                    final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                                    // The bounds take in every kept position with 50 px padding.
                                    // Waiting for the map-loaded callback means newLatLngBounds
                                    // gets a map that already has a size.
                                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                        @Override
                                        public void onMapLoaded() {
                                            mMap.animateCamera(cu);
                                        }
                                    });

                                    //START MARKER

                                    BitmapDescriptor bitmapDescriptor_ = BitmapDescriptorFactory.fromResource(R.drawable.source01);

                                    // The start and finish markers use the first and last kept
                                    // positions. Their titles come from the first and last stored
                                    // rows, which have those same positions because only
                                    // consecutive repeats were skipped.
                                    marker = mMap.addMarker(new MarkerOptions()

                                            .position(points.get(0))

                                            .title(allhistory2ArrayList.get(0).getTimestamp())
                                            .snippet("Start"));
                                    marker.setIcon(bitmapDescriptor_);

                                    //FINISH MARKER
                                    BitmapDescriptor bitmapDescriptor_finish = BitmapDescriptorFactory.fromResource(R.drawable.destination01);
                                    marker2 = mMap.addMarker(new MarkerOptions()

                                            .position(points.get(points.size() - 1))

                                            .title(allhistory2ArrayList.get(allhistory2ArrayList.size() - 1).getTimestamp())
                                            .snippet("End"));
                                    marker2.setIcon(bitmapDescriptor_finish);

                                }


                                // Progress Bar
                                if (pDialog.isShowing())
                                    pDialog.dismiss();


                                // The summary text joins the vehicle number and the shown from and
                                // to labels with double ampersands.
                                String getButtontext = vehiclesno + "  &&  " + from_textview.getText().toString() + "  &&  " + to_textview.getText().toString();
                                if (value.equalsIgnoreCase("OnlyHistory")) {
                                    expandableButton11.setVisibility(View.VISIBLE);
                                    PlaybackLinear.setVisibility(View.VISIBLE);
                                    toggleButton.setVisibility(View.VISIBLE);
                                } else {
                                    expandableButton11.setVisibility(View.GONE);
                                    PlaybackLinear.setVisibility(View.GONE);
                                }
                                expandableButton11.setText(getButtontext);
                                // toggle flips the search panel's current state rather than
                                // setting one, so an open panel collapses here and a closed one
                                // opens.
                                expandableLayout11.toggle();
                                // The detail fragment receives the list built in step with markers
                                // and goes into layout_container through the parent fragment
                                // manager. The animator finds it there by id to pass on the
                                // current index.
                                fragmentInfo = Marker_Info_History.newInstance(InfoMarkerhistory2ArrayList);
                                FragmentTransaction beginTransaction = getParentFragmentManager().beginTransaction();
                                beginTransaction.replace(R.id.layout_container, fragmentInfo);
                                beginTransaction.commit();
                                //bottom data toggle
                                MarkerInfo.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // Remove the listener to ensure onPreDraw is only called once
                                        MarkerInfo.getViewTreeObserver().removeOnPreDrawListener(this);
                                        // The measured height is kept for toggleLayoutVisibility.
                                        // The button's listener is attached only from here, so the
                                        // button does nothing until the panel has been drawn after
                                        // a history load.
                                        toggleLayoutHeight = MarkerInfo.getHeight();

                                        // Set onClickListener for the toggle button
                                        toggleButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                toggleLayoutVisibility();
                                            }
                                        });

                                        return true; // Return true to continue the drawing pass
                                    }
                                });
                                // Three seconds after drawing, a launch with a VEHICLENUM argument
                                // plays the route once, from the first marker at 100 ms per
                                // segment. bundle is cleared first so later history replies do not
                                // replay it.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Auto play after 3 seconds when opened with a vehicle number
                                        if (bundle != null) {
                                            String getVehicle = bundle.getString("VEHICLENUM");
                                            if (getVehicle != null) {
                                                bundle = null;
                                                ANIMATE_SPEEED = 100;
                                                editor.putInt("INDEX", 0);
                                                editor.commit();
                                                animator.stopAnimation();
                                                animator.startAnimation(false);
                                            }
                                        }

                                    }
                                }, 3000);
                            } else {

                                // Progress Bar
                                if (pDialog.isShowing())
                                    pDialog.dismiss();

                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));

                            }
                        } else {

                            // Progress Bar
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            int statusCode = response.code();
                            switch (statusCode) {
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
                                        RestApi restApi = new RestApi();
                                        restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);
                                    }
                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Progress Bar
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<List<History2>> call, @NonNull Throwable t) {
                    // Progress Bar
                    if (pDialog.isShowing())
                        pDialog.dismiss();

                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

                }
            });
        } else {
            // No request is made while offline; only this dialog appears.
            final AlertDialog alert11 = new AlertDialog.Builder(getActivity()).create();
            alert11.setTitle(getResources().getString(R.string.title));
            alert11.setMessage(getResources().getString(R.string.message));
            alert11.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert11.show();

        }


    }

    /**
     * Shows or hides the detail panel and slides the button with it, over 200 ms. Hiding the panel
     * returns the button to its layout position with an up arrow. Showing it raises the button by
     * the measured panel height with a down arrow, so a 300 px panel moves the button to -300.
     */
    private void toggleLayoutVisibility() {
        if (MarkerInfo.getVisibility() == View.VISIBLE) {
            MarkerInfo.setVisibility(View.INVISIBLE);
            toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_up, 0, 0);
            toggleButton.animate()
                    .translationY(0)
                    .setDuration(200)
                    .start();
        } else {
            MarkerInfo.setVisibility(View.VISIBLE);
            toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_arrow_down, 0, 0);
            // Shift the button above the shown layout
            toggleButton.animate()
                    .translationY(-toggleLayoutHeight)
                    .setDuration(200)
                    .start();
        }
    }


    /**
     * Runnable that moves trackingMarker along markers one segment at a time, redrawing about
     * every 16 ms through mHandler. currentIndex is the segment's first marker, beginLatLng and
     * endLatLng are its ends in travel order, and start is the uptime when the segment began.
     */
    public class Animator implements Runnable {
        private static final int BEARING_OFFSET = 0;
        private final Interpolator interpolator = new LinearInterpolator();
        private Marker trackingMarker;
        int currentIndex = 0;
        float tilt = 0;
        /**
         * Stepped only by adjustCameraPosition.
         */
        float zoom = 1.5f;
        boolean upward = true;
        long start = SystemClock.uptimeMillis();
        LatLng endLatLng = null;
        LatLng beginLatLng = null;
        float fromrotation = 0;
        float torotation = 0;
        boolean showPolyline = false;
        private Polyline polyLine;
        /**
         * Kept for the life of the animator. initializePolyLine adds to it, so points added
         * earlier stay in it.
         */
        private PolylineOptions rectOptions = new PolylineOptions();


        /*
         * Reset the animation to the first segment
         */
        public void reset() {
            // Sets every dot back to its normal icon and aims at segment 0. markers must hold at
            // least two entries, which the size check in startAnimation ensures.
            resetMarkers();
            start = SystemClock.uptimeMillis();
            currentIndex = 0;
            endLatLng = getEndLatLng();
            beginLatLng = getBeginLatLng();
            fromrotation = getFromRotation();
            torotation = getToRotation();
        }


        private void resetMarkers() {
            for (Marker marker : markers) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot22));
            }
        }

        /**
         * XOR with true flips the flag. run reads it on every frame and at every segment end.
         */
        public void toggleDirection() {
            isForward ^= true;
        }

        /**
         * Removes the tracking marker and any pending frames. Before the first start,
         * trackingMarker is null and the resulting exception is swallowed, so stop can be called
         * at any time. isPaused is left unchanged.
         */
        public void stop() {
            try {
                trackingMarker.remove();
                mHandler.removeCallbacks(animator);

            } catch (Exception e) {

            }
        }


        /**
         * index must lie within markers.
         */
        private void highLightMarker(int index) {
            highLightMarker(markers.get(index));
            System.out.println("Current nerw index" + index);
        }

        /**
         * Sets the same dot icon that reset uses, opens the marker's info window and records the
         * marker in selectedMarker.
         */
        private void highLightMarker(Marker marker) {

            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot22));
            marker.showInfoWindow();
            selectedMarker = marker;

        }


        /**
         * Starts playback. After reset, forward travel takes its start index from INDEX and tells
         * the detail fragment; backward travel starts at the last segment, size - 2. Backward also
         * swaps the segment ends, so the marker travels from markers[i + 1] to markers[i]. With
         * six markers, backward begins at index 4 and moves from marker 5 to marker 4.
         */
        public void initialize(boolean showPolyLine, boolean isForward) {
            reset();
            this.showPolyline = showPolyLine;
            this.isForward = isForward;
            isPaused = false;
            Marker_Info_History fragment = (Marker_Info_History) getParentFragmentManager().findFragmentById(R.id.layout_container);
            int index = pref.getInt("INDEX", 0);
            if (isForward) {
                currentIndex = index;
                if (fragment != null)
                    fragment.updateIndex(index);
            } else {
                currentIndex = markers.size() - 2;// as last one is 2nd last position value
            }
            endLatLng = isForward ? getEndLatLng() : getBeginLatLng();
            beginLatLng = isForward ? getBeginLatLng() : getEndLatLng();
            // Highlights the marker at the saved INDEX in either direction. The tracking marker
            // then goes between markers[currentIndex] and its neighbour in travel order. A forward
            // start needs the saved INDEX to be at most size - 2 for this route, which play and
            // clear ensure by resetting it to 0. A backward start at size - 2 always has a
            // previous marker, since startAnimation requires more than two.
            highLightMarker(index);

            if (showPolyLine) {
                polyLine = initializePolyLine();
            }

            // Place the tracking marker between the first two markers and start the animation
            setupCameraPositionForMovement(markers.get(currentIndex).getPosition(), markers.get(isForward ? currentIndex + 1 : currentIndex - 1).getPosition());

        }


        /**
         * Adds the green tracking marker at the midpoint of the two given positions, with z-index
         * 1 so it sits above the dots. It then posts the animator once; run repositions and
         * rotates the marker on its first frame, and later frames come from mHandler.
         */
        private void setupCameraPositionForMovement(LatLng startPosition, LatLng secondPosition) {

            LatLng pos = SphericalUtil.interpolate(startPosition, secondPosition, 0.5);
            float bearing = (float) SphericalUtil.computeHeading(startPosition, startPosition);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.green32);
            trackingMarker = mMap.addMarker(new MarkerOptions().position(pos).
                    rotation(bearing).
                    flat(true));

            trackingMarker.setIcon(bitmapDescriptor);
            trackingMarker.setZIndex(1.0f);
            trackingMarker.showInfoWindow();

            new Handler().post(animator);

        }


        /**
         * Builds a camera position with only a target set, so its other fields keep the builder
         * defaults. The flag goes to changeCameraPosition as its animate argument.
         */
        public void navigateToPoint(LatLng latLng, boolean tilt) {
            CameraPosition curPlace = new CameraPosition.Builder()
                    .target(latLng).build();
            changeCameraPosition(curPlace, tilt);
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
         * Creates a Location with a placeholder provider name, used only so that bearingTo can be
         * called.
         */
        private Location convertLatLngToLocation(LatLng latLng) {
            Location loc = new Location("someLoc");
            loc.setLatitude(latLng.latitude);
            loc.setLongitude(latLng.longitude);
            return loc;
        }

        /**
         * Initial bearing from begin to end in degrees east of true north, in the -180 to 180
         * range that Location.bearingTo returns.
         */
        private float bearingBetweenLatLngs(LatLng begin, LatLng end) {

            Location beginL = convertLatLngToLocation(begin);
            Location endL = convertLatLngToLocation(end);

            return beginL.bearingTo(endL);
        }

        /*
         * Toggle between normal and satellite map style
         */
        public void toggleStyle() {

            // Any map type other than normal, hybrid and terrain included, switches to normal.
            if (GoogleMap.MAP_TYPE_NORMAL == mMap.getMapType())
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            else
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        }

        /**
         * Green 5 px progress line that starts at the first marker. rectOptions is the same object
         * on every call, so points added earlier remain in it.
         */
        private Polyline initializePolyLine() {
            rectOptions.add(markers.get(0).getPosition());
            rectOptions.width(5);
            rectOptions.color(Color.GREEN);
            return mMap.addPolyline(rectOptions);
        }

        /**
         * The list from getPoints is not tied to the line, so the new point is appended to that
         * list and the whole list is set back. Each frame adds one point.
         */
        private void updatePolyLine(LatLng latLng) {
            List<LatLng> points = polyLine.getPoints();
            points.add(latLng);
            polyLine.setPoints(points);
        }

        /**
         * Only sets the flag. While paused, run keeps rescheduling itself every 16 ms without
         * moving the marker.
         */
        public void pause() {

            isPaused = true;

        }

        /**
         * Clears the flag and posts one extra run. start is not moved forward by the paused time,
         * so a segment paused midway usually completes on the first frame after resuming.
         */
        public void resume() {
            isPaused = false;

            mHandler.post(this);

        }

        /**
         * Pauses a running animation, or resumes a paused one.
         */
        public void pauseAnimation() {
            if (isPaused) {
                resume();
            } else {
                pause();
            }
        }

        /**
         * Goes through the fragment's animator field, which refers to this same object.
         */
        public void stopAnimation() {
            animator.stop();
        }

        /**
         * Needs at least three markers, that is three positions each differing from the one
         * before. With fewer, nothing happens. The current direction is passed on, so a reversed
         * direction carries over to a restart.
         */
        public void startAnimation(boolean showPolyLine) {
            if (markers.size() > 2) {
                animator.initialize(showPolyLine, isForward);
            }
        }

        /**
         * Direction stays the same across startAnimation calls. initialize overwrites isForward
         * with its own argument and clears isPaused.
         */
        private boolean isForward = true;
        private boolean isPaused = false;


        @Override
        public void run() {
            // While paused, run keeps polling about 60 times a second instead of stopping, so
            // resume and the buttons take effect without a new start.
            if (isPaused) {
                mHandler.postDelayed(this, 16);
                return;
            }

            long elapsed = SystemClock.uptimeMillis() - start;
            // LinearInterpolator returns its input, so t is the fraction of the segment elapsed:
            // at ANIMATE_SPEEED 1000, 250 ms gives t = 0.25. t is not clamped, so the frame that
            // ends a segment can be slightly past 1.
            double t = interpolator.getInterpolation((float) elapsed / ANIMATE_SPEEED);

            // Interpolates in a straight line on latitude and longitude, unlike the geodesic
            // midpoint used for the arrows. With begin (2.0, 100.0), end (3.0, 101.0) and t =
            // 0.25, the marker sits at (2.25, 100.25).
            double lat = t * endLatLng.latitude + (1 - t) * beginLatLng.latitude;
            double lng = t * endLatLng.longitude + (1 - t) * beginLatLng.longitude;

            Log.e("lat. lng", "" + lat + "," + lng);

            LatLng _latLng = new LatLng(lat, lng);
            LatLng _begin = isForward ? getBeginLatLng() : getEndLatLng();
            LatLng _end = isForward ? getEndLatLng() : getBeginLatLng();
            // Both branches work out to the heading from markers[currentIndex] to
            // markers[currentIndex + 1]. Backward swaps _begin and _end and also swaps the
            // computeHeading arguments, so the rotation does not depend on direction.
            float bearing = (float) (isForward ? SphericalUtil.computeHeading(_begin, _end) : SphericalUtil.computeHeading(_end, _begin));


            // A centre anchor makes the marker rotate about the middle of its icon.
            trackingMarker.setAnchor(0.5f, 0.5f);
            trackingMarker.setRotation(bearing);
            trackingMarker.setPosition(_latLng);

            if (showPolyline) {
                updatePolyLine(_latLng);
            }

            // Below 1 the segment goes on with another frame. At 1 or more the segment is done,
            // and the index steps below.
            if (t < 1) {
                mHandler.postDelayed(this, 16);
            } else {


                System.out.println("Move to next marker.... current = " + currentIndex + " and size = " + markers.size());
                // The detail fragment receives the index of the segment just finished, before
                // currentIndex changes.
                Marker_Info_History fragment = (Marker_Info_History) getParentFragmentManager().findFragmentById(R.id.layout_container);
                if (fragment != null) {
                    fragment.updateIndex(currentIndex);
                }


                if (isForward) {

                    // Forward play stops once the segment that starts at markers.size() - 2 has
                    // finished. With five markers, the last segment animated runs from index 3 to
                    // index 4.
                    if (currentIndex < markers.size() - 2) {

                        currentIndex++;
                    } else {

                        // Last position
                        pause();
                        System.out.println("pause");
                    }
                } else {

                    // Backward travel stops after the segment between markers 1 and 0 finishes,
                    // pausing with currentIndex at 0.
                    if (currentIndex > 0) {
                        currentIndex--;
                    } else {
                        System.out.println("pause 2");
                        pause();
                    }
                }

                // Saved after every segment, the final one included, so a later forward start
                // continues from here unless play or clear resets it.
                editor.putInt("INDEX", currentIndex);
                editor.commit();

                Log.e("index", "" + currentIndex);


                // Takes the endpoints in travel order for the new index. At a final segment the
                // index is unchanged, so they repeat the segment just finished.
                fromrotation = isForward ? getFromRotation() : getToRotation();
                torotation = isForward ? getToRotation() : getFromRotation();

                endLatLng = isForward ? getEndLatLng() : getBeginLatLng();
                beginLatLng = isForward ? getBeginLatLng() : getEndLatLng();
                start = SystemClock.uptimeMillis();


                highLightMarker(currentIndex);

                // The next frame is scheduled even after a pause; it then enters the polling
                // branch at the top of run.
                mHandler.postDelayed(animator, 16);


            }


        }

        /**
         * Update Marker Info Window
         */
        public void MarkerInfoUpdate(int currentMarker) {

            allhistory2ArrayList.get(currentMarker).getSpeed();
            allhistory2ArrayList.get(currentMarker).getTimestamp();
            allhistory2ArrayList.get(currentMarker).getIgnition();

        }

        /**
         * These four getters read the current segment. Each needs currentIndex + 1 <
         * markers.size(), which holds because forward travel stops at size - 2 and backward travel
         * starts there.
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
         * Moves tilt between 0 and 90, one degree per call. Zoom falls 0.01 per step on the way up
         * and rises 0.01 per step on the way down, and at either end one call only flips upward.
         * From tilt 0, reaching 90 takes 90 calls, with zoom lowered by 0.9.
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

    /**
     * Render Vehicle Data For Home Fragment
     */

    public class MarkerClusterRenderer_h extends DefaultClusterRenderer<MyItem> {

        /**
         * Renderer for the current-position items. Each item becomes a flat marker rotated by its
         * angle and coloured by vehicle status, with its display fields packed into the title.
         */
        public MarkerClusterRenderer_h(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Groups of six or more items become a cluster; five or fewer are shown as single markers.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {
            //Cluster clustering only if more than Five Markers
            return cluster.getSize() > 5;
        }

        @Override
        public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<MyItem> listener) {
            super.setOnClusterItemClickListener(listener);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
            // The title packs nine fields joined by =, in the order CustomInfoViewAdapter reads
            // them back: vehicle, time, status, odometer, fuel1, fuel2, fuel, address and
            // ignition. A field containing = would shift every later field along.
            String markerSnippet = item.getVehicleno() + "=" + item.getTimestamp() + "=" + item.getStatus() + "=" + item.getOdometer() + "=" + item.getFuel1() + "=" + item.getFuel2() + "=" + item.getFuel() + "=" + item.getAddress() + "=" + item.getIgnition();
            // Status 0 is red, 1 is blue and 2 is green. Any other status leaves the options
            // without a title or icon, so the marker gets the library's default look.
            // getVehiclestatus must not return null.
            if (item.getVehiclestatus().equalsIgnoreCase("0")) {
                markerOptions.title(markerSnippet)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.red40))
                        .anchor(0.5f, 0.5f)
                        .rotation(item.getAngle())

                        .flat(true);
            } else if (item.getVehiclestatus().equalsIgnoreCase("1")) {
                markerOptions.title(markerSnippet)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue40))
                        .anchor(0.5f, 0.5f)
                        .rotation(item.getAngle())
                        .flat(true);
            } else if (item.getVehiclestatus().equalsIgnoreCase("2")) {
                markerOptions.title(markerSnippet)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.green40))
                        .anchor(0.5f, 0.5f)
                        .rotation(item.getAngle())
                        .flat(true);
            }


        }

        /**
         * Cluster labels show the exact member count, because getBucket returns the size itself
         * rather than a rounded bucket.
         */
        @Override
        protected String getClusterText(int bucket) {
            return String.valueOf(bucket);
        }


        @Override
        protected int getBucket(Cluster<MyItem> cluster) {
            return cluster.getSize();
        }

    }


    /**
     * Fills the shared infoWindow view, built in mTruckPlaceOnMap, from a marker title in the
     * nine-field format. getInfoWindow returns null, so the default frame is kept around these
     * contents.
     */
    public class CustomInfoViewAdapter implements GoogleMap.InfoWindowAdapter {


        private final LayoutInflater mInflater;

        public CustomInfoViewAdapter(LayoutInflater inflater) {
            this.mInflater = inflater;
        }

        @Override
        public View getInfoContents(Marker marker) {

            marker.setInfoWindowAnchor(0.5f, 0.5f);

            if (marker != null && marker.getTitle() != null && !marker.getTitle().isEmpty() && !marker.getTitle().equals("null")) {
                String markerTitle = marker.getTitle();
                // split drops trailing empty strings, so an empty last field leaves fewer than
                // nine parts and reading index 8 throws.
                String[] markerSnippetSeparate_d = markerTitle.split("=");

                String plate_num_str = markerSnippetSeparate_d[0];
                String datetime_str = markerSnippetSeparate_d[1];
                String status_marker_str = markerSnippetSeparate_d[2];
                String odometer_marker_str = markerSnippetSeparate_d[3];
                String fuel1_marker_str = markerSnippetSeparate_d[4];
                String fuel2_marker_str = markerSnippetSeparate_d[5];
                String fuel_marker_str = markerSnippetSeparate_d[6];
                String address_marker_str = markerSnippetSeparate_d[7];
                String engine_marker_str = markerSnippetSeparate_d[8];

                plate_num_textview.setText(plate_num_str);
                datetime_textview.setText(datetime_str);
                status_textview.setText(status_marker_str + " Km/h");
                address_textview.setText(address_marker_str);

                // An odometer of exactly -1.0 is shown as Error; any other value gets a km suffix.
                if (odometer_marker_str.equalsIgnoreCase("-1.0")) {
                    odometer_textview.setText("Error");
                } else {
                    odometer_textview.setText(odometer_marker_str + " km");
                }


                // The ltr text is set first and then replaced for the two special values: -2.0
                // reads No Sensor and -1.0 reads Sensor Error. Matching is on the exact string, so
                // -1 without a decimal is shown as -1 ltr.
                fuel_textview.setText(fuel_marker_str + " ltr");


                if (fuel_marker_str.equalsIgnoreCase("-2.0")) {


                    fuel_textview.setText("No Sensor");

                } else {

                    if (fuel_marker_str.equalsIgnoreCase("-1.0")) {


                        fuel_textview.setText("Sensor Error");

                    }

                }

                // Only the text false, in any case, reads OFF; anything else, empty text included,
                // reads ON.
                if (engine_marker_str.equalsIgnoreCase("false")) {
                    engine_textview.setText("OFF");
                } else {
                    engine_textview.setText("ON");
                }
            }

            // mapWrapperLayout must already be set up by mTruckPlaceOnMap before any info window
            // opens through this adapter.
            mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
            return infoWindow;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }




    /**
     * Returns today's date only, as yyyy/MM/dd in the default zone; it serves as the day for the
     * movement summary.
     */
    private String getCurrentDateAndTime() {

        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }


    /**
     * Convert Dp to Pixels
     */
    public static int getPixelsFromDp(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 59 dp at density 1.5 is
        // 88.5, and adding 0.5 gives 89. Negative results are truncated toward zero.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Blocking progress dialog that cannot be cancelled. Each call creates a new one and stores it
     * in pDialog.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }


    /**
     * Alert that cannot be cancelled; its only button closes it.
     */
    private void mErrorDialogue(String title, String msg) {

        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }

        }).show();

    }


    /**
     * Refills the dropdown from the vehicle table. When the table is empty, the current adapter
     * stays in place.
     */
    public void mUpdateVehicleData() {

        allvehicleArrayList.clear();
        allvehicleArrayList = vehiclesDatabase.getAllData();
        if (allvehicleArrayList.size() > 0) {
            vehicleArrayList.clear();
            vehicleArrayList = vehiclesDatabase.getVehicleData();
            autoCompleteAdapteradapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(autoCompleteAdapteradapter);

        }

    }


    /**
     * Reformats a service timestamp from yyyy-MM-ddTHH:mm:ss to yyyy-MM-dd HH:mm:ss; both formats
     * use the default zone, so the digits stay the same. parse(String) ignores text after the
     * seconds, so fractional seconds or a zone suffix are dropped. A null or unparseable input has
     * its stack trace printed and is returned unchanged.
     */
    private String mConvertDateFormate(String input_date) {
        Date parsed = null;
        SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        SimpleDateFormat df_output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            parsed = df_input.parse(input_date);

        } catch (Exception e) {
            e.printStackTrace();

        }

        // If parsing failed, the input is returned as it came.
        return parsed == null ? input_date : df_output.format(parsed);

    }


    /**
     * Place Trucks on Map
     */
    private void mTruckPlaceOnMap(String vehicleno) {
        // Switches the screen to the current-position view for one vehicle: day strip, trip list,
        // a map area of fixed height, the shared info window view and the clustered stored
        // positions. The playback bar and search panel are hidden.
        LocalDate end = LocalDate.now().plusDays(1); // Not inclusive
        LocalDate start = end.minusMonths(3);
        // Lists every day from three months before tomorrow up to and including today, because
        // range stops one short of the day count and so the last entry is today. There are about
        // 90 days, depending on month lengths.
        List<LocalDate> listOfDates = LongStream
                .range(0, ChronoUnit.DAYS.between(start, end))
                .mapToObj(start::plusDays)
                .collect(Collectors.toList());

        Log.e("listOfDates", "" + listOfDates.get(0).getDayOfMonth());

        //RecyclerView Calender
        calendarAdapter = new CalendarAdapter(listOfDates, mainActivity, this, -1);
        recyclerView_calender.setAdapter(calendarAdapter);
        // Scrolls to the last entry, so today is in view.
        recyclerView_calender.scrollToPosition(listOfDates.size() - 1);


        home_trips_linear.setVisibility(View.VISIBLE);
        expandableButton11.setVisibility(View.GONE);
        PlaybackLinear.setVisibility(View.GONE);
        expandableLayout11.setVisibility(View.GONE);
        smartFleetArrayList = new ArrayList<>();
        smartFleetDatabase = new SmartFleetDatabase(getActivity());

        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mapWrapperLayout = rootView.findViewById(R.id.map_relative_layout);
        ViewGroup.LayoutParams params = mapWrapperLayout.getLayoutParams();
        // Fixes the map area at 720 px high; the value is raw pixels, not scaled by density.
        params.height = 720;
        mapWrapperLayout.setLayoutParams(params);

        // The 59 dp offset reaches MapWrapperLayout in pixels: at density 2.0, 59 × 2 + 0.5
        // truncates to 118.
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 59 * 1));

        // One inflated view is reused for every info window on this screen, and
        // CustomInfoViewAdapter writes into these text views each time.
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.marker_info_window_vehicle, null);
        plate_num_textview = ((TextView) infoWindow.findViewById(R.id.plate_num_textview));
        datetime_textview = ((TextView) infoWindow.findViewById(R.id.datetime_textview));
        status_textview = ((TextView) infoWindow.findViewById(R.id.status_textview));
        engine_textview = ((TextView) infoWindow.findViewById(R.id.engine_textview));
        odometer_textview = ((TextView) infoWindow.findViewById(R.id.odometer_textview));
        address_textview = ((TextView) infoWindow.findViewById(R.id.address_textview));
        fuel_textview = ((TextView) infoWindow.findViewById(R.id.fuel_textview));


        clustering(vehicleno);
    }


    /**
     * Binds the current-position cluster manager as the camera-idle, marker-click and info window
     * handler. It then adds one item per stored row for the vehicle, zooms to the last row and
     * loads today's movement summary for the vehicle shown in truck_textview. With no stored rows,
     * nothing is added and the summary uses whatever truck_textview already shows.
     */
    private void clustering(String vehiclenummmm) {


        mClusterManager_h = new ClusterManager<>(getActivity(), mMap);
        mMap.setOnCameraIdleListener(mClusterManager_h);

        mClusterManager_h.setRenderer(new MarkerClusterRenderer_h(getActivity(), mMap, mClusterManager_h));
        mClusterManager_h.getMarkerCollection().setOnInfoWindowAdapter(new CustomInfoViewAdapter(LayoutInflater.from(getActivity())));
        // use the ClusterManager as your GoogleMap's set{,Info}WindowAdapter:
        mMap.setInfoWindowAdapter(mClusterManager_h.getMarkerManager());

        mMap.setOnMarkerClickListener(mClusterManager_h);

        // Database
        smartFleetArrayList.clear();
        smartFleetArrayList = smartFleetDatabase.getDataByVehicle(vehiclenummmm);
        if (smartFleetArrayList.size() > 0) {
            markersList = new ArrayList<>();
            // Rows are read in the order the table returns them. Every pass overwrites the labels,
            // so the screen ends up showing the last row's vehicle, time and address.
            for (int i = 0; i < smartFleetArrayList.size(); i++) {
                //Set Vehicle
                String vehicleNO = smartFleetArrayList.get(i).getVehicleNO();
                truck_textview.setText(vehicleNO);

                lat_str = smartFleetArrayList.get(i).getLatitude();
                lon_str = smartFleetArrayList.get(i).getLongitude();

                //Set Latlng
                bearing_str = smartFleetArrayList.get(i).getBearing();
                // Bearing, latitude and longitude must be numeric strings; otherwise parsing
                // throws and nothing here catches it.
                bearing_flt = Float.parseFloat(bearing_str);
                lat_dou = Double.valueOf(lat_str);
                lon_dou = Double.valueOf(lon_str);
                latLng = new LatLng(lat_dou, lon_dou);
                ignition = smartFleetArrayList.get(i).getIgnition();
                speed = smartFleetArrayList.get(i).getSpeed();
                vehicleno = smartFleetArrayList.get(i).getVehicleNO();


                timestamp = smartFleetArrayList.get(i).getTimestamp();
                date_textview.setText(timestamp);

                // status takes the speed value, so the info window's Km/h field shows speed.
                status = smartFleetArrayList.get(i).getSpeed();
                odometer = smartFleetArrayList.get(i).getOdometer();
                fuel1 = smartFleetArrayList.get(i).getVolume1();
                fuel2 = smartFleetArrayList.get(i).getVolume2();
                fuel = smartFleetArrayList.get(i).getFuel();
                //Set Address
                address = smartFleetArrayList.get(i).getLocation();
                location_textview.setText(address);

                vehiclestatus = smartFleetArrayList.get(i).getStatus();


                MyItem offsetItem = new MyItem(lat_dou, lon_dou, bearing_flt, ignition, speed, vehicleno, timestamp, status, odometer, fuel1, fuel2, fuel, address, vehiclestatus);

                mClusterManager_h.addItem(offsetItem);

            }

            // Cluster on click
            mClusterManager_h.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
                // Returning false leaves the tap unconsumed, so the cluster manager's default
                // behaviour still runs.
                @Override
                public boolean onClusterClick(Cluster<MyItem> cluster) {
                    return false;
                }
            });

            // Cluster Item Click
            mClusterManager_h.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {

                @Override
                public boolean onClusterItemClick(MyItem item) {
                    // Keeps the tapped item in clusterItem. Returning false keeps the default info
                    // window behaviour.
                    clusterItem = item;
                    return false;
                }
            });


            // Zooms to level 16 on the last row's position, then clusters so the items appear
            // without waiting for the camera to stop.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_dou, lon_dou), 16));

            mClusterManager_h.cluster();


        }

        // Runs even when no row was found, using whatever text truck_textview currently shows.
        mMovement(getCurrentDateAndTime(), truck_textview.getText().toString());

    }

    //Add a direction arrow item to the route cluster manager
    public void addDirectionMarker(LatLng position, float rotation) {
        // Adds one arrow item to the route cluster manager. mClusterManager must already exist;
        // mHistory2 creates it before adding arrows.
        MyItem offsetItem = new MyItem(position.latitude, position.longitude, rotation);

        mClusterManager.addItem(offsetItem);
    }

    //Draw a drawable into a marker icon
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        // Draws the drawable into an ARGB_8888 bitmap of its intrinsic size. A drawable without an
        // intrinsic size reports -1, for which createBitmap throws.
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(30, 30, 30, 30);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }




    /**
     * Customize CLuster Marker
     */

    public class MarkerClusterRenderer extends DefaultClusterRenderer<MyItem> {

        /**
         * Renderer for the route direction arrows: single items become flat arrows centred on
         * their midpoint and rotated to their segment heading, and clusters become one dot.
         */
        public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
            markerOptions.anchor(0.5f, 0.5f)
                    .anchor(0.5f, 0.5f)
                    .rotation(item.getAngle())
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow1));


        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
            // Replacing the icon removes the default cluster bubble; the cluster keeps its
            // position.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dot22));
        }

    }


    @Override
    public void onDestroy() {
        // Stops playback so no frame touches the map after destruction, drops the pending autoplay
        // and closes an open info window.
        super.onDestroy();
        animator.stopAnimation();
        handler.removeCallbacksAndMessages(null);

        if (selectedMarker != null)
            selectedMarker.hideInfoWindow();


    }


    /**
     * Requires a non-null bundle, and onMapReady calls it only then. When LAT_REFUEL and
     * LON_REFUEL are present, it places one green marker whose title joins vehicle, time, litres,
     * cost and address with =, and zooms to it at level 16.
     */
    public void mRefuelSummaryTruckPosition() {


        String LAT_REFUEL = bundle.getString("LAT_REFUEL");
        String LON_REFUEL = bundle.getString("LON_REFUEL");
        String VEHICLE_REFUEL = bundle.getString("VEHICLE_REFUEL");
        String DATETIME_REFUEL = bundle.getString("DATETIME_REFUEL");
        String LITER_REFUEL = bundle.getString("LITER_REFUEL");
        String COST_REFUEL = bundle.getString("COST_REFUEL");
        String ADDRESS_REFUEL = bundle.getString("ADDRESS_REFUEL");
        if (LAT_REFUEL != null && LON_REFUEL != null) {


            // Double.valueOf throws for a non-numeric string, and nothing here catches it.
            lat_dou = Double.valueOf(LAT_REFUEL);
            lon_dou = Double.valueOf(LON_REFUEL);
            latLng = new LatLng(lat_dou, lon_dou);
            String markerSnippet = VEHICLE_REFUEL + "=" + DATETIME_REFUEL + "=" + LITER_REFUEL + "=" + COST_REFUEL + "=" + ADDRESS_REFUEL;

            MarkerOptions VehicleMarkerOptions = new MarkerOptions();
            VehicleMarkerOptions.position(latLng)
                    .title(markerSnippet)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green40))
                    .anchor(0.5f, 0.5f)
                    .flat(true);

            mMap.addMarker(VehicleMarkerOptions);

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_dou, lon_dou), 16));

            // Installed for the whole map, so every marker's info window goes through it and any
            // title opened is split into five parts. A new view is inflated each time a window
            // opens.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {

                    View view = getLayoutInflater().inflate(R.layout.marker_info_window_refuelsummary, null);
                    LatLng ll = marker.getPosition();
                    TextView plate_num_textview = ((TextView) view.findViewById(R.id.plate_num_textview));
                    TextView datetime_textview = ((TextView) view.findViewById(R.id.datetime_textview));
                    TextView cost_textview = ((TextView) view.findViewById(R.id.cost_textview));
                    TextView fuel_textview = ((TextView) view.findViewById(R.id.fuel_textview));
                    TextView address_textview = ((TextView) view.findViewById(R.id.address_textview));

                    if (marker != null && marker.getTitle() != null && !marker.getTitle().isEmpty() && !marker.getTitle().equals("null")) {
                        String markerTitle_temp = marker.getTitle();
                        String[] markerSnippetSeparate = markerTitle_temp.split("=");
                        String vehicle = markerSnippetSeparate[0];
                        String datetime = markerSnippetSeparate[1];
                        String liter = markerSnippetSeparate[2];
                        String cost = markerSnippetSeparate[3];
                        String address = markerSnippetSeparate[4];
                        plate_num_textview.setText(vehicle);
                        datetime_textview.setText(datetime);
                        cost_textview.setText(cost);

                        address_textview.setText(address);

                        // The litre value is shown with an ltr suffix; cost and the other fields
                        // are shown as received.
                        fuel_textview.setText(liter + " ltr");

                    }


                    return view;


                }


                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
            });

        }

    }


    /**
     * Same pattern as the refuel marker with six fields: alert, vehicle, time, speed, ignition and
     * address. It runs after the refuel method, so when both coordinate pairs are present this
     * adapter replaces the refuel one.
     */
    public void mAlertTruckPosition() {


        String LAT_ALERT = bundle.getString("LAT_ALERT");
        String LON_ALERT = bundle.getString("LON_ALERT");
        String ALERT_ALERT = bundle.getString("ALERT_ALERT");
        String VEHICLE_ALERT = bundle.getString("VEHICLE_ALERT");
        String DATETIME_ALERT = bundle.getString("DATETIME_ALERT");
        String SPEED_ALERT = bundle.getString("SPEED_ALERT");
        String IGNITION_ALERT = bundle.getString("IGNITION_ALERT");
        String ADDRESS_ALERT = bundle.getString("ADDRESS_ALERT");
        if (LAT_ALERT != null && LON_ALERT != null) {


            lat_dou = Double.valueOf(LAT_ALERT);
            lon_dou = Double.valueOf(LON_ALERT);
            latLng = new LatLng(lat_dou, lon_dou);
            String markerSnippet = ALERT_ALERT + "=" + VEHICLE_ALERT + "=" + DATETIME_ALERT + "=" + SPEED_ALERT + "=" + IGNITION_ALERT + "=" + ADDRESS_ALERT;
            MarkerOptions VehicleMarkerOptions = new MarkerOptions();
            VehicleMarkerOptions.position(latLng)
                    .title(markerSnippet)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green40))
                    .anchor(0.5f, 0.5f)
                    .flat(true);
            mMap.addMarker(VehicleMarkerOptions);

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_dou, lon_dou), 16));

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {

                    View view = getLayoutInflater().inflate(R.layout.marker_info_window_alertsummary, null);
                    LatLng ll = marker.getPosition();
                    TextView address_textview = ((TextView) view.findViewById(R.id.address_textview));
                    TextView alert_textview = ((TextView) view.findViewById(R.id.alert_textview));
                    TextView plate_num_textview = ((TextView) view.findViewById(R.id.plate_num_textview));
                    TextView datetime_textview = ((TextView) view.findViewById(R.id.datetime_textview));
                    TextView speed_textview = ((TextView) view.findViewById(R.id.speed_textview));
                    TextView ignition_textview = ((TextView) view.findViewById(R.id.ignition_textview));

                    if (marker != null && marker.getTitle() != null && !marker.getTitle().isEmpty() && !marker.getTitle().equals("null")) {
                        String markerTitle_temp = marker.getTitle();
                        String[] markerSnippetSeparate = markerTitle_temp.split("=");
                        String alert = markerSnippetSeparate[0];
                        String vehicle = markerSnippetSeparate[1];
                        String datetime = markerSnippetSeparate[2];
                        String speed = markerSnippetSeparate[3];
                        String ignition = markerSnippetSeparate[4];
                        String address = markerSnippetSeparate[5];
                        alert_textview.setText(alert);
                        plate_num_textview.setText(vehicle);
                        datetime_textview.setText(datetime);
                        speed_textview.setText(speed + " kmph");
                        ignition_textview.setText(ignition);
                        address_textview.setText(address);

                    }


                    return view;


                }


                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
            });
        }

    }


    /**
     * Two-field version holding time and message. It runs last, so its adapter stays in force
     * whenever its coordinates are present. A message containing = would lose the text after the
     * first = from the second field.
     */
    public void mNotificationTruckPosition() {


        String LAT_NOTIFICATION = bundle.getString("LAT_NOTIFICATION");
        String LON_NOTIFICATION = bundle.getString("LON_NOTIFICATION");
        String TIME_NOTIFICATION = bundle.getString("TIME_NOTIFICATION");
        String MESSAGE_NOTIFICATION = bundle.getString("MESSAGE_NOTIFICATION");
        if (LAT_NOTIFICATION != null && LON_NOTIFICATION != null) {


            lat_dou = Double.valueOf(LAT_NOTIFICATION);
            lon_dou = Double.valueOf(LON_NOTIFICATION);
            latLng = new LatLng(lat_dou, lon_dou);
            String markerSnippet = TIME_NOTIFICATION + "=" + MESSAGE_NOTIFICATION;

            MarkerOptions VehicleMarkerOptions = new MarkerOptions();
            VehicleMarkerOptions.position(latLng)
                    .title(markerSnippet)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.green40))
                    .anchor(0.5f, 0.5f)
                    .flat(true);

            mMap.addMarker(VehicleMarkerOptions);

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_dou, lon_dou), 16));

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {

                    View view = getLayoutInflater().inflate(R.layout.notificationhistory_markerinfo, null);
                    LatLng ll = marker.getPosition();
                    TextView date_textview = ((TextView) view.findViewById(R.id.date_textview));
                    TextView notificationalert_textview = ((TextView) view.findViewById(R.id.notificationalert_textview));

                    if (marker != null && marker.getTitle() != null && !marker.getTitle().isEmpty() && !marker.getTitle().equals("null")) {
                        String markerTitle_temp = marker.getTitle();
                        String[] markerSnippetSeparate = markerTitle_temp.split("=");
                        String time = markerSnippetSeparate[0];
                        String message = markerSnippetSeparate[1];
                        date_textview.setText(time);
                        notificationalert_textview.setText(message);

                    }


                    return view;


                }


                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }
            });
        }

    }

    /**
     * Requests one day's movement summary and shows its totals and trip list. The loading gif is
     * shown if hidden and hidden again on every exit path. When offline, only a dialog appears.
     */
    private void mMovementService(String accessToken, String beginDate, String vehicleNo) {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("beginDate", beginDate);
            jsonObject.addProperty("vehicleNo", vehicleNo);

            IRetrofit api = ServiceGenerator.createService(IRetrofit.class, "https://api.example/");
            Call<List<Movement>> call = api.getMovement("Bearer " + accessToken, jsonObject);

            if (loading_gif.getVisibility() == View.GONE) {

                loading_gif.setVisibility(View.VISIBLE);

            }
            call.enqueue(new Callback<List<Movement>>() {
                @Override
                public void onResponse(@NonNull Call<List<Movement>> call, @NonNull Response<List<Movement>> response) {

                    try {
                        if (response.isSuccessful()) {


                            //Clear previous movement lists

                            movementArrayList.clear();
                            movementinsideArrayList.clear();


                            List<Movement> detailsList = response.body();

                            // Both lists were cleared just above, so a reply with no rows leaves
                            // them empty and shows only the empty message.
                            if (detailsList.size() > 0) {

                                for (int i = 0; i < detailsList.size(); i++) {
                                    fleet = new Fleet();
                                    String totaltravelling = detailsList.get(i).getTotalTravelling();
                                    // Totals come as colon-separated hours and minutes and are
                                    // shortened by Total_Split. With several entries, the labels
                                    // end up showing the last entry's totals.
                                    String totaltravellingstr = Total_Split(totaltravelling);
                                    travelling_textview.setText(totaltravellingstr);
                                    fleet.setTotalTravelling(totaltravellingstr);

                                    String totalidle = detailsList.get(i).getTotalIdling();
                                    String totalidlest = Total_Split(totalidle);
                                    idiling_textview.setText(totalidlest);
                                    fleet.setTotalIdling(totalidlest);


                                    String totalstop = detailsList.get(i).getTotalStop();
                                    String totalstopstr = Total_Split(totalstop);
                                    stopped_textview.setText(totalstopstr);
                                    // The stop total is stored unformatted, while the label shows
                                    // the formatted value.
                                    fleet.setTotalStop(totalstop);

                                    String totalmileage = detailsList.get(i).getTotalMileage();
                                    mileage_textview.setText(totalmileage + " km");
                                    fleet.setTotalMileage(totalmileage);

                                    // movementinsideArrayList is one list shared by every entry:
                                    // the movements of all entries are appended to it, and each
                                    // Fleet stores that same list.
                                    List<MovementList> movementlist = detailsList.get(i).movementlist;


                                    for (int j = 0; j < movementlist.size(); j++) {

                                        movementListFleet = new MovementListFleet();
                                        String vehicleNo = movementlist.get(j).getVehicleNo();
                                        movementListFleet.setVehicleNo(vehicleNo);

                                        String startdatetime = movementlist.get(j).getStartDateTime();
                                        movementListFleet.setStartDateTime(startdatetime);

                                        String enddatetime = movementlist.get(j).getEndDateTime();
                                        movementListFleet.setEndDateTime(enddatetime);

                                        String duration = movementlist.get(j).getDuration();
                                        movementListFleet.setDuration(duration);

                                        String mileage = movementlist.get(j).getMileage();
                                        movementListFleet.setMileage(mileage);

                                        String type = movementlist.get(j).getType();
                                        movementListFleet.setType(type);

                                        String fromlat = movementlist.get(j).getFromLat();
                                        movementListFleet.setFromLat(fromlat);

                                        String fromlon = movementlist.get(j).getFromLon();
                                        movementListFleet.setFromLon(fromlon);

                                        String tolat = movementlist.get(j).getToLat();
                                        movementListFleet.setToLat(tolat);

                                        String tolon = movementlist.get(j).getToLon();
                                        movementListFleet.setToLon(tolon);

                                        String location = movementlist.get(j).getLocation();
                                        movementListFleet.setLocation(location);

                                        movementinsideArrayList.add(movementListFleet);

                                    }

                                    fleet.setMovementlist(movementinsideArrayList);

                                    movementArrayList.add(fleet);
                                }

                                if (movementArrayList.size() > 0) {
                                    // The trip list uses entry 0's list, which is the shared list
                                    // holding every entry's movements.
                                    homeTripHistoryAdapter = new HomeTripHistoryAdapter(movementArrayList.get(0).getMovementlist(), mainActivity, HistoryMap_Fragment.this);
                                    recyclerView_home_trip.setAdapter(homeTripHistoryAdapter);
                                } else {
                                    homeTripHistoryAdapter = new HomeTripHistoryAdapter(movementArrayList.get(0).getMovementlist(), mainActivity, HistoryMap_Fragment.this);
                                    recyclerView_home_trip.setAdapter(homeTripHistoryAdapter);

                                }

                                if (loading_gif.getVisibility() == View.VISIBLE) {

                                    loading_gif.setVisibility(View.GONE);

                                }


                            } else {

                                if (loading_gif.getVisibility() == View.VISIBLE) {

                                    loading_gif.setVisibility(View.GONE);

                                }
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));

                            }

                        } else {


                            if (loading_gif.getVisibility() == View.VISIBLE) {

                                loading_gif.setVisibility(View.GONE);

                            }
                            int statusCode = response.code();
                            switch (statusCode) {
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
                                        RestApi restApi = new RestApi();
                                        restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others", mainActivity);
                                    }
                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        if (loading_gif.getVisibility() == View.VISIBLE) {

                            loading_gif.setVisibility(View.GONE);

                        }

                    }

                }

                @Override
                public void onFailure(@NonNull Call<List<Movement>> call, @NonNull Throwable t) {
                    Log.e("response-failure", "" + call.toString());


                    if (loading_gif.getVisibility() == View.VISIBLE) {

                        loading_gif.setVisibility(View.GONE);

                    }

                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));

                }
            });
        } else {
            final AlertDialog alert11 = new AlertDialog.Builder(getActivity()).create();
            alert11.setTitle(getResources().getString(R.string.title));
            alert11.setMessage(getResources().getString(R.string.message));
            alert11.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert11.show();

        }
    }

    /**
     * Builds a short label from the first two colon-separated fields; later fields such as seconds
     * are ignored. 02:05 gives 2h 5m, 01:00 gives 1h, 00:30 gives 30m and 00:00 gives --. An input
     * with fewer than two fields throws.
     */
    private String Total_Split(String value) {
        String[] val = value.split(":");
        if (val[0].equalsIgnoreCase("00") && val[1].equalsIgnoreCase("00")) {
            return "--";
        } else if (!val[0].equalsIgnoreCase("00") && !val[1].equalsIgnoreCase("00")) {
            return removeLeadingZeros(val[0]) + "h " + removeLeadingZeros(val[1]) + "m";
        } else if (!val[0].equalsIgnoreCase("00") && val[1].equalsIgnoreCase("00")) {
            return removeLeadingZeros(val[0]) + "h";
        } else if (val[0].equalsIgnoreCase("00") && !val[1].equalsIgnoreCase("00")) {
            return removeLeadingZeros(val[1]) + "m";
        }

        // The four branches above cover every pair of zero and non-zero fields, so this line is
        // not reached when there are two fields.
        return null;
    }

    /**
     * The ^0+ regex strips every leading 0: 05 gives 5 and 10 stays 10.
     */
    public String removeLeadingZeros(String val) {
        return val.replaceAll("^0+", "");
    }

    /**
     * Clears the map and marks one stop point in red at zoom 16, titled with the vehicle text.
     * Unlike clearMarkers, it leaves markers and the info window adapter as they were.
     */
    public void home_trip_truck_pos_stop(String LAT_REFUEL, String LON_REFUEL, String VEHICLE_REFUEL) {

        mMap.clear();
        lat_dou = Double.valueOf(LAT_REFUEL);
        lon_dou = Double.valueOf(LON_REFUEL);
        latLng = new LatLng(lat_dou, lon_dou);
        String markerSnippet = VEHICLE_REFUEL;

        MarkerOptions VehicleMarkerOptions = new MarkerOptions();
        VehicleMarkerOptions.position(latLng)
                .title(markerSnippet)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.red40))
                .anchor(0.5f, 0.5f)
                .flat(true);

        mMap.addMarker(VehicleMarkerOptions);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_dou, lon_dou), 16));
    }


    /**
     * Same as the stop variant, but with the blue icon.
     */
    public void home_trip_truck_pos_idle(String LAT_REFUEL, String LON_REFUEL, String VEHICLE_REFUEL) {

        mMap.clear();
        lat_dou = Double.valueOf(LAT_REFUEL);
        lon_dou = Double.valueOf(LON_REFUEL);
        latLng = new LatLng(lat_dou, lon_dou);
        String markerSnippet = VEHICLE_REFUEL;

        MarkerOptions VehicleMarkerOptions = new MarkerOptions();
        VehicleMarkerOptions.position(latLng)
                .title(markerSnippet)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue40))
                .anchor(0.5f, 0.5f)
                .flat(true);

        mMap.addMarker(VehicleMarkerOptions);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat_dou, lon_dou), 16));
    }


    /**
     * Loads the route for a trip chosen in the trip list, using the given begin and end strings as
     * the range and the third argument as the vehicle number. The HomeTrip label keeps the
     * playback bar hidden. Unlike mSubmit, the range goes to the service without the three-day
     * check.
     */
    public void home_trip_truck_pos_travel(String fromdate_from_home, String todate_from_home, String fleet_home_trip_details) {


        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            animator.stopAnimation();
            clearMarkers();
            mHistory2(fleet_home_trip_details, fromdate_from_home, todate_from_home, token, "HomeTrip");
        }


    }
}
