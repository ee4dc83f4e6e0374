/*
 * Records refuel receipts in the RefuelReceipt table, using the database handle inherited from
 * FleetDatabaseContext. Each receipt holds a vehicle number, end time, cost and volume figures,
 * receipt, address, ltype and coordinates. insertData writes twelve named columns from a Fleet,
 * getAllData reads thirteen columns back by position into new Fleet objects, and delete_data
 * clears the table. The write side uses column names and the read side uses positions, so both
 * depend on the table holding id first, then the other columns in the order of the constants.
 */
package my.com.melnedex.fleet.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

import my.com.melnedex.fleet.model.Fleet;

public class RefuelReceiptDatabase extends FleetDatabaseContext {

    public static final String ID = "id";
    public static final String VEHICLE_NO = "vehicleNO";
    public static final String ENDDATETIME = "endDatetime";
    public static final String DIFFRM = "diffRM";
    public static final String DIFFPER = "diffPer";
    public static final String ACCPER = "accPer";
    public static final String COST = "cost";
    public static final String LITERS = "liters";
    public static final String RECEIPT = "receipt";
    public static final String ADDRESS = "address";
    public static final String LTYPE = "ltype";
    public static final String LAT = "lat";
    public static final String LON = "lon";

    Context context;

    public RefuelReceiptDatabase(Context context)
    {
        super(context);
        this.context = context;
    }

    public void insertData(Fleet fleet) {
        Log.e("db_check","succc geofence");

        ContentValues values = new ContentValues();

        values.put(VEHICLE_NO , fleet.getVehicleNO());
        values.put(ENDDATETIME , fleet.getEndDateTime());
        values.put(DIFFRM , fleet.getDiffRM());
        values.put(DIFFPER , fleet.getDiffPer());
        values.put(ACCPER  , fleet.getAccPer());
        values.put(COST    , fleet.getCost());
        values.put(LITERS , fleet.getLiters());
        values.put(RECEIPT , fleet.getReceipt());
        values.put(ADDRESS , fleet.getAddress());
        values.put(LTYPE , fleet.getLtype());
        values.put(LAT , fleet.getLatitude());
        values.put(LON, fleet.getLongitude());
        // id is not among the twelve values, so it is left to the table. The result of insert is
        // not checked here.
        database.insert("RefuelReceipt", null, values);

    }

    public void delete_data(){

        // Deletes all receipts at once with no filter.
        database.execSQL("delete from "+"RefuelReceipt");
        Log.e("login delete", "delete from "+"RefuelReceipt");
    }

    public ArrayList<Fleet> getAllData() {

        ArrayList<Fleet> list = new ArrayList<>();
        // Select All Query
        try{
            String selectQuery = "SELECT  * FROM " + "RefuelReceipt";

            Cursor cursor = database.rawQuery(selectQuery, null);

            // An empty table makes moveToFirst false, which gives an empty list.
            if (cursor.moveToFirst()) {
                do {
                    Fleet fleet = new Fleet();
                    // Indexes 0 to 12 follow the order of the constants above. Adding or moving a
                    // column in the table would shift every later field.
                    fleet.setId(cursor.getString(0));
                    fleet.setVehicleNO(cursor.getString(1));
                    fleet.setEndDateTime(cursor.getString(2));
                    fleet.setDiffRM(cursor.getString(3));
                    fleet.setDiffPer(cursor.getString(4));
                    fleet.setAccPer(cursor.getString(5));
                    fleet.setCost(cursor.getString(6));
                    fleet.setLiters(cursor.getString(7));
                    fleet.setReceipt(cursor.getString(8));
                    fleet.setAddress(cursor.getString(9));
                    fleet.setLtype(cursor.getString(10));
                    fleet.setLatitude(cursor.getString(11));
                    fleet.setLongitude(cursor.getString(12));

                    list.add(fleet);
                } while (cursor.moveToNext());
            }
            cursor.close();

        }catch(Exception e){
            // A read failure is only logged, and the rows read before it stay in the returned
            // list.
            Log.e("all_contact",""+e);
        }

        return list;
    }
}
