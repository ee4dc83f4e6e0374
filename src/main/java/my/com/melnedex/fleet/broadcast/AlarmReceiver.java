/*
 * Schedules reminder alarms through AlarmManager and, when one fires, posts a notification for the
 * stored reminder and starts the background service if no running instance is found. setAlarm,
 * setRepeatAlarm and cancelAlarm each build a broadcast PendingIntent back to this receiver, using
 * the reminder ID as the request code, so the same ID always addresses the same alarm. The ID
 * travels as a string extra. onReceive parses it to look up the reminder, to key the tap
 * PendingIntent and to number the notification. Scheduling enables the boot receiver component and
 * cancelling disables it.
 */
package my.com.melnedex.fleet.broadcast;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;
import java.util.List;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.backgroundservices.SmartfleetIntentService;
import my.com.melnedex.fleet.database.ReminderDatabase;
import my.com.melnedex.fleet.fcm.Constants;
import my.com.melnedex.fleet.fcm.MyNotificationManager;
import my.com.melnedex.fleet.model.Reminder;

/**
 * <h1>Broad cast receiver for Alarm.</h1>
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
    /** How often the live map's refresh alarm repeats, in milliseconds. */
    public static final long REFRESH_INTERVAL = 60 * 1000;

    /**
     * Reassigned on every call. Each onReceive or scheduling call builds its own PendingIntent
     * here, so these fields carry nothing between calls.
     */
    PendingIntent mClick, mPendingIntent;

    AlarmManager mAlarmManager;

    /**
     * Loaded in onReceive only to check that at least one reminder exists. The reminder actually
     * shown is fetched separately by its ID.
     */
    List<Reminder> alldata;
    ReminderDatabase reminderDatabase;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Alaram","Alaram");

        reminderDatabase = new ReminderDatabase(context);
        alldata = reminderDatabase.getAllReminders();

        // With no stored reminders the broadcast is ignored: no notification is posted and no
        // service is started.
        if (alldata.size() > 0) {

            // The ID arrives as a decimal string, for example "7" becomes 7. A missing or
            // non-numeric extra makes parseInt throw NumberFormatException, which ends onReceive.
            int mReceivedID = Integer.parseInt(intent.getStringExtra("Reminder_ID"));
            Log.e("mReceivedID",""+mReceivedID);
            // The reminder found by this ID supplies the title, which is used as both the ticker
            // and the body text.
            Reminder reminder = reminderDatabase.getReminder(mReceivedID);
            String mTitle = reminder.getTitle();

            // Open MainActivity with the reminder id when the notification is tapped
            Intent repeating_intent = new Intent(context, MainActivity.class);
            // Passed on as a string, the same form setAlarm writes.
            repeating_intent.putExtra("Reminder_ID", Integer.toString(mReceivedID));

            // Android 12 (S) and later require an explicit mutability flag. The request code
            // mReceivedID gives each reminder its own PendingIntent, and CANCEL_CURRENT or
            // UPDATE_CURRENT makes the latest extra win.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mClick = PendingIntent.getActivity(context, mReceivedID, repeating_intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                mClick = PendingIntent.getActivity(context, mReceivedID, repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

//create a notification builder

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, Constants.CHANNEL_ID)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setSmallIcon(R.drawable.ic_launcher_background)
                            .setContentTitle(context.getResources().getString(R.string.app_name))
                            .setTicker(mTitle)
                            .setContentText(mTitle)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(mClick).setAutoCancel(true)
                            .setOnlyAlertOnce(true);

//get the notification manager
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel is created before posting, because on Android 8 and later a notification
            // sent on a channel that does not exist is not shown.
            MyNotificationManager.createChannel(context, notificationManager);

//build the notification and post it
            notificationManager.notify(mReceivedID, builder.build());

            // Start the background service if it is not running
            if (context != null) {
                // The service is started only when the scan finds no running instance of it.
                if (isMyServiceRunning(context)) {
                    Log.e("service running","service running");
                }else {
                    Log.e("service not running","service not running");

                    // On Android 8 and later, startService throws IllegalStateException while the
                    // app is in the background. The exception is swallowed, so the notification
                    // that was already posted is unaffected.
                    try {
                        context.startService(new Intent(context, SmartfleetIntentService.class));
                    } catch (Exception e) {

                    }


                }


            }
        }
    }

    // Set New Alarm
    public void setAlarm(Context context, Calendar calendar, int ID) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The request code ID plus the target component identify this alarm. Extras are not part
        // of PendingIntent matching, so cancelAlarm can find this alarm without setting the extra
        // again.
        intent.putExtra("Reminder_ID", Integer.toString(ID));


        // CANCEL_CURRENT drops any earlier PendingIntent for this ID, so the new one carries the
        // current extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        }

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The wall-clock target is turned into a delay, which is then added to elapsedRealtime
        // because the alarm uses the elapsed clock. For a target of 10:05:00 at 10:00:00, oneTime
        // is 300000 and the trigger is elapsedRealtime()+300000. A past target gives a negative
        // delay, and the alarm fires at once.
        long oneTime = calendar.getTimeInMillis() - currentTime;
        // ELAPSED_REALTIME_WAKEUP wakes the device. set fires once, and on Android 4.4 and later
        // the system may batch it with other alarms.
        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + oneTime),
                mPendingIntent);
        // Enable the boot receiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // The enabled state persists across app restarts and reboots. DONT_KILL_APP stops the
        // change from killing the app process.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    // Set Repeat Alarm
    public void setRepeatAlarm(Context context, Calendar calendar, int ID, long RepeatTime) {

        // With a null context the method does nothing.
        if (context != null) {
            mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            // Intent to Alarm Receiver,this will call this class again
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("Reminder_ID", Integer.toString(ID));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                mPendingIntent = PendingIntent.getBroadcast(context, ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            }

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Same wall-clock to elapsed-clock conversion as setAlarm. RepeatTime is the interval
            // in milliseconds, for example 86400000 for a daily repeat.
            long oneTime = calendar.getTimeInMillis() - currentTime;
            // On Android 4.4 and later setRepeating is inexact, so later repeats may shift from
            // the exact interval.
            mAlarmManager.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    (SystemClock.elapsedRealtime() + oneTime), RepeatTime,
                    mPendingIntent);
            // After creating repeat alarm, enable the boot receiver
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

        }
    }

    // Cancel alarm
    public void cancelAlarm(Context context, int ID) {
        if (context != null) {

            // Cancel alarms
            mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            // This intent has no extra, yet it matches the alarm set for this ID, because matching
            // uses the request code and the component, not extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mPendingIntent = PendingIntent.getBroadcast(context, ID,
                        new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            } else {
                mPendingIntent = PendingIntent.getBroadcast(context, ID,
                        new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            }
            mAlarmManager.cancel(mPendingIntent);

            // Disable {@code BootReceiver}
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * Scans every running service, with Integer.MAX_VALUE acting as no limit, for one whose class
     * name equals SmartfleetIntentService. On Android 8 and later getRunningServices reports only
     * the caller's own services, which is enough for this check.
     */
    private boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SmartfleetIntentService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
