/*
 * Shows refuel receipts, one Fleet record per row, with vehicle number, end date and time, cost
 * prefixed with "RM", liters, address and an icon chosen from the record's Ltype code. filter
 * narrows the shown list in place by vehicle number, rebuilding it from the copy taken at
 * construction. Tapping a row sends its coordinates, vehicle number, end time, liters, cost and
 * address to mainActivity.mRefuelReceipt_History.
 */
package my.com.melnedex.fleet.adapter;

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

public class RefuelReceiptAdapter extends RecyclerView.Adapter<RefuelReceiptAdapter.ViewHolder> {

    /**
     * The caller's list object; filter clears and refills this same object, so the caller sees the
     * filtered contents as well.
     */
    ArrayList<Fleet> listArry;

    /**
     * Full set of receipts captured in the constructor, and the only source filter rebuilds from.
     */
    ArrayList<Fleet> listArry_search;

    int mSelectedItem;

    ArrayList<Fleet> job_ID_ArrayList = new ArrayList<>();

    MainActivity mainActivity;

    // data is passed into the constructor
    public RefuelReceiptAdapter(ArrayList<Fleet> listArry,
                      MainActivity mainActivity) {
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.listArry_search = new ArrayList<>();

        listArry_search.addAll(this.listArry);
    }

    // inflates the row layout from xml when needed
    @Override
    public RefuelReceiptAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.refuel_receipt_listitem, parent, false);
        return new RefuelReceiptAdapter.ViewHolder(view);
    }

    // binds the data to the view inside the view holder that is reused
    @Override
    public void onBindViewHolder(final RefuelReceiptAdapter.ViewHolder holder, final int position) {

        final Fleet rowItem = listArry.get(position);

        // Logs every row's ignition value at error level on each bind.
        Log.e("rowItem.getIgnition()", rowItem.getIgnition() + "");

        holder.truck_textview.setText(rowItem.getVehicleNO());
        holder.date_textview.setText(rowItem.getEndDateTime());

        // Cost is prefixed with "RM" exactly as stored, without any number formatting.
        holder.cost_textview.setText("RM"+rowItem.getCost());
        holder.liters_textview.setText(rowItem.getLiters());

        holder.address_textview.setText(rowItem.getAddress());

        // Ltype codes 1 to 5 pick the icon, and 4 and 5 share one. Other codes hide it.
        if (rowItem.getLtype().equalsIgnoreCase("1")) {
            // Visibility is reset in every branch because a recycled holder may have hidden the
            // icon for an earlier row.
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_geofence_black24);

        } else if (rowItem.getLtype().equalsIgnoreCase("2")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_pin_black24);

        } else if (rowItem.getLtype().equalsIgnoreCase("3")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_road_black24);

        } else if (rowItem.getLtype().equalsIgnoreCase("4")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_latlon_black24);

        } else if (rowItem.getLtype().equalsIgnoreCase("5")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_latlon_black24);

        } else {
            // Codes outside 1 to 5, for example "6", hide the icon.
            holder.address_img.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listArry.size();
    }

    /**
     * Matches the query as a case-insensitive substring of the vehicle number using the default
     * locale: "wa" keeps "WAB 123" and "JWA 9". An empty query restores every receipt, and a null
     * query throws on toLowerCase.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("job selection Adapter", charText);
        // Clearing first means each call starts from the full snapshot, so widening the query
        // brings back rows that an earlier, narrower query removed.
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
        // A full refresh is used because rows may have been added or removed anywhere in the list.
        notifyDataSetChanged();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView truck_textview, date_textview, cost_textview, address_textview, liters_textview;

        ImageView address_img;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            truck_textview = itemView.findViewById(R.id.truck_textview);
            date_textview = itemView.findViewById(R.id.date_textview);
            cost_textview = itemView.findViewById(R.id.cost_textview);
            // setSelected(true) lets a TextView whose layout uses marquee ellipsizing scroll long
            // text; it is set once per holder.
            cost_textview.setSelected(true);
            address_textview = itemView.findViewById(R.id.address_textview);
            address_textview.setSelected(true);
            address_img = itemView.findViewById(R.id.address_img);
            liters_textview = itemView.findViewById(R.id.liters_textview);
            liters_textview.setSelected(true);

        }

        @Override
        public void onClick(View view) {
            mSelectedItem = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the row is being removed or before layout
            // catches up, and using that as an index would throw.
            if (mSelectedItem == RecyclerView.NO_POSITION) return;

            // Indexes the current, possibly filtered, list, so the receipt sent is the one on the
            // tapped row.
            Fleet rowItem = listArry.get(mSelectedItem);

            mainActivity.mRefuelReceipt_History(rowItem.getLatitude(), rowItem.getLongitude(),
                    rowItem.getVehicleNO(), rowItem.getEndDateTime(), rowItem.getLiters(), rowItem.getCost(),
                    rowItem.getAddress());
        }
    }
}
