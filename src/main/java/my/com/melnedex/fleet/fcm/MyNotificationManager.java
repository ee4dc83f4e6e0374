/*
 * Shows a simple title-and-text notification on the shared Constants.CHANNEL_ID channel; tapping
 * it opens NotificationSplashScreenActivity. One instance is kept per process, and it holds the
 * context from the first getInstance call. displayNotification builds the notification, makes sure
 * the channel exists and then posts it.
 */
package my.com.melnedex.fleet.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import my.com.melnedex.fleet.NotificationSplashScreenActivity;
import my.com.melnedex.fleet.R;

public class MyNotificationManager {

        private Context mCtx;
        /**
         * Created lazily; once it is set, later getInstance calls ignore their context argument.
         */
        private static MyNotificationManager mInstance;

        //constructor is private
        //so that object creation from outside the class is avoided
        private MyNotificationManager(Context context) {
            mCtx = context;
        }

        //getInstance method will be used to get an instance of the class
        public static synchronized MyNotificationManager getInstance(Context context) {
            // Because the method is synchronized, the null check and the assignment happen
            // together, so concurrent callers get the same instance.
            if (mInstance == null) {
                mInstance = new MyNotificationManager(context);
            }
            return mInstance;
        }

        /**
         * Creates the Constants.CHANNEL_ID channel that the app's own notifications are posted on;
         * creating it again changes nothing.
         */
        public static void createChannel(Context context, NotificationManager manager) {
            // Channels exist only from API 26 (O). Older versions accept the channel id on the
            // builder but make no use of it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(Constants.CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        public void displayNotification(String title, String body) {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, Constants.CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_small)
                    .setContentTitle(title)
                    .setContentText(body);

            Intent resultIntent = new Intent(mCtx, NotificationSplashScreenActivity.class);

            // A request code taken from the current time gives each notification its own
            // PendingIntent instead of updating a shared one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mCtx, (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);

            NotificationManager mNotifyMgr =
                    (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created just before notify because on API 26 and above a notification
            // posted to a missing channel is not shown.
            if (mNotifyMgr != null) {
                createChannel(mCtx, mNotifyMgr);
                mNotifyMgr.notify((int) System.currentTimeMillis(), mBuilder.build());
            }

        }

}
