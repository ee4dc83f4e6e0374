/*
 * Robolectric tests of the live map fragment. openMap signs in, runs MapSettingsIntentService
 * until map settings are stored, switches to the map tab and gets the GoogleMap through
 * getMapAsync. It fills the fields main, gmap and map that every test then uses. Marker titles
 * carry the data: a cluster's title is its vehicle count, and a vehicle's title starts with its
 * plate followed by "=". vehiclesShown and plates both parse these titles. The tests cover
 * clustering, geofence colours, status tabs, plate and group picks, the refresh alarm, an empty
 * tab, the info window, sharing and a token refresh.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import my.com.melnedex.fleet.backgroundservices.MapSettingsIntentService;
import my.com.melnedex.fleet.backgroundservices.SmartfleetIntentService;
import my.com.melnedex.fleet.broadcast.AlarmReceiver;
import my.com.melnedex.fleet.fragment.Gmap_Fragment;

@RunWith(RobolectricTestRunner.class)
public class LiveMapTest extends FleetHarness {

    private MainActivity main;
    private Gmap_Fragment gmap;
    private GoogleMap map;

    /** Signs in, lets the map settings arrive, opens the map and waits for its geofences. */
    private void openMap() {
        main = signIn("demo", "demo123");
        // Runs the service the app has started. The map is opened only once a MapsettingsDatabase
        // row exists, so it draws with those settings.
        runStartedService(MapSettingsIntentService.class);
        waitFor(() -> !new my.com.melnedex.fleet.database.MapsettingsDatabase(app).getAllData().isEmpty());
        // Waits for the home list so the home fragment is in place before the tab changes.
        waitFor(() -> main.findViewById(R.id.recyclerView_main_home) != null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_map);
        // Idling commits the fragment transaction so the "GMAP" tag can be found.
        shadowOf(Looper.getMainLooper()).idle();
        gmap = (Gmap_Fragment) main.getSupportFragmentManager().findFragmentByTag("GMAP");
        ((SupportMapFragment) gmap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // Two polygons mean both geofences are drawn.
        waitFor(() -> map != null && map.getPolygons().size() == 2);
    }

    /** Vehicles on the map: a cluster marker counts its vehicles, a vehicle marker one. */
    private int vehiclesShown() {
        int vehicles = 0;
        for (Marker marker : map.getMarkers()) {
            // A cluster titled "6" adds 6 and a title "WXY1234=…" adds 1. A title without "=" that
            // is not a number would throw NumberFormatException.
            vehicles += marker.getTitle().contains("=") ? 1 : Integer.parseInt(marker.getTitle());
        }
        return vehicles;
    }

    private List<String> plates() {
        List<String> plates = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Keeps the text before "=", which is the plate; a cluster's title stays as its count.
            plates.add(marker.getTitle().split("=")[0]);
        }
        return plates;
    }

    @Test
    public void mapShowsTheFleetClusteredAndTheGeofencesByZone() {
        openMap();
        assertEquals(8, vehiclesShown());
        // Three markers totalling 8 with one "6" means the other two count one vehicle each.
        assertEquals(3, map.getMarkers().size());
        assertTrue(map.getMarkers().stream().anyMatch(m -> "6".equals(m.getTitle())));

        List<Integer> strokes = new ArrayList<>();
        for (Polygon polygon : map.getPolygons()) {
            strokes.add(polygon.getStrokeColor());
        }
        // The two geofences are drawn with different stroke colours, the safe colour and the
        // danger colour.
        assertTrue(strokes.contains(ContextCompat.getColor(main, R.color.safe)));
        assertTrue(strokes.contains(ContextCompat.getColor(main, R.color.danger)));

        // Unchecking clustering gives one marker for each of the eight vehicles.
        click(main.getWindow().getDecorView(), R.id.clustering_checkbox);
        assertEquals(8, map.getMarkers().size());
    }

    @Test
    public void statusTabsAndPlateSearchNarrowTheMarkers() {
        openMap();
        click(main.getWindow().getDecorView(), R.id.travelling_linear);
        // The travelling tab leaves three vehicles, in this order.
        assertEquals(List.of("WXY1234", "WXY2345", "VAB9900"), plates());

        AutoCompleteTextView plate = main.findViewById(R.id.vehicle_drop_down_autocomplete);
        plate.requestFocus();
        plate.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds JQT4455's position, then performCompletion picks it as a tap on the suggestion
        // would.
        for (int i = 0; i < plate.getAdapter().getCount(); i++) {
            if (plate.getAdapter().getItem(i).equals("JQT4455")) {
                plate.setListSelection(i);
            }
        }
        plate.performCompletion();
        assertEquals(List.of("JQT4455"), plates());
    }

    @Test
    public void groupPickRefreshesTheMapThroughTheService() {
        openMap();
        AutoCompleteTextView groups = main.findViewById(R.id.drop_down_autocomplete);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        // typing part of a name leaves one suggestion, the tankers, which the user picks
        groups.requestFocus();
        ((android.widget.Filterable) groups.getAdapter()).getFilter().filter("Tank");
        // The filter runs asynchronously, so this waits for its single result.
        waitFor(() -> groups.getAdapter().getCount() == 1);
        groups.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        groups.setListSelection(0);
        groups.performCompletion();
        // The pick only stores group id "3" under GROUPID. The markers change once
        // SmartfleetIntentService runs.
        assertEquals("3", app.getSharedPreferences("FLEET", 0).getString("GROUPID", null));
        runStartedService(SmartfleetIntentService.class);
        waitFor(() -> plates().equals(List.of("JQT4455", "JQT5566")));
    }

    @Test
    public void oneAlarmRefreshesWhileTheMapIsShownAndStopsAtHome() {
        openMap();
        // Five seconds of idling lets delayed loads finish, so the GeoJson count is stable before
        // the toggle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int loads = java.util.Collections.frequency(server.requests, "GeoJson");
        click(main.getWindow().getDecorView(), R.id.geofence_checkbox);
        // Toggling the geofence checkbox fetches GeoJson exactly once more.
        waitFor(() -> java.util.Collections.frequency(server.requests, "GeoJson") == loads + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // One alarm, repeating every 60 seconds on elapsed time with wakeup.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(60 * 1000, alarm.getIntervalMs());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());

        // Replaying the saved intent into AlarmReceiver acts as the alarm firing; it posts one
        // notification.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        runStartedService(SmartfleetIntentService.class);

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the map for home cancels the alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void statusWithNoVehiclesKeepsTheGeofencesDrawn() {
        // Each vehicle with status "1" is moved to "2" before sign-in, leaving the tab tapped
        // below with no markers.
        for (com.google.gson.JsonElement vehicle : server.data.getAsJsonArray("vehicles")) {
            if (vehicle.getAsJsonObject().get("status").getAsString().equals("1")) {
                vehicle.getAsJsonObject().addProperty("status", "2");
            }
        }
        openMap();
        click(main.getWindow().getDecorView(), R.id.idiling_linear);
        // The empty tab clears every marker but keeps both polygons, and the all tab brings back
        // eight vehicles.
        assertTrue(map.getMarkers().isEmpty());
        assertEquals(2, map.getPolygons().size());
        click(main.getWindow().getDecorView(), R.id.all_linear);
        assertEquals(2, map.getPolygons().size());
        assertEquals(8, vehiclesShown());
    }

    @Test
    public void vehicleWithAnEmptyIgnitionOpensItsInfoWindow() {
        // The first vehicle, whose marker starts with WXY1234, gets an empty ignition value.
        server.data.getAsJsonArray("vehicles").get(0).getAsJsonObject().addProperty("ignition", "");
        openMap();
        // Clustering is turned off so this vehicle has a marker of its own to click.
        click(main.getWindow().getDecorView(), R.id.clustering_checkbox);
        Marker truck = map.getMarkers().stream().filter(m -> m.getTitle().startsWith("WXY1234=")).findFirst().get();
        map.clickMarker(truck);
        assertEquals("WXY1234", ((android.widget.TextView) map.getInfoWindow().findViewById(R.id.plate_num_textview)).getText().toString());
    }

    @Test
    public void shareButtonDrawnInTheInfoWindowSharesWhereTheVehicleIs() {
        openMap();
        Marker truck = map.getMarkers().stream().filter(m -> m.getTitle().startsWith("JQT4455=")).findFirst().get();
        map.clickMarker(truck);
        // The HistoryTest helper taps the share button inside the info window shown over the map
        // layout.
        HistoryTest.tapInInfoWindow(map, gmap.getView().findViewById(R.id.map_relative_layout), R.id.shareloc_button);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("JQT4455, Johor Bahru, Johor"));
    }

    @Test
    public void expiredTokenOnTheGroupLoadIsRefreshedAndTheMapLoadsItsGroups() {
        openMap();
        server.expireTokens();
        int groupsAsked = java.util.Collections.frequency(server.requests, "Group");
        gmap.mGroup();
        // Two more Group requests, one before and one after the RefreshToken call. The map
        // fragment still fills frame_container afterwards.
        waitFor(() -> java.util.Collections.frequency(server.requests, "Group") == groupsAsked + 2);
        assertTrue(server.requests.contains("RefreshToken"));
        assertEquals(gmap, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }
}
