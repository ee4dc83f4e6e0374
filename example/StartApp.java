/*
 * Launches the sign-in activity under Robolectric against a local fleet server, renders its window
 * to a PNG and prints the texts it shows. The server starts first and its URL goes into the
 * fleet.server property, which ServiceGenerator reads in place of every base URL, so the property
 * must be set before the activity makes any call. Permissions are granted before the activity is
 * built so that its setup already sees them. The decor view is then measured, laid out and drawn
 * at 1080×1920, and print walks the finished view tree.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fleetserver.FleetServer;
import my.com.melnedex.fleet.LoginActivity;

/**
 * Starts the app as its host would: the fleet server's stand-in on 127.0.0.1, then the launcher
 * activity under Robolectric. Saves target/start/login.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        FleetServer server = FleetServer.start();
        System.setProperty("fleet.server", server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        View window = activity.getWindow().getDecorView();
        // Measuring with EXACTLY and laying out to the same 1080×1920 as the bitmap makes the
        // window fill the image; without measure and layout the views keep zero size and draw
        // nothing.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start/login.png");
        // Creates target/start on a first run, since FileOutputStream cannot create missing parent
        // directories.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Fleet server: " + server.url() + "  (sign in as demo / demo123)");
        System.out.println("Screen saved to " + png.getAbsolutePath() + "; it shows:");
        print(window);
        server.stop();
    }

    /**
     * Walks the tree depth first. EditText is tested before TextView because it is one, so a field
     * prints its hint in brackets, such as "  [Username]", rather than its text. A Button with
     * text "Sign in" is also a TextView and prints "  Sign in". Groups recurse into their children
     * in order; empty TextViews and all other views print nothing.
     */
    private static void print(View view) {
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
