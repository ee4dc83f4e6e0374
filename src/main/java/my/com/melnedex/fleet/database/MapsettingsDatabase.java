/*
 * Saves map settings in the Mapsettings table of the database inherited from FleetDatabaseContext:
 * latitude, longitude, zoom level, and the poi, geofence, road geofence and traffic values.
 * insertData appends a row, delete_data clears the table, and getAllData returns every row as a
 * Fleet.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class MapsettingsDatabase extends FleetDatabaseContext{

	public static final String ID = "id";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String ZOOMLEVEL = "zoomLevel";
	public static final String POI = "poi";
	public static final String GEOFENCE = "geofence";
	public static final String ROADGEOFENCE = "roadGeofence";
	public static final String TRAFFIC = "traffic";

	Context context;

	public MapsettingsDatabase(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Each call adds a row and nothing here replaces an earlier one, so keeping a single settings
	 * row depends on calling delete_data first.
	 */
	public void insertData(Fleet fleet) {
		Log.e("db_check", "succc mapsetting");
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(LATITUDE, fleet.getLatitude());
		contentValues.put(LONGITUDE, fleet.getLongitude());
		contentValues.put(ZOOMLEVEL, fleet.getZoomLevel());
		contentValues.put(POI, fleet.getPoi());
		contentValues.put(GEOFENCE, fleet.getGeofence());
		contentValues.put(ROADGEOFENCE, fleet.getRoadGeofence());
		contentValues.put(TRAFFIC, fleet.getTraffic());
	
		
		
		database.insert("Mapsettings", null,
				contentValues);
		
	}
	
	
	public void delete_data() {
		database.execSQL("delete from Mapsettings");
		Log.e("login delete", "delete from Mapsettings");
	}
	

	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			String selectQuery = "SELECT  * FROM Mapsettings";

			// Values are read as text by position 0 to 7, matching the table order id, latitude,
			// longitude, zoom level, poi, geofence, road geofence, traffic. Failures return the
			// rows gathered so far.
			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setLatitude(cursor.getString(1));
					fleet.setLongitude(cursor.getString(2));
					fleet.setZoomLevel(cursor.getString(3));
					fleet.setPoi(cursor.getString(4));
					fleet.setGeofence(cursor.getString(5));
					fleet.setRoadGeofence(cursor.getString(6));
					fleet.setTraffic(cursor.getString(7));
					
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
