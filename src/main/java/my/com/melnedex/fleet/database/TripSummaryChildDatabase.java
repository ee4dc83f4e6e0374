/*
 * Stores per-trip rows in the TripSummaryChild table, each tagged with a maindate value, and reads
 * them back as Fleet objects. insertData writes by column name. The three readers return all rows,
 * rows for one maindate, or rows with an exact start and end time, and each maps columns to Fleet
 * by position with the same thirteen-setter block. delete_data clears the table. Every reader
 * depends on id being column 0 and maindate being column 12.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

/**
 * Holds the same trip columns as TripSummaryDatabase plus maindate, which getTripDataWithMaindate
 * filters on.
 */
public class TripSummaryChildDatabase extends FleetDatabaseContext {
    // Column names
    public static final String ID = "id";
    public static final String VEHICLENO = "vehicleNO";
    public static final String STARTDATETIME = "startDateTime";
    public static final String ENDDATETIME = "endDateTime";
    public static final String DURATION = "duration";
    public static final String STARTLOCATION = "startLocation";
    public static final String ENDLOCATION = "endLocation";
    public static final String DISTANCE = "distance";
    public static final String AVGSPEED = "avgSpeed";
    public static final String MAXSPEED = "maxSpeed";
    public static final String TRAVELLINGTIME = "travellingTime";
    public static final String IDLINGTIME = "idlingTime";

    /**
     * The only column not shared with the TripSummary table. getTripDataWithMaindate selects on
     * it, and every reader reads it back at position 12.
     */
    public static final String MAINDATE = "maindate";


    Context context;
    /**
     * Passes the context to FleetDatabaseContext, whose database field every method here uses.
     */
    public TripSummaryChildDatabase(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Adds one row per call with no duplicate check. No id is supplied, so the table fills that
     * column.
     */
    public void insertData(Fleet dataItem) {
        Log.e("db_check","succc");
        ContentValues values = new ContentValues();
        values.put(VEHICLENO, dataItem.getVehicleNO());
        values.put(STARTDATETIME, dataItem.getStartDateTime());
        values.put(ENDDATETIME,dataItem.getEndDateTime());
        values.put(DURATION,dataItem.getDuration());
        values.put(STARTLOCATION,dataItem.getStartLocation());
        values.put(ENDLOCATION,dataItem.getEndLocation());
        values.put(DISTANCE,dataItem.getDistance());
        values.put(AVGSPEED,dataItem.getAvgSpeed());
        values.put(MAXSPEED,dataItem.getMaxSpeed());
        values.put(TRAVELLINGTIME,dataItem.getTravellingTime());
        values.put(IDLINGTIME,dataItem.getIdlingTime());
        values.put(MAINDATE,dataItem.getMaindate());

        // The row goes to TripSummaryChild, the same table that all three readers and delete_data
        // use.
        database.insert("TripSummaryChild", null, values);
    }

    /**
     * Clears every row of TripSummaryChild only. TripSummary and TripSummaryTotal are emptied by
     * their own delete_data methods.
     */
    public void delete_data() {
        database.execSQL("delete from TripSummaryChild");
        Log.e("login delete","delete from TripSummaryChild");
    }

    /**
     * An empty table gives an empty list. If an exception is thrown, it is logged and the rows
     * already built are returned.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "SELECT  * FROM TripSummaryChild";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet contactitem = new Fleet();
                    // Position 0 is id, followed by the columns in insertData's order, with
                    // maindate last at 12. This block is repeated in both filtered readers, so any
                    // column change must be made in all three places.
                    contactitem.setId(cursor.getString(0));
                    contactitem.setVehicleNO(cursor.getString(1));
                    contactitem.setStartDateTime(cursor.getString(2));
                    contactitem.setEndDateTime(cursor.getString(3));
                    contactitem.setDuration(cursor.getString(4));
                    contactitem.setStartLocation(cursor.getString(5));
                    contactitem.setEndLocation(cursor.getString(6));
                    contactitem.setDistance(cursor.getString(7));
                    contactitem.setAvgSpeed(cursor.getString(8));
                    contactitem.setMaxSpeed(cursor.getString(9));
                    contactitem.setTravellingTime(cursor.getString(10));
                    contactitem.setIdlingTime(cursor.getString(11));

                    contactitem.setMaindate(cursor.getString(12));
                    allcontact.add(contactitem);


                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return allcontact;
    }

    /**
     * Returns every trip whose maindate equals the argument as text. The caller must pass the same
     * string format that was stored, and no match gives an empty list.
     */
    public ArrayList<Fleet> getTripDataWithMaindate(String Maindate) {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "SELECT * FROM TripSummaryChild where maindate = ?";
            Cursor cursor = database.rawQuery(countQuery, new String[]{Maindate});
            if (cursor.moveToFirst()) {
                do {
                    Fleet contactitem = new Fleet();
                    contactitem.setId(cursor.getString(0));
                    contactitem.setVehicleNO(cursor.getString(1));
                    contactitem.setStartDateTime(cursor.getString(2));
                    contactitem.setEndDateTime(cursor.getString(3));
                    contactitem.setDuration(cursor.getString(4));
                    contactitem.setStartLocation(cursor.getString(5));
                    contactitem.setEndLocation(cursor.getString(6));
                    contactitem.setDistance(cursor.getString(7));
                    contactitem.setAvgSpeed(cursor.getString(8));
                    contactitem.setMaxSpeed(cursor.getString(9));
                    contactitem.setTravellingTime(cursor.getString(10));
                    contactitem.setIdlingTime(cursor.getString(11));
                    contactitem.setMaindate(cursor.getString(12));


                    allcontact.add(contactitem);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return allcontact;

    }

    /**
     * This is an equality test on both columns, not a range. A trip stored with start 08:00 and
     * end 09:00 is found only when exactly those two strings are passed; a wider window such as
     * 07:00 to 10:00 returns nothing for it.
     */
    public ArrayList<Fleet> getTripDataWithStartandEnd(String startdatetime, String enddatetime) {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "select * from TripSummaryChild where startDateTime = ? AND endDateTime = ? ";
            // Values bind in placeholder order, start first and then end, so swapping the
            // arguments matches nothing unless a trip's start and end are equal.
            Cursor cursor = database.rawQuery(countQuery, new String[]{startdatetime,enddatetime});
            if (cursor.moveToFirst()) {
                do {
                    Fleet contactitem = new Fleet();
                    contactitem.setId(cursor.getString(0));
                    contactitem.setVehicleNO(cursor.getString(1));
                    contactitem.setStartDateTime(cursor.getString(2));
                    contactitem.setEndDateTime(cursor.getString(3));
                    contactitem.setDuration(cursor.getString(4));
                    contactitem.setStartLocation(cursor.getString(5));
                    contactitem.setEndLocation(cursor.getString(6));
                    contactitem.setDistance(cursor.getString(7));
                    contactitem.setAvgSpeed(cursor.getString(8));
                    contactitem.setMaxSpeed(cursor.getString(9));
                    contactitem.setTravellingTime(cursor.getString(10));
                    contactitem.setIdlingTime(cursor.getString(11));
                    contactitem.setMaindate(cursor.getString(12));


                    allcontact.add(contactitem);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return allcontact;

    }


}
