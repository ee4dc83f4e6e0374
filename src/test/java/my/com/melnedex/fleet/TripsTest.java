/*
 * Robolectric tests of two reports opened from the reports navigation after sign-in: the trip
 * summary and the trip log. Each test starts with report(), which leaves main set, waits for all 8
 * vehicles in the dropdown, picks one plate and sets both ends of the range to the same day. The
 * tests then submit and check the list rows, the route polyline drawn on the GoogleMap taken from
 * the hosted fragment, and for the summary the share intent. layOut gives a list a real size so
 * that view holders and flat positions exist before clicks are made.
 */
package my.com.melnedex.fleet;

import static my.com.melnedex.fleet.HistoryTest.mapOf;
import static my.com.melnedex.fleet.HistoryTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import my.com.melnedex.fleet.fragment.TripSummary_Fragment;

@RunWith(RobolectricTestRunner.class)
public class TripsTest extends FleetHarness {

    /**
     * Set by report(), so each test must call that first.
     */
    private MainActivity main;

    /** Opens a report from the sheet and fills its vehicle and one day. */
    private void report(int entry) {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, entry);
        AutoCompleteTextView vehicle = main.findViewById(R.id.vehicle_drop_down_autocomplete);
        // The dropdown fills asynchronously, so its adapter is polled until it holds 8 vehicles.
        waitFor(() -> vehicle.getAdapter() != null && vehicle.getAdapter().getCount() == 8);
        vehicle.setText("WXY1234");
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 0, 0);
        // The range runs from 0:00 to 23:59 on the same day, one whole day.
        pickDate(main, R.id.todate_linear, 2025, 12, 30, 23, 59);
    }

    private static void layOut(View list) {
        // Exactly 1080 wide, and up to 4000 high so that rows fit; without a measure and layout
        // the list binds no holders, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void tripSummaryListsTheTripsDrawsOneAndSharesTheMap() {
        report(R.id.trip);
        click(main.getWindow().getDecorView(), R.id.submit_linear);
        RecyclerView trips = main.findViewById(R.id.recyclerView_main_tripsummary);
        waitFor(() -> trips.getAdapter() != null);
        // the server's third trip of the day runs the engine without moving: it is left out
        assertEquals(2, trips.getAdapter().getItemCount());

        // The map comes from whatever fragment currently fills frame_container.
        GoogleMap map = mapOf(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        layOut(trips);
        View first = trips.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the first trip draws its route.
        first.performClick();
        // a second tap before the list is laid out again finds no position, and is let go
        first.performClick();
        waitFor(() -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route runs from the first point to the last point given here.
        assertEquals(new LatLng(3.139, 101.6869), route.get(0));
        assertEquals(new LatLng(3.179, 101.7469), route.get(route.size() - 1));

        // The share icon sits inside the first row.
        trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is a content URI under the app's own provider authority.
        assertEquals("my.com.melnedex.fleet.provider", image.getAuthority());
        // The share text names the chosen plate.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("WXY1234"));
    }

    @Test
    public void tripLogGroupsTripsByDayAndReplaysATrip() {
        report(R.id.tripsummarydata);
        // Moving the start one day earlier puts two days in range, hence 2 groups.
        pickDate(main, R.id.fromdate_linear, 2025, 12, 29, 0, 0);
        click(main.getWindow().getDecorView(), R.id.submit_textview);
        ExpandableListView days = main.findViewById(R.id.expandableListView);
        waitFor(() -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 2);
        String title = (String) days.getExpandableListAdapter().getGroup(0);
        // Each group title is comma-separated: the day first, then its trip count of 3, and
        // finally the total duration.
        assertTrue(title, title.startsWith("2025-12-29,3,"));
        assertTrue(title, title.endsWith(",2 hr 10 min"));
        assertEquals(3, days.getExpandableListAdapter().getChildrenCount(1));

        // The group is expanded before layout so that its children have flat list positions.
        days.expandGroup(1);
        layOut(days);
        View first = days.getExpandableListAdapter().getChildView(1, 0, false, null, days);
        // The packed child position (group 1, child 0) is turned into the flat index that
        // performItemClick needs.
        days.performItemClick(first, days.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking a trip replaces the frame content with a TripSummary_Fragment that replays the
        // trip on its map.
        TripSummary_Fragment summary = (TripSummary_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        GoogleMap map = mapOf(summary);
        waitFor(() -> !map.getPolylines().isEmpty());
        assertEquals(new LatLng(3.139, 101.6869), map.getPolylines().get(0).getPoints().get(0));
        // The expandable button shows the trip's start time.
        assertTrue(((TextView) main.findViewById(R.id.expandableButton11)).getText().toString().contains("2025-12-30 08:00:00"));
    }
}
