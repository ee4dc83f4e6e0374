/*
 * Stores timestamped odometer and fuel readings in FuelAnalysis and reads them back in three
 * forms: as Fleet objects, as one list per column, or as single numeric extremes. The per-column
 * getters each run the same SELECT with no ORDER BY, so their lists line up index by index only
 * while no rows change between calls. The extremes are computed in SQL by casting the TEXT columns
 * to numbers. Each read logs and swallows its exceptions and returns whatever it had gathered.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class FuelAnalysisDatabase extends FleetDatabaseContext {

    public static final String ID = "id";
    public static final String TIMESTAMP = "timestamp";
    public static final String ODOMETER = "odometer";
    public static final String FUEL = "fuel";


    Context context;

    public FuelAnalysisDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * There is no duplicate check: inserting the same reading twice stores two rows, and both
     * appear in every list getter. A failed insert returns -1, which is ignored.
     */
    public void insertData(Fleet fleet) {
        Log.e("db_check","succc");
        ContentValues cv = new ContentValues();

        cv.put(TIMESTAMP, fleet.getTimestamp());
        cv.put(ODOMETER, fleet.getOdometer());
        cv.put(FUEL, fleet.getFuel());

        database.insert(DatabaseHelper.FUEL_ANALYSIS_DB_TABLE, null, cv);
    }


    /**
     * Clears all readings, after which the extreme getters below return null until new rows
     * arrive.
     */
    public void delete_data()
    {
        database.execSQL( "delete from "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE);
        Log.e("login delete", "delete from "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE);
    }


    /**
     * Indexes 1 to 3 follow the create order timestamp, odometer, fuel; index 0 is the row id.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db","update db check");

        ArrayList<Fleet> dataList = new ArrayList<Fleet>();
        try {

            String selectQuery = "SELECT  * FROM " + DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(c.getString(0));
                    fleet.setTimestamp(c.getString(1));
                    fleet.setOdometer(c.getString(2));
                    fleet.setFuel(c.getString(3));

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
     * Returns column 1, the timestamp, of each row. getOdometerData and getfuelData return columns
     * 2 and 3 the same way, giving parallel series of equal length.
     */
    public ArrayList<String> getTimeDateData() {
        Log.e("update_db","update db check");

        ArrayList<String> TimeData = new ArrayList<String>();
        try {
            String selectQuery = "SELECT  * FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    TimeData.add(c.getString(1));

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);

        }

        return TimeData;
    }
    public ArrayList<String> getOdometerData() {
        Log.e("update_db","update db check");

        ArrayList<String> Odometer = new ArrayList<String>();
        try {
            String selectQuery = "SELECT  * FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    Odometer.add(c.getString(2));

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);

        }

        return Odometer;
    }

    public ArrayList<String> getfuelData() {
        Log.e("update_db","update db check");

        ArrayList<String> FuelData = new ArrayList<String>();
        try {
            String selectQuery = "SELECT  * FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    FuelData.add(c.getString(3));

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);

        }

        return FuelData;
    }

    /**
     * Takes the maximum over the cast values. With "999" and "1000" stored, it returns "1000.0",
     * whereas a plain text comparison would pick "999". getString renders the REAL result with a
     * decimal part.
     */
    public String getMaxOdometer() {
        String state = "";
        try {
            // The column is TEXT, so it is cast to compare numbers. On an empty table the
            // aggregate still returns one row holding NULL, so this returns null, not "".
            String selectQuery = "SELECT  Max(CAST(odometer AS REAL)) FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    state = c.getString(0);

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);
        }
        return state;
    }


    /**
     * Text that does not begin with a number casts to 0.0, so a blank or non-numeric odometer
     * becomes the minimum. NULL values are skipped by Min.
     */
    public String getMinOdometer() {
        String state = "";
        try {
            String selectQuery = "SELECT  Min(CAST(odometer AS REAL)) FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    state = c.getString(0);

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);
        }
        return state;
    }

    /**
     * Casts to INT rather than REAL, so fractions are dropped before comparing: "45.7" counts as
     * 45, and the result comes back as "45" with no decimal part.
     */
    public String getMaxFuel() {
        String state = "";
        try {
            String selectQuery = "SELECT  MAX(CAST(fuel AS INT )) FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    state = c.getString(0);

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);
        }
        return state;
    }


    /**
     * The value is REAL, so getString returns text such as "9.0". A non-numeric fuel string casts
     * to 0.0 and becomes the minimum.
     */
    public String getMinFuel() {
        String state = "";
        try {
            // Cast to compare numbers: given "9" and "10", it returns "9". An empty table gives
            // null.
            String selectQuery = "SELECT  Min(CAST(fuel AS REAL)) FROM "+ DatabaseHelper.FUEL_ANALYSIS_DB_TABLE;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                do {
                    state = c.getString(0);

                } while (c.moveToNext());
            }
            c.close();

        } catch (Exception ex) {

            Log.e("all_contact", ""+ex);
        }
        return state;
    }

}
