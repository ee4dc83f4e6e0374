/*
 * Binds a list of Fleet rows to alert_listitem views. At bind time and again on tap, each row's
 * alert type code is turned into a display name through AlertTypeDatabase. The adapter keeps the
 * caller's list itself, so after changing that list the caller must notify the adapter. A tap
 * hands the row's raw text fields to MainActivity.mAlert_History.
 */
package my.com.melnedex.fleet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.database.AlertTypeDatabase;
import my.com.melnedex.fleet.model.Fleet;

/**
 * Shows one row per alert, named by its alert type; a tap shows the alert on the history map.
 */
public class AlertsAdapter extends RecyclerView.Adapter<AlertsAdapter.ViewHolder> {

    /**
     * The caller's list, not a copy: positions in it are the adapter positions used by both
     * binding and clicks.
     */
    ArrayList<Fleet> listArry;
    MainActivity mainActivity;
    AlertTypeDatabase alertTypeDatabase;

    public AlertsAdapter(ArrayList<Fleet> listArry, MainActivity mainActivity, AlertTypeDatabase alertTypeDatabase) {
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.alertTypeDatabase = alertTypeDatabase;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fleet rowItem = listArry.get(position);
        // The name is looked up on every bind rather than stored on the row, so each bind queries
        // AlertTypeDatabase with the row's type code.
        holder.alert_textview.setText(alertTypeDatabase.getAlertName(rowItem.getAlertType()));
        holder.vehicle_textview.setText(rowItem.getVehicleNO());
        holder.datetime_textview.setText(rowItem.getTimestamp());
        // Speed is text and gets " km/h" appended, so "60" shows as "60 km/h"; a null speed would
        // show as "null km/h", because string concatenation renders null that way.
        holder.speed_textview.setText(rowItem.getSpeed() + " km/h");
        holder.location_textview.setText(rowItem.getLocation());
    }

    @Override
    public int getItemCount() {
        return listArry.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView alert_textview, vehicle_textview, datetime_textview, speed_textview, location_textview;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, and this holder is its listener.
            itemView.setOnClickListener(this);
            alert_textview = itemView.findViewById(R.id.alert_textview);
            vehicle_textview = itemView.findViewById(R.id.vehicle_textview);
            datetime_textview = itemView.findViewById(R.id.datetime_textview);
            speed_textview = itemView.findViewById(R.id.speed_textview);
            location_textview = itemView.findViewById(R.id.location_textview);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or the
            // data is changing, and indexing the list with -1 would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Fleet rowItem = listArry.get(getAdapterPosition());
            // Latitude and longitude go on as the strings the row holds. Ignition is passed to the
            // map even though the row never shows it.
            mainActivity.mAlert_History(rowItem.getLatitude(), rowItem.getLongitude(), alertTypeDatabase.getAlertName(rowItem.getAlertType()),
                    rowItem.getVehicleNO(), rowItem.getTimestamp(), rowItem.getSpeed(), rowItem.getIgnition(), rowItem.getLocation());
        }
    }
}
