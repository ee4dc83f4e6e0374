/*
 * Keeps geofence visit records in the GeofenceSUmmary table of the database inherited from
 * FleetDatabaseContext: vehicle number, user name, geofence name, in time, out time and duration.
 * insertData appends one row per Fleet, delete_data clears them all, and getAllData rebuilds a
 * Fleet for each row.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class GeofenceSummaryDatabase extends FleetDatabaseContext{

	public static final String ID = "id";
	public static final String VEHICLE_NO = "vehicleNO";
	public static final String USER_NAME = "username";
	public static final String GEOFENCE_NAME = "geofenceName";
	public static final String IN_TIME = "inTime";
	public static final String OUT_TIME = "outTime";
	public static final String DURATION = "duration";
	

	Context context;

	public GeofenceSummaryDatabase(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Each call adds a new row even if an identical visit is already stored; the id column is not
	 * given a value here.
	 */
	public void insertData(Fleet fleet) {
		Log.e("db_check", "succc");
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(VEHICLE_NO, fleet.getVehicleNO());
		contentValues.put(USER_NAME, fleet.getUsername());
		contentValues.put(GEOFENCE_NAME, fleet.getGeofence_name());
		contentValues.put(IN_TIME, fleet.getInTime());
		contentValues.put(OUT_TIME, fleet.getOutTime());
		contentValues.put(DURATION, fleet.getDuration());
		
		
		database.insert("GeofenceSUmmary", null,
				contentValues);
		
	}
	
	
	public void delete_data() {
		database.execSQL("delete from GeofenceSUmmary");
		Log.e("login delete", "delete from GeofenceSUmmary");
	}
	

	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			String selectQuery = "SELECT  * FROM GeofenceSUmmary";

			// Columns are read by position 0 to 6, so the table must keep the order id, vehicle
			// number, user name, geofence name, in time, out time, duration. On any exception the
			// list gathered so far is returned.
			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setVehicleNO(cursor.getString(1));
					fleet.setUsername(cursor.getString(2));
					fleet.setGeofence_name(cursor.getString(3));
					fleet.setInTime(cursor.getString(4));
					fleet.setOutTime(cursor.getString(5));
					fleet.setDuration(cursor.getString(6));
					
					dataList.add(fleet);
	
				} while (cursor.moveToNext());

			}
			cursor.close();
			return dataList;
		}

		catch (Exception e) {

			Log.e("all_contact", "" + e);

		}
		return dataList;

	}
	
	
}
