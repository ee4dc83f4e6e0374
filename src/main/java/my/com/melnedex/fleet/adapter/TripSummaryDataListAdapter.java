/*
 * Shows a list of Fleet trip records as folding cells, each with a short title face and a detail
 * face filled from the same record. getView inflates a cell once, caches its text views in a
 * ViewHolder stored as the cell's tag, and on reuse takes them back from the tag instead of
 * searching the layout again. The unfolded positions are kept in a set that the register methods
 * change, and getView reads that set to snap a recycled cell to the right state. A click listener
 * is also held for callers through a getter and setter.
 */
package my.com.melnedex.fleet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ramotion.foldingcell.FoldingCell;

import java.util.HashSet;
import java.util.List;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.Fleet;

public class TripSummaryDataListAdapter extends ArrayAdapter<Fleet> {

    Context context;
    MainActivity mainActivity;
    /**
     * Positions are stored here, not items. If the backing list changes order, an unfolded state
     * stays with the index rather than with the trip.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener defaultRequestBtnClickListener;


    public TripSummaryDataListAdapter(Context context, List<Fleet> objects, MainActivity mainActivity) {
        super(context, 0, objects);
        this.context = context;
        this.mainActivity = mainActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get item for selected view
        Fleet item = getItem(position);
        // if cell is exists - reuse it, if not - create the new one from resource
        FoldingCell cell = (FoldingCell) convertView;
        final ViewHolder viewHolder;
        if (cell == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(getContext());
            // Passing parent with false lets the layout params come from the list, while the list,
            // not the inflater, attaches the view.
            cell = (FoldingCell) vi.inflate(R.layout.cell, parent, false);
            // binding view parts to view holder
            viewHolder.title_trucknum=cell.findViewById(R.id.title_trucknum);
            viewHolder.title_username_label = cell.findViewById(R.id.title_username_label);
            viewHolder.title_pickup =cell.findViewById(R.id.title_pickup);
            viewHolder.title_drop = cell.findViewById(R.id.title_drop);
            viewHolder.trucknum_text = cell.findViewById(R.id.trucknum_text);
            viewHolder.username_textview = cell.findViewById(R.id.username_textview);
            viewHolder.starttime_text = cell.findViewById(R.id.starttime_text);
            viewHolder.endtime_text =cell.findViewById(R.id.endtime_text);
            viewHolder.startlocation_text =cell.findViewById(R.id.startlocation_text);
            viewHolder.endlocation_text =cell.findViewById(R.id.endlocation_text);
            viewHolder.duration_text = cell.findViewById(R.id.duration_text);
            viewHolder.distance_text = cell.findViewById(R.id.distance_text);
            viewHolder.avgspeed_text = cell.findViewById(R.id.avgspeed_text);
            viewHolder.maxspeed_text = cell.findViewById(R.id.maxspeed_text);
            viewHolder.travellingtime_text =cell.findViewById(R.id.travellingtime_text);
            viewHolder.idlingtime_text = cell.findViewById(R.id.idlingtime_text);
            // The holder rides on the cell as its tag, which is how the else branch below gets the
            // same views back.
            cell.setTag(viewHolder);
        } else {
            // for existing cell set valid state (without animation)
            if (unfoldedIndexes.contains(position)) {
                cell.unfold(true);
            } else {
                cell.fold(true);
            }
            viewHolder = (ViewHolder) cell.getTag();
        }

        // With no item the cell is returned without binding, so a recycled cell keeps the text of
        // its previous row.
        if (null == item)
            return cell;

        // bind data from selected element to view through view holder
        viewHolder.title_trucknum.setText(item.getVehicleNO());
        // Both user fields get the same fixed text, not a value from the item.
        viewHolder.title_username_label.setText("fleetuser");
        viewHolder.title_pickup.setText(item.getStartLocation());
        viewHolder.title_drop.setText(item.getEndLocation());
        viewHolder.trucknum_text.setText(item.getVehicleNO());
        viewHolder.username_textview.setText("fleetuser");
        viewHolder.starttime_text.setText(item.getStartDateTime());
        viewHolder.endtime_text.setText(item.getEndDateTime());
        viewHolder.startlocation_text.setText(item.getStartLocation());
        viewHolder.endlocation_text.setText(item.getEndLocation());
        // String.valueOf turns the duration into text whatever its type. An int passed straight to
        // setText would be read as a string resource id.
        viewHolder.duration_text.setText(String.valueOf(item.getDuration()));
        // Units are appended by concatenation, so a distance of 12.5 shows as "12.5 km", and a
        // null object value would show as "null km".
        viewHolder.distance_text.setText(item.getDistance()+" km");
        viewHolder.avgspeed_text.setText(item.getAvgSpeed()+" km/hr");
        viewHolder.maxspeed_text.setText(item.getMaxSpeed()+" km/hr");
        viewHolder.travellingtime_text.setText(item.getTravellingTime());
        viewHolder.idlingtime_text.setText(item.getIdlingTime());

        return cell;
    }

    // simple methods for register cell state changes
    public void registerToggle(int position) {
        // Flips membership in the set: with {3}, toggling 3 leaves {} and toggling 5 gives {3, 5}.
        // None of these methods touch a view; the new state appears when getView next handles a
        // recycled cell for that position.
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    public void registerFold(int position) {
        // The int is boxed to an Integer, so remove deletes that value. Removing a position that
        // is not in the set does nothing.
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        // Because it is a set, adding the same position twice keeps one entry.
        unfoldedIndexes.add(position);
    }

    /**
     * The listener is only stored and returned here; getView does not attach it to any view.
     */
    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    // View lookup cache
    private static class ViewHolder {
        TextView title_trucknum;
        TextView title_username_label;
        TextView title_pickup;
        TextView title_drop;
        TextView trucknum_text;
        TextView username_textview;
        TextView starttime_text;
        TextView endtime_text;
        TextView startlocation_text;
        TextView endlocation_text;
        TextView duration_text;
        TextView distance_text;
        TextView avgspeed_text;
        TextView maxspeed_text;
        TextView travellingtime_text;
        TextView idlingtime_text;

    }
}
