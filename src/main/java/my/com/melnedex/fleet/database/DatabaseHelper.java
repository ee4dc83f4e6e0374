/*
 * Defines and owns the app's on-device SQLite schema. One shared helper creates twenty-four tables
 * on first open and keeps the two live-position tables in step across schema versions. It also
 * turns on foreign-key enforcement whenever a writable connection opens. Apart from an
 * autoincrement integer id, every column is TEXT, so numbers, flags and timestamps are stored as
 * strings and callers cast them in SQL when they need numeric order. The access classes pass the
 * table-name constants to insert, query and delete, but the create statements spell the names out
 * literally, so a rename must be made in both places.
 */
package my.com.melnedex.fleet.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * The single shared instance, created lazily by getHelper. Every caller gets the same helper
     * and so the same cached database object.
     */
    private static DatabaseHelper instance;

    /**
     * Table names that the access classes pass to SQLiteDatabase calls; each must match the name
     * in its create statement below. SQLite compares table names without regard to case, so
     * "GeofenceSUmmary" resolves however a query capitalises it.
     */
    public static final String VEHICLES_DB_TABLE = "Vehicles";
    public static final String SMARTFLEET_DB_TABLE = "SmartFleet";
    public static final String SMARTFLEETDEMO_DB_TABLE = "SmartDemoFleet";
    public static final String LOGIN_DB_TABLE = "DriverLogin";
    public static final String HISTORY_DB_TABLE = "History";
    public static final String HISTORY2_DB_TABLE = "History2";
    public static final String FCM_DB_TABLE = "FcmToken";
    public static final String FUEL_ANALYSIS_DB_TABLE = "FuelAnalysis";
    public static final String CRENDENTIALS_DB_TABLE = "Credentials";
    public static final String MAPSETTINGS_DB_TABLE = "Mapsettings";
    public static final String GEOFENCE_DB_TABLE = "Geofence";
    public static final String GEOFENCESUMMARY_DB_TABLE = "GeofenceSUmmary";
    public static final String ALERTTYPE_DB_TABLE = "AlertType";
    public static final String ALERT_DB_TABLE = "Alert";
    public static final String TRIPSUMMARY_DB_TABLE = "TripSummary";
    public static final String TRIPSUMMARYTOTAL_DB_TABLE = "TripSummaryTotal";
    public static final String TRIPSUMMARYCHILD_DB_TABLE = "TripSummaryChild";
    public static final String FUELREPORT_DB_TABLE = "FuelReport";
    public static final String REFUELRECEIPT_DB_TABLE = "RefuelReceipt";
    public static final String IMMOBLIZATIONDATETIME_DB_TABLE = "ImmoblizationDatetime";
    public static final String UTILIZATION_DB_TABLE = "Utilization";
    public static final String NOTIFICATION_DB_TABLE = "Notification";
    public static final String VEHICLEIMMO_DB_TABLE = "VehicleImmo";
    public static final String POLLINGDATETIME_DB_TABLE = "PollingDatetime";

    /**
     * File name inside the app's private database directory. Changing it makes Android open a new,
     * empty file and run onCreate there.
     */
    public static final String DATABASE_NAME = "FleetDataBase";
    /**
     * Kept in the file's user_version. A new file (version 0) triggers onCreate, a lower stored
     * number triggers onUpgrade, and a higher one triggers onDowngrade.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Column order in these statements matters because the access classes read cursor columns by
     * position, with 0 always the id. Inserting or reordering a column shifts every index they
     * use.
     */
    private static String vehicles_table =
            "create table Vehicles(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "groupName Text," +
                "type Text," +
                "immobilizer Text," +
                "pto Text," +
                "unitID Text," +
                "timestamp Text," +
                "gsmSignal Text," +
                "battery Text" +
            ");";

    /**
     * Latest state per vehicle; groupName and groupid sit at the end. onUpgrade rebuilds this
     * table from this string, so an upgraded install ends up with exactly these columns.
     */
    private static String smartfleet_table =
            "create table SmartFleet(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "timestamp Text," +
                "latitude Text," +
                "longitude Text," +
                "speed Text," +
                "bearing Text," +
                "odometer Text," +
                "gps_av Text," +
                "ignition Text," +
                "alarm Text," +
                "immobilizer Text," +
                "overspeed Text," +
                "panic Text," +
                "powercut Text," +
                "volume1 Text," +
                "volume2 Text," +
                "fuel Text," +
                "location Text," +
                "locationType Text," +
                "battery Text," +
                "gsmSignal Text," +
                "externalBatteryVoltage Text," +
                "status Text," +
                "temperature Text," +
                "tempstatus Text," +
                "externalBatteryStatus Text," +
                "share Text," +
                "groupName Text," +
                "groupid Text" +

            ");";

    /**
     * Same columns in the same order as SmartFleet. The split literals for groupName and groupid
     * join into the same text as there. During an upgrade both tables are dropped and rebuilt
     * together.
     */
    private static String smartfleetdemo_table =
            "create table SmartDemoFleet(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "timestamp Text," +
                "latitude Text," +
                "longitude Text," +
                "speed Text," +
                "bearing Text," +
                "odometer Text," +
                "gps_av Text," +
                "ignition Text," +
                "alarm Text," +
                "immobilizer Text," +
                "overspeed Text," +
                "panic Text," +
                "powercut Text," +
                "volume1 Text," +
                "volume2 Text," +
                "fuel Text," +
                "location Text," +
                "locationType Text," +
                "battery Text," +
                "gsmSignal Text," +
                "externalBatteryVoltage Text," +
                "status Text," +
                "temperature Text," +
                "tempstatus Text," +
                "externalBatteryStatus Text," +
                "share Text," +
                "groupName" +
                " Text," +
                "groupid" +
                " Text" +
            ");";

    private static String login_table =
            "create table DriverLogin(" +
                "id integer primary key autoincrement," +
                "Auth_Token Text," +
                "Refresh_Auth_Token Text" +
            ");";

    private static String history_table =
            "create table History(" +
                "id integer primary key autoincrement," +
                "timestamp Text," +
                "latitude Text," +
                "longitude Text," +
                "speed Text," +
                "bearing Text," +
                "odometer Text," +
                "odometer2 Text," +
                "gps_av Text," +
                "ignition Text," +
                "alarm Text," +
                "immobilizer Text," +
                "overspeed Text," +
                "panic Text," +
                "powercut Text," +
                "volume1 Text," +
                "volume2 Text," +
                "fuel Text," +
                "location Text," +
                "locationType Text" +
            ");";

    /**
     * FuelAnalysisDatabase reads indexes 1, 2 and 3 as timestamp, odometer and fuel, in this
     * order.
     */
    private static String fuelanalysis_table =
            "create table FuelAnalysis(" +
                "id integer primary key autoincrement," +
                "timestamp Text," +
                "odometer Text," +
                "fuel Text" +
            ");";

    private static String history_table2 =
            "create table History2(" +
                "id integer primary key autoincrement," +
                "timestamp Text," +
                "latitude Text," +
                "longitude Text," +
                "speed Text," +
                "bearing Text," +
                "odometer Text," +
                "odometer2 Text," +
                "gps_av Text," +
                "ignition Text," +
                "alarm Text," +
                "immobilizer Text," +
                "overspeed Text," +
                "panic Text," +
                "powercut Text," +
                "volume1 Text," +
                "volume2 Text," +
                "fuel Text," +
                "location Text," +
                "locationType Text" +
            ");";

    /**
     * FcmDatabase reads index 1 as the token and index 2 as the notification status.
     */
    private static String fcmtoken_table =
            "create table FcmToken(" +
                "id integer primary key autoincrement," +
                "Fcm_Token Text," +
                "Status_Notification Text" +
            ");";

    private static String credentials_table =
            "create table Credentials(" +
                "id integer primary key autoincrement," +
                "username Text," +
                "password Text" +
            ");";

    private static String mapsettings_table =
            "create table Mapsettings(" +
                "id integer primary key autoincrement," +
                "latitude Text," +
                "longitude Text," +
                "zoomLevel Text," +
                "poi Text," +
                "geofence Text," +
                "roadGeofence Text," +
                "traffic Text" +
            ");";

    private static String geofence_table =
            "create table Geofence(" +
                "id integer primary key autoincrement," +
                "geofence_id Text," +
                "geofence_name Text" +
            ");";

    private static String geofencesummary_table =
            "create table GeofenceSUmmary(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "username Text," +
                "geofenceName Text," +
                "inTime Text," +
                "outTime Text," +
                "duration Text" +
            ");";

    private static String alerttype_table =
            "create table AlertType(" +
                "id integer primary key autoincrement," +
                "AlertName Text," +
                "AlertValue Text" +
            ");";

    private static String alert_table =
            "create table Alert(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "timestamp Text," +
                "latitude Text," +
                "longitude Text," +
                "speed Text," +
                "bearing Text," +
                "odometer Text," +
                "ignition Text," +
                "alertType Text," +
                "location Text," +
                "locationType Text," +
                "remarks Text," +
                "fromTimestamp Text" +
            ");";

    private static String tripsummary_table =
            "create table TripSummary(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "startDateTime Text," +
                "endDateTime Text," +
                "duration Text," +
                "startLocation Text," +
                "endLocation Text," +
                "distance Text," +
                "avgSpeed Text," +
                "maxSpeed Text," +
                "travellingTime Text," +
                "idlingTime Text" +
            ");";

    /**
     * FuelReportDatabase reads indexes 1 to 8 in exactly this order, ending with DateTime, which
     * it fills from the model's timestamp.
     */
    private static String fuelreport_table =
            "create table FuelReport(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "cost Text," +
                "odometer Text," +
                "usage Text," +
                "refuel Text," +
                "idling Text," +
                "kmLiter Text," +
                "DateTime Text" +
            ");";

    private static String refuelreceipt_table =
            "create table RefuelReceipt(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "endDatetime Text," +
                "diffRM Text," +
                "diffPer Text," +
                "accPer Text," +
                "cost Text," +
                "liters Text," +
                "receipt Text," +
                "address Text," +
                "ltype Text," +
                "lat Text," +
                "lon Text" +
            ");";

    private static String immoblizationdatetime_table =
            "create table ImmoblizationDatetime(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "timestamp Text" +
            ");";

    private static String tripsummarytotal_table =
            "create table TripSummaryTotal(" +
                "id integer primary key autoincrement," +
                "timestamp Text," +
                "totaltrips Text," +
                "tripDuration Text," +
                "tripMileage Text" +
            ");";

    private static String tripsummarychild_table =
            "create table TripSummaryChild(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "startDateTime Text," +
                "endDateTime Text," +
                "duration Text," +
                "startLocation Text," +
                "endLocation Text," +
                "distance Text," +
                "avgSpeed Text," +
                "maxSpeed Text," +
                "travellingTime Text," +
                "idlingTime Text," +
                "maindate Text" +
            ");";

    private static String utilization_table =
            "create table Utilization(" +
                "id integer primary key autoincrement," +
                "dataform Text," +
                "timestamp Text," +
                "sMileage Text," +
                "travellingS Text," +
                "idlingS Text," +
                "util Text," +
                "mileage100 Text," +
                "fuelU Text" +
            ");";

    private static String notification_table =
            "create table Notification(" +
                "id integer primary key autoincrement," +
                "message Text," +
                "timestamp Text," +
                "lat Text," +
                "lon Text" +
            ");";


    private static String vehicleimmo_table =
            "create table VehicleImmo(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "groupName Text," +
                "type Text," +
                "immobilizer Text," +
                "pto Text," +
                "unitID Text," +
                "timestamp Text," +
                "gsmSignal Text," +
                "battery Text," +
                "immoStatus Text," +
                "ptoStatus Text," +
                "ignition Text," +
                "speed Text," +
                "address Text" +
            ");";

    private static String pollingdatetime_table =
            "create table PollingDatetime(" +
                "id integer primary key autoincrement," +
                "vehicleNO Text," +
                "timestamp Text" +
            ");";

    /**
     * Singleton, private constructor for DB Helper
     */
    public static synchronized DatabaseHelper getHelper( final Context context ) {

        // The method is synchronized on the class, so two threads racing on the first call cannot
        // both see null and build two helpers. Only the first caller's context reaches
        // SQLiteOpenHelper; later contexts are ignored.
        if (instance == null ) {
            instance = new DatabaseHelper( context );
        }

        return instance;

    }

    private DatabaseHelper( final Context context ) {
        // A null cursor factory selects the default cursor. Nothing is opened here: the file is
        // created or upgraded on the first getReadableDatabase or getWritableDatabase call.
        super( context, DATABASE_NAME, null, DATABASE_VERSION );
    }

    @Override
    public void onOpen( SQLiteDatabase db )  {

        super.onOpen(db);

        // SQLite leaves foreign-key enforcement off by default, and the setting lasts only for one
        // connection, so it is applied again on every writable open.
        if ( !db.isReadOnly() ) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }

    }

    /**
     * Runs once, inside a transaction, when the file has no schema yet; a failing statement rolls
     * the whole schema back. The order of these statements does not matter because none of them
     * refers to another table.
     */
    public void onCreate(SQLiteDatabase database) {

        database.execSQL(login_table);
        database.execSQL(smartfleet_table);
        database.execSQL(vehicles_table);
        database.execSQL(history_table);
        database.execSQL(fuelanalysis_table);
        database.execSQL(history_table2);
        database.execSQL(fcmtoken_table);
        database.execSQL(credentials_table);
        database.execSQL(mapsettings_table);
        database.execSQL(geofence_table);
        database.execSQL(geofencesummary_table);
        database.execSQL(alerttype_table);
        database.execSQL(alert_table);
        database.execSQL(tripsummary_table);
        database.execSQL(smartfleetdemo_table);
        database.execSQL(fuelreport_table);
        database.execSQL(refuelreceipt_table);
        database.execSQL(immoblizationdatetime_table);
        database.execSQL(tripsummarytotal_table);
        database.execSQL(tripsummarychild_table);
        database.execSQL(utilization_table);
        database.execSQL(notification_table);
        database.execSQL(vehicleimmo_table);
        database.execSQL(pollingdatetime_table);

    }

    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        int nameIndex = cursor.getColumnIndex("name");
        while (cursor.moveToNext()) {
            String columnValue = cursor.getString(nameIndex);
            if (columnName.equals(columnValue)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("Database Upgrade", "Upgrading from version " + oldVersion + " to " + newVersion);

        // Runs for files at versions 1 and 2, before the switch below. Because both ALTERs sit in
        // one try, a failing statement is only logged, and if the groupName ALTER fails the
        // groupid one is not attempted. A column that already exists is one way to make an ALTER
        // fail.
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE SmartFleet ADD COLUMN groupName TEXT;");
                Log.d("Database Upgrade", "Added column groupName");
                db.execSQL("ALTER TABLE SmartFleet ADD COLUMN groupid TEXT;");
                Log.d("Database Upgrade", "Added column groupId");
            } catch (SQLiteException e) {
                Log.e("Database Upgrade", "Error adding columns: " + e.getMessage());
            }
        }

        // version 1 falls through into the version 2 rebuild
        switch(oldVersion) {
            // With DATABASE_VERSION at 3, Android calls this only with oldVersion 1 or 2. In both
            // cases SmartFleet and SmartDemoFleet are dropped and rebuilt from the create strings,
            // discarding their rows. For example, from version 2 the ALTERs above add the two
            // columns, then case 2 replaces the table with the current definition.
            case 1:
                // DROP TABLE without IF EXISTS throws if the table is absent. Android runs
                // onUpgrade in a transaction, so that exception rolls the upgrade back and the
                // file keeps its old version.
                db.execSQL( "DROP TABLE " + SMARTFLEET_DB_TABLE);
                db.execSQL( "DROP TABLE " + SMARTFLEETDEMO_DB_TABLE);
                db.execSQL(smartfleet_table);
                db.execSQL(smartfleetdemo_table);
            case 2:
                db.execSQL( "DROP TABLE " + SMARTFLEET_DB_TABLE);
                db.execSQL( "DROP TABLE " + SMARTFLEETDEMO_DB_TABLE);
                db.execSQL(smartfleet_table);
                db.execSQL(smartfleetdemo_table);
                break;
            // Reached only once DATABASE_VERSION is above 3 and a version-3 file is opened. Each
            // later version needs its own case, because the default throws and that aborts opening
            // the database.
            case 3:
                // no changes
                break;
            default:
                throw new IllegalStateException( "onUpgrade() with unknown oldVersion " + oldVersion);
        }

    }

    /**
     * The inherited method throws SQLiteException, so a file already stamped with a newer schema
     * version cannot be opened by this code.
     */
    public void onDowngrade( SQLiteDatabase db, int oldVersion, int newVersion )  {
        super.onDowngrade(db, oldVersion, newVersion);
    }

}
