/*
 * Shows one row per trip in a RecyclerView and keeps one row highlighted as the selected trip.
 * onBindViewHolder fills distance, vehicle, start and end place, reformatted start and end times
 * and speeds, and colours the row whose position equals row_index. A tap on a row stores its
 * position in row_index, redraws all rows so the highlight moves, and asks TripSummary_Fragment to
 * load history for that vehicle between the trip's start and end times. The share icon hands the
 * fragment one string of the trip's fields joined by #=, and filter() narrows rows by vehicle
 * number from a copy taken at construction.
 */
package my.com.melnedex.fleet.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.database.TripSummaryDatabase;
import my.com.melnedex.fleet.fragment.TripSummary_Fragment;
import my.com.melnedex.fleet.model.Fleet;

public class TripSummaryAdapter extends RecyclerView.Adapter<TripSummaryAdapter.ViewHolder>
{
    /**
     * The whole row is its own click listener, registered in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        RelativeLayout tripsummary_relative;

        TextView speed_textview, vehicle_textview, from_textview, to_textview, start_address, end_address,
                avg_speed_value_textview, max_speed_value_textview;

        ImageView share_img;

        public ViewHolder(View container)
        {
            super(container);

            container.setOnClickListener(this);

            tripsummary_relative= container.findViewById(R.id.tripsummary_relative);
            speed_textview = container.findViewById(R.id.speed_textview);
            vehicle_textview = container.findViewById(R.id.vehicle_textview);
            from_textview = container.findViewById(R.id.from_textview);
            to_textview = container.findViewById(R.id.to_textview);
            avg_speed_value_textview = container.findViewById(R.id.avg_speed_value_textview);
            max_speed_value_textview = container.findViewById(R.id.max_speed_value_textview);
            start_address = container.findViewById(R.id.start_address);
            end_address = container.findViewById(R.id.end_address);
            share_img = container.findViewById(R.id.share_img);
        }

        @Override
        public void onClick(View v)
        {
            mSelectedItem = getAdapterPosition();
            // NO_POSITION means the row is being updated or removed, so the tap is ignored.
            if (mSelectedItem == RecyclerView.NO_POSITION) return;

            // Set before notifyDataSetChanged so the rebind colours the new row and clears the old
            // highlight.
            row_index = mSelectedItem;
            notifyDataSetChanged();

            Fleet rowItem = listArry.get(mSelectedItem);

            // Start and end times are passed on in their stored form, not the display form made by
            // mConvertDateFormate.
            from_date_str = rowItem.getStartDateTime();
            to_date_str = rowItem.getEndDateTime();
            vehiclenum_str = rowItem.getVehicleNO();

            Log.e("from_convert", "" + from_date_str);
            Log.e("to_convert", "" + to_date_str);
            Log.e("vehicle_no", "" + vehiclenum_str);

            tripSummary_fragment.mHistory(vehiclenum_str, from_date_str, to_date_str);
        }
    }

    /**
     * Static, so the highlighted position is shared by every instance of this adapter and outlives
     * any one of them; each constructor overwrites it with row_index_point.
     */
    static int row_index;
    int mSelectedItem;
    String from_date_str, to_date_str, vehiclenum_str;

    /**
     * The inline list for listArry is replaced in the constructor by the caller's list object,
     * while listArry_search becomes a separate copy of its items.
     */
    ArrayList<Fleet> listArry = new ArrayList<>(), listArry_search, tripsummary_arrArrayList = new ArrayList<>();
    MainActivity mainActivity;
    TripSummaryDatabase tripSummaryDatabase;
    TripSummary_Fragment tripSummary_fragment;

    public TripSummaryAdapter(ArrayList<Fleet> arrayList, MainActivity mainActivity,
                              TripSummaryDatabase tripSummaryDatabase, TripSummary_Fragment tripSummary_fragment,int row_index_point)
    {
        listArry = arrayList;
        this.mainActivity = mainActivity;
        listArry_search = new ArrayList<>();
        listArry_search.addAll(listArry);

        this.tripSummaryDatabase = tripSummaryDatabase;
        this.tripSummary_fragment = tripSummary_fragment;

        // The caller picks the highlighted row up front; a value outside the range of positions,
        // such as -1, leaves every row white.
        row_index=row_index_point;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View container = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_summary_list_item, parent, false);

        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final Fleet rowItem = listArry.get(position);

        // A new listener on each bind captures this rowItem, so a tap shares the trip the holder
        // showed when last bound.
        holder.share_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fields are joined in a fixed order: vehicle, distance, start and end location,
                // start and end time, average and max speed, each separated by #=, so anything
                // splitting this string depends on that order.
                tripSummary_fragment.mShareScreen(rowItem.getVehicleNO() + "#=" + rowItem.getDistance() +
                        "#=" + rowItem.getStartLocation() +
                        "#=" + rowItem.getEndLocation() +
                        "#=" + rowItem.getStartDateTime() +
                        "#=" + rowItem.getEndDateTime() +
                        "#=" + rowItem.getAvgSpeed() +
                        "#=" + rowItem.getMaxSpeed());

            }
        });

        holder.speed_textview.setText(rowItem.getDistance() + " km");
        holder.vehicle_textview.setText(rowItem.getVehicleNO());
        holder.start_address.setText(rowItem.getStartLocation());
        holder.end_address.setText(rowItem.getEndLocation());

        // Display form only; the raw value stays on the Fleet object for the click handler.
        String from = mConvertDateFormate(rowItem.getStartDateTime());
        holder.from_textview.setText(from);

        String to = mConvertDateFormate(rowItem.getEndDateTime());
        holder.to_textview.setText(to);

        holder.avg_speed_value_textview.setText(rowItem.getAvgSpeed() + " kmph");
        holder.max_speed_value_textview.setText(rowItem.getMaxSpeed() + " kmph");


        Log.e("onbind", row_index+"=="+position);


        // Both branches set a colour so a recycled row never keeps the highlight of the row it
        // showed before.
        if (row_index==position)
        {
            holder.tripsummary_relative.setBackgroundColor(Color.parseColor("#314290"));
        }
        else
        {
            holder.tripsummary_relative.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * This parses "yyyy-MM-dd HH:mm:ss" and returns "dd MMM yyyy hh:mm aa", e.g. 14:05 becomes
     * "02:05 PM". Month names and AM/PM follow the default locale. A text that does not parse is
     * returned as it came.
     */
    private String mConvertDateFormate(String str)
    {
        String outputPattern = "dd MMM yyyy hh:mm aa";
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        Date date = null;

        try
        {
            // parse reads from the start and ignores trailing characters, and the format is
            // lenient by default, so an out-of-range field such as month 13 rolls over instead of
            // failing.
            date = inputFormat.parse(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return date == null ? str : outputFormat.format(date);
    }

    private String mConvertDateFormatereverse(String str)
    {
        String outputPattern = "yyyy-MM-dd HH:mm:ss";
        String inputPattern = "dd MMM yyyy hh:mm aa";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

        Date date = null;

        try
        {
            date = inputFormat.parse(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return date == null ? str : outputFormat.format(date);
    }

    @Override
    public int getItemCount()
    {
        return listArry.size();
    }

    /**
     * Same in-place rebuild as the fleet list: listArry, the caller's list object, is cleared and
     * refilled from listArry_search with all items for an empty query or those whose lower-cased
     * vehicle number contains the query. row_index is not changed, so the highlight stays on the
     * same position even when a different trip now sits there.
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("job selection Adapter", charText);
        listArry.clear();
        if (charText.length() == 0)
        {
            listArry.addAll(listArry_search);
        }
        else
        {
            for (Fleet wp : listArry_search)
            {
                if (wp.getVehicleNO().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    listArry.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
