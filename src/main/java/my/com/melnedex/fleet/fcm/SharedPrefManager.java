/*
 * Keeps one process-wide instance over the app-private FCMSharedPref preferences, which hold the
 * device token under a single key. Saving replaces the previous token.
 */
package my.com.melnedex.fleet.fcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push service's device token, which sign-in sends as registrationID.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";

    private static SharedPrefManager mInstance;
    private SharedPreferences pref;

    private SharedPrefManager(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // an activity alive.
        pref = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        // Because getInstance is synchronized, two threads cannot both see null here and create
        // two instances.
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public void saveDeviceToken(String token) {
        pref.edit().putString(TAG_TOKEN, token).apply();
    }

    public String getDeviceToken() {
        // Null until a token has been saved.
        return pref.getString(TAG_TOKEN, null);
    }
}
