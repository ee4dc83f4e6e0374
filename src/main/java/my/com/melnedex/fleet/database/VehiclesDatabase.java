/*
 * Keeps the Vehicles table of basic per-vehicle details in the inherited database. insertData
 * writes nine Fleet fields, delete_data clears the table, getAllData rebuilds full Fleet objects
 * and getVehicleData returns only the vehicle numbers. Both readers select every column and take
 * values by position, so they depend on the table keeping id first and vehicleNO second.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class VehiclesDatabase extends FleetDatabaseContext {

	Context context;

	// Fields of the Vehicles table
	public static final String ID = "id";
	/**
	 * These are the same first nine columns as VehicleImmo, without its status, ignition, speed
	 * and address fields.
	 */
	public static final String VEHICLENO = "vehicleNO";
	public static final String GROUPNAME = "groupName";
	public static final String TYPE = "type";
	public static final String IMMOBILIZER = "immobilizer";
	public static final String PTO = "pto";
	public static final String UNITID = "unitID";
	public static final String TIMESTAMP = "timestamp";
	public static final String GSMSIGNAL = "gsmSignal";
	public static final String BATTERY = "battery";

	public VehiclesDatabase(Context context) {
		super(context);
		this.context = context;
	}

	/*
	 * Insert the vehicle details to the database.
	 */
	public void insertData(Fleet pro_det) {
		Log.e("db_check", "succc vehicle");
		ContentValues values = new ContentValues();

		// ID is not put here, so the row id does not come from the Fleet object.
		values.put(VEHICLENO, pro_det.getVehicleNO());
		values.put(GROUPNAME, pro_det.getGroupName());
		values.put(TYPE, pro_det.getType());
		values.put(IMMOBILIZER, pro_det.getImmobilizer());
		values.put(PTO, pro_det.getPto());
		values.put(UNITID, pro_det.getUnitID());
		values.put(TIMESTAMP, pro_det.getTimestamp());
		values.put(GSMSIGNAL, pro_det.getGsmSignal());
		values.put(BATTERY, pro_det.getBattery());

		database.insert("Vehicles", null, values);
	}

	/*
	 * Delete all the vehicle details in the database
	 */
	public void delete_data() {

		// Removes all rows in one statement.
		database.execSQL("delete from Vehicles");
		Log.e("login delete", "delete from Vehicles");
	}

	/*
	 * Get all vehicle details from the database
	 */
	public ArrayList<Fleet> getAllData() {
		Log.e("update_db", "update db check");
		ArrayList<Fleet> contactList = new ArrayList<Fleet>();
		try {
			String selectQuery = "SELECT  * FROM Vehicles";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			if (mCursor.moveToFirst()) {
				do {

					Fleet contact = new Fleet();
					
					// Index 0 is id and 9 is battery, following the constant order above.
					contact.setId(mCursor.getString(0));
					contact.setVehicleNO(mCursor.getString(1));
					contact.setGroupName(mCursor.getString(2));
					contact.setType(mCursor.getString(3));
					contact.setImmobilizer(mCursor.getString(4));
					contact.setPto(mCursor.getString(5));
					contact.setUnitID(mCursor.getString(6));
					contact.setTimestamp(mCursor.getString(7));
					contact.setGsmSignal(mCursor.getString(8));
					contact.setBattery(mCursor.getString(9));

					contactList.add(contact);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return contactList;
		} catch (Exception e) {
			// Only logged; a partial or empty list comes back as if the read had succeeded.
			Log.e("all_contact", "" + e);
		}
		return contactList;
	}
	
	/*
	 * Get the vehicle numbers from the database
	 */
	public ArrayList<String> getVehicleData() {
		Log.e("update_db", "update db check");
		ArrayList<String> contactList = new ArrayList<String>();
		try {
			// Selects every column but keeps only index 1, vehicleNO. Duplicates and null values
			// are kept, one entry per row in the order the query returns them.
			String selectQuery = "SELECT  * FROM Vehicles";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			if (mCursor.moveToFirst()) {
				do {
					contactList.add(mCursor.getString(1));
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return contactList;
		} catch (Exception e) {
			// On failure, the caller gets the numbers collected so far.
			Log.e("all_contact", "" + e);
		}
		return contactList;
	}
	
}
