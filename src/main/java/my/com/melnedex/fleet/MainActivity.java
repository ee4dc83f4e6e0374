/*
 * Hosts the signed-in screens in frame_container and routes between them. The bottom navigation
 * loads home or the live map directly and opens bottom sheets for the rest, whose entry clicks go
 * through mSheetEntry; fragments call the public m… methods to open the history or trip-summary
 * screens with string arguments. Polling and push subscription read the token from the first
 * LoginDatabase row, show a loading dialog and share StatusCallback's reply handling, where a 401
 * hands a source name to RestApi for a token refresh and rerun. Local broadcasts are forwarded to
 * the map or history screen only while that screen is present.
 */
package my.com.melnedex.fleet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import my.com.melnedex.fleet.broadcast.AlarmReceiver;
import my.com.melnedex.fleet.database.CredentialsDatabase;
import my.com.melnedex.fleet.database.FcmDatabase;
import my.com.melnedex.fleet.database.GeofenceDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.PollingDateTimeDatabase;
import my.com.melnedex.fleet.database.ReminderDatabase;
import my.com.melnedex.fleet.fcm.SharedPrefManager;
import my.com.melnedex.fleet.fragment.Alert_Fragments;
import my.com.melnedex.fleet.fragment.Chart_Fragment;
import my.com.melnedex.fleet.fragment.ConfigureNotification;
import my.com.melnedex.fleet.fragment.Dashboard_Fragment;
import my.com.melnedex.fleet.fragment.FuelReceipt_Fragment;
import my.com.melnedex.fleet.fragment.FuelReport_Fragment;
import my.com.melnedex.fleet.fragment.Fuel_Analysis_Chart_Fragment;
import my.com.melnedex.fleet.fragment.GeofenceSummary_Fragment;
import my.com.melnedex.fleet.fragment.Gmap_Fragment;
import my.com.melnedex.fleet.fragment.HistoryMap_Fragment;
import my.com.melnedex.fleet.fragment.Home_Fragment;
import my.com.melnedex.fleet.fragment.Immoblization_Fragment;
import my.com.melnedex.fleet.fragment.Language_Fragment;
import my.com.melnedex.fleet.fragment.NotificationHistory_Fragment;
import my.com.melnedex.fleet.fragment.Polling_Fragment;
import my.com.melnedex.fleet.fragment.Pto_Fragment;
import my.com.melnedex.fleet.fragment.ResetPassword_Fragment;
import my.com.melnedex.fleet.fragment.ShareTruck_Fragment;
import my.com.melnedex.fleet.fragment.TripLogReport_Fragment;
import my.com.melnedex.fleet.fragment.TripSummary_Fragment;
import my.com.melnedex.fleet.fragment.Utilization_Fragment;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Geofence;
import my.com.melnedex.fleet.model.Reminder;
import my.com.melnedex.fleet.model.Subscribe;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub after sign-in: a toolbar with the notification switch, the bottom navigation, and the
 * bottom sheets whose entries open the report, chart and settings screens in frame_container.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Both stay null until onCreateOptionsMenu runs. Exactly one of the two is visible at a time,
     * matching the stored push status, and mSubscription swaps them after a successful call.
     */
    public MenuItem menu_notification_item, menu_offnotification_item;

    LoginDatabase loginDatabase;
    FcmDatabase fcmDatabase;
    /**
     * Replaced by each mShowLoading and dismissed by StatusCallback, so it refers to the most
     * recent loading dialog only.
     */
    ProgressDialog pDialog;

    /**
     * Entries of the report, chart and settings sheets.
     */
    private static final int[] SHEET_ENTRIES = {
            R.id.history, R.id.trip, R.id.tripsummarydata, R.id.alerts_linear, R.id.fuelreport_linear, R.id.refuel_receipt_linear,
            R.id.pto_linear, R.id.geofence_linear, R.id.share_truck, R.id.dashboard, R.id.notification_history,
            R.id.pie_chart, R.id.line_chart, R.id.utilization_linear,
            R.id.setting_polling, R.id.setting_immobilization, R.id.setting_change_language, R.id.setting_configure_notification,
            R.id.setting_reset_password, R.id.signout
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Opened before the menu is built, since onCreateOptionsMenu reads fcmDatabase.
        loginDatabase = new LoginDatabase(this);
        fcmDatabase = new FcmDatabase(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        // Every tab is routed from here; home and the map replace the shown screen, the other
        // three only open a sheet on top of it.
        navigation.setOnItemSelectedListener(new BottomNavigationView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.navigation_home) {
                    mHome();
                } else if (id == R.id.navigation_map) {
                    mLoadFragment(new Gmap_Fragment(), "GMAP");
                } else if (id == R.id.navigation_reports) {
                    mBottomSheet(R.layout.bottom_sheet_report);
                } else if (id == R.id.navigation_charts) {
                    mBottomSheet(R.layout.bottom_sheet_chart);
                } else if (id == R.id.navigation_settings) {
                    mBottomSheet(R.layout.bottom_sheet_setting);
                }
                // a sheet is no screen of its own: its entry stays unselected, so a tap opens it again
                return id == R.id.navigation_home || id == R.id.navigation_map;
            }
        });

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // One receiver serves both actions and onReceive tells them apart by action. Registration
        // lasts until onDestroy, so broadcasts can arrive while another screen is shown, which is
        // why both receivers check for their fragment first.
        broadcastManager.registerReceiver(mapUpdateReceiver, new IntentFilter("mapupdatestart"));
        broadcastManager.registerReceiver(mapUpdateReceiver, new IntentFilter("mapupdate"));
        broadcastManager.registerReceiver(vehicleUpdateReceiver, new IntentFilter("vehicleupdatehistorymapfragment"));

        // Only on a fresh start: after recreation the fragment manager restores the shown screen,
        // and loading home again would replace it. The geofence refresh likewise runs once per
        // launch, not on each recreation.
        if (savedInstanceState == null) {
            mHome();
            mLoadGeofence();
        }
    }

    /**
     * Hands the refresh service's broadcasts to the live map when it is shown.
     */
    private final BroadcastReceiver mapUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Found by the "GMAP" tag that the map tab gives it. Once another screen has replaced
            // it the lookup returns null, so the broadcast is dropped.
            Fragment map = getSupportFragmentManager().findFragmentByTag("GMAP");
            if (map == null || !map.isAdded()) {
                return;
            }
            // mapupdatestart only puts the map into its loading state; the other registered
            // action, mapupdate, redraws the markers and the vehicle list.
            if (intent.getAction().equals("mapupdatestart")) {
                ((Gmap_Fragment) map).mUpdateMarkerDataloading();
            } else {
                ((Gmap_Fragment) map).mUpdateMarkersAndVehicleList();
            }
        }
    };

    /**
     * Hands the vehicles service's broadcast to the history screen when it is shown.
     */
    private final BroadcastReceiver vehicleUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Looked up by container rather than by tag, because these two screens are loaded
            // without a tag; any other shown screen ignores the broadcast.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (shown instanceof HistoryMap_Fragment) {
                ((HistoryMap_Fragment) shown).mUpdateVehicleData();
            } else if (shown instanceof TripSummary_Fragment) {
                ((TripSummary_Fragment) shown).mUpdateVehicleData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate so that neither receiver outlives the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vehicleUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mapUpdateReceiver);
        super.onDestroy();
    }

    private void mLoadFragment(Fragment fragment, String tag) {
        // replace removes whatever frame_container holds, and nothing is added to the back stack,
        // so Back leaves the activity instead of returning to the previous screen. commit only
        // schedules the change; it has not happened when this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, tag).commit();
    }

    private void mBottomSheet(int layout) {
        // A new dialog and a new view on every tap; the final local lets each click listener
        // dismiss exactly this dialog.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheet = getLayoutInflater().inflate(layout, null);
        for (int id : SHEET_ENTRIES) {
            View entry = sheet.findViewById(id);
            if (entry != null) {
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the action runs, so the sheet does not stay over the
                        // new screen or over the sign-in screen after signing out.
                        dialog.dismiss();
                        mSheetEntry(v.getId());
                    }
                });
            }
        }
        dialog.setContentView(sheet);
        dialog.show();
    }

    private void mSheetEntry(int id) {
        // Ids with no branch fall through and do nothing. Only notification history gets a tag, so
        // it alone of these screens can be found by tag; the history entry opens the map with no
        // arguments.
        if (id == R.id.history) {
            mHistory();
        } else if (id == R.id.trip) {
            mLoadFragment(new TripSummary_Fragment(), null);
        } else if (id == R.id.tripsummarydata) {
            mLoadFragment(new TripLogReport_Fragment(), null);
        } else if (id == R.id.alerts_linear) {
            mLoadFragment(new Alert_Fragments(), null);
        } else if (id == R.id.fuelreport_linear) {
            mLoadFragment(new FuelReport_Fragment(), null);
        } else if (id == R.id.refuel_receipt_linear) {
            mLoadFragment(new FuelReceipt_Fragment(), null);
        } else if (id == R.id.pto_linear) {
            mLoadFragment(new Pto_Fragment(), null);
        } else if (id == R.id.geofence_linear) {
            mLoadFragment(new GeofenceSummary_Fragment(), null);
        } else if (id == R.id.pie_chart) {
            mLoadFragment(new Chart_Fragment(), null);
        } else if (id == R.id.line_chart) {
            mLoadFragment(new Fuel_Analysis_Chart_Fragment(), null);
        } else if (id == R.id.utilization_linear) {
            mLoadFragment(new Utilization_Fragment(), null);
        } else if (id == R.id.share_truck) {
            mLoadFragment(new ShareTruck_Fragment(), null);
        } else if (id == R.id.dashboard) {
            mLoadFragment(new Dashboard_Fragment(), null);
        } else if (id == R.id.notification_history) {
            mLoadFragment(new NotificationHistory_Fragment(), "NOTIFICATIONHISTORY");
        } else if (id == R.id.setting_polling) {
            mLoadFragment(new Polling_Fragment(), null);
        } else if (id == R.id.setting_immobilization) {
            mLoadFragment(new Immoblization_Fragment(), null);
        } else if (id == R.id.setting_change_language) {
            mLoadFragment(new Language_Fragment(), null);
        } else if (id == R.id.setting_configure_notification) {
            mLoadFragment(new ConfigureNotification(), null);
        } else if (id == R.id.setting_reset_password) {
            mLoadFragment(new ResetPassword_Fragment(), null);
        } else if (id == R.id.signout) {
            // Sign-out goes through the unsubscribe call; the login is removed only after the
            // server confirms.
            mSignOutUnsubscribe();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept in fields so mSubscription can flip their visibility later without the menu being
        // rebuilt.
        menu_notification_item = menu.findItem(R.id.menu_notification);
        menu_offnotification_item = menu.findItem(R.id.menu_notification_off);
        ArrayList<Fleet> fcmDataArrayList = fcmDatabase.getAllData();
        // On only when the first row's status is exactly "1". An empty table, or a status such as
        // "0", shows the off item and hides the on item.
        boolean on = fcmDataArrayList.size() > 0 && "1".equals(fcmDataArrayList.get(0).getStatus_notification());
        menu_notification_item.setVisible(on);
        menu_offnotification_item.setVisible(!on);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The on item is the one visible while subscribed, so tapping it unsubscribes; the off
        // item likewise subscribes.
        if (id == R.id.menu_notification) {
            menu_notification();
        } else if (id == R.id.menu_notification_off) {
            menu_notification_off();
        } else if (id == R.id.menu_refresh) {
            // Refresh acts only on home or the map, whichever is visible; on any other screen the
            // item does nothing.
            Fragment home = getSupportFragmentManager().findFragmentByTag("HOME");
            Fragment map = getSupportFragmentManager().findFragmentByTag("GMAP");
            if (home != null && home.isVisible()) {
                ((Home_Fragment) home).mSmartfleet();
            } else if (map != null && map.isVisible()) {
                ((Gmap_Fragment) map).mRefresh();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void mHome() {
        mLoadFragment(new Home_Fragment(), "HOME");
    }

    /**
     * Shows a screen with the string arguments the keys name; with none, it gets no arguments.
     */
    private void mLoadFragmentWith(Fragment fragment, String... keysAndValues) {
        // The arguments alternate key, value, so their count must be even. For example ("A", "1",
        // "B", "2") stores A=1 and B=2.
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // With no pairs the fragment gets null arguments rather than an empty Bundle, so it can
        // test getArguments() for null.
        fragment.setArguments(keysAndValues.length == 0 ? null : bundle);
        mLoadFragment(fragment, null);
    }

    /**
     * Opens the history screen for what the keys name; with none, its search panel.
     */
    private void mHistory(String... keysAndValues) {
        mLoadFragmentWith(new HistoryMap_Fragment(), keysAndValues);
    }

    /**
     * A fleet-list row: that vehicle's days and movements.
     */
    public void mHomeFragment_History(String vehicleNo) {
        // These entry points differ only in their key suffixes, such as _HOME, _NOTIFICATION and
        // _ALERT, which are all that tell them apart in the history screen's arguments.
        mHistory("VEHICLENUM_HOME", vehicleNo);
    }

    /**
     * A notification-history row: its place on the history map.
     */
    public void mNotificationHistory_History(String lat, String lon, String timestamp, String message) {
        mHistory("LAT_NOTIFICATION", lat, "LON_NOTIFICATION", lon, "TIME_NOTIFICATION", timestamp, "MESSAGE_NOTIFICATION", message);
    }

    /**
     * An alert row: where the alert happened.
     */
    public void mAlert_History(String lat, String lon, String alert, String vehicleNO, String dateTime, String speed, String ignition, String address) {
        mHistory("LAT_ALERT", lat, "LON_ALERT", lon, "ALERT_ALERT", alert, "VEHICLE_ALERT", vehicleNO, "DATETIME_ALERT", dateTime,
                "SPEED_ALERT", speed, "IGNITION_ALERT", ignition, "ADDRESS_ALERT", address);
    }

    /**
     * A trip of the trip log: the trip summary of that vehicle and time, replaying the trip.
     */
    public void mTripsummaryData_Tripsummary(String vehicle, String startDate, String endDate) {
        mLoadFragmentWith(new TripSummary_Fragment(), "VEHICLENUMTRIP", vehicle, "STARTDATETRIP", startDate, "ENDDATETRIP", endDate);
    }

    /**
     * A refuel-receipt row: where the vehicle was refuelled.
     */
    public void mRefuelReceipt_History(String lat, String lon, String vehicleNO, String endDateTime, String liters, String cost, String address) {
        mHistory("LAT_REFUEL", lat, "LON_REFUEL", lon, "VEHICLE_REFUEL", vehicleNO, "DATETIME_REFUEL", endDateTime,
                "LITER_REFUEL", liters, "COST_REFUEL", cost, "ADDRESS_REFUEL", address);
    }

    /**
     * The live map's playback button: that vehicle's route of today, played.
     */
    public void mGmapFragment_playback(String vehicleNo) {
        // Plain VEHICLENUM, unlike the fleet list's VEHICLENUM_HOME, so the two ways of opening
        // one vehicle's history pass different keys.
        mHistory("VEHICLENUM", vehicleNo);
    }

    /**
     * Asks the server to poll a vehicle now and records the time, from which the next poll of the
     * same vehicle must wait.
     */
    public void mPoll(final String vehicleNo, String token) {
        // Offline ends here with a dialog, before any loading dialog is shown, since only a
        // started call would dismiss it.
        if (!AppStatus.getInstance(this).isOnline()) {
            mErrorDialogue(getResources().getString(R.string.title), getResources().getString(R.string.message));
            return;
        }
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        mShowLoading();
        // The vehicle number becomes the last path segment. StatusCallback dismisses the loading
        // dialog and handles every non-OK reply; "Others" is the source passed on to the token
        // refresh after a 401.
        iRetrofit.mPollPath("Bearer " + token, "Poll/" + vehicleNo).enqueue(new StatusCallback("Others") {
            @Override
            void onOk() {
                PollingDateTimeDatabase pollingDateTimeDatabase = new PollingDateTimeDatabase(MainActivity.this);
                Fleet fleet = new Fleet();
                fleet.setVehicleNO(vehicleNo);
                // Local time in the pattern year/month/day hour:minute:second, 24-hour, using the
                // device's default locale and time zone.
                fleet.setTimestamp(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                // One row per vehicle: inserted on its first poll, updated on every later one.
                if (pollingDateTimeDatabase.getAllDataByVehicle(vehicleNo).isEmpty()) {
                    pollingDateTimeDatabase.insertData(fleet);
                } else {
                    pollingDateTimeDatabase.updateStatus(vehicleNo, fleet);
                }
                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.poll_done));
            }
        });
    }

    public void mlanguagechange(String lng) {
        // AppCompat applies the locale to the whole app and recreates running activities, so
        // onCreate runs again with savedInstanceState set and does not reload home.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lng));
    }

    public void mErrorDialogue(String title, String message) {
        // Not cancelable, so only OK closes it; the OK listener is empty because closing is all it
        // has to do.
        new AlertDialog.Builder(this)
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
     * Unsubscribes this device from push notifications.
     */
    public void menu_notification() {
        mSubscription(false, "MainActivity_mUnSubscribe");
    }

    /**
     * Subscribes this device to push notifications.
     */
    public void menu_notification_off() {
        mSubscription(true, "MainActivity_mSubscribe");
    }

    /**
     * Unsubscribes, forgets the login and goes back to the sign-in screen.
     */
    public void mSignOutUnsubscribe() {
        mSubscription(false, "MainActivity_mUnSubscribe_Signout");
    }

    /**
     * Posts Subscribe2 or Unsubscribe2 with this device's registration; on OK stores the status
     * and swaps the menu items and the images of a shown configure screen, or signs out for the
     * sign-out source. A 401 refreshes the token and reruns the source.
     */
    private void mSubscription(final boolean subscribe, final String source) {
        // Without a stored login it returns silently, with no dialog and no loading state.
        ArrayList<Fleet> loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.isEmpty()) {
            return;
        }
        if (!AppStatus.getInstance(this).isOnline()) {
            mErrorDialogue(getResources().getString(R.string.title), getResources().getString(R.string.message));
            return;
        }
        final String fcm_token = SharedPrefManager.getInstance(this).getDeviceToken();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("registrationID", fcm_token);
        // Describes the device to the server; deviceName and model both carry Build.MANUFACTURER.
        jsonObject.addProperty("deviceID", Build.ID);
        jsonObject.addProperty("deviceName", Build.MANUFACTURER);
        jsonObject.addProperty("osVersion", Build.VERSION.RELEASE);
        jsonObject.addProperty("buildVersion", Build.FINGERPRINT);
        jsonObject.addProperty("modelName", Build.MODEL);
        jsonObject.addProperty("model", Build.MANUFACTURER);

        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://api.tracker.example/");
        // The token of the first login row authorises the call; the refresh after a 401 reads the
        // same row.
        String token = "Bearer " + loginFleetArrayList.get(0).getToken();
        // One body serves both endpoints, and subscribe picks which call is made.
        Call<Subscribe> call = subscribe ? iRetrofit.getSubscribe(token, jsonObject) : iRetrofit.getUnSubscribe(token, jsonObject);
        mShowLoading();
        call.enqueue(new StatusCallback(source) {
            @Override
            void onOk() {
                Fleet fleet = new Fleet();
                fleet.setFcm_token(fcm_token);
                fleet.setStatus_notification(subscribe ? "1" : "0");
                // Every stored row gets the new status. With an empty table a single row is
                // inserted and the loop over the empty list then does nothing, so a first
                // subscribe leaves one row holding "1".
                ArrayList<Fleet> fcmDataArrayList = fcmDatabase.getAllData();
                if (fcmDataArrayList.isEmpty()) {
                    fcmDatabase.insertData(fleet);
                }
                for (Fleet row : fcmDataArrayList) {
                    fcmDatabase.updateStatus(row.getId(), fleet);
                }
                // Login and credentials are deleted before LoginActivity starts, and finish
                // removes this activity, so Back cannot return to it.
                if (source.equals("MainActivity_mUnSubscribe_Signout")) {
                    loginDatabase.delete_data();
                    new CredentialsDatabase(MainActivity.this).delete_data();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                } else if (menu_notification_item != null) {
                    menu_notification_item.setVisible(subscribe);
                    menu_offnotification_item.setVisible(!subscribe);
                }
                // Keeps the configure screen's images in step with the new status when that screen
                // is the one shown.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                if (shown instanceof ConfigureNotification) {
                    ((ConfigureNotification) shown).notification_on_img.setVisibility(subscribe ? View.VISIBLE : View.GONE);
                    ((ConfigureNotification) shown).notification_off_img.setVisibility(subscribe ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Refills the Geofence table from the server.
     */
    public void mLoadGeofence() {
        // Skips silently without a login or a connection, unlike mPoll, which shows a dialog when
        // offline.
        ArrayList<Fleet> loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.isEmpty() || !AppStatus.getInstance(this).isOnline()) {
            return;
        }
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        // A plain Callback, since the reply is a list rather than a Subscribe, and no loading
        // dialog is shown for this background load.
        iRetrofit.getGeofence("Bearer " + loginFleetArrayList.get(0).getToken()).enqueue(new Callback<List<Geofence>>() {
            @Override
            public void onResponse(Call<List<Geofence>> call, Response<List<Geofence>> response) {
                if (response.isSuccessful()) {
                    GeofenceDatabase geofenceDatabase = new GeofenceDatabase(MainActivity.this);
                    // Cleared only after a successful reply, so a failure keeps the old rows;
                    // after success the table holds exactly the server's list.
                    geofenceDatabase.delete_data();
                    for (Geofence geofence : response.body()) {
                        Fleet fleet = new Fleet();
                        fleet.setGeofence_id(geofence.getId());
                        fleet.setGeofence_name(geofence.getName());
                        geofenceDatabase.insertData(fleet);
                    }
                } else if (response.code() == 401) {
                    // The source name tells the token refresh to rerun this geofence load
                    // afterwards.
                    mRefreshToken("MainActivity_Geofences");
                }
            }

            @Override
            public void onFailure(Call<List<Geofence>> call, Throwable t) {
            }
        });
    }

    /**
     * Arms the periodic refresh of the live map once: what is armed goes, then a reminder row and a
     * repeating alarm for it. The map asks 5 s after each geofence load; a null context means it
     * has gone since.
     */
    public void mStart(Context context, String title) {
        // Nothing is armed, and nothing already armed is cancelled, when the map has gone.
        if (context == null) {
            return;
        }
        // Stopping first keeps at most one refresh armed, so calling mStart twice leaves one
        // reminder and one alarm, not two.
        mStop(context);
        // The id the database returns, not the 0 passed in, keys the alarm, which lets mStop
        // cancel it by reminder.getID().
        int id = new ReminderDatabase(context).addReminder(new Reminder(0, title));
        // The first run is due now, then one every REFRESH_INTERVAL.
        new AlarmReceiver().setRepeatAlarm(context, Calendar.getInstance(), id, AlarmReceiver.REFRESH_INTERVAL);
    }

    /**
     * Cancels every armed refresh and forgets its reminder.
     */
    public void mStop(Context context) {
        ReminderDatabase reminderDatabase = new ReminderDatabase(context);
        // Each reminder's id is also its alarm's id, so the alarm is cancelled before its row is
        // deleted.
        for (Reminder reminder : reminderDatabase.getAllReminders()) {
            new AlarmReceiver().cancelAlarm(context, reminder.getID());
            reminderDatabase.deleteReminder(reminder);
        }
    }

    /**
     * A reply whose status is OK runs onOk. Any other status, a refused token (refreshed, then
     * the source reruns), another code or a failure shows its dialog.
     */
    private abstract class StatusCallback implements Callback<Subscribe> {
        /**
         * Names the action to rerun after a token refresh.
         */
        private final String source;

        StatusCallback(String source) {
            this.source = source;
        }

        abstract void onOk();

        @Override
        public void onResponse(Call<Subscribe> call, Response<Subscribe> response) {
            // Relies on mShowLoading having run before the call was enqueued, which every caller
            // of StatusCallback does.
            pDialog.dismiss();
            // The status is compared ignoring case, so "ok" counts. A successful reply with any
            // other status, such as "FAILED", shows the generic error dialog.
            if (response.isSuccessful() && "OK".equalsIgnoreCase(response.body().getStatus())) {
                onOk();
            } else if (response.isSuccessful()) {
                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error));
            } else if (response.code() == 401) {
                // A 401 shows no dialog; the refresh reruns the source once it has a new token.
                mRefreshToken(source);
            } else {
                mResponseError(response.code());
            }
        }

        @Override
        public void onFailure(Call<Subscribe> call, Throwable t) {
            // A network or parsing failure shows the response-failure dialog.
            pDialog.dismiss();
            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
        }
    }

    /**
     * Exchanges the stored token pair and reruns what the source names.
     */
    private void mRefreshToken(String source) {
        // Uses the first login row's token pair, the same row the refused call was made with.
        ArrayList<Fleet> loginFleetArrayList = loginDatabase.getAllData();
        new RestApi().mRefreshToken(this, loginFleetArrayList.get(0).getToken(), loginFleetArrayList.get(0).getRefreshtoken(),
                loginDatabase, source, this);
    }

    private void mResponseError(int code) {
        // 404 and 500 get their own messages; any other failing code gets the general server
        // error.
        if (code == 404) {
            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
        } else if (code == 500) {
            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
        } else {
            mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
        }
    }

    private void mShowLoading() {
        // A new dialog on every call, replacing the one pDialog held before.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
