/*
 * Renews an expired session and then re-runs whatever the user was doing. `mRefreshToken` checks
 * connectivity and posts the stored token pair to RefreshToken behind a blocking progress dialog.
 * On success it replaces the stored tokens and calls `mRefresh`, which picks the screen method to
 * retry from a caller-supplied source string. A 401 reply wipes the stored tokens and returns to
 * the login screen. Other failures close the dialog and show an alert.
 */
package my.com.melnedex.fleet.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;

import my.com.melnedex.fleet.LoginActivity;
import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.fragment.Gmap_Fragment;
import my.com.melnedex.fleet.fragment.Home_Fragment;
import my.com.melnedex.fleet.fragment.NotificationHistory_Fragment;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Login;
import my.com.melnedex.fleet.networkcheck.AppStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestApi {
    /**
     * Created by `mShowLoading` before the request is queued, so every callback can dismiss it; a
     * second refresh on the same instance would overwrite it.
     */
    ProgressDialog pDialog;
    String token,refresh_token;
    Fleet fleet;
    JsonObject jsonObject;

    public void mRefreshToken(final Context context, String token, String refresh_token, final LoginDatabase loginDatabase, final String mCallFrom, final MainActivity mainActivity) {
        if (AppStatus.getInstance(context).isOnline()) {
            jsonObject = new JsonObject();
            jsonObject.addProperty("token", token);
            jsonObject.addProperty("refreshToken", refresh_token);
            // Base URL for this service; the "RefreshToken" path of `IRetrofit` resolves under it.
            String url = "https://api.example/";
            Call<Login> call = ServiceGenerator.createService(IRetrofit.class, url).postrefreshtoken(jsonObject);
            // Shown after the call is built but before `enqueue`, so `pDialog` is set by the time
            // any callback runs.
            mShowLoading(context);
            call.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        if (response.isSuccessful()) {

                            // Old rows are deleted before the insert, so the database holds only
                            // the new token pair.
                            loginDatabase.delete_data();
                            fleet = new Fleet();
                            // The new pair is also kept on this instance's fields, as well as in
                            // the stored `Fleet` row.
                            RestApi.this.token = response.body().getToken();
                            RestApi.this.refresh_token = response.body().getRefreshToken();
                            fleet.setToken(RestApi.this.token);
                            fleet.setRefreshtoken(RestApi.this.refresh_token);
                            loginDatabase.insertData(fleet);

                            // The dialog closes before the retry, so a retried call can show its
                            // own loading dialog.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            mRefresh(mCallFrom, mainActivity , context);


                        } else {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            switch (response.code()) {
                                case 401:
                                    // Stored tokens are wiped, the login screen is opened, and the
                                    // current screen is closed; the cast requires `context` to be
                                    // an `Activity`.
                                    loginDatabase.delete_data();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                    break;
                                case 404:
                                    mErrorDialogue(context, context.getResources().getString(R.string.alert), context.getResources().getString(R.string.error_404));
                                    break;
                                case 500:
                                    mErrorDialogue(context, context.getResources().getString(R.string.alert), context.getResources().getString(R.string.error_500));
                                    break;
                                default:
                                    mErrorDialogue(context, context.getResources().getString(R.string.alert), context.getResources().getString(R.string.server_error));
                                    break;

                            }

                        }
                    } catch (Exception e) {
                        // Any exception here, such as a null body or a missing fragment in
                        // `mRefresh`, is only logged and the dialog closed; the user sees no
                        // alert.
                        e.printStackTrace();
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {

                    // Reached on network failure or when the reply cannot be converted; no retry
                    // is tried.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    mErrorDialogue(context, context.getResources().getString(R.string.alert), context.getResources().getString(R.string.response_failure));
                }
            });
        } else {
            // Offline: no request is sent and nothing is retried; the OK button only closes the
            // alert.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(context.getResources().getString(R.string.title));
            alertDialog.setMessage(context.getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.show();
        }
    }


    /**
     * Matches `source` case-insensitively against fixed tags, and an unmatched tag does nothing.
     * Fragment branches need the fragment with that tag in `mainActivity`'s manager. The
     * MainActivity branches cast `context`, not `mainActivity`, so `context` must itself be a
     * `MainActivity`.
     */
    private void mRefresh(String source, MainActivity mainActivity, Context context) {
        if (source.equalsIgnoreCase("HomeFragment_getmSmartFleet")) {
            final Home_Fragment homeFragment = (Home_Fragment) mainActivity.getSupportFragmentManager().findFragmentByTag("HOME");
            homeFragment.mSmartfleet();
        } else if (source.equalsIgnoreCase("HomeFragment_group")) {
            final Home_Fragment homeFragment = (Home_Fragment) mainActivity.getSupportFragmentManager().findFragmentByTag("HOME");
            homeFragment.mGroup();
        } else if (source.equalsIgnoreCase("GmapFragment_group")) {
            ((Gmap_Fragment) mainActivity.getSupportFragmentManager().findFragmentByTag("GMAP")).mGroup();
        } else if (source.equalsIgnoreCase("MainActivity_mSubscribe")) {
            ((MainActivity) context).menu_notification_off();
        } else if (source.equalsIgnoreCase("MainActivity_mUnSubscribe")) {
            ((MainActivity) context).menu_notification();
        } else if (source.equalsIgnoreCase("MainActivity_Geofences")) {
            ((MainActivity) context).mLoadGeofence();
        } else if (source.equalsIgnoreCase("MainActivity_mUnSubscribe_Signout")) {
            ((MainActivity) context).mSignOutUnsubscribe();
        } else if (source.equalsIgnoreCase("notificationhistory")) {
            NotificationHistory_Fragment notification = (NotificationHistory_Fragment) mainActivity.getSupportFragmentManager().findFragmentByTag("NOTIFICATIONHISTORY");
            notification.NotificationsServer();

        } else if (source.equalsIgnoreCase("Others")) {
            ((MainActivity) context).mHome();
        }

    }

    /**
     * Not cancelable, so the user cannot dismiss it while the refresh is in flight; only the
     * callbacks close it.
     */
    private void mShowLoading(Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Blocking alert whose only button does nothing beyond closing it.
     */
    private void mErrorDialogue(Context context,String title, String message) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton
                        (context.getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }

}
