/*
 * Keeps a timestamp per vehicle number in the PollingDatetime table, using the database handle
 * inherited from FleetDatabaseContext. insertData adds rows, updateStatus changes them in place,
 * getAllData reads every row, getAllDataByVehicle filters by vehicle, and delete_data removes all
 * rows at once. insertData does not check for an existing row, so two inserts for one vehicle give
 * two rows, and both read methods then return both of them.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class PollingDateTimeDatabase extends FleetDatabaseContext {

    public static final String VEHICLENO = "vehicleNO";
    public static final String ID = "id";
    public static final String TIMESTAMP = "timestamp";

    Context context;

    public PollingDateTimeDatabase(Context context)
    {
        super(context);
        this.context = context;
    }

    public void insertData(Fleet fleet) {
        Log.e("db_check","succc");

        ContentValues values = new ContentValues();

        values.put(VEHICLENO , fleet.getVehicleNO());
        values.put(TIMESTAMP , fleet.getTimestamp());

        database.insert("PollingDatetime", null, values);

    }

    /**
     * The vehicleno argument selects the rows, and fleet supplies the new values. If fleet holds a
     * different vehicle number, the matching rows are renamed. Every row with that number is
     * changed, and when none match the table is left as it was.
     */
    public void updateStatus(String vehicleno, Fleet fleet){
        ContentValues cv = new ContentValues();

        cv.put(VEHICLENO, fleet.getVehicleNO());
        cv.put(TIMESTAMP, fleet.getTimestamp());
        try {

            // The number is bound as a parameter, not joined into the SQL text, so characters in
            // it are matched literally.
            database.update("PollingDatetime", cv, VEHICLENO +" = ?", new String[]{vehicleno});

        } catch (Exception ce) {
            // An update failure is only logged and is not reported to the caller.
            Log.e("main insert", ""+ce);
        }
    }

    public void delete_data(){

        database.execSQL("delete from "+"PollingDatetime");
        Log.e("login delete", "delete from "+"PollingDatetime");
    }

    public ArrayList<Fleet> getAllData() {
        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        // Select All Query
        try{
            String selectQuery = "SELECT  * FROM " + "PollingDatetime";

            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    // Positions 0, 1 and 2 are taken to be id, vehicleNO and timestamp in the
                    // table's column order.
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));

                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch(Exception e){
            Log.e("all_contact",""+e);
        }

        return list;
    }

    public ArrayList<Fleet> getAllDataByVehicle(String vehicle) {
        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        try{
            // For vehicle "ABC123" this runs SELECT * FROM PollingDatetime where vehicleNO = ?,
            // with ? bound to ABC123. It yields zero or more rows.
            String selectQuery = "SELECT * FROM " + "PollingDatetime" +" where vehicleNO" + " = ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{vehicle});

            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));

                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch(Exception e){
            // Errors are logged, and the list built so far is returned.
            Log.e("all_contact",""+e);
        }

        return list;
    }
}
