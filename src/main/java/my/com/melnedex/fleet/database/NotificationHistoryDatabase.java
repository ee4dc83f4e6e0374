/*
 * Stores notification messages with their timestamp and coordinates in the Notification table,
 * using the database handle inherited from FleetDatabaseContext, and reads them back as Fleet
 * objects. insertData adds one row per call, getAllData returns every row in cursor order, and
 * delete_data empties the table. The three methods share only that handle and the table's column
 * layout.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class NotificationHistoryDatabase extends FleetDatabaseContext {

    public static final String MESSAGE = "message";
    public static final String ID = "id";
    public static final String TIMESTAMP = "timestamp";
    public static final String LAT = "lat";
    public static final String LON = "lon";

    Context context;

    public NotificationHistoryDatabase(Context context)
    {
        super(context);
        this.context = context;
    }

    public void insertData(Fleet fleet) {
        Log.e("db_check","succc");

        ContentValues values = new ContentValues();

        values.put(MESSAGE , fleet.getMessage());
        values.put(TIMESTAMP , fleet.getTimestamp());
        values.put(LAT , fleet.getLatitude());
        values.put(LON , fleet.getLongitude());
        // No value is given for the id column, so any id comes from the table itself. The result
        // of insert is not checked here.
        database.insert("Notification", null, values);

    }

    public void delete_data(){

        // This removes every row, because the statement has no WHERE clause.
        database.execSQL("delete from "+"Notification");
        Log.e("login delete", "delete from "+"Notification");
    }

    public ArrayList<Fleet> getAllData() {
        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        // Select All Query
        try{
            String selectQuery = "SELECT  * FROM " + "Notification";

            Cursor cursor = database.rawQuery(selectQuery, null);

            // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    // Columns are read by position, so indexes 0 to 4 assume the table order id,
                    // message, timestamp, lat, lon. Reordering the schema would put values into
                    // the wrong fields.
                    fleet.setId(cursor.getString(0));
                    fleet.setMessage(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));
                    fleet.setLatitude(cursor.getString(3));
                    fleet.setLongitude(cursor.getString(4));

                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch(Exception e){
            // A failure is only logged, so the caller gets the rows added before it, possibly
            // none.
            Log.e("all_contact",""+e);
        }

        return list;
    }
}
