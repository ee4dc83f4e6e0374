/*
 * Lists Fleet items as marker info cards in a RecyclerView, writing seven values of each item into
 * text views of the marker_info_window_vehicle layout. The view holder looks the views up once per
 * inflated card, and onBindViewHolder copies the item's plate, start time, status, odometer, fuel,
 * geofence and address into them on every bind. The list is held as given, so changes the caller
 * makes to it appear once the adapter is notified.
 */
package my.com.melnedex.fleet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.Fleet;

public class TrackingMarkerInfoAdapter extends RecyclerView.Adapter<TrackingMarkerInfoAdapter.TrackingMarkerInfoViewHolder>
{
    private List<Fleet> fleetList;

    TextView plate_num_textview;
    TextView datetime_textview;
    TextView status_textview;
    TextView odometer_textview;
    TextView fuel_textview;
    TextView engine_textview;
    TextView address_textview;

    /**
     * A null list is accepted; getItemCount then reports zero, so no bind is attempted.
     */
    public TrackingMarkerInfoAdapter(List<Fleet> fList)
    {
        fleetList = fList;
    }

    @Override
    public TrackingMarkerInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.marker_info_window_vehicle, parent, false);

        return new TrackingMarkerInfoViewHolder(container);
    }

    @Override
    public void onBindViewHolder(TrackingMarkerInfoViewHolder holder, int position)
    {
        Fleet rowItem = fleetList.get(position);

        holder.plateNumTextView.setText(rowItem.getVehicleNO());
        holder.datetimeTextView.setText(rowItem.getStartDateTime());
        holder.statusTextView.setText(rowItem.getStatus());
        // If the odometer or fuel value is null, String.valueOf writes the text null instead of
        // throwing.
        holder.odometerTextView.setText(String.valueOf(rowItem.getOdometer()));
        holder.fuelTextView.setText(String.valueOf(rowItem.getFuel()));
        // engine_textview is filled with the geofence value.
        holder.engineTextView.setText(rowItem.getGeofence());
        holder.addressTextView.setText(rowItem.getAddress());
    }

    @Override
    public int getItemCount()
    {
        return fleetList == null ? 0 : fleetList.size();
    }

    /**
     * Static nested holder, so it keeps no reference to the adapter; each field pairs one layout
     * id with the value written to it in onBindViewHolder.
     */
    static class TrackingMarkerInfoViewHolder extends RecyclerView.ViewHolder
    {
        TextView plateNumTextView;
        TextView datetimeTextView;
        TextView statusTextView;
        TextView odometerTextView;
        TextView fuelTextView;
        TextView engineTextView;
        TextView addressTextView;

        public TrackingMarkerInfoViewHolder(View itemView)
        {
            super(itemView);

            plateNumTextView = itemView.findViewById(R.id.plate_num_textview);
            datetimeTextView = itemView.findViewById(R.id.datetime_textview);
            statusTextView = itemView.findViewById(R.id.status_textview);
            odometerTextView = itemView.findViewById(R.id.odometer_textview);
            fuelTextView = itemView.findViewById(R.id.fuel_textview);
            engineTextView = itemView.findViewById(R.id.engine_textview);
            addressTextView = itemView.findViewById(R.id.address_textview);
        }
    }
}
