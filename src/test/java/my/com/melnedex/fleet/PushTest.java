/*
 * Robolectric tests of push handling. Data-only RemoteMessages are handed straight to
 * MyFirebaseMessagingService, and the resulting notifications are read from the shadow
 * NotificationManager. Images load through Picasso, whose provider each test starts first, from
 * URLs on the harness server. The tests cover a message with its image, two messages in a row, a
 * missing image whose tap still reaches sign-in through the splash, and a new device token that is
 * sent at sign-in.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import my.com.melnedex.fleet.fcm.FcmTokenRegistrationService;
import my.com.melnedex.fleet.fcm.MyFirebaseMessagingService;
import my.com.melnedex.fleet.fcm.SharedPrefManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends FleetHarness {

    /** The system creates the providers the manifest declares; Robolectric leaves it to the test. */
    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "my.com.melnedex.fleet.com.squareup.picasso");
    }

    private static RemoteMessage message(String title, String image) {
        // Every message built here carries notId "7", so the two-message test also needs two posts
        // with the same id to stay separate.
        return new RemoteMessage(Map.of("title", title, "body", "WXY1234 at 92 km/h", "message", "overspeed",
                "color", "#C12020", "notId", "7", "click_action", "my.com.melnedex.fleet.NOTIFICATION_CLICK", "image", image));
    }

    /** Hands data messages to the app's messaging service as the push service does, and waits for their notifications. */
    private List<Notification> deliver(RemoteMessage... messages) {
        // One service instance receives all the messages, as the push service would deliver them
        // in a row.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (RemoteMessage message : messages) {
            service.onMessageReceived(message);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Picasso's dispatcher batches its replies on a timer of its own thread: let the clock run
        waitFor(() -> {
            // Each poll also advances the main looper by 50 ms so Picasso's replies get delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Waits for exactly one notification for each message handed in.
            return shadowOf(manager).getAllNotifications().size() == messages.length;
        });
        return shadowOf(manager).getAllNotifications();
    }

    private Notification deliver(String image) {
        return deliver(message("Overspeed", image)).get(0);
    }

    @Test
    public void messageWithItsImagePostsItsNotification() {
        // An image the server has; the picture extra is set and the server logged the image
        // request.
        Notification notification = deliver(server.url() + "images/303f9f.png");
        assertEquals("Overspeed", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("WXY1234 at 92 km/h", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertTrue(server.requests.contains("images/303f9f.png"));
    }

    @Test
    public void twoMessagesCloseTogetherPostEachItsOwnNotification() {
        // Both messages share the image URL and the id. Collecting titles into a set checks that
        // each is posted.
        List<Notification> notifications = deliver(message("Overspeed", server.url() + "images/303f9f.png"),
                message("Powercut", server.url() + "images/303f9f.png"));
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (Notification notification : notifications) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(java.util.Set.of("Overspeed", "Powercut"), titles);
    }

    @Test
    public void messageWithoutItsImageStillOpensTheSplashIntoTheApp() {
        // The image request fails, yet the notification is still posted with its tap intent.
        Notification notification = deliver(server.url() + "images/missing.png");
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationSplashScreenActivity.class.getName(),
                app.getPackageManager().resolveActivity(tapped, 0).activityInfo.name);
        NotificationSplashScreenActivity splash = Robolectric.buildActivity(NotificationSplashScreenActivity.class, tapped).setup().get();
        // After two seconds the splash moves on to LoginActivity, since no one has signed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(splash, LoginActivity.class);
    }

    @Test
    public void newTokenIsStoredAndSentAtSignIn() {
        // Deleting the token first makes getToken return a new one.
        FirebaseMessaging.getInstance().deleteToken();
        String token = FirebaseMessaging.getInstance().getToken();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        // The registration service stores the token in SharedPrefManager. Sign-in afterwards sends
        // it to the server's device list.
        runStartedService(FcmTokenRegistrationService.class);
        waitFor(() -> token.equals(SharedPrefManager.getInstance(app).getDeviceToken()));
        signIn("demo", "demo123");
        assertTrue(server.devices().contains(token));
    }
}
