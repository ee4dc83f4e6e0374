/*
 * Keeps a local table named SmartFleet of vehicle records and maps each row to and from the Fleet
 * model. Writes go through insertData, which takes one named column per Fleet getter, and
 * delete_data, which clears the whole table. Reads run a query on the inherited database handle
 * and copy each row into a new Fleet by column position. Because reads use positions, the table's
 * column order must match the order these constants are written in. The lookup methods filter by
 * vehicle number or by a fixed status value, and they all catch exceptions and return whatever
 * they built before the failure.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class SmartFleetDatabase extends FleetDatabaseContext {
    /**
     * Column names used as ContentValues keys in insertData. Every reader instead fetches columns
     * by index 0 to 29 in the order these constants are declared, starting with ID at 0 and ending
     * with GROUPID at 29. Renaming a constant only affects inserts, but reordering or adding table
     * columns shifts every index in the getters below.
     */
    public static final String ID = "id";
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
    public static final String SHARE = "share";
    public static final String GROUPNAME = "groupName";
    public static final String GROUPID = "groupid";
    /**
     * Kept from construction; none of the queries below use it.
     */
    Context context;

    /**
     * The parent constructor runs first and is given the same context, so the inherited database
     * field used by every method comes from FleetDatabaseContext rather than from this class.
     */
    public SmartFleetDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Appends one row built from the Fleet. ID is never put, so the id column gets whatever the
     * table definition supplies. Calling this twice with the same vehicle number stores two rows,
     * and the per-vehicle readers below all see both.
     */
    public void insertData(Fleet fleet) {
        Log.e("db_check", "succc smartfleet");
        ContentValues values = new ContentValues();
        // Each put pairs a column constant with the matching getter. The alarm and powercut
        // columns are keyed through ALARAM and POERCUT, spelled as they stand.
        values.put(VEHICLENO, fleet.getVehicleNO());
        values.put(TIMESTAMP, fleet.getTimestamp());
        values.put(LATITUDE, fleet.getLatitude());
        values.put(LONGITUDE, fleet.getLongitude());
        values.put(SPEED, fleet.getSpeed());
        values.put(BEARING, fleet.getBearing());
        values.put(ODOMETER, fleet.getOdometer());
        values.put(GPS_AV, fleet.getGps_av());
        values.put(IGNITION, fleet.getIgnition());
        values.put(ALARAM, fleet.getAlarm());
        values.put(IMMOBILIZER, fleet.getImmobilizer());
        values.put(OVERSPEED, fleet.getOverspeed());
        values.put(PANIC, fleet.getPanic());
        values.put(POERCUT, fleet.getPowercut());
        values.put(VOLUME1, fleet.getVolume1());
        values.put(VOLUME2, fleet.getVolume2());
        values.put(FUEL, fleet.getFuel());
        values.put(LOCATION, fleet.getLocation());
        values.put(LOCATIONTYPE, fleet.getLocationType());
        values.put(BATTERY, fleet.getBattery());
        values.put(GSMSIGNAL, fleet.getGsmSignal());
        values.put(EXTERNALBATTERYVOLTAGE, fleet.getExternalBatteryVoltage());
        values.put(STATUS, fleet.getStatus());
        values.put(TEMPERATURE, fleet.getTemperature());
        values.put(TEMPSTATUS, fleet.getTempstatus());
        values.put(EXTERNALBATTERYSTATUS, fleet.getExternalBatteryStatus());
        values.put(SHARE, fleet.getShare());
        // Group name and group id are left out of the row when null, so those columns take the
        // table's default instead of an explicit value; every other field is put as returned, null
        // or not.
        if (fleet.getGroupName() != null) {
            values.put(GROUPNAME, fleet.getGroupName());
        }
        if (fleet.getGroupId() != null) {
            values.put(GROUPID, fleet.getGroupId());
        }
        // The insert result is not checked, so a rejected row leaves no trace here apart from the
        // log line above.
        database.insert("SmartFleet", null, values);
    }


    /**
     * Empties the table with a raw statement and no WHERE clause, removing every row for every
     * vehicle while keeping the table itself.
     */
    public void delete_data() {
        database.execSQL("delete from SmartFleet");
        Log.e("login delete", "delete from SmartFleet");
    }


    /**
     * Returns one Fleet per row in the order the query yields them. An empty table gives an empty
     * list, and an exception partway through gives the rows mapped before it.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db", "update db check222");
        ArrayList<Fleet> list = new ArrayList<>();
        try {
            // With no ORDER BY, the row order is whatever the database returns and is not tied to
            // insertion time or id.
            Cursor cursor = database.rawQuery("SELECT  * FROM SmartFleet", null);
            // moveToFirst returns false on an empty result, which skips the do-while; without this
            // check the first getString would run against no row.
            if (cursor.moveToFirst()) {
                do {

                    Fleet fleet = new Fleet();
                    // Indices follow the declared constant order: 0 is id, 1 vehicle number, 2
                    // timestamp, and so on up to 27 share, 28 group name and 29 group id. All
                    // values are read as strings, whatever type the column holds.
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));
                    fleet.setLatitude(cursor.getString(3));
                    fleet.setLongitude(cursor.getString(4));
                    fleet.setSpeed(cursor.getString(5));
                    fleet.setBearing(cursor.getString(6));
                    fleet.setOdometer(cursor.getString(7));
                    fleet.setGps_av(cursor.getString(8));
                    fleet.setIgnition(cursor.getString(9));
                    fleet.setAlarm(cursor.getString(10));
                    fleet.setImmobilizer(cursor.getString(11));
                    fleet.setOverspeed(cursor.getString(12));
                    fleet.setPanic(cursor.getString(13));
                    fleet.setPowercut(cursor.getString(14));
                    fleet.setVolume1(cursor.getString(15));
                    fleet.setVolume2(cursor.getString(16));
                    fleet.setFuel(cursor.getString(17));
                    fleet.setLocation(cursor.getString(18));
                    fleet.setLocationType(cursor.getString(19));
                    fleet.setBattery(cursor.getString(20));
                    fleet.setGsmSignal(cursor.getString(21));
                    fleet.setExternalBatteryVoltage(cursor.getString(22));
                    fleet.setStatus(cursor.getString(23));
                    fleet.setTemperature(cursor.getString(24));
                    fleet.setTempstatus(cursor.getString(25));
                    fleet.setExternalBatteryStatus(cursor.getString(26));
                    fleet.setShare(cursor.getString(27));
                    fleet.setGroupName(cursor.getString(28));
                    fleet.setGroupId(cursor.getString(29));
                    list.add(fleet);
                    // Logs the whole list built so far on every row, so three rows log one, then
                    // two, then three entries, and the log volume grows with the square of the row
                    // count.
                    Log.e("show all data", list.toString());
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return list;
    }

    /**
     * Same mapping as getAllData, limited to rows whose vehicleNO equals the argument exactly.
     * Because the value is bound as a query argument, quotes in it are matched literally and not
     * read as SQL.
     */
    public ArrayList<Fleet> getDataByVehicle(String vehicleno) {

        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        try {
            String query = "SELECT * FROM SmartFleet where vehicleNO = ?";
            // The selection argument is bound as a string, so a vehicle stored as "ABC 1" is not
            // matched by "abc 1" under SQLite's default case-sensitive comparison.
            Cursor cursor = database.rawQuery(query, new String[]{vehicleno});
            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    // Duplicate inserts for one vehicle come back as separate Fleet objects, in no
                    // guaranteed order.
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));
                    fleet.setLatitude(cursor.getString(3));
                    fleet.setLongitude(cursor.getString(4));
                    fleet.setSpeed(cursor.getString(5));
                    fleet.setBearing(cursor.getString(6));
                    fleet.setOdometer(cursor.getString(7));
                    fleet.setGps_av(cursor.getString(8));
                    fleet.setIgnition(cursor.getString(9));
                    fleet.setAlarm(cursor.getString(10));
                    fleet.setImmobilizer(cursor.getString(11));
                    fleet.setOverspeed(cursor.getString(12));
                    fleet.setPanic(cursor.getString(13));
                    fleet.setPowercut(cursor.getString(14));
                    fleet.setVolume1(cursor.getString(15));
                    fleet.setVolume2(cursor.getString(16));
                    fleet.setFuel(cursor.getString(17));
                    fleet.setLocation(cursor.getString(18));
                    fleet.setLocationType(cursor.getString(19));
                    fleet.setBattery(cursor.getString(20));
                    fleet.setGsmSignal(cursor.getString(21));
                    fleet.setExternalBatteryVoltage(cursor.getString(22));
                    fleet.setStatus(cursor.getString(23));
                    fleet.setTemperature(cursor.getString(24));
                    fleet.setTempstatus(cursor.getString(25));
                    fleet.setExternalBatteryStatus(cursor.getString(26));
                    fleet.setShare(cursor.getString(27));
                    fleet.setGroupName(cursor.getString(28));
                    fleet.setGroupId(cursor.getString(29));
                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return list;
    }

    /**
     * Collects the vehicle number from column 1 of every row, with duplicates kept. Two inserts
     * for one vehicle give that number twice, and an empty table gives an empty list.
     */
    public ArrayList<String> getVehicleData() {
        Log.e("update_db", "update db check");
        ArrayList<String> list = new ArrayList<>();
        try {
            // Fetches every column although only index 1 is read; the position still depends on
            // the full column order.
            Cursor cursor = database.rawQuery("SELECT  * FROM SmartFleet", null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return list;
    }

    /**
     * Returns the timestamp (column 2) of the matching rows, as text. The loop overwrites the
     * value on each row, so with several rows for one vehicle the result is the last row the
     * cursor yields, and there is no ORDER BY deciding which one that is.
     */
    public String getDateandTime(String vehicleno) {
        Log.e("update_db", "update db check");
        // Starts as an empty string, so an unknown vehicle number or a failed query both return
        // empty, not null; a stored null in the matched row still comes back as null.
        String timestamp = "";
        try {
            String query = "SELECT * FROM SmartFleet where vehicleNO = ?";
            Cursor cursor = database.rawQuery(query, new String[]{vehicleno});
            if (cursor.moveToFirst()) {
                do {
                    // For rows A then B for the same vehicle, timestamp becomes A's value and then
                    // B's, and B's is returned.
                    timestamp = cursor.getString(2);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return timestamp;
    }

    /**
     * Works like getDateandTime but reads the share value at index 27. It returns an empty string
     * when no row matches, and the last matching row's value when several do.
     */
    public String getShare(String vehicleno) {
        Log.e("update_db", "update db check");
        String Share = "";
        try {
            String query = "SELECT * FROM SmartFleet where vehicleNO = ?";
            Cursor cursor = database.rawQuery(query, new String[]{vehicleno});
            if (cursor.moveToFirst()) {
                do {
                    // Index 27 is SHARE only while the table keeps its columns in the declared
                    // order; one added column before it would return the temperature status or
                    // another field here instead.
                    Share = cursor.getString(27);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return Share;
    }

    /**
     * Returns every row whose status column equals the text '0', mapped the same way as
     * getAllData.
     */
    public ArrayList<Fleet> getAllDataByStopped() {
        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        try {
            // The filter compares against a quoted literal, so the result depends on how status
            // was stored; SQLite column affinity decides whether a numeric 0 also matches.
            Cursor cursor = database.rawQuery("SELECT * FROM SmartFleet where status = '0'", null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));
                    fleet.setLatitude(cursor.getString(3));
                    fleet.setLongitude(cursor.getString(4));
                    fleet.setSpeed(cursor.getString(5));
                    fleet.setBearing(cursor.getString(6));
                    fleet.setOdometer(cursor.getString(7));
                    fleet.setGps_av(cursor.getString(8));
                    fleet.setIgnition(cursor.getString(9));
                    fleet.setAlarm(cursor.getString(10));
                    fleet.setImmobilizer(cursor.getString(11));
                    fleet.setOverspeed(cursor.getString(12));
                    fleet.setPanic(cursor.getString(13));
                    fleet.setPowercut(cursor.getString(14));
                    fleet.setVolume1(cursor.getString(15));
                    fleet.setVolume2(cursor.getString(16));
                    fleet.setFuel(cursor.getString(17));
                    fleet.setLocation(cursor.getString(18));
                    fleet.setLocationType(cursor.getString(19));
                    fleet.setBattery(cursor.getString(20));
                    fleet.setGsmSignal(cursor.getString(21));
                    fleet.setExternalBatteryVoltage(cursor.getString(22));
                    fleet.setStatus(cursor.getString(23));
                    fleet.setTemperature(cursor.getString(24));
                    fleet.setTempstatus(cursor.getString(25));
                    fleet.setExternalBatteryStatus(cursor.getString(26));
                    fleet.setShare(cursor.getString(27));
                    fleet.setGroupName(cursor.getString(28));
                    fleet.setGroupId(cursor.getString(29));
                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return list;
    }

    /**
     * Returns rows whose status equals '1'; otherwise identical to getAllDataByStopped, including
     * the empty-list result on no match or error.
     */
    public ArrayList<Fleet> getAllDataByIdiling() {
        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        try {
            // Only the literal in the WHERE clause differs from the other two status queries, so a
            // row with any other status value is returned by none of the three methods.
            Cursor cursor = database.rawQuery("SELECT * FROM SmartFleet where status = '1'", null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));
                    fleet.setLatitude(cursor.getString(3));
                    fleet.setLongitude(cursor.getString(4));
                    fleet.setSpeed(cursor.getString(5));
                    fleet.setBearing(cursor.getString(6));
                    fleet.setOdometer(cursor.getString(7));
                    fleet.setGps_av(cursor.getString(8));
                    fleet.setIgnition(cursor.getString(9));
                    fleet.setAlarm(cursor.getString(10));
                    fleet.setImmobilizer(cursor.getString(11));
                    fleet.setOverspeed(cursor.getString(12));
                    fleet.setPanic(cursor.getString(13));
                    fleet.setPowercut(cursor.getString(14));
                    fleet.setVolume1(cursor.getString(15));
                    fleet.setVolume2(cursor.getString(16));
                    fleet.setFuel(cursor.getString(17));
                    fleet.setLocation(cursor.getString(18));
                    fleet.setLocationType(cursor.getString(19));
                    fleet.setBattery(cursor.getString(20));
                    fleet.setGsmSignal(cursor.getString(21));
                    fleet.setExternalBatteryVoltage(cursor.getString(22));
                    fleet.setStatus(cursor.getString(23));
                    fleet.setTemperature(cursor.getString(24));
                    fleet.setTempstatus(cursor.getString(25));
                    fleet.setExternalBatteryStatus(cursor.getString(26));
                    fleet.setShare(cursor.getString(27));
                    fleet.setGroupName(cursor.getString(28));
                    fleet.setGroupId(cursor.getString(29));
                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return list;
    }

    /**
     * Returns rows whose status equals '2', mapped by the same column positions as every other
     * reader here.
     */
    public ArrayList<Fleet> getAllDataByTravelling() {
        Log.e("update_db", "update db check");
        ArrayList<Fleet> list = new ArrayList<>();
        try {
            // Together with the '0' and '1' queries this splits rows by three status values. The
            // three lists can be concatenated without overlap, but they need not add up to the
            // full table.
            Cursor cursor = database.rawQuery("SELECT * FROM SmartFleet where status = '2'", null);
            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setTimestamp(cursor.getString(2));
                    fleet.setLatitude(cursor.getString(3));
                    fleet.setLongitude(cursor.getString(4));
                    fleet.setSpeed(cursor.getString(5));
                    fleet.setBearing(cursor.getString(6));
                    fleet.setOdometer(cursor.getString(7));
                    fleet.setGps_av(cursor.getString(8));
                    fleet.setIgnition(cursor.getString(9));
                    fleet.setAlarm(cursor.getString(10));
                    fleet.setImmobilizer(cursor.getString(11));
                    fleet.setOverspeed(cursor.getString(12));
                    fleet.setPanic(cursor.getString(13));
                    fleet.setPowercut(cursor.getString(14));
                    fleet.setVolume1(cursor.getString(15));
                    fleet.setVolume2(cursor.getString(16));
                    fleet.setFuel(cursor.getString(17));
                    fleet.setLocation(cursor.getString(18));
                    fleet.setLocationType(cursor.getString(19));
                    fleet.setBattery(cursor.getString(20));
                    fleet.setGsmSignal(cursor.getString(21));
                    fleet.setExternalBatteryVoltage(cursor.getString(22));
                    fleet.setStatus(cursor.getString(23));
                    fleet.setTemperature(cursor.getString(24));
                    fleet.setTempstatus(cursor.getString(25));
                    fleet.setExternalBatteryStatus(cursor.getString(26));
                    fleet.setShare(cursor.getString(27));
                    fleet.setGroupName(cursor.getString(28));
                    fleet.setGroupId(cursor.getString(29));
                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return list;
    }

}
