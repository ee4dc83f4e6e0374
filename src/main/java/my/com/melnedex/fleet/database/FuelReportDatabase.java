/*
 * Persists per-vehicle fuel report rows in FuelReport and rebuilds them as Fleet objects.
 * insertData maps each model field to its column, storing the model's timestamp under DateTime.
 * getAllData reads the columns back by position, so both methods depend on the column layout of
 * the create statement in DatabaseHelper.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class FuelReportDatabase extends FleetDatabaseContext {

    public static final String ID = "id";
    public static final String VEHICLE_NO = "vehicleNO";
    public static final String USAGE = "usage";
    public static final String ODOMETER = "odometer";
    public static final String REFUEL = "refuel";
    public static final String IDLING = "idling";
    public static final String KMLITER = "kmLiter";
    public static final String DATETIME = "DateTime";
    public static final String COST = "cost";


    Context context;

    public FuelReportDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every field is written even when null, as SQL NULL, and the id comes from AUTOINCREMENT. A
     * failed insert returns -1, which is ignored.
     */
    public void insertData(Fleet fleet) {
        Log.e("db_check","succc geofence");
        ContentValues cv = new ContentValues();

        cv.put(VEHICLE_NO, fleet.getVehicleNO());
        cv.put(COST, fleet.getCost());
        cv.put(ODOMETER, fleet.getOdometer());
        cv.put(USAGE, fleet.getUsage());
        cv.put(REFUEL, fleet.getRefuel());
        cv.put(IDLING, fleet.getIdling());
        cv.put(KMLITER, fleet.getKmliter());
        cv.put(DATETIME, fleet.getTimestamp());


        database.insert(DatabaseHelper.FUELREPORT_DB_TABLE, null, cv);
    }


    /**
     * Empties the whole table for all vehicles at once; there is no per-vehicle delete here.
     */
    public void delete_data()
    {
        database.execSQL( "delete from "+ DatabaseHelper.FUELREPORT_DB_TABLE);
        Log.e("login delete", "delete from "+ DatabaseHelper.FUELREPORT_DB_TABLE);
    }


    /**
     * Indexes 1 to 8 follow the create order (vehicleNO, cost, odometer, usage, refuel, idling,
     * kmLiter, DateTime), not the order of the put calls in insertData. With no ORDER BY, rows
     * come back in SQLite's scan order. After an exception the list holds the rows read before it.
     */
    public ArrayList<Fleet> getAllData() {

        ArrayList<Fleet> dataList = new ArrayList<Fleet>();
        try {

            String selectQuery = "SELECT  * FROM " + DatabaseHelper.FUELREPORT_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(c.getString(0));
                    fleet.setVehicleNO(c.getString(1));
                    fleet.setCost(c.getString(2));
                    fleet.setOdometer(c.getString(3));
                    fleet.setUsage(c.getString(4));
                    fleet.setRefuel(c.getString(5));
                    fleet.setIdling(c.getString(6));
                    fleet.setKmliter(c.getString(7));
                    fleet.setTimestamp(c.getString(8));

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
