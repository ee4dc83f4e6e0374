/*
 * Stores and reads vehicle status records in the SmartDemoFleet table, using the database field
 * inherited from FleetDatabaseContext. insertData flattens one Fleet into named columns, and
 * getAllData rebuilds Fleet objects from rows by column position. The other readers each pull a
 * single column: every vehicle number, or the timestamp or share value for one vehicle.
 * delete_data empties the table. Writes use column names but reads use positions, so every reader
 * depends on id staying at position 0 and the other columns staying in the order of the constants
 * below.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

/**
 * Each row maps to one Fleet object, and Fleet fields that have no column here are not set on
 * read.
 */
public class SmartFleetDemoDatabase extends FleetDatabaseContext {
    // Column names
    public static final String ID = "id";
    /**
     * Each constant is both the ContentValues key in insertData and the table column name, so
     * renaming one without changing the table breaks inserts. The read methods never use these
     * names, only positions.
     */
    public static final String VEHICLENO = "vehicleNO";
    public static final String TIMESTAMP = "timestamp";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SPEED = "speed";
    public static final String BEARING = "bearing";
    public static final String ODOMETER = "odometer";
    public static final String GPS_AV = "gps_av";
    public static final String IGNITION = "ignition";
    public static final String ALARAM = "alarm";
    public static final String IMMOBILIZER = "immobilizer";
    public static final String OVERSPEED = "overspeed";
    public static final String PANIC = "panic";
    public static final String POERCUT = "powercut";
    public static final String VOLUME1 = "volume1";
    public static final String VOLUME2 = "volume2";
    public static final String FUEL = "fuel";
    public static final String LOCATION = "location";
    public static final String LOCATIONTYPE = "locationType";
    public static final String BATTERY = "battery";
    public static final String GSMSIGNAL = "gsmSignal";
    public static final String EXTERNALBATTERYVOLTAGE = "externalBatteryVoltage";
    public static final String STATUS = "status";

    public static final String TEMPERATURE = "temperature";
    public static final String TEMPSTATUS = "tempstatus";

    public static final String EXTERNALBATTERYSTATUS = "externalBatteryStatus";

    /**
     * Last column, read back at position 27 by both getAllData and getShare.
     */
    public static final String SHARE = "share";
    Context context;
    /**
     * The context goes to FleetDatabaseContext, which supplies the database field that every
     * method here uses; a copy is also kept in the context field.
     */
    public SmartFleetDemoDatabase(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Adds one row per call with no duplicate check, so inserting the same Fleet twice stores two
     * rows. No id value is put, so that column is left for the table to fill.
     */
    public void insertData(Fleet dataItem) {
        Log.e("db_check","succc smartfleetdemo");
        ContentValues values = new ContentValues();
        values.put(VEHICLENO, dataItem.getVehicleNO());
        values.put(TIMESTAMP, dataItem.getTimestamp());
        values.put(LATITUDE,dataItem.getLatitude());
        values.put(LONGITUDE,dataItem.getLongitude());
        values.put(SPEED,dataItem.getSpeed());
        values.put(BEARING,dataItem.getBearing());
        values.put(ODOMETER,dataItem.getOdometer());
        values.put(GPS_AV,dataItem.getGps_av());
        values.put(IGNITION,dataItem.getIgnition());
        values.put(ALARAM,dataItem.getAlarm());
        values.put(IMMOBILIZER,dataItem.getImmobilizer());
        values.put(OVERSPEED,dataItem.getOverspeed());
        values.put(PANIC,dataItem.getPanic());
        values.put(POERCUT,dataItem.getPowercut());
        values.put(VOLUME1,dataItem.getVolume1());
        values.put(VOLUME2,dataItem.getVolume2());
        values.put(FUEL,dataItem.getFuel());
        values.put(LOCATION,dataItem.getLocation());
        values.put(LOCATIONTYPE,dataItem.getLocationType());
        values.put(BATTERY,dataItem.getBattery());
        values.put(GSMSIGNAL,dataItem.getGsmSignal());
        values.put(EXTERNALBATTERYVOLTAGE,dataItem.getExternalBatteryVoltage());
        values.put(STATUS,dataItem.getStatus());

        values.put(TEMPERATURE,dataItem.getTemperature());
        values.put(TEMPSTATUS,dataItem.getTempstatus());

        values.put(EXTERNALBATTERYSTATUS,dataItem.getExternalBatteryStatus());

        values.put(SHARE,dataItem.getShare());

        // The row id returned by insert is not used, so callers get no result from this method.
        database.insert("SmartDemoFleet", null, values);
    }

    /**
     * Removes every row but keeps the table, so insertData works again straight after without
     * recreating anything.
     */
    public void delete_data() {
        database.execSQL("delete from SmartDemoFleet");
        Log.e("login delete","delete from SmartDemoFleet");
    }

    /**
     * Returns one Fleet per row in the order the query yields. An empty table gives an empty list.
     * If an exception is thrown, it is logged and the rows built so far are returned.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db","update db check");

        ArrayList<Fleet> allcontact = new ArrayList<Fleet>();
        try {
            String countQuery = "SELECT  * FROM SmartDemoFleet";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet contactitem = new Fleet();

                    // Positions follow the table's column order: id at 0, then the columns in the
                    // order insertData writes them, ending with share at 27. Adding or moving a
                    // column shifts every index after it, and the same indexes are hard-coded in
                    // getVehicleData, getDateandTime and getShare.
                    contactitem.setId(cursor.getString(0));
                    contactitem.setVehicleNO(cursor.getString(1));
                    contactitem.setTimestamp(cursor.getString(2));
                    contactitem.setLatitude(cursor.getString(3));
                    contactitem.setLongitude(cursor.getString(4));

                    contactitem.setSpeed(cursor.getString(5));
                    contactitem.setBearing(cursor.getString(6));
                    contactitem.setOdometer(cursor.getString(7));
                    contactitem.setGps_av(cursor.getString(8));
                    contactitem.setIgnition(cursor.getString(9));

                    contactitem.setAlarm(cursor.getString(10));
                    contactitem.setImmobilizer(cursor.getString(11));
                    contactitem.setOverspeed(cursor.getString(12));
                    contactitem.setPanic(cursor.getString(13));
                    contactitem.setPowercut(cursor.getString(14));
                    contactitem.setVolume1(cursor.getString(15));
                    contactitem.setVolume2(cursor.getString(16));
                    contactitem.setFuel(cursor.getString(17));
                    contactitem.setLocation(cursor.getString(18));
                    contactitem.setLocationType(cursor.getString(19));
                    contactitem.setBattery(cursor.getString(20));
                    contactitem.setGsmSignal(cursor.getString(21));
                    contactitem.setExternalBatteryVoltage(cursor.getString(22));
                    contactitem.setStatus(cursor.getString(23));

                    contactitem.setTemperature(cursor.getString(24));
                    contactitem.setTempstatus(cursor.getString(25));
                    contactitem.setExternalBatteryStatus(cursor.getString(26));

                    contactitem.setShare(cursor.getString(27));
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
     * Collects vehicleNO at position 1 from every row without removing duplicates, so a vehicle
     * with three stored records appears three times in the list.
     */
    public ArrayList<String> getVehicleData() {
        Log.e("update_db","update db check");

        ArrayList<String> allcontact = new ArrayList<>();
        try {
            String countQuery = "SELECT  * FROM SmartDemoFleet";
            Cursor cursor = database.rawQuery(countQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    allcontact.add(cursor.getString(1));


                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return allcontact;

    }

    /**
     * Returns the timestamp at position 2 for the given vehicle. It returns the empty string if no
     * row matches or the query throws.
     */
    public String getDateandTime(String vehicleNO) {
        Log.e("update_db","update db check");

        String TimeStamp = "";
        try {
            String countQuery = "SELECT * FROM SmartDemoFleet where vehicleNO = ?";
            Cursor cursor = database.rawQuery(countQuery, new String[]{vehicleNO});
            // The query has no ORDER BY, so "last" means the last row in whatever order the query
            // returns. For example, if rows A1 then A2 come back for the same vehicle, A2's
            // timestamp is returned.
            if (cursor.moveToFirst()) {
                // the last matching row wins
                do {
                    TimeStamp = cursor.getString(2);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return TimeStamp;

    }

    /**
     * Works the same way as getDateandTime but reads the share column at position 27. It also
     * returns the empty string when nothing matches.
     */
    public String getShare(String vehicleNO) {
        Log.e("update_db","update db check");

        String Share = "";
        try {
            String countQuery = "SELECT * FROM SmartDemoFleet where vehicleNO = ?";
            Cursor cursor = database.rawQuery(countQuery, new String[]{vehicleNO});
            if (cursor.moveToFirst()) {
                // the last matching row wins
                do {
                    Share = cursor.getString(27);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return Share;

    }




}
