/*
 * Stores geofence id and name pairs in the Geofence table of the database inherited from
 * FleetDatabaseContext and reads them back. insertData appends one row and delete_data empties the
 * table. Each of the three readers runs its own query: one builds Fleet objects, one looks up a
 * geofence id by row id, and one lists names only. All readers map columns by position, so they
 * assume the table order id, geofence id, name.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class GeofenceDatabase extends FleetDatabaseContext{

	public static final String ID = "id";
	public static final String GEOFENCE_ID = "geofence_id";
	public static final String GEOFENCE_NAME = "geofence_name";

	Context context;

	public GeofenceDatabase(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Only the two geofence columns are given values; the id column is not set here, and each call
	 * adds a row even if the same geofence is already stored.
	 */
	public void insertData(Fleet fleet) {
		Log.e("db_check", "succc geofence");
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(GEOFENCE_ID, fleet.getGeofence_id());
		contentValues.put(GEOFENCE_NAME, fleet.getGeofence_name());
		
		database.insert("Geofence", null,
				contentValues);
		
	}
	
	
	public void delete_data() {
		database.execSQL("delete from Geofence");
		Log.e("login delete", "delete from Geofence");
	}
	

	/**
	 * Returns every row in the order SQLite yields them. If any exception is thrown, the list
	 * built so far is returned, which may be empty.
	 */
	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			String selectQuery = "SELECT  * FROM Geofence";

			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setGeofence_id(cursor.getString(1));
					fleet.setGeofence_name(cursor.getString(2));
					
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
	
	/**
	 * Returns the geofence id (column 1) of the row whose id equals rowId. If several rows match,
	 * the last one read wins. If none match or the query fails, the result is the empty string.
	 */
	public String getAllDataById(String rowId) {

		Log.e("update_db", "update db check");
		
		String id = "";
		
		try {
			String selectQuery = "SELECT * FROM Geofence where id = ?";

			Cursor cursor = database.rawQuery(selectQuery, new String[] { rowId });

			/*
			 * looping through all rows, keeping the last geofence id
			 */
			if (cursor.moveToFirst()) {
				do {
					id = cursor.getString(1);
	
				} while (cursor.moveToNext());

			}
			cursor.close();
			return id;
		}

		catch (Exception e) {

			Log.e("all_contact", "" + e);

		}
		return id;

	}
	
	
	/**
	 * Returns only the name column (index 2) of every row, e.g. rows (1,"7","Depot") and
	 * (2,"9","Port") give ["Depot","Port"].
	 */
	public ArrayList<String> getGeofenceData() {

		Log.e("update_db", "update db check");
		
		ArrayList<String> dataList = new ArrayList<String>();
		
		try {
			String selectQuery = "SELECT  * FROM Geofence";

			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					dataList.add(cursor.getString(2));
					
	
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
