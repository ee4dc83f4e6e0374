/*
 * Robolectric tests of the home list, each starting from signedIn, which signs in with the demo
 * account through the harness and stores the activity and its list in the two fields that later
 * steps read. Tests that need unusual vehicles edit the harness server's data before signing in,
 * so the first load already carries the edit. The tests cover the status counts and tabs,
 * rebinding a reused row, group and search filters, a token refresh that still loads the list, and
 * a refused refresh that ends at sign-in.
 */
package my.com.melnedex.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.fragment.Home_Fragment;
import my.com.melnedex.fleet.model.Fleet;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends FleetHarness {

    private MainActivity main;
    private RecyclerView list;

    /**
     * Waits until the adapter exists and holds eight rows. Every test here calls this, so any data
     * edited beforehand must still leave eight vehicles.
     */
    private void signedIn() {
        main = signIn("demo", "demo123");
        list = main.findViewById(R.id.recyclerView_main_home);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheFleetWithStatusCounts() {
        signedIn();
        // The three status counts, 3 + 3 + 2, add up to the total of 8.
        assertEquals("All - 8", text(R.id.all_count_textview));
        assertEquals("Travelling - 3", text(R.id.travelling_count_textview));
        assertEquals("Stopped - 3", text(R.id.stopped_count_textview));
        assertEquals("Idling - 2", text(R.id.idiling_count_textview));
        // Tapping the idling tab narrows the adapter to the two idling vehicles.
        click(main.getWindow().getDecorView(), R.id.idiling_linear);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsOfAnOddTimestampAndOfGpsEStillShowEachTheirOwn() {
        // The first vehicle gets a day-first timestamp, and the second gets the GPS value "E".
        JsonObject odd = server.data.getAsJsonArray("vehicles").get(0).getAsJsonObject();
        odd.addProperty("timestamp", "17/12/2026 08:10");
        JsonObject gpsE = server.data.getAsJsonArray("vehicles").get(1).getAsJsonObject();
        gpsE.addProperty("gps_av", "E");
        signedIn();
        // a recycled row that showed a GPS "A" vehicle takes the "E" icon
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        int e = -1;
        // Finds the position of the "E" vehicle by its plate, because the list need not keep the
        // server's order.
        for (int i = 0; i < 8; i++) {
            list.getAdapter().bindViewHolder(row, i);
            if (((TextView) row.itemView.findViewById(R.id.platenum_textview)).getText().toString().equals(gpsE.get("vehicleNO").getAsString())) {
                e = i;
            }
        }
        // Binds some other vehicle first: position 1 if the "E" vehicle is at 0, otherwise 0.
        list.getAdapter().bindViewHolder(row, e == 0 ? 1 : 0);
        list.getAdapter().bindViewHolder(row, e);
        ImageView gps = row.itemView.findViewById(R.id.gps_img);
        // getCreatedFromResId shows that the icon was loaded from gps20 and is not left over from
        // the earlier binding.
        assertEquals(R.drawable.gps20, shadowOf(gps.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void groupPickAndSearchNarrowTheList() {
        signedIn();
        AutoCompleteTextView groups = main.findViewById(R.id.drop_down_autocomplete);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        // Picks the second group in the dropdown, which holds three vehicles.
        groups.getOnItemClickListener().onItemClick(null, null, 1, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) main.findViewById(R.id.search_edittext)).setText("vab9");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheListStillLoads() {
        signedIn();
        // The token stored at sign-in, read from the first LoginDatabase row.
        String oldToken = new LoginDatabase(app).getAllData().get(0).getToken();
        server.expireTokens();
        ((Home_Fragment) main.getSupportFragmentManager().findFragmentByTag("HOME")).mSmartfleet();
        // The isEmpty check keeps get(0) from throwing while the stored row is absent between
        // polls.
        waitFor(() -> !new LoginDatabase(app).getAllData().isEmpty()
                && !oldToken.equals(new LoginDatabase(app).getAllData().get(0).getToken()));
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertNotEquals(oldToken, new LoginDatabase(app).getAllData().get(0).getToken());
    }

    @Test
    public void refusedRefreshForgetsTheLoginAndReturnsToSignIn() {
        signedIn();
        LoginDatabase logins = new LoginDatabase(app);
        Fleet stale = logins.getAllData().get(0);
        // The stored record gets a refresh token that the server refuses. It is written back by
        // deleting the table and inserting it again.
        stale.setRefreshtoken("revoked");
        logins.delete_data();
        logins.insertData(stale);
        server.expireTokens();
        ((Home_Fragment) main.getSupportFragmentManager().findFragmentByTag("HOME")).mSmartfleet();
        // A finishing activity marks the return; follow then checks that the next activity is
        // LoginActivity.
        waitFor(main::isFinishing);
        assertTrue(logins.getAllData().isEmpty());
        follow(main, LoginActivity.class);
    }
}
