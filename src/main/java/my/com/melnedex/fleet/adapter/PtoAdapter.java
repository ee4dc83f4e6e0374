/*
 * Shows Fleet records as rows with vehicle number, a duration suffixed with " Min", in and out
 * times, latitude, longitude and location text. The location block is hidden when the location is
 * "-", and an icon is chosen from the record's location type code. Rows take no action when tapped
 * apart from recording the position in mSelectedItem. The list passed in is displayed directly,
 * and a copy of it is kept in listArry_search at construction.
 */
package my.com.melnedex.fleet.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.Fleet;

public class PtoAdapter extends RecyclerView.Adapter<PtoAdapter.ViewHolder> {

    /**
     * The caller's list, used as is, so getItemCount and each bind read whatever it holds at that
     * moment.
     */
    ArrayList<Fleet> listArry;

    /**
     * Copy made once in the constructor; later edits to listArry do not reach it.
     */
    ArrayList<Fleet> listArry_search;

    int mSelectedItem;

    ArrayList<Fleet> job_ID_ArrayList = new ArrayList<>();

    MainActivity mainActivity;

    // data is passed into the constructor
    public PtoAdapter(ArrayList<Fleet> listArry,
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
        View view = layoutInflater.inflate(R.layout.pto_listitem, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view inside the view holder that is reused
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Fleet rowItem = listArry.get(position);

        // Logs every row's ignition value at error level on each bind.
        Log.e("rowItem.getIgnition()", rowItem.getIgnition() + "");

        holder.vehiclenum_textview.setText(rowItem.getVehicleNO());
        // Duration is shown as received with " Min" appended; no unit conversion is done here.
        holder.duration_textview.setText(rowItem.getDuration() + " Min");
        holder.intime_textview.setText(rowItem.getInTime());
        holder.outtime_textview.setText(rowItem.getOutTime());
        holder.lat_textview.setText(rowItem.getLatitude());
        holder.lon_textview.setText(rowItem.getLongitude());
        holder.location_textview.setText(rowItem.getLocation());

        // Both branches are needed because a recycled holder may still carry the visibility set
        // for a different row.
        if (rowItem.getLocation().equalsIgnoreCase("-")) {
            holder.location_relative_layout.setVisibility(View.GONE);
        } else {
            holder.location_relative_layout.setVisibility(View.VISIBLE);
        }

        // Location type codes 1 to 5 pick the icon, and 4 and 5 share one. Any other code hides it.
        if (rowItem.getLocationType().equalsIgnoreCase("1")) {
            // Visibility is set in each matching branch because a holder reused from a row with an
            // unknown type has its icon hidden.
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_geofence);

        } else if (rowItem.getLocationType().equalsIgnoreCase("2")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_pin);
        } else if (rowItem.getLocationType().equalsIgnoreCase("3")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_road);
        } else if (rowItem.getLocationType().equalsIgnoreCase("4")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_latlon);
        } else if (rowItem.getLocationType().equalsIgnoreCase("5")) {
            holder.address_img.setVisibility(View.VISIBLE);
            holder.address_img.setImageResource(R.drawable.rr_latlon);
        } else {
            // Codes outside 1 to 5, for example "6", hide the icon instead of leaving a stale
            // image from an earlier row.
            holder.address_img.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return listArry.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView vehiclenum_textview, duration_textview, intime_textview, outtime_textview, lat_textview,
                lon_textview, location_textview;

        RelativeLayout location_relative_layout;

        ImageView address_img;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            vehiclenum_textview = itemView.findViewById(R.id.vehiclenum_textview);
            duration_textview = itemView.findViewById(R.id.duration_textview);
            // setSelected(true) lets a TextView whose layout uses marquee ellipsizing scroll long
            // text; it is set once per holder, not per bind.
            duration_textview.setSelected(true);
            intime_textview = itemView.findViewById(R.id.intime_textview);
            intime_textview.setSelected(true);
            outtime_textview = itemView.findViewById(R.id.outtime_textview);
            outtime_textview.setSelected(true);
            lat_textview = itemView.findViewById(R.id.lat_textview);
            lat_textview.setSelected(true);
            lon_textview = itemView.findViewById(R.id.lon_textview);
            lon_textview.setSelected(true);
            location_textview = itemView.findViewById(R.id.location_textview);
            location_textview.setSelected(true);

            location_relative_layout = itemView.findViewById(R.id.location_relative_layout);
            // Hidden at creation; onBindViewHolder decides for each row whether the block shows.
            location_relative_layout.setVisibility(View.GONE);

            address_img = itemView.findViewById(R.id.address_img);
        }

        @Override
        public void onClick(View view) {
            // Only records the position; no other action follows a tap on a row.
            mSelectedItem = getAdapterPosition();
        }
    }
}
