package my.com.melnedex.fleet.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import my.com.melnedex.fleet.database.ReminderDatabase;
import my.com.melnedex.fleet.model.Reminder;

/**
 * Enabled by AlarmReceiver while an alarm is armed: after a reboot it arms the stored alarms again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            for (Reminder reminder : new ReminderDatabase(context).getAllReminders()) {
                new AlarmReceiver().setRepeatAlarm(context, Calendar.getInstance(), reminder.getID(), AlarmReceiver.REFRESH_INTERVAL);
            }
        }
    }
}
