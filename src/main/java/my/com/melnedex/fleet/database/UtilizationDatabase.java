/*
 * Reads and writes rows of the Utilization table through the database handle inherited from
 * FleetDatabaseContext. insertData maps a Fleet object's getters onto named columns. The query
 * methods rebuild Fleet objects by reading cursor columns by position, so the table's column order
 * must stay id, dataform, timestamp, sMileage, travellingS, idlingS, util, mileage100, fuelU. The
 * min and max helpers each return one aggregated value as text, and delete_data empties the whole
 * table.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

/*
 * This class contains the Utilization table database actions
 */
public class UtilizationDatabase extends FleetDatabaseContext {

	Context context;

	// Fields of the Utilization table
	public static final String ID = "id";
	/**
	 * The stored name is dataform, and the WHERE clause in getDataByDataForm spells it the same
	 * way, so renaming one means renaming the other.
	 */
	public static final String DATEFORM = "dataform";
	public static final String TIME_STAMP = "timestamp";
	public static final String SMILEAGE = "sMileage";
	public static final String TRAVELLINGS = "travellingS";
	public static final String IDLINGS = "idlingS";
	public static final String UTIL = "util";
	public static final String MILEAGE100 = "mileage100";
	public static final String FUELU = "fuelU";

	public UtilizationDatabase(Context context) {
		super(context);
		this.context = context;
	}

	/*
	 * Insert the utilization details to the database.
	 */
	public void insertData(Fleet pro_det) {
		Log.e("db_check", "succc");
		ContentValues values = new ContentValues();

		// ID is never put, so the insert does not take a row id from the Fleet object.
		values.put(DATEFORM, pro_det.getDataform());
		values.put(TIME_STAMP, pro_det.getTimestamp());
		values.put(SMILEAGE, pro_det.getSumMileage());
		values.put(TRAVELLINGS, pro_det.getTravellingSum());
		values.put(IDLINGS, pro_det.getIdlingSum());
		values.put(UTIL, pro_det.getUtil());
		values.put(MILEAGE100, pro_det.getMileage100());
		values.put(FUELU, pro_det.getFuelUsage());
		
		database.insert("Utilization", null, values);
	}

	/*
	 * Delete all the utilization details in the database
	 */
	public void delete_data() {

		// Removes every row in one statement with no WHERE clause; this class offers no way to
		// delete a single utilization record.
		database.execSQL("delete from Utilization");
		Log.e("login delete", "delete from Utilization");
	}

	/*
	 * Get all utilization details from the database
	 */
	public ArrayList<Fleet> getAllData() {
		Log.e("update_db", "update db check");
		ArrayList<Fleet> contactList = new ArrayList<Fleet>();
		try {
			String selectQuery = "SELECT  * FROM Utilization";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			// moveToFirst is false for an empty result, so an empty table yields an empty list,
			// never null.
			if (mCursor.moveToFirst()) {
				do {

					Fleet contact = new Fleet();
					
					// Columns are read by index, not by name: 0 is id, 1 dataform, up to 8 fuelU.
					// Adding or reordering table columns would shift every later value onto the
					// wrong setter.
					contact.setId(mCursor.getString(0));
					contact.setDataform(mCursor.getString(1));
					contact.setTimestamp(mCursor.getString(2));
					contact.setSumMileage(mCursor.getString(3));
					contact.setTravellingSum(mCursor.getString(4));
					contact.setIdlingSum(mCursor.getString(5));
					contact.setUtil(mCursor.getString(6));
					contact.setMileage100(mCursor.getString(7));
					contact.setFuelUsage(mCursor.getString(8));

					contactList.add(contact);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return contactList;
		} catch (Exception e) {
			// Failures are only logged. The caller gets whatever rows were added before the error,
			// possibly an empty list, and cannot tell a failure from an empty table.
			Log.e("all_contact", "" + e);
		}
		return contactList;
	}
	
	/*
	 * Get the utilization details with the given dataform from the database
	 */
	public ArrayList<Fleet> getDataByDataForm(String dataForm) {
		Log.e("update_db", "update db check");
		ArrayList<Fleet> contactList = new ArrayList<Fleet>();
		try {
			String selectQuery = "SELECT * FROM Utilization where dataform = ?";
			// The value is bound as a parameter, not concatenated. String.valueOf turns a null
			// argument into the text "null", so null matches only rows holding that literal text,
			// not rows where dataform is NULL.
			Cursor mCursor = database.rawQuery(selectQuery, new String[] { String.valueOf(dataForm) });
			if (mCursor.moveToFirst()) {
				do {

					Fleet contact = new Fleet();
					
					// Same positional mapping as getAllData; all three copies must change together
					// when columns change.
					contact.setId(mCursor.getString(0));
					contact.setDataform(mCursor.getString(1));
					contact.setTimestamp(mCursor.getString(2));
					contact.setSumMileage(mCursor.getString(3));
					contact.setTravellingSum(mCursor.getString(4));
					contact.setIdlingSum(mCursor.getString(5));
					contact.setUtil(mCursor.getString(6));
					contact.setMileage100(mCursor.getString(7));
					contact.setFuelUsage(mCursor.getString(8));

					contactList.add(contact);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return contactList;
		} catch (Exception e) {
			Log.e("all_contact", "" + e);
		}
		return contactList;
	}
	
	/*
	 * Get the utilization details with the given timestamp from the database
	 */
	public ArrayList<Fleet> getDataByDateTime(String dateTime) {
		Log.e("update_db", "update db check");
		ArrayList<Fleet> contactList = new ArrayList<Fleet>();
		try {
			String selectQuery = "SELECT * FROM Utilization where timestamp = ?";
			// Matching is exact text equality on timestamp, with no range, so a value written in a
			// different format finds no rows.
			Cursor mCursor = database.rawQuery(selectQuery, new String[] { String.valueOf(dateTime) });
			if (mCursor.moveToFirst()) {
				do {

					Fleet contact = new Fleet();
					
					contact.setId(mCursor.getString(0));
					contact.setDataform(mCursor.getString(1));
					contact.setTimestamp(mCursor.getString(2));
					contact.setSumMileage(mCursor.getString(3));
					contact.setTravellingSum(mCursor.getString(4));
					contact.setIdlingSum(mCursor.getString(5));
					contact.setUtil(mCursor.getString(6));
					contact.setMileage100(mCursor.getString(7));
					contact.setFuelUsage(mCursor.getString(8));

					contactList.add(contact);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return contactList;
		} catch (Exception e) {
			Log.e("all_contact", "" + e);
		}
		return contactList;
	}
	
	/*
	 * Get the maximum summed mileage from the database
	 */
	public String getMaxSumMileage() {
		// The empty string is returned only when the query throws.
		String result = "";
		try {
			// An aggregate without GROUP BY always yields exactly one row, so the loop runs once.
			// On an empty table that row holds NULL, and the method returns null rather than the
			// empty string.
			String selectQuery = "SELECT  Max(sMileage) FROM Utilization";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			if (mCursor.moveToFirst()) {
				do {
					result  = mCursor.getString(0);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return result;
		} catch (Exception e) {
			Log.e("all_contact", "" + e);
		}
		return result;
	}
	
	/*
	 * Get the minimum summed mileage from the database
	 */
	public String getMinSummileage() {
		String result = "";
		try {
			// Same single-row pattern as getMaxSumMileage, taking the smallest sMileage; an empty
			// table again gives null.
			String selectQuery = "SELECT  Min(sMileage) FROM Utilization";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			if (mCursor.moveToFirst()) {
				do {
					result  = mCursor.getString(0);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return result;
		} catch (Exception e) {
			Log.e("all_contact", "" + e);
		}
		return result;
	}
	
	/*
	 * Get the maximum fuel usage from the database
	 */
	public String getMaxFuel() {
		String result = "";
		try {
			// One aggregated row over fuelU; the value comes back as text through getString.
			String selectQuery = "SELECT  Max(fuelU) FROM Utilization";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			if (mCursor.moveToFirst()) {
				do {
					result  = mCursor.getString(0);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return result;
		} catch (Exception e) {
			Log.e("all_contact", "" + e);
		}
		return result;
	}
	
	/*
	 * Get the minimum fuel usage from the database
	 */
	public String getMinFuel() {
		String result = "";
		try {
			// Smallest fuelU, read the same way as getMaxFuel; null when the table has no rows.
			String selectQuery = "SELECT  Min(fuelU) FROM Utilization";
			Cursor mCursor = database.rawQuery(selectQuery, null);
			if (mCursor.moveToFirst()) {
				do {
					result  = mCursor.getString(0);
				} while (mCursor.moveToNext());
			}

			mCursor.close();
			return result;
		} catch (Exception e) {
			Log.e("all_contact", "" + e);
		}
		return result;
	}
	
}
