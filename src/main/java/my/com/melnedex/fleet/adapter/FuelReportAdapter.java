/*
 * Binds each Fleet row of the fuel report to a fuel_report_listitem view. It copies seven text
 * fields and appends a unit to three of them. Rows take no clicks.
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
import my.com.melnedex.fleet.model.Fleet;

/**
 * Shows one row per vehicle of the fuel report: cost, odometer, usage, refuel, idling, km per litre.
 */
public class FuelReportAdapter extends RecyclerView.Adapter<FuelReportAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy. After changing it, the caller must notify this adapter
     * for the rows to update.
     */
    ArrayList<Fleet> listArry;
    MainActivity mainActivity;

    public FuelReportAdapter(ArrayList<Fleet> listArry, MainActivity mainActivity) {
        this.listArry = listArry;
        this.mainActivity = mainActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fuel_report_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fleet rowItem = listArry.get(position);
        holder.vehicle_textview.setText(rowItem.getVehicleNO());
        // Cost, idling and km per litre are shown exactly as the text arrives, with no unit or
        // number formatting.
        holder.cost_textview.setText(rowItem.getCost());
        // Odometer gets " km", and usage and refuel get " L": "1200" shows as "1200 km", and a
        // null value shows as "null km".
        holder.odometer_textview.setText(rowItem.getOdometer() + " km");
        holder.usage_textview.setText(rowItem.getUsage() + " L");
        holder.refuel_textview.setText(rowItem.getRefuel() + " L");
        holder.idling_textview.setText(rowItem.getIdling());
        holder.kml_textview.setText(rowItem.getKmliter());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size; an empty list shows no rows.
        return listArry.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView vehicle_textview, cost_textview, odometer_textview, usage_textview, refuel_textview, idling_textview, kml_textview;

        /**
         * Each text view is looked up once when the holder is made, so binding only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            vehicle_textview = itemView.findViewById(R.id.vehicle_textview);
            cost_textview = itemView.findViewById(R.id.cost_textview);
            odometer_textview = itemView.findViewById(R.id.odometer_textview);
            usage_textview = itemView.findViewById(R.id.usage_textview);
            refuel_textview = itemView.findViewById(R.id.refuel_textview);
            idling_textview = itemView.findViewById(R.id.idling_textview);
            kml_textview = itemView.findViewById(R.id.kml_textview);
        }
    }
}
