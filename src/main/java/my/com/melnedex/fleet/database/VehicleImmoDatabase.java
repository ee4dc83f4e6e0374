/*
 * Stores and reads vehicle immobilizer status rows in the VehicleImmo table through the inherited
 * database handle. insertData copies fourteen Fleet fields into named columns, and delete_data
 * clears the table. getAllData rebuilds Fleet objects by cursor position, so the table's column
 * order has to match the order of the constants below, with id first.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

/*
 * This class contains the VehicleImmo table database actions
 */
public class VehicleImmoDatabase extends FleetDatabaseContext {

	Context context;

	// Fields of the VehicleImmo table
	public static final String ID = "id";
	/**
	 * After ID, the order of these constants is the order getAllData assumes for cursor indexes 1
	 * through 14.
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
	public static final String IMMOSTATUS = "immoStatus";
	public static final String PTOSTATUS = "ptoStatus";
	public static final String IGNITION = "ignition";
	public static final String SPEED = "speed";
	public static final String ADDRESS = "address";

	public VehicleImmoDatabase(Context context) {
		super(context);
		this.context = context;
	}

	/*
	 * Insert the vehicle details to the database.
	 */
	public void insertData(Fleet pro_det) {
		Log.e("db_check", "succc vehicle");
		ContentValues values = new ContentValues();

		// ID is not put, so the row id is never taken from the Fleet object.
		values.put(VEHICLENO, pro_det.getVehicleNO());
		values.put(GROUPNAME, pro_det.getGroupName());
		values.put(TYPE, pro_det.getType());
		values.put(IMMOBILIZER, pro_det.getImmobilizer());
		values.put(PTO, pro_det.getPto());
		values.put(UNITID, pro_det.getUnitID());
		values.put(TIMESTAMP, pro_det.getTimestamp());
		values.put(GSMSIGNAL, pro_det.getGsmSignal());
		values.put(BATTERY, pro_det.getBattery());
		values.put(IMMOSTATUS, pro_det.getImmoStatus());
		values.put(PTOSTATUS, pro_det.getPtoStatus());
		values.put(IGNITION, pro_det.getIgnition());
		values.put(SPEED, pro_det.getSpeed());
		values.put(ADDRESS, pro_det.getAddress());

		database.insert("VehicleImmo", null, values);
	}

	/*
	 * Delete all the vehicle details in the database
	 */
	public void delete_data() {

		// Deletes every row at once; there is no per-vehicle delete.
		database.execSQL("delete from VehicleImmo");
		Log.e("login delete", "delete from VehicleImmo");
	}

	/*
	 * Get all vehicle details from the database
	 */
	public ArrayList<Fleet> getAllData() {
		Log.e("update_db", "update db check");
		ArrayList<Fleet> contactList = new ArrayList<Fleet>();
		try {
			String selectQuery = "SELECT  * FROM VehicleImmo";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			// An empty table makes moveToFirst false, and the method returns the empty list.
			if (mCursor.moveToFirst()) {
				do {

					Fleet contact = new Fleet();
					
					// Index 0 is id and 14 is address. An extra or reordered column would shift
					// later values onto the wrong setters without any error.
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
					contact.setImmoStatus(mCursor.getString(10));
					contact.setPtoStatus(mCursor.getString(11));
					contact.setIgnition(mCursor.getString(12));
					contact.setSpeed(mCursor.getString(13));
					contact.setAddress(mCursor.getString(14));

					contactList.add(contact);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return contactList;
		} catch (Exception e) {
			// Errors are only logged, so the caller receives the rows read before the failure and
			// cannot tell it from an empty result.
			Log.e("all_contact", "" + e);
		}
		return contactList;
	}
	
}
