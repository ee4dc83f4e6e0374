/*
 * Checks the two vehicle controls under the settings sheet against the server that FleetHarness
 * starts. One is polling: a poll stores its time locally, and another poll of the same vehicle
 * within 180 seconds is refused. The other is switching the immobilizer off, which succeeds only
 * with that vehicle's password. Tests work through list rows and their confirmation dialogs as a
 * user does, then check the dialog messages, the local database and the server's recorded state.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import my.com.melnedex.fleet.database.PollingDateTimeDatabase;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends FleetHarness {

    private MainActivity main;

    /**
     * Waits until the adapter holds the expected rows, then lays the list out 1080 pixels wide and
     * up to 20000 tall. Without this layout pass the rows have no view holders, and row would get
     * null for them.
     */
    private RecyclerView list(int id, int rows) {
        RecyclerView list = main.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /**
     * Matches on the vehicle text of each laid-out row, and throws an AssertionError naming the
     * plate when no row matches.
     */
    private static View row(RecyclerView list, String vehicle) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.vehicle_textview)).getText().toString().equals(vehicle)) {
                return row;
            }
        }
        throw new AssertionError(vehicle);
    }

    /** Presses the positive button of the dialog shown last, of either AlertDialog kind. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // Idling the main looper afterwards lets the click's handlers and any dialog they open run
        // before the caller continues.
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollRecordsTheTimeAndRefusesAnotherWithinThreeMinutes() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_settings, R.id.setting_polling);
        RecyclerView vehicles = list(R.id.recyclerView_polling, 8);
        row(vehicles, "VAB7788").findViewById(R.id.poll_textview).performClick();
        confirm();
        // Both must hold: the server recorded the poll, and the success message is shown.
        waitFor(() -> server.polls.containsKey("VAB7788") && main.getString(R.string.poll_done).equals(dialogMessage()));
        // Exactly one poll time is stored locally for the vehicle.
        assertEquals(1, new PollingDateTimeDatabase(app).getAllDataByVehicle("VAB7788").size());

        // A second poll seconds after the first must be refused. The check accepts any count from
        // 170 to 189 seconds left.
        row(vehicles, "VAB7788").findViewById(R.id.poll_textview).performClick();
        confirm();
        // the wait left counts down from 180 seconds while the test runs
        assertTrue(dialogMessage(), dialogMessage().matches(java.util.regex.Pattern.quote(main.getString(R.string.TIMELIMITIMMO)) + " 1[78][0-9] .*"));
    }

    /**
     * Works through two dialogs in order: a confirmation, then a password dialog. The field must
     * be filled before the second confirm, so the typed password is the one submitted.
     */
    private void switchOff(String vehicle, String password) {
        row(list(R.id.recyclerView_immoblization, 8), vehicle).findViewById(R.id.off_textview).performClick();
        confirm();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_immopwd)).setText(password);
        confirm();
    }

    @Test
    public void immobilizerSwitchesOffWithTheRightPasswordOnly() {
        main = signIn("demo", "demo123");
        open(main, R.id.navigation_settings, R.id.setting_immobilization);
        switchOff("WXY2345", "0000");
        // The server's refusal text for a wrong password is shown as it is.
        waitFor(() -> "Wrong immobilizer password".equals(dialogMessage()));

        switchOff("WXY1234", "4321");
        waitFor(() -> main.getString(R.string.immob_success).equals(dialogMessage()));
        // The server's first vehicle now has immoStatus false.
        assertEquals("false", server.data.getAsJsonArray("vehicles").get(0).getAsJsonObject().get("immoStatus").getAsString());
        // Reopening the screen reloads the list, so the rows show the server's state: off for the
        // vehicle switched off, and still on for the refused one.
        open(main, R.id.navigation_settings, R.id.setting_immobilization);
        RecyclerView vehicles = list(R.id.recyclerView_immoblization, 8);
        assertEquals(main.getString(R.string.immooff), ((TextView) row(vehicles, "WXY1234").findViewById(R.id.immostatus_textview)).getText().toString());
        assertEquals(main.getString(R.string.immoon), ((TextView) row(vehicles, "WXY2345").findViewById(R.id.immostatus_textview)).getText().toString());
    }
}
