/*
 * Keeps a table of alert name and value pairs and translates between the two. insertData adds one
 * row per Fleet object and delete_data empties the table. The read methods query the table through
 * the inherited database handle and read columns by position: 0 is the id, 1 the name and 2 the
 * value. Lookups bind their argument as a query parameter and fall back to an empty string when no
 * row matches.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class AlertTypeDatabase extends FleetDatabaseContext {

    Context context;
    public static final String ALERT_NAME = "AlertName";
    public static final String ALERT_VALUE = "AlertValue";
    public static final String ID = "id";



    public AlertTypeDatabase(Context context) {

        super(context);
        this.context = context;
    }


    // insert data
    public void insertData(Fleet dbData) {

        Log.e("db_check", "succc");


        ContentValues cv = new ContentValues();


        cv.put(ALERT_NAME, dbData.getAlert_name());
        cv.put(ALERT_VALUE, dbData.getAlert_value());


        // insert reports a failed row by returning -1 rather than by throwing.
        database.insert("AlertType", null, cv);


    }

    // delete data

    public void delete_data() {
        // Removes every row but leaves the table in place.
        database.execSQL("delete from AlertType");
        Log.e("login delete", "delete from AlertType");
    }

    /**
     * Returns one Fleet per row holding the id, name and value. On a query error the exception is
     * logged and whatever rows were gathered so far are returned, possibly none.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db", "update db check");

        ArrayList<Fleet> contact_array = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * FROM AlertType";

            Cursor cursor = database.rawQuery(selectQuery, null);
            // moveToFirst is false for an empty table, so the loop is skipped and an empty list is
            // returned.
            if (cursor.moveToFirst()) {
                do {
                    Fleet contact = new Fleet();

                    contact.setId(cursor.getString(0));
                    contact.setAlert_name(cursor.getString(1));
                    contact.setAlert_value(cursor.getString(2));
                    contact_array.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return contact_array;
    }


    /**
     * Collects only the names from column 1, in table order, with the same empty-list and error
     * behaviour as getAllData.
     */
    public ArrayList<String> getAlertTypeData() {
        Log.e("update_db", "update db check");

        ArrayList<String> contact_array = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * FROM AlertType";

            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    contact_array.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return contact_array;
    }

    public String getAlertType(String alertName) {
        Log.e("update_db", "update db check");

        String all_names = "";

        try {
            // The name is bound as a parameter, so quotes inside it need no escaping.
            String selectQuery = "SELECT * FROM AlertType where AlertName = ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{alertName});
            if (cursor.moveToFirst()) {
                // Every match overwrites the result, so with duplicate names the last row's value
                // wins. No match, or an error, leaves the empty string.
                do {
                    all_names = cursor.getString(2);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return all_names;
    }


    /**
     * The reverse of getAlertType: a value goes in and a name comes out, with the same last-match
     * and empty-string behaviour.
     */
    public String getAlertName(String alertValue) {
        Log.e("update_db", "update db check");

        String all_names = "";

        try {
            String selectQuery = "SELECT * FROM AlertType where AlertValue = ?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{alertValue});
            if (cursor.moveToFirst()) {
                do {
                    all_names = cursor.getString(1);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return all_names;
    }


}
