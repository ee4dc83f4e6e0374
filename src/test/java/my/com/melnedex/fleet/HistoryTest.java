/*
 * Checks the history map screen reached four ways: the playback button in a vehicle's info window
 * on the live map, the history entry of the reports sheet with a chosen vehicle and time range, a
 * row of the home fleet list with that day's movements, and a notification or refuel entry. The
 * static helpers here find maps, pickers, icons and info-window buttons, and ChartsTest reuses
 * pickDate. Each test waits on the main looper until the map has polylines or markers, then checks
 * positions, icons and counts. The playback tests also move the looper's clock forward so the
 * vehicle marker moves.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import my.com.melnedex.fleet.backgroundservices.MapSettingsIntentService;
import my.com.melnedex.fleet.database.MapsettingsDatabase;
import my.com.melnedex.fleet.fragment.HistoryMap_Fragment;
import my.com.melnedex.fleet.fragment.Marker_Info_History;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends FleetHarness {

    private MainActivity main;

    /**
     * getMapAsync hands the map to a callback, so a one-element array carries it out of the
     * lambda. waitFor then idles the looper until the map arrives. The fragment must hold a
     * SupportMapFragment under R.id.map.
     */
    static GoogleMap mapOf(androidx.fragment.app.Fragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * Idles first so any pending fragment transaction is committed before the frame container is
     * read. The cast fails if the frame shows a different fragment.
     */
    private HistoryMap_Fragment history() {
        shadowOf(Looper.getMainLooper()).idle();
        return (HistoryMap_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Picks a date, and a time where the picker that the view opens has one, as a user does. */
    static void pickDate(MainActivity main, int opener, int year, int month, int day, int hour, int minute) {
        // The month here is one-based and is converted to DatePicker's zero-based month, so 12
        // becomes 11. The dialog is cast to the platform AlertDialog, so pickers shown by another
        // dialog class would fail here.
        click(main.getWindow().getDecorView(), opener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        if (time != null) {
            time.setHour(hour);
            time.setMinute(minute);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the type, counting the root itself. It
     * returns null when the tree has no such view.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static java.util.List<Integer> icons(GoogleMap map) {
        java.util.List<Integer> icons = new java.util.ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // A marker without an icon counts as 0, so the list stays in getMarkers order. indexOf
            // on it therefore picks the marker that uses a given drawable.
            icons.add(marker.getIcon() == null ? 0 : marker.getIcon().resourceId);
        }
        return icons;
    }

    /** A tap where the map draws a view of the shown info window, through the layout that routes it. */
    static void tapInInfoWindow(GoogleMap map, View mapWrapper, int buttonId) {
        // Aims the tap in map coordinates: the window origin, plus the parent's offset, plus the
        // button's offset, plus half the button's size. For example, origin (100, 200), parent at
        // (10, 20) and button at (30, 40) sized 60 by 40 give (170, 280). Only one parent level is
        // added.
        View button = map.getInfoWindow().findViewById(buttonId);
        Point origin = map.getInfoWindowOrigin();
        float x = origin.x + ((View) button.getParent()).getLeft() + button.getLeft() + button.getWidth() / 2f;
        float y = origin.y + ((View) button.getParent()).getTop() + button.getTop() + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends a down event and an up event 50 ms later at the same point to the wrapper layout,
        // not to the map itself.
        mapWrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapWrapper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the history from the playback button of a vehicle's info window on the live map. */
    private GoogleMap playbackFromTheLiveMap() {
        main = signIn("demo", "demo123");
        // The map-settings service is run by hand, and its rows are awaited so the settings are
        // stored before the map opens.
        runStartedService(MapSettingsIntentService.class);
        waitFor(() -> !new MapsettingsDatabase(app).getAllData().isEmpty());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_map);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment gmap = main.getSupportFragmentManager().findFragmentByTag("GMAP");
        GoogleMap liveMap = mapOf(gmap);
        // The vehicle's marker is the one whose title starts with its plate followed by '='.
        waitFor(() -> liveMap.getMarkers().stream().anyMatch(m -> m.getTitle() != null && m.getTitle().startsWith("JQT4455=")));
        Marker truck = liveMap.getMarkers().stream().filter(m -> m.getTitle().startsWith("JQT4455=")).findFirst().get();
        liveMap.clickMarker(truck);
        View mapWrapper = gmap.getView().findViewById(R.id.map_relative_layout);
        tapInInfoWindow(liveMap, mapWrapper, R.id.playback_button);
        // The playback tap puts the history fragment in the frame, and that fragment's own map
        // draws the route.
        GoogleMap map = mapOf(history());
        waitFor(() -> !map.getPolylines().isEmpty());
        return map;
    }

    @Test
    public void playbackFromTheLiveMapMovesTheVehicleAlongTheRoute() {
        GoogleMap map = playbackFromTheLiveMap();
        HistoryMap_Fragment history = history();
        // Runs 3.5 seconds of looper time, finds the moving marker by its green32 icon, and
        // expects one more second to move it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Marker moving = map.getMarkers().get(icons(map).indexOf(R.drawable.green32));
        LatLng before = moving.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, moving.getPosition());
        LatLng start = map.getPolylines().get(0).getPoints().get(0);
        // About 4.5 seconds in, the vehicle is north of the route's first point by at most 0.04
        // degrees of latitude.
        assertTrue(moving.getPosition().latitude > start.latitude && moving.getPosition().latitude <= start.latitude + 0.04);

        // played to its end, the vehicle stands at the route's last point, and play runs it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Drops points that repeat the previous one, so the last two entries are distinct
        // positions to compare the end against.
        java.util.List<LatLng> route = new java.util.ArrayList<>();
        for (LatLng point : map.getPolylines().get(0).getPoints()) {
            if (route.isEmpty() || !route.get(route.size() - 1).equals(point)) {
                route.add(point);
            }
        }
        LatLng end = moving.getPosition();
        // The vehicle is closer to the last point than to the one before it.
        assertTrue(apart(end, route.get(route.size() - 1)) < apart(end, route.get(route.size() - 2)));
        // Pressing play must move the marker again. The marker is looked up afresh by its icon.
        click(history.getView(), R.id.img_play);
        Marker again = map.getMarkers().get(icons(map).indexOf(R.drawable.green32));
        LatLng first = again.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(first, again.getPosition());
    }

    @Test
    public void historyLeftBeforeItsPlaybackStartsStaysClosed() {
        // Leaving for home right after the history opens must keep Home_Fragment in the frame,
        // even after 5 seconds in which playback would otherwise start.
        playbackFromTheLiveMap();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof my.com.melnedex.fleet.fragment.Home_Fragment);
    }

    private static double apart(LatLng a, LatLng b) {
        // Euclidean distance in degrees, used only to rank two nearby points.
        return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
    }

    @Test
    public void searchDrawsTheRouteOfTheChosenTimesKeepsItsPanelAndRefusesFourDays() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.history);
        GoogleMap map = mapOf(history());
        AutoCompleteTextView vehicle = main.findViewById(R.id.vehicle_drop_down_autocomplete);
        // All 8 vehicles must be loaded before the plate is typed.
        waitFor(() -> vehicle.getAdapter() != null && vehicle.getAdapter().getCount() == 8);
        vehicle.setText("WXY1234");
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 0, 0);
        pickDate(main, R.id.todate_linear, 2025, 12, 30, 23, 59);
        assertEquals("2025/12/30", ((TextView) main.findViewById(R.id.from_textview)).getText().toString());
        click(main.getWindow().getDecorView(), R.id.img_submit);
        waitFor(() -> !map.getPolylines().isEmpty());
        // The whole-day route starts at the first known point and passes the later one. Source and
        // destination icons mark its ends.
        assertEquals(new LatLng(3.139, 101.6869), map.getPolylines().get(0).getPoints().get(0));
        assertTrue(map.getPolylines().get(0).getPoints().contains(new LatLng(3.179, 101.7469)));
        assertTrue(icons(map).contains(R.drawable.source01));
        assertTrue(icons(map).contains(R.drawable.destination01));
        java.util.List<LatLng> dots = new java.util.ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getIcon() != null && marker.getIcon().resourceId == R.drawable.dot22) {
                dots.add(marker.getPosition());
            }
        }
        // Dot markers along the route never repeat a position back to back.
        for (int i = 1; i < dots.size(); i++) {
            assertNotEquals(dots.get(i - 1), dots.get(i));
        }
        // The info panel in layout_container starts shown, and the toggle button hides it.
        Marker_Info_History panel = (Marker_Info_History) main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertTrue(panel.getView().isShown());
        click(main.getWindow().getDecorView(), R.id.toggle_button);
        assertFalse(panel.getView().isShown());

        // A narrower window from 9:00 to 10:00 redraws the route. It now starts at the later
        // point, leaves out the day's first point and has 13 points.
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 9, 0);
        pickDate(main, R.id.todate_linear, 2025, 12, 30, 10, 0);
        click(main.getWindow().getDecorView(), R.id.img_submit);
        waitFor(() -> !map.getPolylines().isEmpty() && map.getPolylines().get(0).getPoints().get(0).equals(new LatLng(3.179, 101.7469)));
        assertFalse(map.getPolylines().get(0).getPoints().contains(new LatLng(3.139, 101.6869)));
        assertEquals(13, map.getPolylines().get(0).getPoints().size());

        // A range from 00:00 three days before the end date to 10:00 on that date is refused
        // locally. The dialog names the three-day limit, and the server's request count stays the
        // same.
        int sent = server.requests.size();
        pickDate(main, R.id.fromdate_linear, 2025, 12, 27, 0, 0);
        click(main.getWindow().getDecorView(), R.id.img_submit);
        assertEquals(main.getString(R.string.dialogue_morethan_three), dialogMessage());
        assertEquals(sent, server.requests.size());

        // The panel is looked up again before switching to home, and leaving the history must hide
        // it.
        panel = (Marker_Info_History) main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.getView().isShown());
    }

    private static void tapRow(RecyclerView list, int position) {
        // Lays the list out 1080 pixels wide and up to 4000 tall so the row at that position has a
        // view holder, then clicks it and idles.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fleetRowShowsTheDaysMovementsAndReplaysATravel() {
        main = signIn("demo", "demo123");
        RecyclerView fleet = main.findViewById(R.id.recyclerView_main_home);
        waitFor(() -> fleet.getAdapter() != null && fleet.getAdapter().getItemCount() == 8);
        tapRow(fleet, 0);
        GoogleMap map = mapOf(history());
        RecyclerView movements = main.findViewById(R.id.recyclerView_home_trip);
        // The tapped vehicle's day holds 9 movements. The summary line shows its travelling,
        // idling and stopped totals.
        waitFor(() -> movements.getAdapter() != null && movements.getAdapter().getItemCount() == 9);
        assertEquals("WXY1234", ((TextView) main.findViewById(R.id.truck_textview)).getText().toString());
        assertEquals("1h 40m", ((TextView) main.findViewById(R.id.travelling_textview)).getText().toString());
        assertEquals("30m", ((TextView) main.findViewById(R.id.idiling_textview)).getText().toString());
        assertEquals("1h 50m", ((TextView) main.findViewById(R.id.stopped_textview)).getText().toString());
        RecyclerView days = main.findViewById(R.id.recyclerView_calender);
        // The calendar row holds between 89 and 93 day entries.
        assertTrue(days.getAdapter().getItemCount() >= 89 && days.getAdapter().getItemCount() <= 93);

        // Tapping movement 2 replays that trip. The map section must be visible and taller than a
        // third of the frame, and the route runs from the first known point to the later one.
        tapRow(movements, 2);
        waitFor(() -> !map.getPolylines().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(main.findViewById(R.id.map_relative_layout).getGlobalVisibleRect(shown));
        assertTrue(shown.height() > main.findViewById(R.id.frame_container).getHeight() / 3);
        java.util.List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(3.139, 101.6869), route.get(0));
        assertEquals(new LatLng(3.179, 101.7469), route.get(route.size() - 1));

        // Tapping the second-to-last day sends exactly one more Movement request, and the movement
        // list settles at 9 rows.
        int movementsAsked = java.util.Collections.frequency(server.requests, "Movement");
        tapRow(days, days.getAdapter().getItemCount() - 2);
        waitFor(() -> java.util.Collections.frequency(server.requests, "Movement") == movementsAsked + 1);
        waitFor(() -> movements.getAdapter().getItemCount() == 9);
    }

    @Test
    public void notificationAndRefuelEntriesShowTheirMarkers() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.notification_history);
        RecyclerView notifications = main.findViewById(R.id.recyclerView_notificationhistory);
        waitFor(() -> notifications.getAdapter() != null && notifications.getAdapter().getItemCount() == 2);
        // The first notification opens the history with a marker at the event's position. Its
        // title ends with the plate and the event text.
        tapRow(notifications, 0);
        GoogleMap map = mapOf(history());
        waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(new LatLng(3.139, 101.6869), map.getMarkers().get(0).getPosition());
        assertTrue(map.getMarkers().get(0).getTitle().endsWith("WXY1234 overspeed 92 km/h"));

        // Called directly with a position, a plate and receipt values. It opens a history whose
        // map is fetched again and shows one marker at that position, titled with the plate.
        main.mRefuelReceipt_History("3.0738", "101.5183", "WXY3456", "2025-12-30T09:00:00", "40.0", "82.40", "Shah Alam");
        GoogleMap refuelMap = mapOf(history());
        waitFor(() -> !refuelMap.getMarkers().isEmpty());
        assertEquals(new LatLng(3.0738, 101.5183), refuelMap.getMarkers().get(0).getPosition());
        assertTrue(refuelMap.getMarkers().get(0).getTitle().contains("WXY3456"));
    }
}
