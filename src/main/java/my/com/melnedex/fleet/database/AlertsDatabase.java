/*
 * Stores alert records in the Alert table, one row per Fleet object. Each row holds the vehicle,
 * timestamps, position, speed, bearing, odometer, ignition, alert type, location and remarks.
 * insertData writes the thirteen fields by column name, while getAllData reads them back by
 * position. Reading therefore depends on the column order being the id followed by those thirteen
 * in the order insertData writes them. delete_data clears all rows.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class AlertsDatabase extends FleetDatabaseContext {

    Context context;
    public static final String ID = "id";
    public static final String VEHICLE_NO = "vehicleNO";
    public static final String TIME_STAMP = "timestamp";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SPEED = "speed";
    public static final String BEARING = "bearing";
    public static final String ODOMETER = "odometer";
    public static final String IGNITION = "ignition";
    public static final String ALERTTYPE = "alertType";
    public static final String LOCATION = "location";
    public static final String LOCATION_TYPE = "locationType";
    public static final String REMARKS = "remarks";
    public static final String FROMTIMESTAMP = "fromTimestamp";



    public AlertsDatabase(Context context) {

        super(context);
        this.context = context;
    }


    // insert data
    public void insertData(Fleet dbData) {

        Log.e("db_check", "succc");


        ContentValues cv = new ContentValues();


        // A null value from a getter is stored as SQL NULL.
        cv.put(VEHICLE_NO, dbData.getVehicleNO());
        cv.put(TIME_STAMP, dbData.getTimestamp());
        cv.put(LATITUDE, dbData.getLatitude());
        cv.put(LONGITUDE, dbData.getLongitude());
        cv.put(SPEED, dbData.getSpeed());
        cv.put(BEARING, dbData.getBearing());
        cv.put(ODOMETER, dbData.getOdometer());
        cv.put(IGNITION, dbData.getIgnition());
        cv.put(ALERTTYPE, dbData.getAlertType());
        cv.put(LOCATION, dbData.getLocation());
        cv.put(LOCATION_TYPE, dbData.getLocationType());
        cv.put(REMARKS, dbData.getRemarks());
        cv.put(FROMTIMESTAMP, dbData.getFromtimestamp());


        // A failed insert returns -1 instead of throwing.
        database.insert("Alert", null, cv);


    }

    // delete data

    public void delete_data() {
        // Removes every stored alert but leaves the table in place.
        database.execSQL("delete from Alert");
        Log.e("login delete", "delete from Alert");
    }

    /**
     * Every column is read as a string, so numeric columns such as speed or latitude come back as
     * text. On an error the exception is logged and the rows gathered so far are returned.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db", "update db check");

        ArrayList<Fleet> contact_array = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * FROM Alert";

            Cursor cursor = database.rawQuery(selectQuery, null);
            // An empty table skips the loop and yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Fleet contact = new Fleet();

                    // Column positions run from 0 for the id, through 1 for the vehicle number, up
                    // to 13 for the from-timestamp. For example, index 9 is the alert type.
                    contact.setId (cursor.getString(0));
                    contact.setVehicleNO (cursor.getString(1));
                    contact.setTimestamp (cursor.getString(2));
                    contact.setLatitude (cursor.getString(3));
                    contact.setLongitude (cursor.getString(4));
                    contact.setSpeed(cursor.getString(5));
                    contact.setBearing (cursor.getString(6));
                    contact.setOdometer (cursor.getString(7));
                    contact.setIgnition (cursor.getString(8));
                    contact.setAlertType (cursor.getString(9));
                    contact.setLocation (cursor.getString(10));
                    contact.setLocationType (cursor.getString(11));
                    contact.setRemarks (cursor.getString(12));
                    contact.setFromtimestamp (cursor.getString(13));

                    contact_array.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return contact_array;
    }

}
