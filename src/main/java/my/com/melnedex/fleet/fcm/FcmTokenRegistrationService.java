package my.com.melnedex.fleet.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Asks the push service for this device's token and stores it for sign-in.
 */
public class FcmTokenRegistrationService extends IntentService {

    public FcmTokenRegistrationService() {
        super(FcmTokenRegistrationService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseMessaging.getInstance().getToken();
        Logg.d("FcmTokenRegistrationService token=" + token);
        SharedPrefManager.getInstance(this).saveDeviceToken(token);
    }
}
