/*
 * Robolectric tests of the report screens under the reports tab: alerts, fuel, refuel receipts,
 * PTO, share link and geofence summary. Each test signs in, opens a screen, fills dropdowns and
 * picks dates with HistoryTest.pickDate, then calls submit. submit presses the submit control and
 * lays out the result list so rows can be read by position. Results are checked against the counts
 * the harness server produces for the chosen days. Tapping a row shows the item on a map, found
 * through HistoryTest.mapOf.
 */
package my.com.melnedex.fleet;

import static my.com.melnedex.fleet.HistoryTest.mapOf;
import static my.com.melnedex.fleet.HistoryTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import my.com.melnedex.fleet.backgroundservices.GeofenceSummaryIntentService;
import my.com.melnedex.fleet.database.GeofenceDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends FleetHarness {

    private MainActivity main;

    private RecyclerView submit(int listId) {
        click(main.getWindow().getDecorView(), R.id.submit_textview);
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        // The list gets an exact width of 1080 and up to 20000 in height. Without a layout,
        // findViewHolderForAdapterPosition has no holders to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void alertsOfATypeListAndATapShowsTheAlertOnTheMap() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.alerts_linear);
        AutoCompleteTextView types = main.findViewById(R.id.alert_drop_down_autocomplete);
        waitFor(() -> types.getAdapter() != null);
        // The alert type dropdown offers two types.
        assertEquals(2, types.getAdapter().getCount());
        types.setText("Overspeed");
        // The arguments after the view id are year, month, day, hour and minute.
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 0, 0);
        RecyclerView alerts = submit(R.id.recyclerView_main_alert);
        // 60 km/h over the 55 km/h limit: 7 times a day for each of the 8 vehicles
        waitFor(() -> alerts.getAdapter().getItemCount() == 56);
        View first = alerts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Overspeed", text(first, R.id.alert_textview));

        // Tapping a row puts a map into frame_container; the alert's marker title begins with its
        // type and "=".
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = mapOf(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        waitFor(() -> !map.getMarkers().isEmpty());
        assertTrue(map.getMarkers().get(0).getTitle().startsWith("Overspeed="));
    }

    @Test
    public void fuelReportListsEachVehicleAndShowsADashWithoutSensor() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.fuelreport_linear);
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 0, 0);
        RecyclerView rows = submit(R.id.recyclerView_fuel_report);
        waitFor(() -> rows.getAdapter().getItemCount() == 8);
        // The count label shows one record per vehicle.
        assertEquals("Total Records :: 8", text(R.id.count_textview));
        for (int i = 0; i < 8; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.vehicle_textview).equals("VAB7788")) {
                // VAB7788 has no fuel sensor, so its reading shows "-".
                assertEquals("-", text(row, R.id.kml_textview));
            }
        }

        // a day with no rows leaves none of the previous day's shown
        server.data.add("vehicles", new com.google.gson.JsonArray());
        // JsonObject.add replaces the vehicles array, so this second submit finds no rows.
        submit(R.id.recyclerView_fuel_report);
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals("Total Records :: 0", text(R.id.count_textview));
    }

    @Test
    public void refuelReceiptsListAndATapShowsTheRefuelOnTheMap() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.refuel_receipt_linear);
        pickDate(main, R.id.fromdate_linear, 2025, 12, 30, 0, 0);
        RecyclerView rows = submit(R.id.recyclerView_fuel_receipt);
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("Total Records :: 7", text(R.id.count_textview));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = mapOf(main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        waitFor(() -> !map.getMarkers().isEmpty());
        // The marker is placed at the tapped refuel's coordinates.
        assertEquals(new LatLng(3.139, 101.6869), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void ptoNeedsADurationAndListsTheSessions() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.pto_linear);
        AutoCompleteTextView vehicle = main.findViewById(R.id.vehicle_drop_down_autocomplete);
        waitFor(() -> vehicle.getAdapter() != null && vehicle.getAdapter().getCount() == 8);
        vehicle.setText("JQT4455");
        pickDate(main, R.id.fromdate_linear, 2025, 12, 29, 0, 0);
        pickDate(main, R.id.todate_linear, 2025, 12, 30, 23, 59);
        // A submit without a duration stops at the duration_msg dialog.
        click(main.getWindow().getDecorView(), R.id.submit_textview);
        assertEquals(main.getString(R.string.duration_msg), dialogMessage());

        ((AutoCompleteTextView) main.findViewById(R.id.duration_drop_down_autocomplete)).setText("All");
        RecyclerView sessions = submit(R.id.recyclerView_pto);
        waitFor(() -> sessions.getAdapter().getItemCount() == 2);
        assertEquals("All PTO :: 2", text(R.id.pto_count_textview));
    }

    @Test
    public void shareLinkNeedsANameAndVehiclesAndGivesALink() {
        // a vehicle whose time comes in another form is still offered
        server.data.getAsJsonArray("vehicles").get(0).getAsJsonObject().addProperty("timestamp", "17/12/2026 08:10");
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.share_truck);
        View spinner = main.findViewById(R.id.multi_Selection);
        // The name is checked first, then the vehicle choice.
        click(main.getWindow().getDecorView(), R.id.generatelink_button);
        assertEquals("Please Enter User Name", dialogMessage());
        ((TextView) main.findViewById(R.id.username_edittext)).setText("Customer A");
        click(main.getWindow().getDecorView(), R.id.generatelink_button);
        assertEquals("Please Select Vehicle", dialogMessage());

        // The vehicle choices come from VehiclesDatabase, so this waits for its rows before
        // opening the list.
        waitFor(() -> !new my.com.melnedex.fleet.database.VehiclesDatabase(app).getAllData().isEmpty());
        spinner.performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(8, choices.getCount());
        // Checks the first two vehicles, then the positive button confirms the choice.
        shadowOf(choices).performItemClick(0);
        shadowOf(choices).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(main.getWindow().getDecorView(), R.id.generatelink_button);
        waitFor(() -> main.findViewById(R.id.link_textview).getVisibility() == View.VISIBLE);
        String link = text(R.id.link_textview);
        assertTrue(link.startsWith(server.url() + "live/"));
        // The share id is the link's last path segment. "A,B," split on "," gives 2, because
        // Java's split drops trailing empty strings.
        String plates = server.shares.get(link.substring(link.lastIndexOf('/') + 1)).get("plateno").getAsString();
        assertEquals(2, plates.split(",").length);
        assertTrue(plates.endsWith(","));

        click(main.getWindow().getDecorView(), R.id.copy_linear);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy control puts the link itself on the clipboard.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void geofenceSummaryLoadsItsGeofencesAndListsTheStays() {
        main = signIn("demo", "demo123");
        GeofenceDatabase geofences = new GeofenceDatabase(app);
        // Waits for the Geofences load that sign-in starts, and idles, so the delete below is not
        // refilled by that load.
        waitFor(() -> server.requests.contains("Geofences"));
        shadowOf(Looper.getMainLooper()).idle();
        geofences.delete_data();
        open(main, R.id.navigation_reports, R.id.geofence_linear);
        // Opening the screen starts GeofenceSummaryIntentService, which stores three geofences.
        // The screen is then opened again to show them.
        runStartedService(GeofenceSummaryIntentService.class);
        waitFor(() -> geofences.getAllData().size() == 3);
        open(main, R.id.navigation_reports, R.id.geofence_linear);

        AutoCompleteTextView vehicle = main.findViewById(R.id.vehicle_drop_down_autocomplete);
        waitFor(() -> vehicle.getAdapter() != null && vehicle.getAdapter().getCount() == 8);
        vehicle.setText("WXY3456");
        // the pickers reach this year's days
        pickDate(main, R.id.fromdate_linear, 2026, 12, 16, 0, 0);
        pickDate(main, R.id.todate_linear, 2026, 12, 16, 23, 59);
        // The from label begins with the picked date in year/month/day form.
        assertTrue(text(R.id.from_textview).startsWith("2026/12/16"));
        click(main.getWindow().getDecorView(), R.id.submit_textview);
        // Without a geofence chosen, submitting shows geofence_msg.
        assertEquals(main.getString(R.string.geofence_msg), dialogMessage());

        AutoCompleteTextView geofence = main.findViewById(R.id.geofence_dropdown_autocomplete);
        geofence.requestFocus();
        geofence.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the first geofence in the dropdown list.
        geofence.setListSelection(0);
        geofence.performCompletion();
        RecyclerView stays = submit(R.id.recyclerView_geofencesummary);
        // parked at home inside the depot until it leaves at 08:15, and back inside from 10:15
        waitFor(() -> stays.getAdapter().getItemCount() == 2);
        // The first stay is inside "Depot Shah Alam".
        assertEquals("Depot Shah Alam", text(stays.findViewHolderForAdapterPosition(0).itemView, R.id.geofencename_value_textview));
    }
}
