/*
 * Keeps trip summary rows in the TripSummary table and converts them to and from Fleet objects.
 * insertData writes eleven trip fields by column name. getAllData reads every row back by column
 * position, and getTripDataWithTruckNum does the same for rows with one vehicleNO. delete_data
 * empties the table. Column positions run from id at 0 to idlingTime at 11.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

/**
 * Has the same columns as TripSummaryChildDatabase minus maindate, so its setter blocks stop at
 * position 11 instead of 12.
 */
public class TripSummaryDatabase extends FleetDatabaseContext {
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

    Context context;
    /**
     * Passes the context to FleetDatabaseContext, which supplies the database field used below.
     */
    public TripSummaryDatabase(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Adds one row per call with no duplicate check. id is not put, so the table fills that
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

        database.insert("TripSummary", null, values);
    }

    /**
     * Empties TripSummary but keeps the table, so later inserts need no setup.
     */
    public void delete_data() {
        database.execSQL("delete from TripSummary");
        Log.e("login delete","delete from TripSummary");
    }

    /**
     * Returns one Fleet per row in query order, or an empty list for an empty table. If an
     * exception is thrown, it is logged and the rows built so far are returned.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "SELECT  * FROM TripSummary";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet contactitem = new Fleet();
                    // The indexes assume id first, then the columns in insertData's put order.
                    // This block is duplicated in getTripDataWithTruckNum, so change both
                    // together.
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
     * truckNum is matched against vehicleNO as an exact string. A vehicle with no stored trips
     * yields an empty list.
     */
    public ArrayList<Fleet> getTripDataWithTruckNum(String truckNum) {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "SELECT * FROM TripSummary where vehicleNO = ?";
            Cursor cursor = database.rawQuery(countQuery, new String[]{truckNum});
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
