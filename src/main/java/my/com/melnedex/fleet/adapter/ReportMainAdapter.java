/*
 * Shows vehicle status reports, one Fleet record per row. Each bind turns the ignition flag and
 * speed into a Stopped, Idle or Travelling label with its colour; only Travelling shows the speed.
 * It then fills location, fuel, odometer and timestamp, hiding fuel or odometer on "-1.0" and
 * showing "No Sensor" for fuel on "-2.0". filter narrows the shown list in place by vehicle number
 * from the copy taken at construction, and a tap only records the row position.
 */
package my.com.melnedex.fleet.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.Fleet;

public class ReportMainAdapter extends RecyclerView.Adapter<ReportMainAdapter.ViewHolder> {

    /**
     * The caller's list object; filter clears and refills it, so the caller sees the filtered
     * contents too.
     */
    ArrayList<Fleet> listArry;

    /**
     * Full set of reports captured in the constructor, and the only source filter rebuilds from.
     */
    ArrayList<Fleet> listArry_search;

    int mSelectedItem;

    ArrayList<Fleet> job_ID_ArrayList = new ArrayList<>();

    MainActivity mainActivity;

    // data is passed into the constructor
    public ReportMainAdapter(ArrayList<Fleet> listArry,
                             MainActivity mainActivity) {
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.listArry_search = new ArrayList<>();

        listArry_search.addAll(this.listArry);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.report_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view inside the view holder that is reused
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Fleet rowItem = listArry.get(position);

        Log.e("rowItem.getIgnition()", rowItem.getIgnition() + "");

        // An ignition value other than "true" or "false" matches neither branch, so the label,
        // colour and speed views keep what a previous row set on this recycled holder.
        if (rowItem.getIgnition().equalsIgnoreCase("false")) {
            holder.alert_textview.setText("Stopped");
            holder.alert_textview.setTextColor(Color.parseColor("#e24446"));
            holder.odometer_imgview_.setVisibility(View.GONE);
            holder.odometer_textview_.setVisibility(View.GONE);


        } else if (rowItem.getIgnition().equalsIgnoreCase("true")) {
            // Only the exact string "0" counts as idle; "0.0" falls through to Travelling with the
            // speed shown.
            if (rowItem.getSpeed().equalsIgnoreCase("0")) {
                holder.alert_textview.setText("Idle");
                holder.alert_textview.setTextColor(Color.parseColor("#e8b05c"));
                holder.odometer_imgview_.setVisibility(View.GONE);
                holder.odometer_textview_.setVisibility(View.GONE);
            } else {
                holder.alert_textview.setText("Travelling");
                holder.alert_textview.setTextColor(Color.parseColor("#5aed75"));
                holder.odometer_imgview_.setVisibility(View.VISIBLE);
                holder.odometer_textview_.setVisibility(View.VISIBLE);
                holder.odometer_textview_.setText(rowItem.getSpeed());
            }
        }

        holder.place_textview.setText(rowItem.getLocation());

        // Matching uses contains rather than equals; any value without "-2.0" gets " lts"
        // appended, so "45.5" becomes "45.5 lts".
        if (rowItem.getFuel().contains("-2.0")) {
            holder.fuel_textview.setText("No Sensor");
        } else {
            holder.fuel_textview.setText(rowItem.getFuel() + " lts");
        }

        // Checked after the text is set, so a value containing "-1.0" hides the fuel view whatever
        // text was written above.
        if (rowItem.getFuel().contains("-1.0")) {
            holder.fuel_textview.setVisibility(View.GONE);
        } else {
            holder.fuel_textview.setVisibility(View.VISIBLE);
        }

        // A value containing "-1.0" hides the odometer; otherwise it shows with " Km" appended, so
        // "1200" appears as "1200 Km".
        if (rowItem.getOdometer().contains("-1.0")) {
            holder.odometer_textview.setVisibility(View.GONE);
        } else {
            holder.odometer_textview.setVisibility(View.VISIBLE);
            holder.odometer_textview.setText(rowItem.getOdometer() + " Km");
        }

        holder.date_textview.setText(rowItem.getTimestamp());


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listArry.size();
    }

    /**
     * Case-insensitive substring match on vehicle number in the default locale; an empty query
     * restores every report from listArry_search, and a null query throws on toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("job selection Adapter", charText);
        // Clearing first means each call starts from the full snapshot, so both narrowing and
        // widening the query give the right rows.
        listArry.clear();
        if (charText.length() == 0) {
            listArry.addAll(listArry_search);
        } else {
            for (Fleet wp : listArry_search) {
                if (wp.getVehicleNO().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listArry.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView alert_textview, place_textview, fuel_textview, odometer_textview,
                date_textview, odometer_textview_;

        ImageView odometer_imgview_;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            alert_textview = itemView.findViewById(R.id.alert_textview);
            place_textview = itemView.findViewById(R.id.place_textview);

            fuel_textview = itemView.findViewById(R.id.fuel_textview);

            odometer_textview = itemView.findViewById(R.id.odometer_textview);

            date_textview = itemView.findViewById(R.id.date_textview);

            odometer_textview_ = itemView.findViewById(R.id.odometer_textview_);
            odometer_imgview_ = itemView.findViewById(R.id.odometer_imgview_);

        }

        @Override
        public void onClick(View view) {
            // Only records the position; no other action follows a tap on a row.
            mSelectedItem = getAdapterPosition();
        }
    }
}
