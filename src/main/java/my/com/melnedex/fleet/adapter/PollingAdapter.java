/*
 * Lists vehicle names in a RecyclerView, with each row showing the name, the date and time that
 * smartFleetDatabase returns for it, and a poll control. Tapping the poll control opens a
 * confirmation dialog. On OK, the adapter reads the vehicle's stored poll timestamp from
 * pollingDateTimeDatabase. When there is none, or it is more than 180 seconds old, it takes the
 * token from the first loginDatabase entry and hands the vehicle and token to mainActivity.mPoll;
 * otherwise it shows the seconds still to wait through mainActivity.mErrorDialogue. The date,
 * token and list fields are scratch state shared by every row and overwritten on each tap.
 */
package my.com.melnedex.fleet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.database.LoginDatabase;
import my.com.melnedex.fleet.database.PollingDateTimeDatabase;
import my.com.melnedex.fleet.database.SmartFleetDatabase;
import my.com.melnedex.fleet.model.Fleet;

public class PollingAdapter extends RecyclerView.Adapter<PollingAdapter.ViewHolder> {
    /**
     * Snapshot of the names taken in the constructor; later changes to listArry do not reach it.
     */
    ArrayList<String> listArry_search;
    ArrayList<String> listArry = new ArrayList<>();

    /**
     * Adapter position of the row last tapped as a whole, written by ViewHolder.onClick; it can be
     * RecyclerView.NO_POSITION (-1) if the row was being removed at the time.
     */
    int mSelectedItem;

    SmartFleetDatabase smartFleetDatabase;
    LoginDatabase loginDatabase;

    MainActivity mainActivity;

    Context context;
    String datetime_str;

    SimpleDateFormat dateFormat;

    String date_str, current_date_str;

    Date dbDate, currentDate;

    /**
     * Keeps the token from the last lookup that found one, so a tap made while loginDatabase is
     * empty reuses the previous token, or null if none was ever read.
     */
    String token_str;

    ArrayList<Fleet> singlepolldateArrayList = new ArrayList<>();

    ArrayList<Fleet> loginArrayList = new ArrayList<>();

    PollingDateTimeDatabase pollingDateTimeDatabase;

    // data is passed into the constructor
    public PollingAdapter(ArrayList<String> listArry, MainActivity mainActivity,
                          SmartFleetDatabase smartFleetDatabase, LoginDatabase loginDatabase, Context context,
                          PollingDateTimeDatabase pollingDateTimeDatabase) {
        // Stores the caller's list itself, not a copy, so rows follow changes the caller makes to
        // it once the adapter is notified.
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.listArry_search = new ArrayList<>();
        listArry_search.addAll(this.listArry);

        this.smartFleetDatabase = smartFleetDatabase;
        this.loginDatabase = loginDatabase;

        this.context = context;

        this.pollingDateTimeDatabase = pollingDateTimeDatabase;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.polling_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view inside the view holder that is reused
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String rowItem = listArry.get(position);
        holder.vehicle_textview.setText(rowItem);

        // The database is queried on every bind, so the shown time is whatever is stored when the
        // row is bound or rebound.
        datetime_str = smartFleetDatabase.getDateandTime(rowItem);
        holder.datetime_textview.setText(datetime_str);


        // The listener is replaced on every bind so it captures the rowItem of the row currently
        // shown in this recycled holder, not a row it showed earlier.
        holder.poll_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder adb = new AlertDialog.Builder(context);
                adb.setTitle(context.getResources().getString(R.string.alert));
                adb.setMessage(context.getResources().getString(R.string.POLLINGALERT));
                adb.setPositiveButton(context.getResources().getString(R.string.ok_), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                singlepolldateArrayList.clear();
                                singlepolldateArrayList = pollingDateTimeDatabase.getAllDataByVehicle(rowItem);

                                // A vehicle with no stored poll has no wait to respect, so the
                                // else branch polls it straight away.
                                if (singlepolldateArrayList.size() > 0) {
                                    // Only the first returned entry is compared, so the order the
                                    // lookup returns decides which poll counts as the last one.
                                    date_str = singlepolldateArrayList.get(0).getTimestamp();
                                    // Now is formatted to the same pattern and parsed back, so
                                    // both instants share second precision and the same parsing
                                    // rules before they are subtracted.
                                    current_date_str = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
                                    dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    try {
                                        dbDate = dateFormat.parse(date_str);
                                        currentDate = dateFormat.parse(current_date_str);
                                        long diff = currentDate.getTime() - dbDate.getTime();
                                        // For example, last poll 10:00:00 and now 10:02:30 gives
                                        // 150, so the message below reports 30 seconds left.
                                        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                                        // a vehicle may be polled again only 180 seconds after its last poll
                                        if (diffInSeconds > 180) {

                                            // A fresh token is read from loginDatabase for every
                                            // poll that passes the time check.
                                            loginArrayList.clear();
                                            loginArrayList = loginDatabase.getAllData();

                                            if (loginArrayList.size() > 0) {
                                                token_str = loginArrayList.get(0).getToken();
                                            }

                                            // the vehicle bound to this row, the one whose time was checked
                                            mainActivity.mPoll(rowItem, token_str);
                                        } else {
                                            // Exactly 180 seconds is still blocked and reports 0
                                            // seconds left; a stored timestamp in the future gives
                                            // a negative difference and reports more than 180.
                                            mainActivity.mErrorDialogue(context.getResources().getString(R.string.alert),
                                                    context.getResources().getString(R.string.TIMELIMITIMMO) + " " + (180 - diffInSeconds) + " " + context.getResources().getString(R.string.TIMELIMITIMMO_last));
                                        }
                                    } catch (ParseException e) {
                                        // A timestamp that fails to parse ends the tap quietly: no
                                        // poll, no message, and the dialog is still dismissed
                                        // below.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Same token lookup as in the timed branch, since an unpolled
                                    // vehicle needs a token too.
                                    loginArrayList.clear();
                                    loginArrayList = loginDatabase.getAllData();

                                    if (loginArrayList.size() > 0) {
                                        token_str = loginArrayList.get(0).getToken();
                                    }

                                    mainActivity.mPoll(rowItem, token_str);
                                }

                                // Reached after every outcome above, including the parse failure,
                                // so the dialog always closes after OK.
                                dialog.dismiss();
                            }
                        }
                );
                // Cancel only closes the dialog; nothing is polled or recorded.
                adb.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = adb.create();
                dialog.show();
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listArry.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vehicle_textview, datetime_textview, poll_textview;

        public ViewHolder(View itemView) {
            super(itemView);
            // Tapping the row itself only records its position; polling needs the poll_textview
            // tap wired in onBindViewHolder.
            itemView.setOnClickListener(this);

            vehicle_textview = itemView.findViewById(R.id.vehicle_textview);
            datetime_textview = itemView.findViewById(R.id.datetime_textview);
            poll_textview = itemView.findViewById(R.id.poll_textview);
        }

        @Override
        public void onClick(View view) {
            mSelectedItem = getAdapterPosition();
        }
    }
}
