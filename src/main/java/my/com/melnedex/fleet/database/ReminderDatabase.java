/*
 * Stores reminders in their own SQLite file, named ReminderDatabase and separate from
 * FleetDataBase, as rows of an auto-assigned integer id and a title. addReminder returns the new
 * id, which identifies the reminder for getReminder and deleteReminder. The helper creates the
 * table on the first open.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import my.com.melnedex.fleet.model.Reminder;

/**
 * The armed refresh alarms, one row each; AlarmReceiver reads them when an alarm fires.
 */
public class ReminderDatabase extends SQLiteOpenHelper {

    private static final String TABLE_REMINDERS = "ReminderTable";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";

    public ReminderDatabase(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number would leave the
        // existing table as it is.
        super(context, "ReminderDatabase", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so inserts that give no id get
        // the next free one.
        db.execSQL("CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int addReminder(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getTitle());
        // insert returns the new row id, or -1 on failure. The cast to int truncates any id beyond
        // int range.
        return (int) getWritableDatabase().insert(TABLE_REMINDERS, null, values);
    }

    public Reminder getReminder(int id) {
        Cursor cursor = getReadableDatabase().query(TABLE_REMINDERS, new String[]{KEY_ID, KEY_TITLE},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null);
        // When no row matches the id, the result is null, so callers must check it before use.
        Reminder reminder = cursor.moveToFirst() ? new Reminder(cursor.getInt(0), cursor.getString(1)) : null;
        cursor.close();
        return reminder;
    }

    public List<Reminder> getAllReminders() {
        List<Reminder> reminderList = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_REMINDERS, new String[]{KEY_ID, KEY_TITLE}, null, null, null, null, null);
        // An empty table yields an empty list, not null.
        while (cursor.moveToNext()) {
            reminderList.add(new Reminder(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return reminderList;
    }

    public void deleteReminder(Reminder reminder) {
        getWritableDatabase().delete(TABLE_REMINDERS, KEY_ID + "=?", new String[]{String.valueOf(reminder.getID())});
    }
}
