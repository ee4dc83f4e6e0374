/*
 * Keeps login usernames in the Credentials table. insertData adds a row and delete_data removes
 * all rows. getAllData returns every row as a Fleet object read by position: the id at 0, the
 * username at 1 and column 2 into the password field.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class CredentialsDatabase extends FleetDatabaseContext {

    Context context;
    public static final String ID = "id";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";



    public CredentialsDatabase(Context context) {

        super(context);
        this.context = context;
    }


    // insert data
    public void insertData(Fleet dbData) {

        Log.e("db_check", "succc");


        ContentValues cv = new ContentValues();


        // Only the username is kept: nothing reads a password back, so none is written.
        cv.put(USERNAME, dbData.getUsername());

        database.insert("Credentials", null, cv);


    }

    // delete data

    public void delete_data() {
        // Clears every stored row but leaves the table in place.
        database.execSQL("delete from Credentials");
        Log.e("login delete", "delete from Credentials");
    }

    /**
     * On a query error the exception is logged and the rows gathered so far are returned, possibly
     * none.
     */
    public ArrayList<Fleet> getAllData() {
        Log.e("update_db", "update db check");

        ArrayList<Fleet> contact_array = new ArrayList<>();

        try {
            String selectQuery = "SELECT  * FROM Credentials";

            Cursor cursor = database.rawQuery(selectQuery, null);
            // An empty table skips the loop and yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Fleet contact = new Fleet();

                    contact.setId (cursor.getString(0));
                    contact.setUsername (cursor.getString(1));
                    contact.setPassword (cursor.getString(2));
                    contact_array.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return contact_array;
    }

}
