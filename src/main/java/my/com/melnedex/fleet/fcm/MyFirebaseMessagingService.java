/*
 * Turns incoming Firebase data messages into system notifications and reacts to new registration
 * tokens. onMessageReceived reads the payload into a JSONObject and passes the title, body, click
 * action and image URL to mPicasso. mPicasso posts a Picasso image load to the main thread, and
 * the Target callback stores either the fetched bitmap or a fallback in bitmapIcon before choosing
 * how to display it. On API 30 and above, mAboveEight builds a big-picture notification on its own
 * high-importance channel and reads bitmapIcon, so that field must be set before it runs. Below
 * API 30, MyNotificationManager shows a plain title-and-text notification instead.
 */
package my.com.melnedex.fleet.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import my.com.melnedex.fleet.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    NotificationManager notificationManager;
    String id,description;
    int importance;
    CharSequence name;
    /**
     * Written by whichever Target callback runs and read by mAboveEight.
     */
    Bitmap bitmapIcon;
    private Target mTarget;
    PendingIntent pendingIntent;
    /**
     * Only logged; the display branch tests SDK_INT instead.
     */
    Double version_str;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("notification","check");
        try {
            // Builds the JSON from the data map. Any missing key makes getString throw
            // JSONException, and the catch below only prints it, so no notification is shown for
            // that message.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            Log.e("data fire", ""+jsonObject);
            String title_str = jsonObject.getString("title");
            String body_str = jsonObject.getString("body");
            // these keys are required in the payload even though their values are unused
            jsonObject.getString("message");
            jsonObject.getString("color");
            jsonObject.getString("notId");
            String click_action_str = jsonObject.getString("click_action");
            String image_str = jsonObject.getString("image");
            Log.e("title_str",""+title_str);
            Log.e("body_str",""+body_str);
            mPicasso(title_str,body_str,click_action_str,image_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("remoteMessage.getData()", ""+remoteMessage.getData());
        }
    }





    private void mPicasso(String title_str, String body_str, String click_action_str, String image_str) {

        // Only one of onBitmapLoaded or onBitmapFailed runs for a load, and Picasso calls them on
        // the main thread. Both set bitmapIcon first because mAboveEight reads it.
        mTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A null bitmap falls back to the bundled fleet drawable, so the big-picture style
                // always has an image.
                if (bitmap == null) {
                    Log.e("FCM NOTIFICATION LOAD", "Null");
                    bitmapIcon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.fleet);
                } else {
                    Log.e("FCM NOTIFICATION LOAD", "WORKED");
                    bitmapIcon = bitmap;
                }
                //current OS version
                version_str = currentVersion();
                Log.e("release", "" + version_str);
                // Build.VERSION_CODES.R is API 30. Older devices get MyNotificationManager's
                // notification, which has no image and uses its own tap target rather than
                // click_action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mAboveEight(title_str, body_str, click_action_str, image_str);
                } else {
                    //Simply display our notification
                    MyNotificationManager.getInstance(MyFirebaseMessagingService.this).displayNotification(title_str, body_str);

                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.e("FCM NOTIFICATION FAILED", "FAILED");
                // Picasso passes its error drawable here, but the code ignores it and decodes the
                // fleet drawable instead, so both callbacks hand mAboveEight a bitmap of the same
                // kind.
                bitmapIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.fleet);
                //current OS version
                version_str = currentVersion();
                Log.e("release", "" + version_str);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mAboveEight(title_str, body_str, click_action_str, image_str);
                } else {
                    //Simply display our notification
                    MyNotificationManager.getInstance(MyFirebaseMessagingService.this).displayNotification(title_str, body_str);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.e("FCM NOTIFICATION PREPAR", "PREPARE");
            }

        };

        // Picasso's into() must be called on the main thread, but this method runs on the
        // messaging worker thread, so the load is posted to the main looper.
        // The load takes this message's target, set above, not whatever the field holds later.
        final Target target = mTarget;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                // The image is scaled to 315 by 100 pixels. The placeholder only reaches
                // onPrepareLoad, which just logs.
                Picasso.get()
                        .load(image_str)
                        .resize(315,100)
                        .placeholder(R.drawable.fleet)
                        .error(R.drawable.notification_small)
                        .into(target);
            }
        });

    }

    private void mAboveEight(String title_str, String body_str, String click_action_str, String image_str) {
        notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
        id = "id_product";
        name = "Product";
        description = "Notifications regarding our products";
        importance = NotificationManager.IMPORTANCE_HIGH;
        // Runs on every message. When the channel id already exists, the system keeps the
        // channel's existing importance, so repeated calls do not reset it.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        notificationManager.createNotificationChannel(mChannel);
        // The click_action string becomes the Intent action and is resolved against activity
        // intent filters. The fixed request code 123 with FLAG_UPDATE_CURRENT makes notifications
        // with the same action share one PendingIntent.
        Intent intent = new Intent(click_action_str);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 123, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), id);
        // bigLargeIcon(null) hides the large icon when the notification is expanded, so only the
        // big picture shows; when collapsed, setLargeIcon shows the same bitmap as a thumbnail.
        mBuilder.setSmallIcon(R.drawable.fleet) // notification icon
                .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                .setChannelId(id)
                .setContentTitle(title_str) // title for notification
                .setAutoCancel(true) // clear notification after click
                .setContentIntent(pendingIntent)
                .setNumber(1)
                .setColor(255)
                .setContentText(body_str)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapIcon).bigLargeIcon((Bitmap) null))
                .setLargeIcon(bitmapIcon);

        // Casting milliseconds to int keeps the low 32 bits. Messages posted in different
        // milliseconds therefore get different ids and stack instead of replacing each other.
        int mNotificationId = (int) System.currentTimeMillis();
        notificationManager.notify(mNotificationId, mBuilder.build());
    }


    @Override
    public void onNewToken(@NonNull String registrationToken) {
        Logg.d("Firebase #onNewToken registrationToken=11" + registrationToken);
        // Starts FcmTokenRegistrationService with no extras; here the token itself is only logged.
        startService(new Intent(this, FcmTokenRegistrationService.class));
    }
    /**
     * Keeps the leading "digits.digits" part of the release string: "8.1.0" becomes "8.1" and
     * parses as 8.1. A release with no dot, such as "11", does not match and parses as 11.0.
     */
    public static double currentVersion(){
        return Double.parseDouble(Build.VERSION.RELEASE.replaceAll("(\\d+[.]\\d+)(.*)","$1"));
    }
}
