/*
 * Holds auth and refresh token pairs in the DriverLogin table of the database inherited from
 * FleetDatabaseContext. insertData appends a pair, delete_data removes all pairs, and getAllData
 * returns them as Fleet objects.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class LoginDatabase extends FleetDatabaseContext {

	public static final String ID = "id";
	public static final String AUTH_TOKEN = "Auth_Token";
	public static final String REFRESH_AUTH_TOKEN = "Refresh_Auth_Token";

	Context context;

	public LoginDatabase(Context applicationContext) {
		super(applicationContext);
		context = applicationContext;
	}

	
	/**
	 * Appends rather than replaces, so the table keeps one row per call until delete_data runs.
	 */
	public void insertData(Fleet fleet) {
		Log.e("db_check", "succc");
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(AUTH_TOKEN, fleet.getToken());
		contentValues.put(REFRESH_AUTH_TOKEN, fleet.getRefreshtoken());
		
		database.insert("DriverLogin", null,
				contentValues);
		
	}
	
	
	public void delete_data() {
		database.execSQL("delete from DriverLogin");
		Log.e("login delete", "delete from DriverLogin");
	}
	

	public ArrayList<Fleet> getAllData() {

		Log.e("update_db", "update db check");
		
		ArrayList<Fleet> dataList = new ArrayList<Fleet>();
		
		try {
			String selectQuery = "SELECT  * FROM DriverLogin";

			// Columns are read by position: 0 is the id, 1 the auth token and 2 the refresh token.
			// On an error the rows read so far are returned.
			Cursor cursor = database.rawQuery(selectQuery, null);

			/*
			 * looping through all rows and adding to list
			 */
			if (cursor.moveToFirst()) {
				do {
					Fleet fleet = new Fleet();
					fleet.setId(cursor.getString(0));
					fleet.setToken(cursor.getString(1));
					fleet.setRefreshtoken(cursor.getString(2));
					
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
