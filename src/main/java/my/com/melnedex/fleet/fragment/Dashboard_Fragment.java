/*
 * Loads fleet summary figures for the logged-in user and shows them as text and four percentage
 * rings. onCreateView binds the views and calls mDashboardData, which takes the token from the
 * first LoginDatabase row and calls Dashboard only if such a row exists. Dashboard shows a
 * blocking progress dialog and then sends an authorised Retrofit request. The callback fills the
 * views, and each of its outcomes dismisses the dialog. A 401 reply rereads the stored tokens and
 * hands them to RestApi.mRefreshToken.
 */
package my.com.melnedex.fleet.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.model.Dashboard;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard_Fragment extends Fragment {
    private View rootView;
    TextView travelling_value_textview, stopped_value_textview, idling_value_textview, powercut_value_textview, travelling_both_values, stopped_both_values, idling_both_values, powercut_both_values, consumption_value, tripsvalue, kmlitrevalue, avgspeedvalue, rapidaccelsvalue, harshbreaksvalue, harshcornervalue, topspeedvalue;
    public CircularProgressBar circularProgressbar_travelling, circularProgressbar_stopped, circularProgressbar_idling, circularProgressbar_powercut;
    Fleet fleet;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;
    /**
     * Created by mShowLoading before the request is queued, so the callback can rely on it being
     * non-null.
     */
    ProgressDialog pDialog;
    /**
     * Rewritten on a 401 with the values read back from the database.
     */
    String token, refresh_token;
    MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, null, false);
        travelling_value_textview = rootView.findViewById(R.id.travelling_value_textview);
        stopped_value_textview = rootView.findViewById(R.id.stopped_value_textview);
        idling_value_textview = rootView.findViewById(R.id.idling_value_textview);
        powercut_value_textview = rootView.findViewById(R.id.powercut_value_textview);
        travelling_both_values = rootView.findViewById(R.id.travelling_both_values);
        stopped_both_values = rootView.findViewById(R.id.stopped_both_values);
        idling_both_values = rootView.findViewById(R.id.idling_both_values);
        powercut_both_values = rootView.findViewById(R.id.powercut_both_values);
        circularProgressbar_travelling = rootView.findViewById(R.id.circularProgressbar_travelling);
        circularProgressbar_stopped = rootView.findViewById(R.id.circularProgressbar_stopped);
        circularProgressbar_idling = rootView.findViewById(R.id.circularProgressbar_idling);
        circularProgressbar_powercut = rootView.findViewById(R.id.circularProgressbar_powercut);
        mainActivity = (MainActivity) getActivity();
        consumption_value = rootView.findViewById(R.id.consumption_value);
        tripsvalue = rootView.findViewById(R.id.tripsvalue);
        kmlitrevalue = rootView.findViewById(R.id.kmlitrevalue);
        avgspeedvalue = rootView.findViewById(R.id.avgspeedvalue);
        rapidaccelsvalue = rootView.findViewById(R.id.rapidaccelsvalue);
        harshbreaksvalue = rootView.findViewById(R.id.harshbreaksvalue);
        harshcornervalue = rootView.findViewById(R.id.harshcornervalue);
        topspeedvalue = rootView.findViewById(R.id.topspeedvalue);
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        mDashboardData();
        return rootView;
    }

    /**
     * Can be called again to reload. With no login row, nothing is requested and no dialog
     * appears.
     */
    public void mDashboardData() {
        loginFleetArrayList.clear();
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size() > 0) {
            token = loginFleetArrayList.get(0).getToken();
            Dashboard(token);
        }
    }

    private void Dashboard(String token) {
        // A new service is built on every call, and the token is passed to getDashboard with a
        // "Bearer " prefix.
        IRetrofit iRetrofit = ServiceGenerator.createService(IRetrofit.class, "https://fleetapi.example/");
        Call<Dashboard> getDashboardData = iRetrofit.getDashboard("Bearer " + token);
        // The dialog is shown before enqueue so it already exists when the later callback checks
        // isShowing.
        mShowLoading();
        getDashboardData.enqueue(new Callback<Dashboard>() {
            @Override
            public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                try {
                    // Retrofit on Android delivers this callback on the main thread, so the views
                    // are updated directly.
                    if (response.isSuccessful()) {
                        fleet = new Fleet();
                        // response.body() is read once per field. A null body throws inside the
                        // try, and the catch only dismisses the dialog.
                        String totalvehicles = response.body().getTotalVehicles();
                        String stopped = response.body().getStopped();
                        String idling = response.body().getIdling();
                        String travelling = response.body().getTravelling();
                        String powercut = response.body().getPowercut();
                        String fuelconsumption = response.body().getFuelConsumption();
                        String trips = response.body().getTrips();
                        String kilometersperliter = response.body().getKiloMetersPerLiter();
                        String avaragespeed = response.body().getAvarageSpeed();
                        String rapidaccels = response.body().getRapidAccels();
                        String harshbreak = response.body().getHarshBreak();
                        String harshcorner = response.body().getHarshCorner();
                        String topspeed = response.body().getTopSpeed();

                        // The texts are set before any parsing, so if a count below fails to
                        // parse, these stay updated while the rings do not.
                        consumption_value.setText(fuelconsumption+" litres");
                        tripsvalue.setText(trips);
                        kmlitrevalue.setText(kilometersperliter+" kms");
                        avgspeedvalue.setText(avaragespeed+" kmph");
                        rapidaccelsvalue.setText(rapidaccels);
                        harshbreaksvalue.setText(harshbreak);
                        harshcornervalue.setText(harshcorner);
                        topspeedvalue.setText(topspeed);

                        travelling_both_values.setText(travelling + "/" + totalvehicles);
                        stopped_both_values.setText(stopped + "/" + totalvehicles);
                        idling_both_values.setText(idling + "/" + totalvehicles);
                        powercut_both_values.setText(powercut + "/" + totalvehicles);

                        // Computes each state's share of the fleet: travelling "3" of "12" gives
                        // 3/12*100 = 25.0, shown as 25%. The int cast truncates, so 2 of 3 gives
                        // 66.66 and shows 66%. A non-numeric string throws NumberFormatException
                        // into the catch below.
                        float travellingvalue_float = (Float.parseFloat(travelling) / Float.parseFloat(totalvehicles)) * 100;
                        circularProgressbar_travelling.setProgressWithAnimation(travellingvalue_float); // circular progressbar for travelling.
                        travelling_value_textview.setText(String.valueOf((int) travellingvalue_float) + "%");


                        float stoppedvalue_float = (Float.parseFloat(stopped) / Float.parseFloat(totalvehicles)) * 100;
                        circularProgressbar_stopped.setProgressWithAnimation(stoppedvalue_float); // circular progressbar for stopped.
                        stopped_value_textview.setText(String.valueOf((int) stoppedvalue_float) + "%");

                        float idlingvalue_float = (Float.parseFloat(idling) / Float.parseFloat(totalvehicles)) * 100;
                        circularProgressbar_idling.setProgressWithAnimation(idlingvalue_float); // circular progressbar for idling.
                        idling_value_textview.setText(String.valueOf((int) idlingvalue_float) + "%");

                        float powercutvalue_float = (Float.parseFloat(powercut) / Float.parseFloat(totalvehicles)) * 100;
                        circularProgressbar_powercut.setProgressWithAnimation(powercutvalue_float); // circular progressbar for powercut.
                        powercut_value_textview.setText(String.valueOf((int) powercutvalue_float) + "%");

                        // Dismissed only after every view has been set.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    } else {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Only a 401 triggers a token refresh; other error codes just close the
                        // dialog.
                        if (response.code() == 401) {
                            loginFleetArrayList.clear();
                            loginFleetArrayList = loginDatabase.getAllData();
                            if (loginFleetArrayList.size() > 0) {
                                // The qualified name writes the field, because Dashboard's token
                                // parameter shadows it.
                                Dashboard_Fragment.this.token = loginFleetArrayList.get(0).getToken();
                                refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                RestApi restApi = new RestApi();
                                // The dashboard request is not retried here; anything after the
                                // refresh is left to RestApi.
                                restApi.mRefreshToken(getActivity(), Dashboard_Fragment.this.token, refresh_token, loginDatabase, "Others", mainActivity);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the body or from parsing lands here, and the dialog is
                    // dismissed so the screen is not left blocked.
                    e.printStackTrace();
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Dashboard> call, Throwable t) {
                // A network or conversion failure is only logged and the dialog closed; the views
                // are left unchanged.
                Log.e("response-failure", call.toString());
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * The dialog is not cancelable, so the user cannot dismiss it; it closes only through the
     * callback's dismiss calls.
     */
    private void mShowLoading() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
