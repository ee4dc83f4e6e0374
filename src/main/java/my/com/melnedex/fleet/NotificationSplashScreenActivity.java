package my.com.melnedex.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import my.com.melnedex.fleet.database.LoginDatabase;

/**
 * Opened from a tapped notification: shows the splash a moment, then leads into the app, to the
 * main screen when a login is stored, else to sign-in.
 */
public class NotificationSplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_splash_screen_layout);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean signedIn = !new LoginDatabase(NotificationSplashScreenActivity.this).getAllData().isEmpty();
                startActivity(new Intent(NotificationSplashScreenActivity.this, signedIn ? MainActivity.class : LoginActivity.class));
                finish();
            }
        }, 1500);
    }
}
