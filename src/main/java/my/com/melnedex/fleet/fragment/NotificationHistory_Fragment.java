/*
 * Loads the signed-in user's notification history from the REST service and shows it in a vertical
 * list. The access token comes from the first row of the login database and is sent as a Bearer
 * header. A successful response replaces the notification table, and the list is then rebuilt from
 * that table rather than from the response. A loading dialog is shown before the request and
 * dismissed on every callback path. A 401 response hands the stored token pair to RestApi for
 * refreshing, and being offline shows an alert without sending anything.
 */
package my.com.melnedex.fleet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.ServiceGenerator;
import my.com.melnedex.fleet.adapter.NotificationHistoryAdapter;
import my.com.melnedex.fleet.database.CredentialsDatabase;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.NotificationHistoryDatabase;
import my.com.melnedex.fleet.model.Fleet;
import my.com.melnedex.fleet.model.Notifications;
import my.com.melnedex.fleet.networkcheck.AppStatus;
import my.com.melnedex.fleet.service.IRetrofit;
import my.com.melnedex.fleet.service.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationHistory_Fragment extends Fragment {
    private View rootView;
    LoginDatabase loginDatabase;
    ArrayList<Fleet> loginFleetArrayList;
    CredentialsDatabase credentialsDatabase;
    ArrayList<Fleet> credentialsArrayList;
    RecyclerView recyclerView_notificationhistory;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * token_str carries the access token for the request; token and refresh_token are read again
     * from the database only when a 401 response arrives.
     */
    String token_str,token,refresh_token;
    /**
     * Created afresh by mShowLoading on each request; the callbacks can rely on it because
     * mShowLoading always runs before enqueue.
     */
    ProgressDialog pDialog;
    Fleet fleet;
    MainActivity mainActivity;
    ArrayList<Fleet> notificationArrayList;
    NotificationHistoryDatabase notificationHistoryDatabase;
    NotificationHistoryAdapter notificationHistoryAdapter;
    public NotificationHistory_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and gets no layout params
        // from the container.
        rootView = inflater.inflate(R.layout.fragment_notification_history, null, false);
        mainActivity = (MainActivity) getActivity();
        fleet = new Fleet();
        loginDatabase = new LoginDatabase(getActivity());
        loginFleetArrayList = new ArrayList<>();
        credentialsDatabase = new CredentialsDatabase(getActivity());
        credentialsArrayList = new ArrayList<>();
        notificationHistoryDatabase = new NotificationHistoryDatabase(getActivity());
        notificationArrayList = new ArrayList<>();
        /*Recycler View*/
        recyclerView_notificationhistory = rootView.findViewById(R.id.recyclerView_notificationhistory);
        recyclerView_notificationhistory.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_notificationhistory.setLayoutManager(layoutManager);
        // The request runs every time the view is created, so returning to this fragment fetches
        // the list again.
        NotificationsServer();

        return rootView;
    }

    /**
     * Only the first login row's token is used; if the login table is empty, nothing is requested
     * and no dialog appears.
     */
    public void NotificationsServer(){
        loginFleetArrayList.clear();
        // getAllData returns a new list that replaces the field, so the clear above only empties
        // the previous list object.
        loginFleetArrayList = loginDatabase.getAllData();
        if (loginFleetArrayList.size()>0){
            token_str = loginFleetArrayList.get(0).getToken();
            Log.e("home db",""+token_str);
            mNotifications(token_str);
        }
    }
    private void mNotifications(String username) {
        if (AppStatus.getInstance(getActivity()).isOnline()) {
            final IRetrofit retrofitService = ServiceGenerator.createService(IRetrofit.class, "https://api.vehicle-tracking.example/");
            // The parameter holds the access token, not a user name; the header value is "Bearer "
            // followed by that token.
            final Call<List<Notifications>> loginData = retrofitService.getNotifications("Bearer " + username);
            // Shown before enqueue so that whichever callback fires can dismiss it.
            mShowLoading();
            loginData.enqueue(new Callback<List<Notifications>>() {
                @Override
                public void onResponse(Call<List<Notifications>> call, Response<List<Notifications>> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The table is wiped before the body is checked, so it holds only the
                            // latest response, and an empty response leaves it empty.
                            notificationHistoryDatabase.delete_data();
                            List<Notifications> notifications = response.body();
                            if (notifications.size()>0){
                                for (int i=0; i<notifications.size();i++){
                                    // A fresh Fleet for each row keeps every inserted record a
                                    // separate object.
                                    fleet = new Fleet();
                                    String message = notifications.get(i).getMessage();
                                    fleet.setMessage(message);
                                    String timestamp = notifications.get(i).getTimestamp();
                                    // An input of the form yyyy-MM-ddTHH:mm:ss is stored as
                                    // yyyy-MM-dd HH:mm:ss; unparsable text is stored unchanged.
                                    String timestamp_str = mConvertDateFormate(timestamp);
                                    fleet.setTimestamp(timestamp_str);
                                    String latitude = notifications.get(i).getLat();
                                    fleet.setLatitude(latitude);
                                    String longitude = notifications.get(i).getLon();
                                    fleet.setLongitude(longitude);
                                    notificationHistoryDatabase.insertData(fleet);
                                }
                                notificationArrayList.clear();
                                // The adapter gets the rows read back from the database, so the
                                // list shows exactly what was stored.
                                notificationArrayList = notificationHistoryDatabase.getAllData();
                                // Both branches build the same adapter; with zero rows, the
                                // RecyclerView is simply empty.
                                if (notificationArrayList.size()>0){
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                    notificationHistoryAdapter = new NotificationHistoryAdapter(notificationArrayList,mainActivity,loginDatabase,NotificationHistory_Fragment.this,getActivity(),notificationHistoryDatabase);
                                    recyclerView_notificationhistory.setAdapter(notificationHistoryAdapter);
                                }else {
                                    if (pDialog.isShowing())
                                        pDialog.dismiss();
                                    notificationHistoryAdapter = new NotificationHistoryAdapter(notificationArrayList,mainActivity,loginDatabase,NotificationHistory_Fragment.this,getActivity(),notificationHistoryDatabase);
                                    recyclerView_notificationhistory.setAdapter(notificationHistoryAdapter);
                                }
                                // isShowing guards against a second dismissal after the branches
                                // above have already closed the dialog.
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            }else {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                                // A successful but empty list gets an alert, and the table has
                                // already been cleared.
                                mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.empty));
                            }
                        } else {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                            // Each handled status maps to its own string resource, and any other
                            // code falls to the generic server error.
                            switch (response.code()) {
                                case 500:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_500));
                                    break;
                                case 404:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.error_404));
                                    break;
                                case 401:
                                      // On 401 no alert is shown; the saved token and refresh
                                      // token are passed to RestApi.mRefreshToken, tagged
                                      // "notificationhistory", along with the activity, and the
                                      // follow-up is left to that call.
                                      loginFleetArrayList.clear();
                                      loginFleetArrayList = loginDatabase.getAllData();
                                      if (loginFleetArrayList.size()>0){
                                          token = loginFleetArrayList.get(0).getToken();
                                          refresh_token = loginFleetArrayList.get(0).getRefreshtoken();
                                          new RestApi().mRefreshToken(getActivity(),token,refresh_token,loginDatabase,"notificationhistory",mainActivity);
                                      }
                                    break;
                                default:
                                    mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.server_error));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in handling, such as a null body or getResources on a
                        // detached fragment, is only logged, and the dialog is closed.
                        e.printStackTrace();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<List<Notifications>> call, Throwable t) {
                    Log.e("response-failure", call.toString());
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    // isAdded is checked because getResources needs the fragment to be attached to
                    // a context.
                    if (isAdded()) mErrorDialogue(getResources().getString(R.string.alert), getResources().getString(R.string.response_failure));
                }
            });
        } else {
            // The offline alert's OK button does nothing beyond the default dismissal, and no
            // request is retried.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getResources().getString(R.string.title));
            alertDialog.setMessage(getResources().getString(R.string.message));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Both formats use the device's default time zone, so the clock fields carry through
     * unchanged. parse reads only a leading match, so trailing text such as fractional seconds is
     * ignored, and a parse failure returns the input as is.
     */
    private String mConvertDateFormate(String timestamp_value) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = inputFormat.parse(timestamp_value);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date == null ? timestamp_value : outputFormat.format(date);
    }
    public void  mErrorDialogue(String title, String message) {
        // Not cancelable, so the user must press OK, whose handler only lets the dialog close.
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setCancelable(false).
                setPositiveButton(getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    private void mShowLoading() {
        // A new dialog is made per call and replaces the field; being non-cancelable, it blocks
        // the screen until a callback dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getResources().getString(R.string.dialogue_loading));
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
