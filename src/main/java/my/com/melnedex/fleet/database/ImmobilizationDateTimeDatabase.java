/*
 * Keeps a timestamp per vehicle number in the ImmoblizationDatetime table of the database
 * inherited from FleetDatabaseContext. Rows are added with insertData, changed in place with
 * updateStatus and cleared with delete_data. They are read back either all at once or filtered by
 * vehicle number.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class ImmobilizationDateTimeDatabase extends FleetDatabaseContext {

	
	public static final String ID = "id";
	public static final String VEHICLENO = "vehicleNO";
	public static final String TIMESTAMP = "timestamp";
	

	Context context;

	public ImmobilizationDateTimeDatabase(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Appends a row without checking for an existing one, so the same vehicle can appear more than
	 * once.
	 */
	public void insertData(Fleet fleet) {
		Log.e("db_check", "succc");
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(VEHICLENO, fleet.getVehicleNO());
		contentValues.put(TIMESTAMP, fleet.getTimestamp());
		
		database.insert("ImmoblizationDatetime", null,
				contentValues);
		
	}

	/**
	 * Overwrites the vehicle number and timestamp on every row whose vehicleNO equals vehicle_no,
	 * and the vehicle number may change to alarm's. When no row matches, nothing is written and no
	 * row is added, so a row must already exist from insertData. Errors are logged, not thrown.
	 */
	public void updateStatus(String vehicle_no,Fleet alarm) {

		ContentValues cv = new ContentValues();
		cv.put(VEHICLENO, alarm.getVehicleNO());
		cv.put(TIMESTAMP, alarm.getTimestamp());

		try {
			database.update("ImmoblizationDatetime", cv, VEHICLENO + " = ?", new String[] { vehicle_no });
		} catch (Exception e) {
			Log.e("main insert", "" + e);
		}
	}
	

	public void delete_data() {
		database.execSQL("delete from ImmoblizationDatetime");
		Log.e("login delete", "delete from ImmoblizationDatetime");
	}
	

	/**
	 * Returns all rows as Fleet objects with id, vehicle number and timestamp read from positions
	 * 0 to 2; on an error the rows read so far are returned.
	 */
	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			String selectQuery = "SELECT  * FROM ImmoblizationDatetime";

			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setVehicleNO(cursor.getString(1));
					fleet.setTimestamp(cursor.getString(2));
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
	 * The vehicle number is bound as a query parameter. Returns all rows for that vehicle: two
	 * inserts for the same vehicle give a list of two, and an unknown vehicle gives an empty list.
	 */
	public ArrayList<Fleet> getAllDataByVehicle(String vehicle_no) {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			String selectQuery = "SELECT * FROM ImmoblizationDatetime where vehicleNO = ?";

			Cursor cursor = database.rawQuery(selectQuery, new String[] { vehicle_no });

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setVehicleNO(cursor.getString(1));
					fleet.setTimestamp(cursor.getString(2));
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
