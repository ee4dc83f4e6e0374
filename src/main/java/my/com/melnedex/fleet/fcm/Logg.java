/*
 * Writes debug messages to the Android log under the tag "Fleet".
 */
package my.com.melnedex.fleet.fcm;

import android.util.Log;

public class Logg {

    public static void d(String message) {
        Log.d("Fleet", message);
    }
}
