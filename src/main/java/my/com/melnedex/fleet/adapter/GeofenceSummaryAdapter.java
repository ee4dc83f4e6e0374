/*
 * Shows one row per Fleet record in a RecyclerView, each with geofence name, duration, in time and
 * out time, and lets the list be narrowed by vehicle number. The constructor keeps the caller's
 * list as the displayed list and copies its items into a second list. filter uses that copy as the
 * full source each time it rebuilds the displayed one.
 */
package my.com.melnedex.fleet.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.Fleet;

public class GeofenceSummaryAdapter extends RecyclerView.Adapter<GeofenceSummaryAdapter.ViewHolder> {

    ArrayList<Fleet> listArry = new  ArrayList<>();
    ArrayList<Fleet> listArry_search = new  ArrayList<>();
    MainActivity mainActivity;
    int mSelectedItem;

    /**
     * listArry is the caller's list object itself, so filter clears and refills that same list.
     * The copy in listArry_search is taken only once here, so items added to the caller's list
     * later are not seen by filter.
     */
    public GeofenceSummaryAdapter(ArrayList<Fleet> listArry, MainActivity mainActivity) {
        super();
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        listArry_search = new ArrayList<>();
        listArry_search.addAll(listArry);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.geofencesummary_item, parent, false);
        return (new ViewHolder(view));
    }

    @Override
    public void onBindViewHolder(@NonNull GeofenceSummaryAdapter.ViewHolder holder, int position) {
        Fleet rowItem = listArry.get(position);
        Log.e("rowItem.getIgnition()", rowItem.getIgnition() + "");


        holder.geofencename_value_textview.setText(rowItem.getGeofence_name());
        holder.duration_value_textview.setText(rowItem.getDuration());
        holder.intimetextview.setText(rowItem.getInTime());
        holder.outtimetextview.setText(rowItem.getOutTime());
    }

    @Override
    public int getItemCount() {
        return listArry.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView intimetextview, outtimetextview,geofencename_value_textview,
                duration_value_textview ;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            intimetextview = itemView.findViewById(R.id.intimetextview);
            intimetextview.setSelected(true);

            outtimetextview = itemView.findViewById(R.id.outtimetextview);
            outtimetextview.setSelected(true);



            geofencename_value_textview = itemView.findViewById(R.id.geofencename_value_textview);
            geofencename_value_textview.setSelected(true);

            duration_value_textview = itemView.findViewById(R.id.duration_value_textview);
            duration_value_textview.setSelected(true);

        }

        @Override
        public void onClick(View view) {
            mSelectedItem = getAdapterPosition();

        }
    }

    /**
     * Rebuilds the displayed list from the saved copy. An empty query restores every item;
     * otherwise it keeps, in their original order, the items whose vehicle number contains the
     * query, ignoring case in the default locale. For example the query "AB" becomes "ab" and
     * keeps a vehicle "wab1234". notifyDataSetChanged is used because the whole list may change at
     * once.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("job selection Adapter", charText);
        listArry.clear();
        if (charText.length() == 0) {
            listArry.addAll(listArry_search);
        } else {
            for (Fleet rowItem : listArry_search) {
                if (rowItem.getVehicleNO().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listArry.add(rowItem);
                }
            }
        }
        notifyDataSetChanged();
    }
}
