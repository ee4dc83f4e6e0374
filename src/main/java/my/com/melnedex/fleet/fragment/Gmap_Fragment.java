/*
 * Shows the fleet's vehicles on a Google map as clustered markers, rotated to each vehicle's
 * bearing, with status filter rows, vehicle and group search, map type and overlay controls, and a
 * custom info window. The map's readiness drives startup: onMapReady builds the shared info window
 * and calls clustering(), which draws the first markers from SmartFleetDatabase and then calls
 * mMapsettingmethod. That method applies the stored settings and calls mGeoJson, whose successful
 * reply adds the overlay layer and loads the groups. TYPE, the "true"/"false" flag strings and the
 * row lists are shared state that every refresh reads. Each marker's title packs its info window
 * text, and CustomInfoViewAdapter unpacks it.
 */
package my.com.melnedex.fleet.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Geometry;
import com.google.maps.android.data.geojson.GeoJsonFeature;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiLineString;
import com.google.maps.android.data.geojson.GeoJsonMultiPoint;
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon;
import com.google.maps.android.data.geojson.GeoJsonPoint;
import com.google.maps.android.data.geojson.GeoJsonPointStyle;
import com.google.maps.android.data.geojson.GeoJsonPolygon;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.List;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.backgroundservices.SmartfleetIntentService;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.MapsettingsDatabase;
import my.com.melnedex.fleet.database.SmartFleetDatabase;
import my.com.melnedex.fleet.database.VehiclesDatabase;
import my.com.melnedex.fleet.maps.MapWrapperLayout;
import my.com.melnedex.fleet.maps.OnInfoWindowElemTouchListener;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Group;
import my.com.melnedex.fleet.model.InfoWindowData;
import my.com.melnedex.fleet.model.MyItem;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so getMapAsync can hand it the map. It is also the single
 * View.OnClickListener for the layer checkboxes, the map type images, both floating buttons and
 * the four filter rows, which onClick tells apart by view id.
 */
public class Gmap_Fragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    AutoCompleteTextView drop_down_autocomplete, vehicle_drop_down_autocomplete;

    ArrayList<String> groupList;
    /**
     * Chooses which database query fills the markers: "ALL", "TRAVELLING", "STOPPED", "IDLING" or
     * "VEHICLE", compared case-insensitively. mUpdateMarkerData handles all five; clustering()
     * handles only the first four. Any other value leaves the current row list as it is.
     */
    public String TYPE = "ALL";
    String vehicleno;
    Marker marker_data;
    MarkerOptions markerOptions;
    ArrayAdapter<String> group_adapter;
    SmartFleetDatabase smartFleetDatabase;
    Fleet fleet;

    String ignition, status, timestamp, speed;

    ArrayList<String> vehicleArrayList;
    ArrayList<Fleet> allvehicleArrayList;

    View rootView, mView;
    ImageView map_type_default, map_type_satellite, map_type_terrain;
    FloatingActionButton geojason_float, maplayer_float;

    ArrayAdapter<String> vehicle_adapter;
    AutoCompleteAdapter adapter;

    String odometer, fuel, fuel1, fuel2, address, vehiclestatus;

    /**
     * Layer and display flags kept as the strings "true" or "false". The poi, geofence and road
     * geofence flags go straight into the overlay request body. The renderer reads the plate
     * number and clustering flags each time it draws. The traffic flag mirrors its checkbox. Plate
     * numbers and clustering start on; the others start off.
     */
    String poi_str = "false", geofence_str = "false", road_geofence_str = "false", traffic_str = "false",
            plateno_str = "true", clustering_str = "true", autopan_str = "false", vehicle_str;
    CheckBox poi_checkbox, geofence_checkbox, roadgeofence_checkbox, traffic_checkbox, platenumber_checkbox, clustering_checkbox;

    private GoogleMap mMap;
    ProgressDialog pDialog;
    SupportMapFragment mapFragment;
    MapWrapperLayout mapWrapperLayout;
    RelativeLayout geojason_selection;
    ConstraintLayout map_type_selection;
    View map_type_default_background, map_type_satellite_background, map_type_terrain_background;
    TextView map_type_default_text, map_type_satellite_text, map_type_terrain_text;

    TextView all_count_textview, travelling_count_textview, stopped_count_textview, idiling_count_textview;
    LinearLayout all_linear, travelling_linear, stopped_linear, idiling_linear;

    JsonObject jsonObject;
    GeoJsonLayer layer;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * smartAllFleetArrayList holds every vehicle row. smartFleetArrayList holds the rows for the
     * current TYPE. groupFleetArrayList holds the groups in the same order as groupList, which the
     * group picker relies on. builder_mapsetting_mapsetting holds the rows the camera is fitted
     * to. Each refresh replaces these with lists fresh from the database.
     */
    ArrayList<Fleet> smartAllFleetArrayList, smartFleetArrayList, groupFleetArrayList, builder_mapsetting_mapsetting;
    LatLngBounds bounds;
    LatLngBounds.Builder builder, builder_mapsetting;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;

    String lat_str, lon_str, bearing_str;
    Float bearing_flt;
    Double lat_dou, lon_dou;
    LatLng latLng;
    Bitmap icon;

    TextView plate_num_textview, datetime_textview, status_textview, odometer_textview, engine_textview, fuel_textview,
            address_textview;

    Button playback_button, shareloc_button, poling_button;
    GifImageView load;

    /**
     * Created in clustering() once the map exists. Every marker refresh clears and refills it, so
     * mUpdateMarkerData must not run before onMapReady has.
     */
    private ClusterManager<MyItem> mClusterManager;
    private ViewGroup infoWindow;
    MarkerClusterRenderer markerClusterRenderer;
    private MyItem clusterItem;
    /**
     * Read together at the end of mUpdateMarkerData to decide whether the no-data alert appears.
     */
    Boolean AlertShowing, NewGroupSelected;

    List<Marker> markersList;
    TextView mInfoWindowText;
    ImageView img;
    IconGenerator mIconGenerator;

    MainActivity mainActivity;
    MapsettingsDatabase mapsettingsDatabase;
    ArrayList<Fleet> mapsettingFleetArrayList;
    String mapsetting_latitude_str, mapsetting_longitude_str, mapsetting_zoomlevel_str, mapsetting_poi_str,
            mapsetting_geofence_str, mapsetting_roadgeofence_str, mapsetting_traffic_str;
    String token, refresh_token;
    ArrayList<Fleet> smartFleetArrayList_share, smartFleetArrayList_poll, smarttravellingFleetArrayList,
            smartstoppedFleetArrayList, smartidilingFleetArrayList;
    float mapsetting_lat_f, mapsetting_lan_f, mapsetting_zoom_f;

    /**
     * Both flags start false, so an empty refresh before any group has been picked shows no alert:
     * AlertShowing becomes true, and that no longer equals NewGroupSelected.
     */
    public Gmap_Fragment() {
        AlertShowing = false;
        NewGroupSelected = false;
    }

    public static Gmap_Fragment newInstance() {
        Gmap_Fragment fragment = new Gmap_Fragment();
        return fragment;
    }

    public static Gmap_Fragment instance;

    public static Gmap_Fragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's XML layout params are not applied. The fragment manager
        // adds the returned view to the container itself.
        rootView = inflater.inflate(R.layout.activity_gmap__fragment, null, false);
        pref = getActivity().getSharedPreferences("FLEET", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Resets the stored group to "0" each time the view is created. commit() writes
        // synchronously, so a new view starts from group "0" until a group is picked below.
        editor.putString("GROUPID", "0");
        editor.commit();
        mainActivity = (MainActivity) getActivity();
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // Registers for onMapReady. The info window, the clustering and the first markers all wait
        // for that callback. onMapReady uses the lists and views set up in the rest of this
        // method.
        mapFragment.getMapAsync(this);
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        mapsettingsDatabase = new MapsettingsDatabase(getActivity());
        mapsettingFleetArrayList = new ArrayList<>();
        // These settings rows are read again, and applied, in mMapsettingmethod.
        mapsettingFleetArrayList = mapsettingsDatabase.getAllData();
        smartFleetDatabase = new SmartFleetDatabase(getActivity());
        fleet = new Fleet();
        smartFleetArrayList = new ArrayList<>();
        builder_mapsetting_mapsetting = new ArrayList<>();
        smartFleetArrayList_share = new ArrayList<>();
        smartFleetArrayList_poll = new ArrayList<>();
        load = rootView.findViewById(R.id.load);
        load.setVisibility(View.GONE);
        poi_checkbox = rootView.findViewById(R.id.poi_checkbox);
        geofence_checkbox = rootView.findViewById(R.id.geofence_checkbox);
        roadgeofence_checkbox = rootView.findViewById(R.id.roadgeofence_checkbox);
        traffic_checkbox = rootView.findViewById(R.id.traffic_checkbox);
        platenumber_checkbox = rootView.findViewById(R.id.platenumber_checkbox);
        clustering_checkbox = rootView.findViewById(R.id.clustering_checkbox);
        poi_checkbox.setOnClickListener(this);
        geofence_checkbox.setOnClickListener(this);
        roadgeofence_checkbox.setOnClickListener(this);
        traffic_checkbox.setOnClickListener(this);
        platenumber_checkbox.setOnClickListener(this);
        clustering_checkbox.setOnClickListener(this);
        geojason_float = rootView.findViewById(R.id.geojason_float);
        maplayer_float = rootView.findViewById(R.id.maplayer_float);
        map_type_selection = rootView.findViewById(R.id.map_type_selection);
        geojason_selection = rootView.findViewById(R.id.geojason_selection);
        map_type_default = rootView.findViewById(R.id.map_type_default);
        map_type_satellite = rootView.findViewById(R.id.map_type_satellite);
        map_type_terrain = rootView.findViewById(R.id.map_type_terrain);
        map_type_default_background = rootView.findViewById(R.id.map_type_default_background);
        map_type_satellite_background = rootView.findViewById(R.id.map_type_satellite_background);
        map_type_terrain_background = rootView.findViewById(R.id.map_type_terrain_background);
        map_type_default_text = rootView.findViewById(R.id.map_type_default_text);
        map_type_satellite_text = rootView.findViewById(R.id.map_type_satellite_text);
        map_type_terrain_text = rootView.findViewById(R.id.map_type_terrain_text);
        map_type_default.setOnClickListener(this);
        map_type_satellite.setOnClickListener(this);
        map_type_terrain.setOnClickListener(this);
        maplayer_float.setOnClickListener(this);
        geojason_float.setOnClickListener(this);
        all_count_textview = rootView.findViewById(R.id.all_count_textview);
        travelling_count_textview = rootView.findViewById(R.id.travelling_count_textview);
        stopped_count_textview = rootView.findViewById(R.id.stopped_count_textview);
        idiling_count_textview = rootView.findViewById(R.id.idiling_count_textview);
        all_linear = rootView.findViewById(R.id.all_linear);
        travelling_linear = rootView.findViewById(R.id.travelling_linear);
        stopped_linear = rootView.findViewById(R.id.stopped_linear);
        idiling_linear = rootView.findViewById(R.id.idiling_linear);
        all_linear.setOnClickListener(this);
        travelling_linear.setOnClickListener(this);
        stopped_linear.setOnClickListener(this);
        idiling_linear.setOnClickListener(this);
        smartAllFleetArrayList = new ArrayList<>();
        smarttravellingFleetArrayList = new ArrayList<>();
        smartstoppedFleetArrayList = new ArrayList<>();
        smartidilingFleetArrayList = new ArrayList<>();

        vehicle_drop_down_autocomplete = rootView.findViewById(R.id.vehicle_drop_down_autocomplete);
        drop_down_autocomplete = rootView.findViewById(R.id.drop_down_autocomplete);
        vehiclesDatabase = new VehiclesDatabase(getActivity());
        vehicleArrayList = new ArrayList<>();
        allvehicleArrayList = new ArrayList<>();
        // Fills the vehicle search box from the stored vehicle numbers. With none stored, no
        // adapter is set.
        mvehicle();

        vehicle_drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setSelection(0) moves the cursor to the start of the chosen text and leaves the
                // text in the box. mUpdateMarkerData reads that text to query a single vehicle.
                vehicle_drop_down_autocomplete.setSelection(0);
                closeKeyboard();
                String str = adapterView.getItemAtPosition(i).toString();
                // VEHICLE makes the next refresh filter by the search text instead of by status.
                // The counts above the map still show the whole fleet.
                TYPE = "VEHICLE";
                mUpdateMarkerData();
            }
        });

        groupList = new ArrayList<>();
        groupFleetArrayList = new ArrayList<>();
        drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                drop_down_autocomplete.setSelection(0);
                // The vehicle box is emptied first, so an earlier vehicle search does not carry
                // over into the new group.
                mSearcClear();


                // The picked name is found in groupList, whose order groupFleetArrayList shares
                // (getGroup fills both in one loop); i counts in the filtered suggestions.
                String groupid = groupFleetArrayList.get(groupList.indexOf(adapterView.getItemAtPosition(i).toString())).getGroupId();
                // Duplicate group names resolve to the first match, because indexOf returns the
                // first index. apply() updates the in-memory preferences at once and writes to
                // disk in the background.
                editor.putString("GROUPID", groupid);
                editor.apply();
                TYPE = "ALL";
                // TYPE goes back to ALL so the new group is shown unfiltered. NewGroupSelected
                // lets the next empty refresh show the no-data alert one time.
                NewGroupSelected = true;
                // Starting SmartfleetIntentService is how fresh vehicle data is requested for the
                // stored GROUPID. No markers are redrawn in this handler.
                Intent intent = new Intent(getActivity(), SmartfleetIntentService.class);
                getActivity().startService(intent);
            }
        });
        return rootView;
    }

    /**
     * Hides the keyboard and empties the vehicle box and its focus, so a later status refresh is
     * not mixed up with an old vehicle name.
     */
    private void mSearcClear() {
        closeKeyboard();

        vehicle_drop_down_autocomplete.setText("");
        vehicle_drop_down_autocomplete.clearFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built with the attaching context. The renderer replaces it with a new generator for each
        // item while plate numbers are shown.
        mIconGenerator = new IconGenerator(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the generator and its context reference when the fragment leaves its activity.
        if (mIconGenerator != null) {
            mIconGenerator.mContext = null;  // Release context reference
            mIconGenerator = null;
        }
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
            InputMethodManager manager
                    = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    VehiclesDatabase vehiclesDatabase;


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        UiSettings uiSettings = mMap.getUiSettings();
        // With rotation gestures off, the map stays north-up, so the bearing rotation on the flat
        // markers reads directly as a heading.
        uiSettings.setRotateGesturesEnabled(false);
        mapWrapperLayout = rootView.findViewById(R.id.map_relative_layout);
        // Passes the map and a 59 dp offset, converted to pixels for this screen, to the wrapper
        // layout that later holds the info window. At density 2.0 that is 59 * 2 + 0.5 = 118.5,
        // cast to 118 px.
        mapWrapperLayout.init(mMap, getPixelsFromDp(getActivity(), 59 + 0));

        // Inflated once and reused for every marker. getInfoContents rewrites its text views each
        // time a window opens, and the buttons below read from those views.
        infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.marker_info_window, null);
        plate_num_textview = infoWindow.findViewById(R.id.plate_num_textview);
        datetime_textview = infoWindow.findViewById(R.id.datetime_textview);
        status_textview = infoWindow.findViewById(R.id.status_textview);
        odometer_textview = infoWindow.findViewById(R.id.odometer_textview);
        engine_textview = infoWindow.findViewById(R.id.engine_textview);
        fuel_textview = infoWindow.findViewById(R.id.fuel_textview);
        address_textview = infoWindow.findViewById(R.id.address_textview);
        playback_button = infoWindow.findViewById(R.id.playback_button);
        shareloc_button = infoWindow.findViewById(R.id.shareloc_button);
        poling_button = infoWindow.findViewById(R.id.poling_button);

        // Each of the three buttons gets an OnInfoWindowElemTouchListener with two drawables
        // instead of a click listener, and its action runs in onClickConfirmed. Every action reads
        // the plate from plate_num_textview, so it acts on whichever vehicle's window was filled
        // last. Playback first calls the activity's mStop.
        infoButtonListener = new OnInfoWindowElemTouchListener(playback_button,
                getResources().getDrawable(R.drawable.round_but_green_sel),
                getResources().getDrawable(R.drawable.round_but_red_sel)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                mainActivity.mStop(getActivity());
                mainActivity.mGmapFragment_playback(plate_num_textview.getText().toString());
            }
        };
        playback_button.setOnTouchListener(infoButtonListener);

        sharelocButtonListener = new OnInfoWindowElemTouchListener(shareloc_button,
                getResources().getDrawable(R.drawable.round_but_green_sel),
                getResources().getDrawable(R.drawable.round_but_red_sel)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Sharing runs only when the vehicle table has rows. The text comes from getShare
                // for the plate shown, and is sent as plain text through a chooser started on the
                // activity.
                smartFleetArrayList_share.clear();
                smartFleetArrayList_share = smartFleetDatabase.getAllData();
                if (smartFleetArrayList_share.size() > 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");

                    String share = smartFleetDatabase.getShare(plate_num_textview.getText().toString());

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "From Example Fleet");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                    mainActivity.startActivity(Intent.createChooser(sendIntent, "Choose sharing method"));
                }
            }
        };
        shareloc_button.setOnTouchListener(sharelocButtonListener);

        polingButtonListener = new OnInfoWindowElemTouchListener(poling_button,
                getResources().getDrawable(R.drawable.round_but_green_sel),
                getResources().getDrawable(R.drawable.round_but_red_sel)) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Polling needs the token from the first login row. With no login row, the tap
                // does nothing.
                loginFleetArrayList.clear();
                loginFleetArrayList = loginDatabase.getAllData();
                if (loginFleetArrayList.size() > 0) {
                    token = loginFleetArrayList.get(0).getToken();
                    mainActivity.mPoll(plate_num_textview.getText().toString(),token);
                    Log.e("gmap db", "token loaded");
                }
            }
        };
        poling_button.setOnTouchListener(polingButtonListener);

        // clustering() needs mMap, so it can only run here, after the map has been handed over.
        clustering();


    }

    /**
     * Redraws the markers, then rebuilds the vehicle search list. Both read the same vehicle
     * table.
     */
    public void mUpdateMarkersAndVehicleList() {
        Log.e("smartfleet", "smartfleet refresh method");//create marker
        mUpdateMarkerData();
        UpdateVehiclesList();
    }

    /**
     * Rebuilds the search suggestions from every stored vehicle's number, logging each one. An
     * empty table installs an empty adapter, so old suggestions disappear rather than linger.
     */
    public void UpdateVehiclesList() {
        vehicleArrayList.clear();
        smartAllFleetArrayList = smartFleetDatabase.getAllData();
        System.out.println(smartAllFleetArrayList.size() + "some");
        if (smartAllFleetArrayList.size() > 0) {
            for (int i = 0; i <= smartAllFleetArrayList.size(); i++) {
                try {
                    String vehicleNO = smartAllFleetArrayList.get(i).getVehicleNO();
                    Log.e("plateNUM", vehicleNO);
                    vehicleArrayList.add(vehicleNO);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("UpdateVehiclesList", "Index out of bounds: " + i + ", Size: " + smartAllFleetArrayList.size());
                }
            }
            if (!vehicleArrayList.isEmpty()) {
                // A new adapter replaces the old one on each refresh. clearListSelection drops any
                // highlighted suggestion left from the previous list.
                adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
                vehicle_drop_down_autocomplete.clearListSelection();
                vehicle_drop_down_autocomplete.setAdapter(adapter);
            }
        } else {
            adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, new ArrayList<String>());
            vehicle_drop_down_autocomplete.clearListSelection();
            vehicle_drop_down_autocomplete.setAdapter(adapter);
        }
    }

    /**
     * Redraws the vehicle markers from the database. It first updates the four filter counts, each
     * shown as part over total: 3 travelling out of 10 vehicles gives "3/10". It then loads the
     * rows for TYPE and rebuilds the cluster items. It needs mClusterManager and
     * markerClusterRenderer, which clustering() creates.
     */
    public void mUpdateMarkerData() {

        smartAllFleetArrayList.clear();
        smartAllFleetArrayList = smartFleetDatabase.getAllData();
        all_count_textview.setText(String.valueOf(smartAllFleetArrayList.size()));
        smarttravellingFleetArrayList.clear();
        smarttravellingFleetArrayList = smartFleetDatabase.getAllDataByTravelling();
        travelling_count_textview.setText(String.valueOf(smarttravellingFleetArrayList.size()) + "/" + String.valueOf(smartAllFleetArrayList.size()));
        smartstoppedFleetArrayList.clear();
        smartstoppedFleetArrayList = smartFleetDatabase.getAllDataByStopped();
        stopped_count_textview.setText(String.valueOf(smartstoppedFleetArrayList.size()) + "/" + String.valueOf(smartAllFleetArrayList.size()));
        smartidilingFleetArrayList.clear();
        smartidilingFleetArrayList = smartFleetDatabase.getAllDataByIdiling();
        idiling_count_textview.setText(String.valueOf(smartidilingFleetArrayList.size()) + "/" + String.valueOf(smartAllFleetArrayList.size()));

        // If TYPE is VEHICLE but the search box is empty or holds "null", no branch matches, and
        // smartFleetArrayList keeps the rows from the previous refresh.
        if (TYPE.equalsIgnoreCase("ALL")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllData();
        } else if (TYPE.equalsIgnoreCase("TRAVELLING")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllDataByTravelling();
        } else if (TYPE.equalsIgnoreCase("STOPPED")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllDataByStopped();
        } else if (TYPE.equalsIgnoreCase("IDLING")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllDataByIdiling();
        } else if (TYPE.equalsIgnoreCase("VEHICLE") && (vehicle_drop_down_autocomplete.getText().toString() != null &&
                !vehicle_drop_down_autocomplete.getText().toString().isEmpty() && !vehicle_drop_down_autocomplete.getText().toString().equals("null"))) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getDataByVehicle(vehicle_drop_down_autocomplete.getText().toString());
        }

        if (smartFleetArrayList.size() > 0) {
            Log.e("mUpdateMarkerData", "smartfleet refresh method" + smartFleetArrayList.size());
            // Cluster markers and items are cleared before adding, so markers from the previous
            // refresh are not drawn alongside the new set.
            mClusterManager.getClusterMarkerCollection().clear();
            mClusterManager.clearItems();
            // The renderer checks this flag while rendering, so it is set before the items are
            // added and cluster() runs.
            markerClusterRenderer.setMarkersToCluster(Boolean.parseBoolean(clustering_str));
            markersList = new ArrayList<Marker>();
            for (int i = 0; i < smartFleetArrayList.size(); i++) {
                vehicle_str = smartFleetArrayList.get(i).getVehicleNO();
                lat_str = smartFleetArrayList.get(i).getLatitude();
                lon_str = smartFleetArrayList.get(i).getLongitude();
                bearing_str = smartFleetArrayList.get(i).getBearing();
                // Bearing, latitude and longitude are stored as strings. A non-numeric value
                // throws NumberFormatException here and ends the refresh partway.
                bearing_flt = Float.parseFloat(bearing_str);
                lat_dou = Double.valueOf(lat_str);
                lon_dou = Double.valueOf(lon_str);
                latLng = new LatLng(lat_dou, lon_dou);
                ignition = smartFleetArrayList.get(i).getIgnition();
                // speed and status both get " Km/h" appended. status is the field the info window
                // shows.
                speed = smartFleetArrayList.get(i).getSpeed() + " Km/h";
                vehicleno = smartFleetArrayList.get(i).getVehicleNO();
                timestamp = smartFleetArrayList.get(i).getTimestamp();
                status = smartFleetArrayList.get(i).getSpeed() + " Km/h";
                odometer = smartFleetArrayList.get(i).getOdometer() + "km";
                fuel1 = smartFleetArrayList.get(i).getVolume1();
                fuel2 = smartFleetArrayList.get(i).getVolume2();
                fuel = smartFleetArrayList.get(i).getFuel();
                address = smartFleetArrayList.get(i).getLocation();
                vehiclestatus = smartFleetArrayList.get(i).getStatus();
                Log.e("vehiclestatus", "" + vehiclestatus);
                // MyItem carries every info window field. The renderer packs them into the marker
                // title when it draws the item.
                MyItem myItem = new MyItem(lat_dou, lon_dou, bearing_flt, ignition, speed, vehicleno, timestamp, status, odometer, fuel1, fuel2, fuel, address, vehiclestatus);
                mClusterManager.addItem(myItem);
            }
            // cluster() recomputes the groups and renders the items. Adding and clearing items
            // alone draws nothing.
            mClusterManager.cluster();
        } else {
            mClusterManager.getClusterMarkerCollection().clear();
            mClusterManager.clearItems();
            // Re-clustering with no items removes the vehicle markers; the POI and geofence
            // overlays stay.
            mClusterManager.cluster();
            // AlertShowing is set to true just before the check, so the dialog appears only while
            // NewGroupSelected is also true. That is the first empty refresh after a group is
            // picked; NewGroupSelected is then reset. Otherwise true differs from false and the
            // alert is skipped. OK sets AlertShowing back to false.
            AlertShowing = true;
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.alert));
            alertDialog.setMessage(getResources().getString(R.string.data_empty));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AlertShowing = false;
                }
            });
            //Showing alertbox
            if (AlertShowing == NewGroupSelected) {
                alertDialog.show();
                NewGroupSelected = false;
            }
        }
    }

    /**
     * Applies the stored map settings. When there are several rows, only the last row's values are
     * kept. It then sets traffic, fits the camera to every vehicle, updates the checkboxes and
     * requests the overlay layer. With no settings row none of this runs, including the overlay
     * request and the group load that follows it.
     */
    public void mMapsettingmethod() {
        mapsettingFleetArrayList.clear();
        mapsettingFleetArrayList = mapsettingsDatabase.getAllData();
        if (mapsettingFleetArrayList.size() > 0) {
            for (int i = 0; i < mapsettingFleetArrayList.size(); i++) {
                mapsetting_latitude_str = mapsettingFleetArrayList.get(i).getLatitude();
                mapsetting_longitude_str = mapsettingFleetArrayList.get(i).getLongitude();
                mapsetting_zoomlevel_str = mapsettingFleetArrayList.get(i).getZoomLevel();
                mapsetting_poi_str = mapsettingFleetArrayList.get(i).getPoi();
                mapsetting_geofence_str = mapsettingFleetArrayList.get(i).getGeofence();
                mapsetting_roadgeofence_str = mapsettingFleetArrayList.get(i).getRoadGeofence();
                mapsetting_traffic_str = mapsettingFleetArrayList.get(i).getTraffic();
            }
            // Any value containing "true" turns traffic on, and anything else turns it off. The
            // checkbox is set to match, so later taps start from the stored state.
            if (mapsetting_traffic_str.contains("true")) {
                mMap.setTrafficEnabled(true);
                traffic_checkbox.setChecked(true);
            } else {
                mMap.setTrafficEnabled(false);
                traffic_checkbox.setChecked(false);
            }
            builder_mapsetting_mapsetting.clear();
            builder_mapsetting_mapsetting = smartFleetDatabase.getAllData();
            // The camera fits every vehicle in the table, whatever TYPE is set to.
            if (builder_mapsetting_mapsetting.size() > 0) {
                builder_mapsetting = new LatLngBounds.Builder();
                for (int i = 0; i < builder_mapsetting_mapsetting.size(); i++) {
                    double lat_dou = Double.parseDouble(builder_mapsetting_mapsetting.get(i).getLatitude());
                    double lon_dou = Double.parseDouble(builder_mapsetting_mapsetting.get(i).getLongitude());
                    LatLng latLng = new LatLng(lat_dou, lon_dou);
                    builder_mapsetting.include(latLng);
                }
                LatLngBounds bounds = builder_mapsetting.build();
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Padding is a tenth of the screen width: 1080 px gives 108 px. Giving
                // newLatLngBounds the width and height explicitly lets it build the update before
                // the map view has been measured.
                int padding_final = (int) (width * 0.10); //relative to your display
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding_final);
                // The animation waits for the map-loaded callback, so the camera moves once the
                // tiles have finished loading rather than immediately.
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(cu);
                    }
                });
            }
            // POI always starts off, whatever the stored setting says. Geofence and road geofence
            // take their stored values.
            poi_str = "false";
            geofence_str = mapsetting_geofence_str;
            road_geofence_str = mapsetting_roadgeofence_str;
            // Plate numbers and clustering are only ever checked here, never unchecked, so an
            // unchecked box keeps its state.
            if (plateno_str.contains("true")) {
                platenumber_checkbox.setChecked(true);
            }
            if (clustering_str.equalsIgnoreCase("true")) {
                clustering_checkbox.setChecked(true);
            }
            if (poi_str.contains("true")) {
                poi_checkbox.setChecked(true);
            } else {
                poi_checkbox.setChecked(false);
            }
            if (geofence_str.contains("true")) {
                geofence_checkbox.setChecked(true);
            } else {
                geofence_checkbox.setChecked(false);
            }
            if (road_geofence_str.contains("true")) {
                roadgeofence_checkbox.setChecked(true);
            } else {
                roadgeofence_checkbox.setChecked(false);
            }
            // The overlay request tagged "mapsetting" uses the first login row's token. Without a
            // login row, neither the overlay nor the groups are loaded.
            loginFleetArrayList.clear();
            loginFleetArrayList = loginDatabase.getAllData();
            if (loginFleetArrayList.size() > 0) {
                token = loginFleetArrayList.get(0).getToken();
                Log.e("gmap db", "token loaded");
                mGeoJson(poi_str, geofence_str, road_geofence_str, token, "mapsetting");
            }
        }
    }

    InfoWindowData info;
    CameraUpdate cu;
    /**
     * Created in onMapReady. Each one is tied to its button in the shared info window.
     */
    private OnInfoWindowElemTouchListener infoButtonListener,
            sharelocButtonListener,
            polingButtonListener;

    /**
     * Converts dp to whole pixels, rounding to the nearest: 59 dp at density 1.5 gives 88.5 + 0.5
     * = 89.0, cast to 89.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. An id not listed here falls through with no effect.
        int id = view.getId();
        if (id == R.id.map_type_default) {
            mMapDefault();
        } else if (id == R.id.map_type_satellite) {
            mMapsatellite();
        } else if (id == R.id.map_type_terrain) {
            mMapterrain();
        } else if (id == R.id.maplayer_float) {
            mMapLayer();
        } else if (id == R.id.geojason_float) {
            mMapgeoJson();
        } else if (id == R.id.poi_checkbox) {
            mpoi_checkbox();
        } else if (id == R.id.geofence_checkbox) {
            mgeofence_checkbox();
        } else if (id == R.id.roadgeofence_checkbox) {
            mroadgeofence_checkbox();
        } else if (id == R.id.traffic_checkbox) {
            // Traffic goes straight to the map. It needs neither a server call nor a marker
            // rebuild.
            if (traffic_checkbox.isChecked()) {
                traffic_str = "true";
                mMap.setTrafficEnabled(true);
            } else {
                traffic_str = "false";
                mMap.setTrafficEnabled(false);
            }
        } else if (id == R.id.platenumber_checkbox) {
            // The renderer reads the plate and clustering flags while drawing, so changing either
            // one rebuilds every marker through mUpdateMarkerData.
            if (platenumber_checkbox.isChecked()) {
                plateno_str = "true";
                mUpdateMarkerData();
            } else {
                plateno_str = "false";
                mUpdateMarkerData();
            }
        } else if (id == R.id.clustering_checkbox) {
            if (clustering_checkbox.isChecked()) {
                clustering_str = "true";
                mUpdateMarkerData();
            } else {
                clustering_str = "false";
                mUpdateMarkerData();
            }
        } else if (id == R.id.all_linear) {
            // Each filter row clears the vehicle search, sets TYPE and redraws. The same call
            // refreshes the four counts.
            mSearcClear();
            TYPE = "ALL";
            mUpdateMarkerData();

        } else if (id == R.id.travelling_linear) {
            mSearcClear();
            TYPE = "TRAVELLING";
            mUpdateMarkerData();
        } else if (id == R.id.stopped_linear) {
            mSearcClear();
            TYPE = "STOPPED";
            mUpdateMarkerData();
        } else if (id == R.id.idiling_linear) {
            mSearcClear();
            TYPE = "IDLING";
            mUpdateMarkerData();
        }
    }

    /**
     * Reports whether SmartfleetIntentService appears among the running services the
     * ActivityManager lists, matching on the full class name.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (SmartfleetIntentService.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each layer checkbox stores its own flag, then requests one combined layer built from all
     * three current flags, so the reply replaces the previous layer in full. Without a login row,
     * the flag changes but no request is sent.
     */
    public void mpoi_checkbox() {
        if (poi_checkbox.isChecked()) {
            poi_str = "true";
        } else {
            poi_str = "false";
        }
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mGeoJson(poi_str, geofence_str, road_geofence_str, token, "poi");
        }
    }

    /**
     * Same steps as mpoi_checkbox, using the geofence flag and the caller name "geofence".
     */
    public void mgeofence_checkbox() {
        if (geofence_checkbox.isChecked()) {
            geofence_str = "true";
        } else {
            geofence_str = "false";
        }
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mGeoJson(poi_str, geofence_str, road_geofence_str, token, "geofence");
        }
    }

    /**
     * Same steps as mpoi_checkbox, using the road geofence flag and the caller name
     * "roadgeofence".
     */
    public void mroadgeofence_checkbox() {
        if (roadgeofence_checkbox.isChecked()) {
            road_geofence_str = "true";
        } else {
            road_geofence_str = "false";
        }
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("gmap db", "token loaded");
            mGeoJson(poi_str, geofence_str, road_geofence_str, token, "roadgeofence");
        }
    }


    private void mMapgeoJson() {

        // Only INVISIBLE counts as hidden. Any other visibility, including GONE, takes the hiding
        // branch.
        if (geojason_selection.getVisibility() == View.INVISIBLE) {
            geojason_selection.setVisibility(View.VISIBLE);
            geojason_float.setImageResource(R.drawable.cross);
        } else {
            geojason_selection.setVisibility(View.INVISIBLE);
            geojason_float.setImageResource(R.drawable.dropdown);
        }
    }

    private void mMapLayer() {
        // Same toggle as mMapgeoJson for the map type panel. Closing it puts the map layer icon
        // back.
        if (map_type_selection.getVisibility() == View.INVISIBLE) {
            map_type_selection.setVisibility(View.VISIBLE);
            maplayer_float.setImageResource(R.drawable.cross);
        } else {
            map_type_selection.setVisibility(View.INVISIBLE);
            maplayer_float.setImageResource(R.drawable.maplayerwhite);
        }
    }

    /**
     * Each map type method shows only its own highlight background and a blue label, greys the
     * other two labels with #808080, and then switches the map type.
     */
    private void mMapterrain() {
        map_type_default_background.setVisibility(View.INVISIBLE);
        map_type_satellite_background.setVisibility(View.INVISIBLE);
        map_type_terrain_background.setVisibility(View.VISIBLE);
        map_type_default_text.setTextColor(Color.parseColor("#808080"));
        map_type_satellite_text.setTextColor(Color.parseColor("#808080"));
        map_type_terrain_text.setTextColor(Color.BLUE);
        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
    }

    private void mMapsatellite() {
        map_type_default_background.setVisibility(View.INVISIBLE);
        map_type_satellite_background.setVisibility(View.VISIBLE);
        map_type_terrain_background.setVisibility(View.INVISIBLE);
        map_type_default_text.setTextColor(Color.parseColor("#808080"));
        map_type_satellite_text.setTextColor(Color.BLUE);
        map_type_terrain_text.setTextColor(Color.parseColor("#808080"));
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    private void mMapDefault() {
        map_type_default_background.setVisibility(View.VISIBLE);
        map_type_satellite_background.setVisibility(View.INVISIBLE);
        map_type_terrain_background.setVisibility(View.INVISIBLE);
        map_type_default_text.setTextColor(Color.BLUE);
        map_type_satellite_text.setTextColor(Color.parseColor("#808080"));
        map_type_terrain_text.setTextColor(Color.parseColor("#808080"));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /**
     * Sends the three overlay flags as string properties "poi", "geofence" and "roadGeofence",
     * with a Bearer token, and draws the GeoJSON that comes back. caller names what triggered the
     * call, and decides the path taken on a 401. When offline, it shows a dialog and sends
     * nothing.
     */
    private void mGeoJson(String mpoi_str, String mgeofence_str, String mroad_geofence_str, String mtoken, String caller) {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("poi", mpoi_str);
            jsonObject.addProperty("geofence", mgeofence_str);
            jsonObject.addProperty("roadGeofence", mroad_geofence_str);
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://api.fleet.example/");
            Call<JsonObject> call = iRetrofit.getGeoJson("Bearer " + mtoken, jsonObject);
            // The loading dialog cannot be cancelled, so every callback path, including the
            // exception catch, dismisses it.
            mShowLoading();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Retrofit delivers these callbacks on the Android main thread, so the map,
                    // the views and the preferences can be changed here directly.
                    try {
                        if (response.isSuccessful()) {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            Gson gson = new Gson();
                            // The Gson tree is written back to text and parsed as an org.json
                            // JSONObject, the type GeoJsonLayer is built from here.
                            String str = gson.toJson(response.body());
                            JSONObject jsonObject = new JSONObject(str);
                            // Caches the raw GeoJSON under GEOJSONSTRING with remove and then put,
                            // each followed by a synchronous commit.
                            editor.remove("GEOJSONSTRING");
                            editor.commit();
                            editor.putString("GEOJSONSTRING", jsonObject.toString());
                            editor.commit();
                            Log.e("jsonObject", "" + jsonObject);
                            // The previous layer is taken off the map before the new one is built,
                            // so overlays never stack.
                            if (layer != null)
                                layer.removeLayerFromMap();
                            layer = new GeoJsonLayer(mMap, jsonObject);

                            addGeoJsonLayerToMap(layer);

                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            switch (response.code()) {
                                // On a 401, each of the four known callers makes the same refresh
                                // call tagged "Others". Any other caller string skips the refresh.
                                // The overlay request is not resent from here.
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        if (caller.equalsIgnoreCase("mapsetting")) {
                                            RestApi restApi = new RestApi();
                                            restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                        } else if (caller.equalsIgnoreCase("roadgeofence")) {
                                            RestApi restApi = new RestApi();
                                            restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                        } else if (caller.equalsIgnoreCase("geofence")) {
                                            RestApi restApi = new RestApi();
                                            restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                        } else if (caller.equalsIgnoreCase("poi")) {
                                            RestApi restApi = new RestApi();
                                            restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "Others",mainActivity);
                                        }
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
                        // Parsing or map errors end here. The dialog is dismissed and no message
                        // is shown.
                        e.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    // isAdded() guards getResources(), which throws once the fragment is detached
                    // from its activity.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });
        } else {
            // The offline dialog's OK button only closes it.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            //Showing alertbox
            alertDialog.show();
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it in pDialog, the field the network
     * callbacks dismiss.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading..");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Styles the features before the layer goes onto the map, so they are drawn styled. Feature
     * clicks go to an empty listener. The activity's mStart is called with "1" after 5000 ms,
     * while the group list is requested at once.
     */
    private void addGeoJsonLayerToMap(GeoJsonLayer layer) {

        addColorsToMarkers(layer);
        layer.addLayerToMap();
        layer.setOnFeatureClickListener(new GeoJsonLayer.GeoJsonOnFeatureClickListener() {
            @Override
            public void onFeatureClick(Feature feature) {
            }
        });
        // A Handler built with no arguments uses the current thread's Looper. Called from the
        // Retrofit callback, that is the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.mStart(getActivity(), "1");
            }
        }, 5000);
        mGroup();
    }

    /**
     * Loads the groups with the first login row's token. With no login row, nothing is requested.
     */
    public void mGroup() {
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Log.e("home db", "token loaded");
            getGroup(token);
        }
    }

    /**
     * Sets up the cluster manager and its renderer, draws the first markers, then applies the map
     * settings. The manager is the camera-idle listener, so clusters are recomputed after each pan
     * or zoom. It is also the marker click listener, so taps reach the cluster listeners. Info
     * window requests go through the marker manager to CustomInfoViewAdapter.
     */
    private void clustering() {
        mClusterManager = new ClusterManager<>(getActivity(), mMap);
        mMap.setOnCameraIdleListener(mClusterManager);
        markerClusterRenderer = new MarkerClusterRenderer(getActivity(), mMap, mClusterManager);
        mClusterManager.setRenderer(markerClusterRenderer);
        markerClusterRenderer.setMarkersToCluster(Boolean.parseBoolean(clustering_str));
        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new CustomInfoViewAdapter(LayoutInflater.from(getActivity())));
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnMarkerClickListener(mClusterManager);

        smartAllFleetArrayList.clear();
        smartAllFleetArrayList = smartFleetDatabase.getAllData();
        all_count_textview.setText(String.valueOf(smartAllFleetArrayList.size()));
        smarttravellingFleetArrayList.clear();
        smarttravellingFleetArrayList = smartFleetDatabase.getAllDataByTravelling();
        travelling_count_textview.setText(String.valueOf(smarttravellingFleetArrayList.size()) + "/" + String.valueOf(smartAllFleetArrayList.size()));
        smartstoppedFleetArrayList.clear();
        smartstoppedFleetArrayList = smartFleetDatabase.getAllDataByStopped();
        stopped_count_textview.setText(String.valueOf(smartstoppedFleetArrayList.size()) + "/" + String.valueOf(smartAllFleetArrayList.size()));
        smartidilingFleetArrayList.clear();
        smartidilingFleetArrayList = smartFleetDatabase.getAllDataByIdiling();
        idiling_count_textview.setText(String.valueOf(smartidilingFleetArrayList.size()) + "/" + String.valueOf(smartAllFleetArrayList.size()));

        // Unlike mUpdateMarkerData, there is no VEHICLE branch. With any other TYPE, the list
        // keeps its earlier contents.
        if (TYPE.equalsIgnoreCase("ALL")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllData();
        } else if (TYPE.equalsIgnoreCase("TRAVELLING")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllDataByTravelling();
        } else if (TYPE.equalsIgnoreCase("STOPPED")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllDataByStopped();
        } else if (TYPE.equalsIgnoreCase("IDLING")) {
            smartFleetArrayList.clear();
            smartFleetArrayList = smartFleetDatabase.getAllDataByIdiling();
        }

        if (smartFleetArrayList.size() > 0) {
            markersList = new ArrayList<Marker>();
            for (int i = 0; i < smartFleetArrayList.size(); i++) {
                vehicle_str = smartFleetArrayList.get(i).getVehicleNO();
                lat_str = smartFleetArrayList.get(i).getLatitude();
                lon_str = smartFleetArrayList.get(i).getLongitude();
                bearing_str = smartFleetArrayList.get(i).getBearing();
                bearing_flt = Float.parseFloat(bearing_str);
                lat_dou = Double.valueOf(lat_str);
                lon_dou = Double.valueOf(lon_str);
                latLng = new LatLng(lat_dou, lon_dou);
                ignition = smartFleetArrayList.get(i).getIgnition();
                // speed is stored raw here, while status, which the info window shows, gets "Km/h"
                // appended.
                speed = smartFleetArrayList.get(i).getSpeed();
                vehicleno = smartFleetArrayList.get(i).getVehicleNO();
                timestamp = smartFleetArrayList.get(i).getTimestamp();
                status = smartFleetArrayList.get(i).getSpeed() + "Km/h";
                odometer = smartFleetArrayList.get(i).getOdometer() + "km";
                fuel1 = smartFleetArrayList.get(i).getVolume1();
                fuel2 = smartFleetArrayList.get(i).getVolume2();
                fuel = smartFleetArrayList.get(i).getFuel();
                address = smartFleetArrayList.get(i).getLocation();
                vehiclestatus = smartFleetArrayList.get(i).getStatus();
                Log.e("vehiclestatus", "" + vehiclestatus);
                MyItem myItem = new MyItem(lat_dou, lon_dou, bearing_flt, ignition, speed, vehicleno, timestamp, status, odometer, fuel1, fuel2, fuel, address, vehiclestatus);
                mClusterManager.addItem(myItem);

            }

            // Both listeners return false, which keeps the map's default handling: a tap centres
            // the camera and opens the info window. The item listener also stores the tapped item
            // in clusterItem. These listeners are set only when there are rows.
            mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
                @Override
                public boolean onClusterClick(Cluster<MyItem> cluster) {
                    return false;
                }
            });

            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
                @Override
                public boolean onClusterItemClick(MyItem item) {

                    clusterItem = item;

                    return false;
                }
            });
            // Clusters and renders the items added above.
            mClusterManager.cluster();
        }
        // Runs even when there are no vehicles, so the settings, overlays and groups still load.
        mMapsettingmethod();
    }


    /**
     * Shows the load GIF; the new thread only posts that change to the UI thread. If the fragment
     * is detached, getActivity() returns null and the catch swallows the exception. Nothing in
     * this method hides the GIF again.
     */
    public void mUpdateMarkerDataloading() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            load.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (final Exception ex) {
                }

            }
        }).start();
    }

    /**
     * Requests fresh data by starting SmartfleetIntentService, the same as picking a group, but
     * leaves GROUPID and TYPE unchanged.
     */
    public void mRefresh() {

        Intent intent = new Intent(getActivity(), SmartfleetIntentService.class);
        getActivity().startService(intent);

    }

    /**
     * Styles each feature by its geometry and properties. Non-point shapes with zone "Safe" or
     * "Danger" get that colour, and those with no zone get colorPrimary. A zone with any other
     * value keeps the layer's default style. Points are styled only when they have a name.
     */
    private void addColorsToMarkers(GeoJsonLayer layer) {
        double magnitude = 0;
        // Iterate over all the features stored in the layer
        for (GeoJsonFeature feature : layer.getFeatures()) {

            // Features whose geometry type is null get no style.
            if (feature.getGeometry().getGeometryType() != null) {
                if (!feature.getGeometry().getGeometryType().equalsIgnoreCase("Point")) {
                    if (feature.hasProperty("zone")) {
                        if (feature.getProperty("zone").equalsIgnoreCase("Safe")) {
                            GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
                            polygonStyle.setFillColor(getColorWithAlpha(getResources().getColor(R.color.safe), 0.25f));
                            polygonStyle.setStrokeColor(getResources().getColor(R.color.safe));
                            polygonStyle.setStrokeWidth(2);
                            // All three polygon styles share stroke width 2 and z-index 2, with
                            // the fill at a quarter of the stroke colour's alpha.
                            polygonStyle.setZIndex(2);
                            feature.setPolygonStyle(polygonStyle);
                        } else if (feature.getProperty("zone").equalsIgnoreCase("Danger")) {
                            GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
                            polygonStyle.setFillColor(getColorWithAlpha(getResources().getColor(R.color.danger), 0.25f));
                            polygonStyle.setStrokeColor(getResources().getColor(R.color.danger));
                            polygonStyle.setStrokeWidth(2);
                            polygonStyle.setZIndex(2);
                            feature.setPolygonStyle(polygonStyle);
                        }
                    } else {
                        GeoJsonPolygonStyle polygonStyle = new GeoJsonPolygonStyle();
                        polygonStyle.setFillColor(getColorWithAlpha(getResources().getColor(R.color.colorPrimary), 0.25f));
                        polygonStyle.setStrokeColor(getResources().getColor(R.color.colorPrimary));
                        polygonStyle.setStrokeWidth(2);
                        polygonStyle.setZIndex(2);
                        feature.setPolygonStyle(polygonStyle);
                    }
                } else {
                    // The name becomes both the title and the snippet of the point's marker.
                    if (feature.getProperty("name") != null) {
                        if (feature.getProperty("name").equalsIgnoreCase("Point1")) {
                            magnitude = 1.5;
                        } else if (feature.getProperty("name").equalsIgnoreCase("Point2")) {
                            magnitude = 1.5;
                        }
                        // Create a new point style
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.defaultMarker(magnitudeToColor(magnitude));
                        GeoJsonPointStyle pointStyle = new GeoJsonPointStyle();
                        pointStyle.setIcon(descriptor);
                        pointStyle.setTitle(feature.getProperty("name"));
                        pointStyle.setSnippet(feature.getProperty("name"));
                        // Add the point style to the feature
                        feature.setPointStyle(pointStyle);
                    }

                }
            }
        }
    }

    /**
     * Scales only the alpha channel. An opaque colour (alpha 255) at ratio 0.25 gives round(63.75)
     * = 64, with red, green and blue unchanged.
     */
    private int getColorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }

    private static float magnitudeToColor(double magnitude) {
        return 0.0f;
    }

    /**
     * Gets a LatLngBounds that encompasses all the points in a polygon.
     *
     * @param polygonCoordinates The list of coordinates in the polygon
     * @return LatLngBounds encompassing all the points in the polygon
     */
    private static LatLngBounds getPolygonLatLngBounds(final List<LatLng> polygonCoordinates) {
        // At least one coordinate is needed, because LatLngBounds.Builder.build() throws
        // IllegalStateException when nothing has been included.
        LatLngBounds.Builder centerBuilder = LatLngBounds.builder();
        for (LatLng latLng : polygonCoordinates) {
            centerBuilder.include(latLng);
        }
        return centerBuilder.build();
    }

    /**
     * Gets the boundary coordinates for a GeoJsonGeometry and returns them as a List of
     * LatLng objects, which can later be used to plot polygons on the map
     *
     * @param geometry The GeoJsonGeometry for which we are finding the boundary coordinates
     * @return List of boundary coordinates
     */
    private List<LatLng> getCoordinatesFromGeometry(final Geometry geometry) {
        // Flattens every ring, part or point into one list in document order.
        List<LatLng> innerBoundaryCoordinates = new ArrayList<LatLng>();
        String geometryType = geometry.getGeometryType();
        // A type not listed, such as GeometryCollection, falls through and returns the empty list.
        // A null type throws NullPointerException at the switch.
        switch (geometryType) {
            case "Polygon":
                // Get coordinates for a  Polygon. The coordinates from the shell of the
                // polygon are stored at position 0 of the returned list
                List<List<LatLng>> polygonCoordinates = ((GeoJsonPolygon) geometry).getCoordinates();
                for (List<LatLng> latLngList : polygonCoordinates) {
                    // Holes follow the shell in the same list, with nothing marking where one ring
                    // ends.
                    innerBoundaryCoordinates.addAll(latLngList);
                }
                break;

            case "MultiPolygon":
                // Get coordinates for a  MultiPolygon
                List<GeoJsonPolygon> polygons = ((GeoJsonMultiPolygon) geometry).getPolygons();
                for (GeoJsonPolygon polygon : polygons) {
                    List<List<LatLng>> multiPolygonCoordinates = polygon.getCoordinates();
                    for (List<LatLng> latLngList : multiPolygonCoordinates) {
                        innerBoundaryCoordinates.addAll(latLngList);
                    }
                }
                break;

            case "Point":
                // Get the coordinates for a Point
                LatLng latLng = ((GeoJsonPoint) geometry).getCoordinates();
                innerBoundaryCoordinates.add(latLng);
                break;

            case "MultiPoint":
                // Get the coordinates for a MultiPoint
                List<GeoJsonPoint> geoJsonPoints = ((GeoJsonMultiPoint) geometry).getPoints();
                for (GeoJsonPoint geoJsonPoint : geoJsonPoints) {
                    LatLng innerLatLng = geoJsonPoint.getCoordinates();
                    innerBoundaryCoordinates.add(innerLatLng);
                }
                break;

            case "LineString":
                // Get the coordinates from a line string
                GeoJsonLineString geoJsonLineString = ((GeoJsonLineString) geometry);
                innerBoundaryCoordinates.addAll(geoJsonLineString.getCoordinates());
                break;

            case "MultiLineString":
                // Get the coordinates from a MultiLineString
                List<GeoJsonLineString> geoJsonLineStrings = ((GeoJsonMultiLineString) geometry).getLineStrings();
                for (GeoJsonLineString lineString : geoJsonLineStrings) {
                    List<LatLng> multiLineStringCoordinates = lineString.getCoordinates();
                    innerBoundaryCoordinates.addAll(multiLineStringCoordinates);
                }
                break;


        }
        return innerBoundaryCoordinates;
    }

    /**
     * A non-cancelable dialog whose OK button only closes it. It reads from getResources(), so
     * callers must still be attached.
     */
    private void mErrorDialogue(String title, String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Calls the activity's mStop with getActivity() before the fragment's own teardown.
        mainActivity.mStop(getActivity());
        Log.e("destory", "destory_gmap");
        super.onDestroy();
    }


    /**
     * Reads getVehicleData rather than getAllData, which UpdateVehiclesList uses. An empty result
     * leaves any earlier adapter in place.
     */
    public void mvehicle() {
        vehicleArrayList.clear();
        vehicleArrayList = smartFleetDatabase.getVehicleData();
        if (vehicleArrayList.size() > 0) {
            adapter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, vehicleArrayList);
            vehicle_drop_down_autocomplete.setAdapter(adapter);
        }
    }


    /**
     * Fetches the user's groups with a Bearer token and fills the group search box. groupList and
     * groupFleetArrayList are cleared and refilled in the same loop, keeping the index match the
     * group picker relies on. An empty reply keeps the old groups and shows an alert.
     */
    private void getGroup(String mtoken) {

        if (AppStatus.getInstance(getActivity()).isOnline()) {
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://api.fleet.example/");
            Call<List<Group>> call = iRetrofit.getGroup("Bearer " + mtoken);
            mShowLoading();
            call.enqueue(new Callback<List<Group>>() {
                @Override
                public void onResponse(Call<List<Group>> call, Response<List<Group>> response) {
                    try {
                        boolean responseStatus = response.isSuccessful();
                        if (responseStatus) {
                            List<Group> models = response.body();
                            // A null body throws here and ends in the catch, which only dismisses
                            // the dialog.
                            if (models.size() > 0) {
                                groupList.clear();
                                groupFleetArrayList.clear();

                                for (int i = 0; i < models.size(); i++) {
                                    // Each group gets a new Fleet, so every entry in the list is a
                                    // separate object.
                                    fleet = new Fleet();
                                    String groupname = models.get(i).getGroupName();
                                    groupList.add(groupname);
                                    fleet.setGroupName(groupname);
                                    String groupId = models.get(i).getGroupId();
                                    fleet.setGroupId(groupId);
                                    String groupDesc = models.get(i).getDescription();
                                    fleet.setDescription(groupDesc);
                                    String sortorder = models.get(i).getSortOrder();
                                    fleet.setSortOrder(sortorder);
                                    groupFleetArrayList.add(fleet);
                                }
                                if (groupList.size() > 0) {
                                    // Both branches install the same adapter. groupList cannot be
                                    // empty here, because models had items.
                                    group_adapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.group_drop_down_item, groupList);
                                    drop_down_autocomplete.setAdapter(group_adapter);
                                } else {
                                    group_adapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.group_drop_down_item, groupList);
                                    drop_down_autocomplete.setAdapter(group_adapter);
                                }
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            } else {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            switch (response.code()) {
                                case 401:
                                    loginFleetArrayList.clear();
                                    loginFleetArrayList = loginDatabase.getAllData();
                                    if (loginFleetArrayList.size() > 0) {
                                        token = loginFleetArrayList.get(0).getToken();
                                        refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                        RestApi restApi = new RestApi();
                                        // The "GmapFragment_group" tag makes mRefreshToken rerun
                                        // this map's group load.
                                        restApi.mRefreshToken(getActivity(), token, refresh_token, loginDatabase, "GmapFragment_group",mainActivity);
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
                        e.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<List<Group>> call, Throwable t) {
                    Log.e("response-failure", call.toString());
                    if (pDialog.isShowing())
                        pDialog.dismiss();

                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            //Showing alertbox
            alertDialog.show();
        }
    }

    /**
     * Draws each vehicle as a flat icon, rotated to its bearing and chosen by its status, with the
     * plate as a label while plate numbers are on. As an inner class it reads the fragment's flags
     * and label views directly.
     */
    public class MarkerClusterRenderer extends DefaultClusterRenderer<MyItem> {

        /**
         * Set from clustering_str through setMarkersToCluster before each cluster() call.
         */
        private boolean shouldCluster = true;


        public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager) {
            super(context, map, clusterManager);
        }

        public void setMarkersToCluster(boolean shouldCluster) {
            this.shouldCluster = shouldCluster;
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MyItem> cluster) {

            // Groups form only while clustering is on and a group holds more than five items. A
            // group of 6 is drawn as one bubble, and a group of 5 as five single markers. With
            // clustering off, every item is drawn on its own.
            boolean shouldCluster = this.shouldCluster;
            if (shouldCluster) {
                shouldCluster = cluster.getSize() > 5;
            }
            return shouldCluster;
        }

        @Override
        public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<MyItem> listener) {
            super.setOnClusterItemClickListener(listener);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {

            // When the fragment is detached, the options are left untouched.
            if (getActivity() != null) {
                if (plateno_str.contains("true")) {
                    // Each item gets a new generator and a newly inflated icon_generator view,
                    // with the plate in plate_text.
                    mIconGenerator = new IconGenerator(getActivity());
                    mView = getLayoutInflater().inflate(R.layout.icon_generator, null);
                    mInfoWindowText = mView.findViewById(R.id.plate_text);
                    img = mView.findViewById(R.id.img);
                    mInfoWindowText.setText(item.getVehicleno());
                }
                // Marker title carries the info window fields separated by "="
                String DATA_TEXT = item.getVehicleno() + "=" + item.getTimestamp() + "=" + item.getStatus() + "=" + item.getOdometer() + "=" + item.getFuel1() + "=" + item.getFuel2() + "=" + item.getFuel() + "=" + item.getAddress() + "=" + item.getIgnition();
                // Status "0", "1" and "2" pick fleeticon_80_03, _02 and _01. Any other status
                // leaves the title and icon unset. Every branch anchors the icon at its centre,
                // rotates it by the item's angle and lays it flat.
                if (item.getVehiclestatus().equalsIgnoreCase("0")) {
                    if (plateno_str.contains("true")) {
                        img.setBackground(getActivity().getDrawable(R.drawable.fleeticon_80_03));
                        mIconGenerator.setBackground(getActivity().getDrawable(R.drawable.newtrans));
                        mIconGenerator.setContentView(mView);
                        // makeIcon draws the label view over the newtrans background into a
                        // bitmap, which becomes the marker icon.
                        icon = mIconGenerator.makeIcon();
                        markerOptions.title(DATA_TEXT).icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f).rotation(item.getAngle()).flat(true);
                    } else
                        markerOptions.title(DATA_TEXT).icon(BitmapDescriptorFactory.fromResource(R.drawable.fleeticon_80_03)).anchor(0.5f, 0.5f).rotation(item.getAngle()).flat(true);
                } else if (item.getVehiclestatus().equalsIgnoreCase("1")) {
                    if (plateno_str.contains("true")) {
                        mIconGenerator.setBackground(getActivity().getDrawable(R.drawable.newtrans));
                        img.setBackground(getActivity().getDrawable(R.drawable.fleeticon_80_02));
                        mIconGenerator.setContentView(mView);
                        Bitmap icon = mIconGenerator.makeIcon();
                        markerOptions.title(DATA_TEXT).icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f).rotation(item.getAngle()).flat(true);
                    } else
                        markerOptions.title(DATA_TEXT).icon(BitmapDescriptorFactory.fromResource(R.drawable.fleeticon_80_02)).anchor(0.5f, 0.5f).rotation(item.getAngle()).flat(true);
                } else if (item.getVehiclestatus().equalsIgnoreCase("2")) {
                    if (plateno_str.contains("true")) {
                        mIconGenerator.setBackground(getActivity().getDrawable(R.drawable.newtrans));
                        img.setBackground(getActivity().getDrawable(R.drawable.fleeticon_80_01));
                        mIconGenerator.setContentView(mView);
                        Bitmap icon = mIconGenerator.makeIcon();
                        markerOptions.title(DATA_TEXT).icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f).rotation(item.getAngle()).flat(true);
                    } else
                        markerOptions.title(DATA_TEXT).icon(BitmapDescriptorFactory.fromResource(R.drawable.fleeticon_80_01)).anchor(0.5f, 0.5f).rotation(item.getAngle()).flat(true);
                }
            }
        }

        @Override
        protected String getClusterText(int bucket) {
            // Together with getBucket, this makes each cluster icon show its exact item count,
            // such as 7, rather than a rounded bucket.
            return String.valueOf(bucket);
        }

        @Override
        protected int getBucket(Cluster<MyItem> cluster) {
            return cluster.getSize();
        }

    }

    /**
     * Fills the shared info window from the marker title and returns it as the window contents.
     * Because getInfoWindow returns null, the map draws its default frame around that view.
     */
    public class CustomInfoViewAdapter implements GoogleMap.InfoWindowAdapter {

        private final LayoutInflater mInflater;


        public CustomInfoViewAdapter(LayoutInflater inflater) {
            mInflater = inflater;

        }

        @Override
        public View getInfoContents(final Marker marker) {
            // Anchors the window at the marker's centre, where the icon is also anchored.
            marker.setInfoWindowAnchor(0.5f, 0.5f);
            // A title that is null, empty or "null" skips the filling, so the views keep the text
            // from the last marker shown.
            if (marker.getTitle() != null && !marker.getTitle().isEmpty() && !marker.getTitle().equals("null")) {
                // The order must match DATA_TEXT: 0 plate, 1 timestamp, 2 speed text, 3 odometer,
                // 4 fuel1, 5 fuel2, 6 fuel, 7 address, 8 ignition. No field may contain "=". The
                // limit -1 keeps trailing empty strings, so an empty ignition is still index 8.
                String[] aarr = marker.getTitle().split("=", -1);
                String vehicle_no = aarr[0];
                String date_time = aarr[1];
                String speed = aarr[2];
                String odometer = aarr[3];
                String fuel1 = aarr[4];
                String fuel2 = aarr[5];
                String fuel = aarr[6];
                String address = aarr[7];
                String engine = aarr[8];

                plate_num_textview.setText(vehicle_no);
                datetime_textview.setText(date_time);
                status_textview.setText(speed);
                odometer_textview.setText(odometer);
                address_textview.setText(address);
                String resultantfuel, fuel1_final, fuel2_final;
                // A fuel string equal to "-2.0", ignoring case, becomes "No Sensor". The match is
                // on the text, so "-2" does not match.
                if (fuel1.equalsIgnoreCase("-2.0")) {
                    fuel1_final = "No Sensor";
                } else {
                    fuel1_final = fuel1;
                }
                if (fuel2.equalsIgnoreCase("-2.0")) {
                    fuel2_final = "No Sensor";
                } else {
                    fuel2_final = fuel2;
                }

                if (fuel.equalsIgnoreCase("-2.0")) {
                    resultantfuel = "No Sensor";
                } else {
                    resultantfuel = fuel;
                }


                // Only the combined fuel value reaches the view, with " ltr" appended.
                fuel_textview.setText(resultantfuel + " ltr");
                // Only "false", in any case, reads as OFF. Any other value, including an empty
                // ignition field, reads as ON.
                if (engine.equalsIgnoreCase("false")) {
                    engine_textview.setText("OFF");
                } else {
                    engine_textview.setText("ON");
                }
            }

            System.out.println("Showing Info Window");
            // Passes the marker and the view to the wrapper layout each time a window opens,
            // before the map takes the view.
            mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
            return infoWindow;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }
}
