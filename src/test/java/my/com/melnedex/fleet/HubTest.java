/*
 * Robolectric tests of the screens opened from MainActivity's bottom navigation: settings,
 * reports, charts, the dashboard, notification history, password reset, language, notification
 * subscription and sign-out. Each test signs in with the demo account and opens a screen with
 * open(main, navItem, entry). It then drives the views and waits with waitFor on view text, the
 * dialog message, stored rows or what the harness server recorded. One test points the app at a
 * local socket that accepts requests and never answers, through the fleet.server system property,
 * to check that requests still pending after their screens were left fail without harm.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.com.melnedex.fleet.database.FcmDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.fcm.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class HubTest extends FleetHarness {

    /**
     * Reads a TextView's text from the activity passed in, since tests here keep their activity in
     * a local variable.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void screensLeftWhileTheirRequestHangsCloseQuietlyWhenItFails() throws Exception {
        MainActivity main = signIn("demo", "demo123");
        // a server that takes each request and never answers
        java.net.ServerSocket silent = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        // A CopyOnWriteArrayList, because the accept thread adds sockets while the test thread
        // reads the size and later iterates.
        java.util.List<java.net.Socket> held = new java.util.concurrent.CopyOnWriteArrayList<>();
        new Thread(() -> {
            try {
                // The loop ends only when closing the socket makes accept throw.
                while (true) {
                    held.add(silent.accept());
                }
            } catch (java.io.IOException closed) {
                // the server is gone
            }
        }).start();
        // Sign-in has already finished, so only requests made from here on go to the silent
        // socket.
        System.setProperty("fleet.server", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        // Ten pairs of navigation item and screen entry, each screen sending a request that will
        // hang.
        int[][] screens = {{R.id.navigation_settings, R.id.setting_polling}, {R.id.navigation_settings, R.id.setting_immobilization},
                {R.id.navigation_reports, R.id.notification_history}, {R.id.navigation_reports, R.id.share_truck},
                {R.id.navigation_reports, R.id.alerts_linear}, {R.id.navigation_reports, R.id.pto_linear},
                {R.id.navigation_reports, R.id.geofence_linear}, {R.id.navigation_charts, R.id.pie_chart},
                {R.id.navigation_charts, R.id.line_chart}, {R.id.navigation_charts, R.id.utilization_linear}};
        for (int[] screen : screens) {
            open(main, screen[0], screen[1]);
        }
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        // Waits until every one of the ten requests has connected; more may arrive from the home
        // screen.
        waitFor(() -> held.size() >= screens.length);
        // the server goes away: every request fails, most of them on a screen already left
        silent.close();
        for (java.net.Socket socket : held) {
            socket.close();
        }
        // The failure dialog shows that the failures were delivered.
        waitFor(() -> main.getString(R.string.response_failure).equals(dialogMessage()));
        // Keeps polling for a further second so failures that arrive later are handled while the
        // test still runs.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void dashboardShowsTheFleetFiguresOfTheDaysTracks() {
        MainActivity main = signIn("demo", "demo123");
        open(main, R.id.navigation_reports, R.id.dashboard);
        // The null check covers the time before the dashboard layout exists. Travelling is 3 of 8,
        // shown as 37% because 3/8 = 37.5 is cut down to a whole number.
        waitFor(() -> main.findViewById(R.id.travelling_both_values) != null && text(main, R.id.travelling_both_values).equals("3/8"));
        assertEquals("37%", text(main, R.id.travelling_value_textview));
        assertEquals("1/8", text(main, R.id.powercut_both_values));
        assertEquals("24", text(main, R.id.tripsvalue));
        String fuel = text(main, R.id.consumption_value);

        // Removing the first vehicle and reopening gives 2/7, so that vehicle was travelling.
        // Trips drop from 24 to 21, so it had 3 trips, and its fuel leaves the total.
        server.data.getAsJsonArray("vehicles").remove(0);
        open(main, R.id.navigation_reports, R.id.dashboard);
        waitFor(() -> text(main, R.id.travelling_both_values).equals("2/7"));
        assertEquals("21", text(main, R.id.tripsvalue));
        assertFalse(fuel.equals(text(main, R.id.consumption_value)));
    }

    @Test
    public void notificationHistoryListsTheNotificationsAfterARefresh() {
        MainActivity main = signIn("demo", "demo123");
        // Tokens expire before the screen opens, so its history request has to go through a
        // refresh before the two notifications load.
        server.expireTokens();
        open(main, R.id.navigation_reports, R.id.notification_history);
        RecyclerView list = main.findViewById(R.id.recyclerView_notificationhistory);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void resetPasswordChecksItsFieldsAndTheCurrentPassword() {
        MainActivity main = signIn("demo", "demo123");
        open(main, R.id.navigation_settings, R.id.setting_reset_password);
        ((EditText) main.findViewById(R.id.currentpwd_edittext)).setText("demo123");
        // With only the current password filled, submitting sets an error on the new-password
        // field.
        click(main.getWindow().getDecorView(), R.id.submit_button);
        assertEquals("Enter Password", ((EditText) main.findViewById(R.id.pass_edittext)).getError().toString());

        ((EditText) main.findViewById(R.id.currentpwd_edittext)).setText("wrong");
        ((EditText) main.findViewById(R.id.pass_edittext)).setText("fresh456");
        ((EditText) main.findViewById(R.id.confirm_pwd_edit)).setText("fresh456");
        // A wrong current password with matching new ones ends in the generic error dialog.
        click(main.getWindow().getDecorView(), R.id.submit_button);
        waitFor(() -> main.getString(R.string.error).equals(dialogMessage()));

        ((EditText) main.findViewById(R.id.currentpwd_edittext)).setText("demo123");
        // Only the correct current password succeeds, and the server's first user then stores the
        // new password.
        click(main.getWindow().getDecorView(), R.id.submit_button);
        waitFor(() -> main.getString(R.string.success_resetpassword).equals(dialogMessage()));
        assertEquals("fresh456", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void languageChosenInTheAppChangesTheLabels() {
        MainActivity main = signIn("demo", "demo123");
        open(main, R.id.navigation_settings, R.id.setting_change_language);
        // Submitting with the default choice stores "en" under LANGUAGECHANGE in the FLEET
        // preferences.
        click(main.getWindow().getDecorView(), R.id.submit_button);
        assertEquals("en", app.getSharedPreferences("FLEET", 0).getString("LANGUAGECHANGE", null));
        ((RadioButton) main.findViewById(R.id.radio_malay)).setChecked(true);
        click(main.getWindow().getDecorView(), R.id.submit_button);
        assertEquals("ms", app.getSharedPreferences("FLEET", 0).getString("LANGUAGECHANGE", null));
        // The choice is also passed to AppCompatDelegate as the application locale.
        assertEquals("ms", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // the framework's LocaleManager applies the app's locale; Robolectric only records it
        RuntimeEnvironment.setQualifiers("ms");
        // A new activity built with the "ms" qualifier shows the Malay home title.
        BottomNavigationView navigation = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nav_view);
        assertEquals("Utama", navigation.getMenu().findItem(R.id.navigation_home).getTitle().toString());
    }

    @Test
    public void notificationsAreSubscribedAndUnsubscribed() {
        MainActivity main = signIn("demo", "demo123");
        String device = SharedPrefManager.getInstance(app).getDeviceToken();
        // The first FcmDatabase row holds status "0" right after sign-in.
        assertEquals("0", new FcmDatabase(app).getAllData().get(0).getStatus_notification());
        open(main, R.id.navigation_settings, R.id.setting_configure_notification);
        // Tapping the off image registers the device on the server, swaps the visible menu items
        // and stores "1".
        click(main.getWindow().getDecorView(), R.id.notification_off_img);
        waitFor(() -> server.registrations.contains(device));
        waitFor(() -> main.menu_notification_item.isVisible());
        assertFalse(main.menu_offnotification_item.isVisible());
        assertTrue(main.findViewById(R.id.notification_on_img).isShown());
        assertEquals("1", new FcmDatabase(app).getAllData().get(0).getStatus_notification());

        // Tokens expire first, so unsubscribing also has to refresh before the device is removed
        // and "0" is stored.
        server.expireTokens();
        click(main.getWindow().getDecorView(), R.id.notification_on_img);
        waitFor(() -> !server.registrations.contains(device) && main.menu_offnotification_item.isVisible());
        assertTrue(main.findViewById(R.id.notification_off_img).isShown());
        assertFalse(main.findViewById(R.id.notification_on_img).isShown());
        assertEquals("0", new FcmDatabase(app).getAllData().get(0).getStatus_notification());
    }

    @Test
    public void signOutForgetsTheLoginAndReturnsToSignIn() {
        MainActivity main = signIn("demo", "demo123");
        // Subscribes the device directly, so sign-out has a registration to remove.
        main.menu_notification_off();
        String device = SharedPrefManager.getInstance(app).getDeviceToken();
        waitFor(() -> server.registrations.contains(device));
        open(main, R.id.navigation_settings, R.id.signout);
        waitFor(main::isFinishing);
        // Sign-out removes the device's registration and empties the login table before returning
        // to LoginActivity.
        assertFalse(server.registrations.contains(device));
        assertTrue(new LoginDatabase(app).getAllData().isEmpty());
        follow(main, LoginActivity.class);
    }
}
