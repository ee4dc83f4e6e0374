/*
 * Shows a fleet's vehicles with a group picker, four status tabs with counts, and a search box. On
 * creation it reads the first stored login row's token and requests the groups. A successful group
 * reply fills the picker and then requests the vehicles for `groupidstr`, which starts as "0"
 * under the label "ALL". Each vehicle reply replaces the rows in `SmartFleetDatabase`; the list,
 * the tab counts and every tab switch then read from that database, never from the reply directly.
 * The search box filters whatever `smartFleetArrayList` currently holds, so it narrows the active
 * tab, and a 401 on either request hands the stored tokens to `RestApi.mRefreshToken` with a
 * caller tag.
 */
package my.com.melnedex.fleet.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.AutoCompleteAdapter;
import my.com.melnedex.fleet.adapter.SmartFleetMainAdapter;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.SmartFleetDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Group;
import my.com.melnedex.fleet.model.SmartFleet;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the home vehicle list; it is also the click listener for the four status tabs,
 * which `onClick` tells apart by view id.
 */
public class Home_Fragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView_main_home;
    private RecyclerView.LayoutManager layoutManager;
    LoginDatabase loginDatabase;
    SmartFleetDatabase smartFleetDatabase;
    /**
     * Rows read from `LoginDatabase`; only the first row's token and refresh token are ever used.
     */
    ArrayList<Fleet> loginFleetArrayList;
    /**
     * The list the adapter was last built from. Both the tab methods and the vehicle reply
     * reassign it, and `filter` searches it, so search always applies to the tab in view.
     */
    ArrayList<Fleet> smartFleetArrayList;
    /**
     * Scratch object that the group and vehicle loops reassign for each reply item before adding
     * or inserting it.
     */
    Fleet fleet;
    String token_str;
    String refresh_token;
    TextView all_count_textview, travelling_count_textview, stopped_count_textview, idiling_count_textview;
    AlertDialog pDialog;
    public SmartFleetMainAdapter smartFleetMainAdapter;
    JsonObject jsonObject;
    LinearLayout all_linear, travelling_linear, stopped_linear, idiling_linear;
    RelativeLayout all_relative, travelling_relative, stopped_relative, idiling_relative;
    /**
     * Lists used only to take the size of each status query in `mCountSet`.
     */
    ArrayList<Fleet> smartAllFleetArrayList, smarttravellingFleetArrayList, smartstoppedFleetArrayList, smartidilingFleetArrayList;
    MainActivity mainActivity;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Group entries in reply order, parallel to `groupList`; a picker position indexes into it to
     * find the group id.
     */
    ArrayList<Fleet> groupFleetArrayList;
    ArrayList<String> groupList;
    ArrayAdapter<String> adapter;
    AutoCompleteTextView drop_down_autocomplete;
    AutoCompleteAdapter adapter_fliter;
    /**
     * Group id sent as "groupid" in the vehicle request. It is "0" until the user picks a group.
     */
    String groupidstr;
    EditText search_edittext;
    public static Home_Fragment instance;

    public static Home_Fragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mainActivity = (MainActivity) getActivity();

        if (mainActivity != null) {
            // Called only when the host is a `MainActivity`. The cast above throws if the host
            // activity is of another type.
            mainActivity.mStop(getActivity());
        }

        fleet = new Fleet();
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        smartFleetDatabase = new SmartFleetDatabase(getActivity());
        smartFleetArrayList = new ArrayList<>();

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView_main_home = rootView.findViewById(R.id.recyclerView_main_home);
        // Item changes do not alter the RecyclerView's own size, so layout passes can be skipped
        // when the data changes.
        recyclerView_main_home.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_main_home.setLayoutManager(layoutManager);

        //count labels
        all_count_textview = rootView.findViewById(R.id.all_count_textview);
        travelling_count_textview = rootView.findViewById(R.id.travelling_count_textview);
        stopped_count_textview = rootView.findViewById(R.id.stopped_count_textview);
        idiling_count_textview = rootView.findViewById(R.id.idiling_count_textview);

        //Autocomplete drop down
        drop_down_autocomplete = rootView.findViewById(R.id.drop_down_autocomplete);

        //filter
        search_edittext = rootView.findViewById(R.id.search_edittext);

        all_count_textview.setSelected(true);

        travelling_count_textview.setSelected(true);

        stopped_count_textview.setSelected(true);

        idiling_count_textview.setSelected(true);

        all_linear = rootView.findViewById(R.id.all_linear);
        travelling_linear = rootView.findViewById(R.id.travelling_linear);
        stopped_linear = rootView.findViewById(R.id.stopped_linear);
        idiling_linear = rootView.findViewById(R.id.idiling_linear);
        all_linear.setOnClickListener(this);
        travelling_linear.setOnClickListener(this);
        stopped_linear.setOnClickListener(this);
        idiling_linear.setOnClickListener(this);

        //Relative Layout
        all_relative = rootView.findViewById(R.id.all_relative);
        travelling_relative = rootView.findViewById(R.id.travelling_relative);
        stopped_relative = rootView.findViewById(R.id.stopped_relative);
        idiling_relative = rootView.findViewById(R.id.idiling_relative);

        smartAllFleetArrayList = new ArrayList<>();
        smarttravellingFleetArrayList = new ArrayList<>();
        smartstoppedFleetArrayList = new ArrayList<>();
        smartidilingFleetArrayList = new ArrayList<>();

        groupList = new ArrayList<>();
        groupFleetArrayList = new ArrayList<>();

        // The initial styling matches the "all" branch of `onClick`: the all tab is highlighted
        // and the other three show their own colours on a white background.
        all_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.all_round_corner));
        all_count_textview.setTextColor(Color.parseColor("#ffffff"));
        travelling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
        travelling_count_textview.setTextColor(Color.parseColor("#149519"));
        idiling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
        idiling_count_textview.setTextColor(Color.parseColor("#303F9F"));
        stopped_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
        stopped_count_textview.setTextColor(Color.parseColor("#C12020"));

        // Enqueues the group request asynchronously. Retrofit delivers the callback on the main
        // thread after this method returns, so the "0" assigned to `groupidstr` below is already
        // set when the first vehicle request is built.
        mGroup();

        drop_down_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Puts the cursor at the start of the chosen group name so the beginning of a long
                // name stays visible.
                drop_down_autocomplete.setSelection(0);

                // Clears the search first. The empty text makes `filter("")` run over the list
                // that is about to be replaced.
                mSearcClear();

                // Uses the adapter position as an index into `groupFleetArrayList`, relying on it
                // having been filled in the same order as `groupList`.
                groupidstr = groupFleetArrayList.get(position).getGroupId();
                mSmartfleet();
            }
        });

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs the search on every edit, including the programmatic `setText("")` in
                // `mSearcClear`.
                filter(editable.toString());
            }
        });

        drop_down_autocomplete.setText("ALL");
        groupidstr = "0";
        // Pull-to-refresh reloads only the vehicles for the current `groupidstr`; the group list
        // is not requested again.
        mSwipeRefreshLayout.setOnRefreshListener(new

                                                         SwipeRefreshLayout.OnRefreshListener() {

                                                             @Override
                                                             public void onRefresh() {
                                                                 mSmartfleet();
                                                             }
                                                         }

        );

        return rootView;
    }

    /**
     * Hides the keyboard, empties the search box and drops its focus. Emptying the box runs
     * `filter("")`, which matches every item and so shows the full current list again.
     */
    private void mSearcClear() {

        closeKeyboard();
        search_edittext.setText("");
        search_edittext.clearFocus();
    }

    /**
     * Case-insensitive substring match on the vehicle number: the query "ab" keeps "WAB1234" and
     * drops "XYZ9". When nothing matches, the adapter is left showing its previous list rather
     * than an empty one.
     */
    private void filter(String replace) {
        ArrayList<Fleet> filterVechile = new ArrayList<>();

        // Always scans the full current list, not the previous filter result, so deleting
        // characters widens the result again.
        for (Fleet item : smartFleetArrayList) {
            if (item.getVehicleNO().toLowerCase().contains(replace.toLowerCase())) {
                filterVechile.add(item);
            }
        }
        // `smartFleetMainAdapter` is only non-null once a vehicle reply or a tab switch has built
        // it. A non-empty match implies a non-empty `smartFleetArrayList`, which only exists after
        // that point.
        if (!filterVechile.isEmpty())
            smartFleetMainAdapter.filterList(filterVechile);
    }

    public void closeKeyboard() {
        // Throws if the fragment is detached, because `getActivity()` is then null. When no view
        // has focus, nothing is done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fetches groups with the first stored login row's token. With no stored login, no request is
     * made and the screen stays empty.
     */
    public void mGroup() {

        loginFleetArrayList.clear();
        // The list object is replaced by a fresh one from the database, so the `clear()` above
        // only empties the previous list.
        loginFleetArrayList = loginDatabase.getAllData();
        if (!loginFleetArrayList.isEmpty()) {
            token_str = loginFleetArrayList.get(0).getToken();
            getGroup(token_str);
        }

    }

    /**
     * Re-reads the token each time rather than using `token_str`, so a token saved by a refresh
     * since the last call is picked up.
     */
    public void mSmartfleet() {

        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token_str = loginFleetArrayList.get(0).getToken();
            getmSmartFleet(token_str, groupidstr);
        }
    }

    private void getGroup(String token_str) {

        // Only this request checks connectivity first. When offline, the branch at the end shows
        // an informational dialog instead.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
            // The stored token is sent as an HTTP bearer credential in the Authorization header.
            String token = "Bearer " + token_str;
            Call<List<my.com.melnedex.fleet.model.Group>> call = iRetrofit.getGroup(token);
            call.enqueue(new Callback<List<Group>>() {
                @Override
                public void onResponse(Call<List<Group>> call, Response<List<Group>> response) {
                    try {
                        // `isSuccessful` covers the 2xx codes; every other code goes to the status
                        // branches below.
                        if (response.isSuccessful()) {
                            List<my.com.melnedex.fleet.model.Group> userLoginRespond = response.body();
                            // A null body throws here, and the catch below only prints it, so no
                            // dialog is shown and the picker keeps its old items.
                            if (userLoginRespond.size() > 0) {
                                // Both lists are emptied before the loop so that a repeated
                                // request does not duplicate entries and the two lists stay
                                // index-aligned.
                                groupList.clear();
                                groupFleetArrayList.clear();
                                for (int i = 0; i < userLoginRespond.size(); i++) {

                                    fleet = new Fleet();

                                    String GroupName = userLoginRespond.get(i).getGroupName();
                                    groupList.add(GroupName);
                                    fleet.setGroupName(GroupName);
                                    String groupId = userLoginRespond.get(i).getGroupId();
                                    fleet.setGroupId(groupId);
                                    String description = userLoginRespond.get(i).getDescription();
                                    fleet.setDescription(description);
                                    String sortOrder = userLoginRespond.get(i).getSortOrder();
                                    fleet.setSortOrder(sortOrder);

                                    groupFleetArrayList.add(fleet);
                                }

                                // Both branches build the same adapter. Since this block only runs
                                // for a non-empty reply, `groupList` is never empty here.
                                if (groupList.size() > 0) {

                                    adapter_fliter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, groupList);
                                    drop_down_autocomplete.setAdapter(adapter_fliter);

                                } else {
                                    adapter_fliter = new AutoCompleteAdapter(getActivity(), R.layout.group_drop_down_item, R.id.text1, groupList);
                                    drop_down_autocomplete.setAdapter(adapter_fliter);
                                }
                                // Chains the vehicle request only after the picker has its groups.
                                // The first screen load therefore needs the group request to
                                // succeed before any vehicles appear.
                                mSmartfleet();
                            }
                            else
                            {
                                // A successful reply with zero groups shows the "empty" alert and
                                // skips the vehicle request entirely.
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {

                            // 401 means the access token was rejected. The stored refresh token is
                            // passed on, and the "HomeFragment_group" tag identifies this caller
                            // to `RestApi`.
                            if (response.code() == 401) {
                                Log.e("Erroring", "Problem 3 here");
                                loginFleetArrayList.clear();
                                loginFleetArrayList = loginDatabase.getAllData();
                                if (loginFleetArrayList.size() > 0) {
                                    // Qualified with `Home_Fragment.this` because the method
                                    // parameter `token_str` would otherwise shadow the field.
                                    Home_Fragment.this.token_str = loginFleetArrayList.get(0).getToken();
                                    refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                    RestApi restApi = new RestApi();
                                    restApi.mRefreshToken(getActivity(), Home_Fragment.this.token_str, refresh_token, loginDatabase, "HomeFragment_group",mainActivity);
                                }
                            } else if (response.code() == 500) {
                                Log.e("Erroring", "Problem 2 here");
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                            } else if (response.code() == 404) {
                                Log.e("Erroring", "Problem 1 here");
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                            } else {
                                Log.e("Erroring", "Problem 4 here");
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<Group>> call, Throwable t) {
                    Log.e("response-failure", call.toString());
                    // `isAdded()` guards `getResources()`, which throws once the fragment is
                    // detached. A failure arriving after the user has left the screen is therefore
                    // only logged.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });
        } else {
            // Uses the deprecated `setButton(CharSequence, listener)` overload. The no-op listener
            // still lets the button dismiss the dialog.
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
     * Posts `{"groupid": groupidstr}` with the bearer token and rebuilds the database, list,
     * adapter and counts from the reply. The refresh spinner is stopped on every outcome,
     * including exceptions and network failure.
     */
    private void getmSmartFleet(String token, String groupidstr) {

        Log.e("groupidstr",""+groupidstr);

        jsonObject = new JsonObject();
        jsonObject.addProperty("groupid", groupidstr);

        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        String currentToken = "Bearer " + token;
        Call<List<SmartFleet>> call = iRetrofit.getSecret(currentToken, jsonObject);
        call.enqueue(new Callback<List<SmartFleet>>() {
            @Override
            public void onResponse(Call<List<SmartFleet>> call, Response<List<SmartFleet>> response) {
                try {
                    if (response.isSuccessful()) {
                        // Stored rows are wiped before the size check, so a successful but empty
                        // reply leaves the database empty and the tabs then show nothing either.
                        smartFleetDatabase.delete_data();
                        List<SmartFleet> userLoginRespond = response.body();
                        if (userLoginRespond.size() > 0) {
                            for (int i = 0; i < userLoginRespond.size(); i++) {

                                Log.d("datas",userLoginRespond.get(i).getVehicleNO());

                                // A new `Fleet` is made for each vehicle because the same
                                // reference is handed to `insertData`.
                                fleet = new Fleet();

                                String vehicleNO = userLoginRespond.get(i).getVehicleNO();
                                fleet.setVehicleNO(vehicleNO);
                                String Timestamp = userLoginRespond.get(i).getTimestamp();
                                // Reformats the server timestamp for display before storing it;
                                // unparseable values are stored as received.
                                String timestamp = mConvertDateFormate(Timestamp);
                                fleet.setTimestamp(timestamp);
                                String latitude = userLoginRespond.get(i).getLatitude();
                                fleet.setLatitude(latitude);
                                String longitude = userLoginRespond.get(i).getLongitude();
                                fleet.setLongitude(longitude);
                                String speed = userLoginRespond.get(i).getSpeed();
                                fleet.setSpeed(speed);
                                String bearing = userLoginRespond.get(i).getBearing();
                                fleet.setBearing(bearing);
                                String odometer = userLoginRespond.get(i).getOdometer();
                                fleet.setOdometer(odometer);
                                String gps_av = userLoginRespond.get(i).getGps_av();
                                fleet.setGps_av(gps_av);
                                String ignition = userLoginRespond.get(i).getIgnition();
                                fleet.setIgnition(ignition);
                                String alarm = userLoginRespond.get(i).getAlarm();
                                fleet.setAlarm(alarm);
                                String immobilizer = userLoginRespond.get(i).getImmobilizer();
                                fleet.setImmobilizer(immobilizer);
                                String overspeed = userLoginRespond.get(i).getOverspeed();
                                fleet.setOverspeed(overspeed);
                                String panic = userLoginRespond.get(i).getPanic();
                                fleet.setPanic(panic);
                                String powercut = userLoginRespond.get(i).getPowercut();
                                fleet.setPowercut(powercut);
                                String volume1 = userLoginRespond.get(i).getVolume1();
                                fleet.setVolume1(volume1);
                                String volume2 = userLoginRespond.get(i).getVolume2();
                                fleet.setVolume2(volume2);
                                String fuel = userLoginRespond.get(i).getFuel();
                                fleet.setFuel(fuel);
                                String location = userLoginRespond.get(i).getLocation();
                                fleet.setLocation(location);
                                String locationType = userLoginRespond.get(i).getLocationType();
                                fleet.setLocationType(locationType);
                                String battery = userLoginRespond.get(i).getBattery();
                                fleet.setBattery(battery);
                                String gsmSignal = userLoginRespond.get(i).getGsmSignal();
                                fleet.setGsmSignal(gsmSignal);
                                String externalBatteryVoltage = userLoginRespond.get(i).getExternalBatteryVoltage();
                                fleet.setExternalBatteryVoltage(externalBatteryVoltage);
                                String status = userLoginRespond.get(i).getStatus();
                                fleet.setStatus(status);
                                String temperature = userLoginRespond.get(i).getTemperature();
                                fleet.setTemperature(temperature);
                                String tempstatus = userLoginRespond.get(i).getTempstatus();
                                fleet.setTempstatus(tempstatus);
                                String externalBatteryStatus = userLoginRespond.get(i).getExternalBatteryStatus();
                                fleet.setExternalBatteryStatus(externalBatteryStatus);
                                String share = userLoginRespond.get(i).getShare();
                                fleet.setShare(share);
                                String groupname = userLoginRespond.get(i).getGroupname();
                                // The reply's `getGroupname`/`getGroupid` map onto the `Fleet`
                                // setters with different capitalisation.
                                fleet.setGroupName(groupname);
                                String groupid = userLoginRespond.get(i).getGroupid();
                                fleet.setGroupId(groupid);

                                //insert local db
                                smartFleetDatabase.insertData(fleet);
                            }

                            // Stops the pull-to-refresh spinner before rebuilding the list.
                            mSwipeRefreshLayout.setRefreshing(false);

                            smartFleetArrayList.clear();
                            // The adapter shows whatever `getAllData` returns, so any ordering or
                            // filtering that query applies overrides the reply order.
                            smartFleetArrayList = smartFleetDatabase.getAllData();
                            // Both branches are identical, so an empty database still gets a
                            // fresh, empty adapter.
                            if (smartFleetArrayList.size() > 0) {
                                // The adapter is rebuilt rather than updated, which resets the
                                // scroll position to the top. The "all" data is shown even if a
                                // status tab was highlighted; the tab styling is not reset here.
                                smartFleetMainAdapter = new SmartFleetMainAdapter(smartFleetArrayList,mainActivity,Home_Fragment.this);
                                recyclerView_main_home.setAdapter(smartFleetMainAdapter);
                            } else {
                                smartFleetMainAdapter = new SmartFleetMainAdapter(smartFleetArrayList, mainActivity,Home_Fragment.this);
                                recyclerView_main_home.setAdapter(smartFleetMainAdapter);
                            }
                            // The counts come from fresh database queries, so they always match
                            // the rows just stored.
                            mCountSet();
                        }
                        else
                        {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // A successful reply with zero vehicles shows the "empty" alert. The
                            // database has already been cleared above, but the list on screen
                            // keeps its old adapter.
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                        }
                    } else {

                        mSwipeRefreshLayout.setRefreshing(false);

                        // Same status handling as the group request, but it passes the
                        // "HomeFragment_getmSmartFleet" tag so that `RestApi` can tell this caller
                        // apart.
                        if (response.code() == 401) {
                            loginFleetArrayList.clear();
                            loginFleetArrayList = loginDatabase.getAllData();
                            if (loginFleetArrayList.size() > 0) {
                                token_str = loginFleetArrayList.get(0).getToken();
                                refresh_token = loginFleetArrayList.get(0).getRefreshtoken();

                                RestApi restApi = new RestApi();
                                restApi.mRefreshToken(getActivity(), token_str, refresh_token, loginDatabase, "HomeFragment_getmSmartFleet",mainActivity);
                            }
                        } else if (response.code() == 500) {
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                        } else if (response.code() == 404) {
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                        } else {
                            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<List<SmartFleet>> call, Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                // As in the group request, the dialog is only shown while the fragment is
                // attached.
                if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
            }
        });
    }

    /**
     * Sets each tab label to its title followed by the row count of the matching database query;
     * for example, 12 stored rows give "All - 12" if the "all" string resource is "All".
     */
    private void mCountSet() {

        // `clear()` only empties the list object that is about to be replaced; the count comes
        // from the fresh query result.
        smartAllFleetArrayList.clear();
        smartAllFleetArrayList = smartFleetDatabase.getAllData();
        String all_count = String.valueOf(smartAllFleetArrayList.size());
        all_count_textview.setText(getResources().getString(R.string.all) + " - " + all_count);

        smarttravellingFleetArrayList.clear();
        smarttravellingFleetArrayList = smartFleetDatabase.getAllDataByTravelling();
        String travelling_count = String.valueOf(smarttravellingFleetArrayList.size());
        travelling_count_textview.setText(getResources().getString(R.string.travelling) + " - " + travelling_count);

        smartstoppedFleetArrayList.clear();
        smartstoppedFleetArrayList = smartFleetDatabase.getAllDataByStopped();
        String stopped_count = String.valueOf(smartstoppedFleetArrayList.size());
        stopped_count_textview.setText(getResources().getString(R.string.stopped) + " - " + stopped_count);

        smartidilingFleetArrayList.clear();
        smartidilingFleetArrayList = smartFleetDatabase.getAllDataByIdiling();
        String idiling_count = String.valueOf(smartidilingFleetArrayList.size());
        idiling_count_textview.setText(getResources().getString(R.string.idling) + " - " + idiling_count);

    }

    private void mShowdialogue() {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity());
        dlgAlert.setMessage("Your message here");
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dlgAlert.show();
    }

    /**
     * Non-cancelable alert: back and outside taps are ignored, and only the OK button closes it.
     * It needs an attached fragment, because it uses both `getActivity()` and `getResources()`.
     */
    private void mErrorDialogue(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * The four lifecycle overrides only log the transition before delegating to the superclass.
     */
    @Override
    public void onResume() {
        Log.e("fleet fleet", "home resume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("fleet fleet", "home pause");
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.e("fleet fleet", "home start");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.e("fleet fleet", "home stop");
        super.onStop();
    }

    /**
     * Turns an ISO-style "yyyy-MM-dd'T'HH:mm:ss" value into "yyyy-MM-dd HH:mm:ss" by swapping the
     * 'T' for a space. Both formats use the device's default time zone, so the clock time is not
     * shifted.
     */
    private String mConvertDateFormate(String timestamp) {

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            // `parse` reads only as far as the pattern needs, so trailing fractional seconds or a
            // zone suffix are silently dropped. A null or unparseable input throws, and the catch
            // leaves `date` null.
            date = inFormat.parse(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When parsing fails, the original string is returned unchanged; for a null input this
        // means null.
        return date == null ? timestamp : outFormat.format(date);
    }

    /**
     * Shows every stored vehicle. The other three tab methods do the same with their status query,
     * each replacing `smartFleetArrayList` so that later searches use the new tab's rows.
     */
    public void mAllData() {
        smartFleetArrayList.clear();
        smartFleetArrayList = smartFleetDatabase.getAllData();
        smartFleetMainAdapter = new SmartFleetMainAdapter(smartFleetArrayList, mainActivity, Home_Fragment.this);
        recyclerView_main_home.setAdapter(smartFleetMainAdapter);
    }

    /**
     * Stopped-tab list: replaces `smartFleetArrayList` with `getAllDataByStopped` and rebuilds the
     * adapter.
     */
    public void mStoppedData()
    {
        smartFleetArrayList.clear();
        smartFleetArrayList = smartFleetDatabase.getAllDataByStopped();
        smartFleetMainAdapter = new SmartFleetMainAdapter(smartFleetArrayList, mainActivity, Home_Fragment.this);
        recyclerView_main_home.setAdapter(smartFleetMainAdapter);
    }

    /**
     * Idling-tab list: replaces `smartFleetArrayList` with `getAllDataByIdiling` and rebuilds the
     * adapter.
     */
    public void mIdilingData()
    {
        smartFleetArrayList.clear();
        smartFleetArrayList = smartFleetDatabase.getAllDataByIdiling();
        smartFleetMainAdapter = new SmartFleetMainAdapter(smartFleetArrayList, mainActivity, Home_Fragment.this);
        recyclerView_main_home.setAdapter(smartFleetMainAdapter);
    }

    /**
     * Travelling-tab list: replaces `smartFleetArrayList` with `getAllDataByTravelling` and
     * rebuilds the adapter.
     */
    public void mTravellingData() {
        smartFleetArrayList.clear();
        smartFleetArrayList = smartFleetDatabase.getAllDataByTravelling();
        smartFleetMainAdapter = new SmartFleetMainAdapter(smartFleetArrayList, mainActivity, Home_Fragment.this);
        recyclerView_main_home.setAdapter(smartFleetMainAdapter);
    }


    /**
     * Each branch clears the search, highlights the tapped tab with its own drawable and white
     * text, resets the other three to a white background with their own text colour, and then
     * reloads the list from the database. No network request is made.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        // In the non-selected state the all label uses a different text colour from the initial
        // screen styling in `onCreateView`.
        if (id == R.id.all_linear) {
            // The search is cleared before the list is swapped, so the `filter("")` it triggers
            // runs on the outgoing list and the new adapter starts unfiltered.
            mSearcClear();
            all_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.all_round_corner));
            all_count_textview.setTextColor(Color.parseColor("#ffffff"));
            travelling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            travelling_count_textview.setTextColor(Color.parseColor("#149519"));
            idiling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            idiling_count_textview.setTextColor(Color.parseColor("#303F9F"));
            stopped_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            stopped_count_textview.setTextColor(Color.parseColor("#C12020"));

            mAllData();
        } else if (id == R.id.travelling_linear) {
            // Travelling tab: the all label switches to its non-selected colour and the travelling
            // tab gets the highlight.
            mSearcClear();
            all_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            all_count_textview.setTextColor(Color.parseColor("#e7b156"));
            travelling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.travelling_round_corner));
            travelling_count_textview.setTextColor(Color.parseColor("#ffffff"));
            idiling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            idiling_count_textview.setTextColor(Color.parseColor("#303F9F"));
            stopped_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            stopped_count_textview.setTextColor(Color.parseColor("#C12020"));

            mTravellingData();
        } else if (id == R.id.stopped_linear) {
            // Stopped tab: same reset pattern, with the highlight on the stopped tab.
            mSearcClear();
            all_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            all_count_textview.setTextColor(Color.parseColor("#e7b156"));
            travelling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            travelling_count_textview.setTextColor(Color.parseColor("#149519"));
            idiling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            idiling_count_textview.setTextColor(Color.parseColor("#303F9F"));
            stopped_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.stop_round_corner));
            stopped_count_textview.setTextColor(Color.parseColor("#ffffff"));

            mStoppedData();
        } else if (id == R.id.idiling_linear) {
            // Idling tab: same reset pattern, with the highlight on the idling tab before its rows
            // are loaded.
            mSearcClear();
            all_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            all_count_textview.setTextColor(Color.parseColor("#e7b156"));
            travelling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            travelling_count_textview.setTextColor(Color.parseColor("#149519"));
            idiling_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.idling_round_corner));
            idiling_count_textview.setTextColor(Color.parseColor("#ffffff"));
            stopped_relative.setBackground(ContextCompat.getDrawable(mainActivity, R.drawable.white_round_corner));
            stopped_count_textview.setTextColor(Color.parseColor("#C12020"));
            mIdilingData();
        }
    }


}
