/*
 * Keeps FCM token records in the FcmToken table, copying the token and notification status between
 * Fleet model objects and rows. Writes go through insertData or updateStatus, delete_data empties
 * the table, and reads return lists of new Fleet objects. All of them use the database handle
 * inherited from FleetDatabaseContext.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class FcmDatabase extends FleetDatabaseContext {

    public static final String ID = "id";
    public static final String FCM_TOKEN = "Fcm_Token";
    public static final String STATUS_NOTIFICATION = "Status_Notification";

    Context context;

    public FcmDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * SQLiteDatabase.insert returns -1 instead of throwing on most failures, and that result is
     * dropped, so a failed insert goes unnoticed. Each call adds a new row, and nothing here stops
     * several token rows from existing at once.
     */
    public void insertData(Fleet fleet) {
        Log.e("db_check","succc");
        ContentValues cv = new ContentValues();

        cv.put(FCM_TOKEN, fleet.getFcm_token());
        cv.put(STATUS_NOTIFICATION, fleet.getStatus_notification());

        database.insert(DatabaseHelper.FCM_DB_TABLE, null, cv);
    }


    /**
     * The id is bound as text, but the INTEGER PRIMARY KEY affinity converts "3" to 3 before
     * comparing, so it matches row 3. Both columns are overwritten, and a null getter value writes
     * NULL. An id with no match changes nothing and creates no row, and any exception is logged
     * and swallowed.
     */
    public void updateStatus(String id, Fleet fleet) {

        ContentValues cv = new ContentValues();

        cv.put(FCM_TOKEN, fleet.getFcm_token());
        cv.put(STATUS_NOTIFICATION, fleet.getStatus_notification());

        try {

            database.update(DatabaseHelper.FCM_DB_TABLE, cv, ID + " = ?", new String[]{id});

        } catch (Exception ex) {

            Log.e("main insert", ""+ex);

        }


    }

    /**
     * Removes every row. AUTOINCREMENT keeps its counter, so the next insert gets an id above the
     * highest one ever used rather than 1.
     */
    public void delete_data()
    {
        database.execSQL( "delete from "+ DatabaseHelper.FCM_DB_TABLE);
        Log.e("login delete", "delete from "+ DatabaseHelper.FCM_DB_TABLE);
    }


    /**
     * Columns are read by position in create order: 0 is id, 1 is Fcm_Token, 2 is
     * Status_Notification. An empty table returns an empty list; after an exception the list holds
     * the rows read before it.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db","update db check");

        ArrayList<Fleet> dataList = new ArrayList<Fleet>();
        try {

            String selectQuery = "SELECT  * FROM " + DatabaseHelper.FCM_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(c.getString(0));
                    fleet.setFcm_token(c.getString(1));
                    fleet.setStatus_notification(c.getString(2));
                    dataList.add(fleet);

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {
            Log.e("all_contact", ""+ex);
        }

        return dataList;
    }


    /**
     * Since id is the primary key, the list has at most one element; an unknown id gives an empty
     * list.
     */
    public ArrayList<Fleet> getAllDataById(String id) {
        Log.e("update_db","update db check");

        ArrayList<Fleet> dataList = new ArrayList<Fleet>();
        try {
            String selectQuery = "SELECT * FROM "+ DatabaseHelper.FCM_DB_TABLE+" where "+ ID + " = ?";
            Cursor c = database.rawQuery(selectQuery, new String[]{id});
            if (c.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();

                    fleet.setId(c.getString(0));
                    fleet.setFcm_token(c.getString(1));
                    fleet.setStatus_notification(c.getString(2));
                    dataList.add(fleet);

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);

        }

        return dataList;
    }

}
