/*
 * Stores trip totals in the TripSummaryTotal table, with Fleet as the carrier in both directions.
 * insertData writes timestamp, totaltrips, tripDuration and tripMileage by column name. getAllData
 * reads them back by position, with id at 0. delete_data empties the table.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class TripSummaryTotalDatabase extends FleetDatabaseContext {
    // Column names
    public static final String ID = "id";
    public static final String TIME_STAMP = "timestamp";
    public static final String TOTALTRIPS = "totaltrips";
    public static final String TRIPDURATION = "tripDuration";
    public static final String TRIPMILEAGE = "tripMileage";
    Context context;
    public TripSummaryTotalDatabase(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Only the four totals fields of Fleet are written, and every other Fleet field is ignored. id
     * is left for the table to fill, and repeated calls add separate rows.
     */
    public void insertData(Fleet dataItem) {
        Log.e("db_check","succc");
        ContentValues values = new ContentValues();
        values.put(TIME_STAMP, dataItem.getTimestamp());
        values.put(TOTALTRIPS, dataItem.getTotaltrips());
        values.put(TRIPDURATION,dataItem.getTripDuration());
        values.put(TRIPMILEAGE,dataItem.getTripMileage());


        database.insert("TripSummaryTotal", null, values);
    }

    /**
     * Removes all rows, so totals inserted afterwards do not sit alongside older ones.
     */
    public void delete_data() {
        database.execSQL("delete from TripSummaryTotal");
        Log.e("login delete","delete from TripSummaryTotal");
    }

    /**
     * Returns one Fleet per row with only id and the four totals set. An empty table gives an
     * empty list, and if an exception is thrown it is logged and the rows built so far are
     * returned.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "SELECT  * FROM TripSummaryTotal";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet contactitem = new Fleet();
                    // Positions 1 to 4 follow insertData's put order, so reordering the table's
                    // columns would swap values between these fields.
                    contactitem.setId(cursor.getString(0));
                    contactitem.setTimestamp(cursor.getString(1));
                    contactitem.setTotaltrips(cursor.getString(2));
                    contactitem.setTripDuration(cursor.getString(3));
                    contactitem.setTripMileage(cursor.getString(4));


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
