/*
 * Robolectric tests of the sign-in screen that drive LoginActivity through FleetHarness helpers
 * and check what lands in the local databases, shared preferences, dialogs and recorded server
 * requests. The cases are a good sign-in, a notification permission refused and then granted from
 * the rationale dialog, a language choice, map settings fetched after sign-in, and refusals for a
 * wrong password, an empty password and no network. Work that finishes later is polled with
 * waitFor, and services are run by the tests themselves through runStartedService before their
 * effects are checked.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import my.com.melnedex.fleet.backgroundservices.MapSettingsIntentService;
import my.com.melnedex.fleet.database.CredentialsDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.MapsettingsDatabase;
import my.com.melnedex.fleet.fcm.FcmTokenRegistrationService;
import my.com.melnedex.fleet.fcm.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends FleetHarness {

    @Test
    public void signInReachesTheFleetList() {
        MainActivity main = signIn("demo", "demo123");
        // A successful sign-in stores exactly one login row.
        assertEquals(1, new LoginDatabase(app).getAllData().size());
        // the username is remembered, the password is not kept
        assertEquals("demo", new CredentialsDatabase(app).getAllData().get(0).getUsername());
        assertNull(new CredentialsDatabase(app).getAllData().get(0).getPassword());
        RecyclerView list = main.findViewById(R.id.recyclerView_main_home);
        // The list fills after sign-in returns, so its count is polled until all 8 expected
        // vehicles are shown.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void notificationsRefusedOnceThenAllowedFromTheRationaleStillSignIn() {
        // Denying first means the launch-time request ends in a result that the test delivers
        // itself.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LoginActivity login = launch();
        // The recorded request supplies the code and permission names that are passed back below.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // With the rationale flag set, the denied result is expected to raise the dialog whose
        // positive button is pressed below.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        // The denial is handed to the activity directly, with the request's own code and
        // permissions.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // "Yes, Grant permissions", and this time the user allows them
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService(FcmTokenRegistrationService.class);
        // Sign-in is only attempted after the registration service has stored a device token.
        waitFor(() -> SharedPrefManager.getInstance(app).getDeviceToken() != null);
        type(login, R.id.username_edittext, "demo");
        type(login, R.id.pass_edittext, "demo123");
        click(login.getWindow().getDecorView(), R.id.signin_button);
        // The test counts the activity finishing as a successful sign-in.
        waitFor(login::isFinishing);
    }

    @Test
    public void malayChosenAtSignInShowsMalayText() {
        LoginActivity login = launch();
        click(login.getWindow().getDecorView(), R.id.language_textview);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks Malay in the language dialog, then confirms with the done button.
        click(dialog.getWindow().getDecorView(), R.id.malay_textview);
        click(dialog.getWindow().getDecorView(), R.id.done_button);
        // The choice is kept twice: as "ms" under LANGUAGECHANGE in the FLEET preferences (mode 0
        // is private), and as the app locale list.
        assertEquals("ms", app.getSharedPreferences("FLEET", 0).getString("LANGUAGECHANGE", null));
        assertEquals("ms", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // the framework's LocaleManager applies the app's locale; Robolectric only records it
        RuntimeEnvironment.setQualifiers("ms");
        // A fresh launch reads its resources under the new qualifier, so both the language label
        // and the button show Malay.
        LoginActivity again = launch();
        assertEquals("Malay", ((TextView) again.findViewById(R.id.language_textview)).getText().toString());
        assertEquals("Log masuk", ((Button) again.findViewById(R.id.signin_button)).getText().toString());
    }

    @Test
    public void mapSettingsAreFetchedAfterSignIn() {
        MainActivity main = signIn("demo", "demo123");
        runStartedService(MapSettingsIntentService.class);
        MapsettingsDatabase mapsettings = new MapsettingsDatabase(app);
        // Polls until the service has written exactly one settings row.
        waitFor(() -> mapsettings.getAllData().size() == 1);
        // The zoom level is stored and compared as the string "10".
        assertEquals("10", mapsettings.getAllData().get(0).getZoomLevel());
    }

    @Test
    public void wrongPasswordShowsTheRefusal() {
        LoginActivity login = launch();
        type(login, R.id.username_edittext, "demo");
        type(login, R.id.pass_edittext, "nope");
        click(login.getWindow().getDecorView(), R.id.signin_button);
        // The refusal arrives after the server reply, so the test polls until the latest dialog
        // exists and shows the error_401 text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && login.getString(R.string.error_401).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // A refused sign-in leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordShowsItsErrorAndSendsNothing() {
        LoginActivity login = launch();
        type(login, R.id.username_edittext, "demo");
        click(login.getWindow().getDecorView(), R.id.signin_button);
        // The empty field gets its error at once, on the click.
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.pass_edittext)).getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no dialog and no stored login row, nothing went out.
        assertTrue(new LoginDatabase(app).getAllData().isEmpty());
    }

    @Test
    public void offlineSignInShowsTheNoticeAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity login = launch();
        type(login, R.id.username_edittext, "demo");
        type(login, R.id.pass_edittext, "demo123");
        click(login.getWindow().getDecorView(), R.id.signin_button);
        assertEquals(login.getString(R.string.message), dialogMessage());
        // The recorded server requests must contain no LoginAndroid call.
        assertFalse(server.requests.contains("LoginAndroid"));
    }
}
