package my.com.melnedex.fleet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the table classes: opens FleetDataBase through the one shared DatabaseHelper.
 */
public class FleetDatabaseContext {

    protected SQLiteDatabase database;

    public FleetDatabaseContext(Context context) {
        database = DatabaseHelper.getHelper(context).getWritableDatabase();
    }
}
