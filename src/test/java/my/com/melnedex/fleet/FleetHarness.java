package my.com.melnedex.fleet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import fleetserver.FleetServer;
import my.com.melnedex.fleet.database.DatabaseHelper;
import my.com.melnedex.fleet.database.GeofenceDatabase;
import my.com.melnedex.fleet.fcm.FcmTokenRegistrationService;
import my.com.melnedex.fleet.fcm.SharedPrefManager;

/**
 * Runs the fleet server's stand-in for each test, points the app at it and signs in as a user does.
 */
public abstract class FleetHarness {

    protected FleetServer server;
    protected android.app.Application app;

    @Before
    public void startServer() throws Exception {
        // the app's singletons outlive a test under Robolectric: start each test from a new install
        for (Class<?> holder : new Class<?>[]{DatabaseHelper.class, SharedPrefManager.class}) {
            for (java.lang.reflect.Field field : holder.getDeclaredFields()) {
                if (field.getType() == holder) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = FleetServer.start();
        System.setProperty("fleet.server", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while replies are in flight. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service of that class that the app asked to start last, as the system would. */
    protected void runStartedService(Class<? extends android.app.Service> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!service.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** Picks a bottom-navigation entry, then the entry of the sheet it opens. */
    protected static void open(MainActivity main, int navigationId, int entryId) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(navigationId);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entryId);
    }

    /** The message of the alert dialog shown last. */
    protected static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Starts the launcher activity as the launcher does. */
    protected LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Signs in from the launcher activity and follows it to the main screen. */
    protected MainActivity signIn(String username, String password) {
        LoginActivity login = launch();
        runStartedService(FcmTokenRegistrationService.class);
        waitFor(() -> SharedPrefManager.getInstance(app).getDeviceToken() != null);
        type(login, R.id.username_edittext, username);
        type(login, R.id.pass_edittext, password);
        click(login.getWindow().getDecorView(), R.id.signin_button);
        waitFor(login::isFinishing);
        MainActivity main = follow(login, MainActivity.class);
        // the user lands on the fleet list once it and the geofences have loaded
        RecyclerView list = main.findViewById(R.id.recyclerView_main_home);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && !new GeofenceDatabase(main).getAllData().isEmpty());
        return main;
    }

    /** Starts the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(expected.getName().equals(next.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }
}
