/*
 * Stores vehicle history points in the History table of the database inherited from
 * FleetDatabaseContext. It uses the same twenty column names and code shape as History2Database
 * but a separate table. insertData appends one Fleet as one row, delete_data removes every row,
 * and getAllData rebuilds a Fleet for each row by column index.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class HistoryDatabase extends FleetDatabaseContext{

	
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

	public HistoryDatabase(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Values are put by column name, so their order here is free. The id column is not set, and
	 * each call adds a row even for a repeated timestamp.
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
		
		database.insert("History", null,
				contentValues);
		
	}
	
	
	/**
	 * Empties the table but keeps its structure, so later inserts still work.
	 */
	public void delete_data() {
		database.execSQL("delete from History");
		Log.e("login delete", "delete from History");
	}
	

	/**
	 * Returns every stored point in cursor order; an empty table gives an empty list.
	 */
	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			// SELECT * with positional reads ties the mapping below to the physical column order.
			// Index 10 is taken as alarm and index 15 as volume1, unlike the declaration order of
			// the constants above.
			String selectQuery = "SELECT  * FROM History";

			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				// Each value is fetched as text with getString, whatever type it was stored with.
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

			// Failures are only logged; the list returned then holds the rows read before the
			// error, possibly none.
			Log.e("all_contact", "" + e);

		}
		return dataList;

	}
	
	
}
