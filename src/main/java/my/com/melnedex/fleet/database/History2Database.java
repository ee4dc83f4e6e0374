/*
 * Stores vehicle history points in the History2 table of the database inherited from
 * FleetDatabaseContext: time, position, speed, bearing, two odometers, GPS and ignition state,
 * alarm flags, two volumes, fuel and location. insertData writes one Fleet as one row by column
 * name, and delete_data empties the table. getAllData and getAllData2 run the same full-table
 * query, filling Fleet or FleetHistory2 objects respectively. Both readers map the twenty columns
 * by index, so both must change together if the table layout changes.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.FleetHistory2;

public class History2Database extends FleetDatabaseContext{

	
	/**
	 * These constants name the columns for inserts only; the readers below do not use them and
	 * rely on index positions instead.
	 */
	public static final String ID = "id";
	public static final String TIMESTAMP = "timestamp";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String SPEED = "speed";
	public static final String BEARING = "bearing";
	public static final String ODOMETER = "odometer";
	public static final String ODOMETER2 = "odometer2";
	public static final String GPS_AV = "gps_av";
	public static final String IGNITION = "ignition";
	public static final String VOLUME1 = "volume1";
	public static final String VOLUME2 = "volume2";
	public static final String FUEL = "fuel";
	public static final String ALARAM = "alarm";
	public static final String IMMOBILIZER = "immobilizer";
	public static final String OVERSPEED = "overspeed";
	public static final String PANIC = "panic";
	public static final String POERCUT = "powercut";
	public static final String LOCATION = "location";
	public static final String LOCATIONTYPE = "locationType";	

	Context context;

	public History2Database(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Values are put by column name, so the order of the put calls does not matter. The id column
	 * is never set here, and each call appends a new row.
	 */
	public void insertData(Fleet fleet) {
		Log.e("db_check", "succc");
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(TIMESTAMP, fleet.getTimestamp());
		contentValues.put(LATITUDE, fleet.getLatitude());
		contentValues.put(LONGITUDE, fleet.getLongitude());
		contentValues.put(SPEED, fleet.getSpeed());
		contentValues.put(BEARING, fleet.getBearing());
		contentValues.put(ODOMETER, fleet.getOdometer());
		contentValues.put(ODOMETER2, fleet.getOdometer2());
		contentValues.put(GPS_AV, fleet.getGps_av());
		contentValues.put(IGNITION, fleet.getIgnition());
		contentValues.put(ALARAM, fleet.getAlarm());
		contentValues.put(IMMOBILIZER, fleet.getImmobilizer());
		contentValues.put(OVERSPEED, fleet.getOverspeed());
		contentValues.put(PANIC, fleet.getPanic());
		contentValues.put(POERCUT, fleet.getPowercut());
		contentValues.put(VOLUME1, fleet.getVolume1());
		contentValues.put(VOLUME2, fleet.getVolume2());
		contentValues.put(FUEL, fleet.getFuel());
		contentValues.put(LOCATION, fleet.getLocation());
		contentValues.put(LOCATIONTYPE, fleet.getLocationType());
		
		database.insert("History2", null,
				contentValues);
		
	}
	
	
	public void delete_data() {
		database.execSQL("delete from History2");
		Log.e("login delete", "delete from History2");
	}
	

	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		// The index mapping assumes the table order id, timestamp, latitude, longitude, speed,
		// bearing, odometer, odometer2, gps_av, ignition, alarm, immobilizer, overspeed, panic,
		// powercut, volume1, volume2, fuel, location, locationType. This differs from the
		// declaration order of the constants above, which list the volumes and fuel before alarm.
		try {
			String selectQuery = "SELECT  * FROM History2";

			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				// Every value is read with getString, so numeric columns reach the Fleet as text.
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setTimestamp(cursor.getString(1));
					fleet.setLatitude(cursor.getString(2));
					fleet.setLongitude(cursor.getString(3));
					fleet.setSpeed(cursor.getString(4));
					fleet.setBearing(cursor.getString(5));
					fleet.setOdometer(cursor.getString(6));
					fleet.setOdometer2(cursor.getString(7));
					fleet.setGps_av(cursor.getString(8));
					fleet.setIgnition(cursor.getString(9));
					fleet.setAlarm(cursor.getString(10));;
					fleet.setImmobilizer(cursor.getString(11));
					fleet.setOverspeed(cursor.getString(12));
					fleet.setPanic(cursor.getString(13));
					fleet.setPowercut(cursor.getString(14));
					fleet.setVolume1(cursor.getString(15));
					fleet.setVolume2(cursor.getString(16));
					fleet.setFuel(cursor.getString(17));
					fleet.setLocation(cursor.getString(18));
					fleet.setLocationType(cursor.getString(19));
					
					
					dataList.add(fleet);
	
				} while (cursor.moveToNext());

			}
			cursor.close();
			return dataList;
		}

		catch (Exception e) {

			// Any failure is only logged; callers get the rows converted before the failure, or an
			// empty list.
			Log.e("all_contact", "" + e);

		}
		return dataList;

	}
	
	
	/**
	 * Uses the same query and index mapping as getAllData, but each row becomes a FleetHistory2,
	 * so any column change must be mirrored in both loops.
	 */
	public ArrayList<FleetHistory2> getAllData2() {

		Log.e("update_db", "update db check");
		
		ArrayList<FleetHistory2> dataList = new ArrayList<FleetHistory2>();
		
		try {
			String selectQuery = "SELECT  * FROM History2";

			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					FleetHistory2 fleet = new FleetHistory2();
					fleet.setId(cursor.getString(0));
					fleet.setTimestamp(cursor.getString(1));
					fleet.setLatitude(cursor.getString(2));
					fleet.setLongitude(cursor.getString(3));
					fleet.setSpeed(cursor.getString(4));
					fleet.setBearing(cursor.getString(5));
					fleet.setOdometer(cursor.getString(6));
					fleet.setOdometer2(cursor.getString(7));
					fleet.setGps_av(cursor.getString(8));
					fleet.setIgnition(cursor.getString(9));
					fleet.setAlarm(cursor.getString(10));;
					fleet.setImmobilizer(cursor.getString(11));
					fleet.setOverspeed(cursor.getString(12));
					fleet.setPanic(cursor.getString(13));
					fleet.setPowercut(cursor.getString(14));
					fleet.setVolume1(cursor.getString(15));
					fleet.setVolume2(cursor.getString(16));
					fleet.setFuel(cursor.getString(17));
					fleet.setLocation(cursor.getString(18));
					fleet.setLocationType(cursor.getString(19));
					
					
					dataList.add(fleet);
	
				} while (cursor.moveToNext());

			}
			cursor.close();
			return dataList;
		}

		catch (Exception e) {

			// As in getAllData, errors are logged and the partial list is returned.
			Log.e("all_contact", "" + e);

		}
		return dataList;

	}
	
	
}
