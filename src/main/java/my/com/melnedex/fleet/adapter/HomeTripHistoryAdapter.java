/*
 * Lists trip history segments, each shown as a stop, idle or travel row by its type code, and
 * forwards taps to the history map fragment. onBindViewHolder turns the start date-time into a
 * 12-hour clock time and the duration in seconds into a day/hour/minute/second string. Tapping a
 * stop or idle row sends its start coordinates and location to the fragment. Tapping a travel row
 * sends its start and end date-time and vehicle number.
 */
package my.com.melnedex.fleet.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.fragment.HistoryMap_Fragment;
import my.com.melnedex.fleet.model.MovementListFleet;

public class HomeTripHistoryAdapter extends RecyclerView.Adapter<HomeTripHistoryAdapter.ViewHolder> {

    ArrayList<MovementListFleet> listArry = new ArrayList<>();
    MainActivity mainActivity;
    int mSelectedItem;
    /**
     * Hold the values of the last tapped row, set in onClick just before they are passed to the
     * fragment.
     */
    String from_lat,from_lon,location_str,start_date,end_date,vehicle_str;
    HistoryMap_Fragment historyMap_fragment;
    Date dt;

    public HomeTripHistoryAdapter(ArrayList<MovementListFleet> listArry, MainActivity mainActivity, HistoryMap_Fragment historyMap_fragment) {
        super();
        this.listArry = listArry;
        this.mainActivity = mainActivity;
        this.historyMap_fragment = historyMap_fragment;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_trip_listitem, parent, false);
        return (new ViewHolder(view));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTripHistoryAdapter.ViewHolder holder, int position) {
        MovementListFleet rowItem = listArry.get(position);
        Log.e("rowItem.getIgnition()", rowItem.getStartDateTime() + "");

        // A start date-time of "--" is shown as it is, since it has no time part for
        // mConvertToTime to parse.
        if(rowItem.getStartDateTime().equalsIgnoreCase("--")){
            holder.time_textview.setText("--");
        }else{
            String time = mConvertToTime(rowItem.getStartDateTime());
            holder.time_textview.setText(time);
        }

        holder.location_textview.setText(rowItem.getLocation());

        // Duration is a count of seconds as text; calculateTime renders it, so "3725" becomes "1h
        // 2m 5s ".
        String out = calculateTime(rowItem.getDuration());
        holder.duration_textview.setText(out);

        holder.mileage_textview.setText(rowItem.getMileage() + " km");
        // Type "0" and "1" rows show the location line and hide mileage, and type "2" rows do the
        // reverse. Any other type leaves the image and both lines as the reused view last had
        // them.
        if (rowItem.getType().equalsIgnoreCase("0")) {
            holder.truck_img.setImageResource(R.drawable.h_h_stop);

            holder.mileage_linear.setVisibility(View.GONE);
            holder.location_linear.setVisibility(View.VISIBLE);
            holder.location_textview.setText(rowItem.getLocation());
        } else if (rowItem.getType().equalsIgnoreCase("1")) {
            holder.truck_img.setImageResource(R.drawable.h_h_idling);

            holder.mileage_linear.setVisibility(View.GONE);
            holder.location_linear.setVisibility(View.VISIBLE);
            holder.location_textview.setText(rowItem.getLocation());

        } else if (rowItem.getType().equalsIgnoreCase("2")) {
            holder.truck_img.setImageResource(R.drawable.h_h_travel);


            holder.mileage_linear.setVisibility(View.VISIBLE);
            holder.location_linear.setVisibility(View.GONE);

        }
    }

    private String convertSeconds(String seconds) {
        int secondsInt = Integer.parseInt(seconds);
        final int HOURS = 60 * 60;
        final int MINUTES = 60;
        int h = secondsInt / HOURS;
        int m = secondsInt % HOURS / MINUTES;

        int s = secondsInt % MINUTES;
        String duration = "";
        String hInString = h > 0 ? String.valueOf(h) + " h" : "";
        String mInString = (m < 10 && m > 0 && h > 0 ? "0" : "") + (m > 0 ? (h > 0 && s == 0 ? String.valueOf(m) : String.valueOf(m) + " min") : "");
        String sInString = (s == 0 && (h > 0 || m > 0) ? "" : ((s >= 10 || (h <= 0 && m <= 0)) ? "" : "0") + String.valueOf(s) + " sec");
        duration += hInString + (h > 0 ? " " : "") + mInString + (m > 0 ? " " : "") + sInString;
        return duration;
    }

    /**
     * Splits a second count into whole days and the hours, minutes and seconds left over, each
     * found by subtracting the next larger unit's total. Zero parts are left out and each part
     * ends with a space, so 90061 gives "1d 1h 1m 1s " and 0 gives an empty string. Text that is
     * not a whole number makes Long.valueOf throw NumberFormatException.
     */
    public static String calculateTime(String totalSec) {
        long totalSecs = Long.valueOf(totalSec);
        int days = (int) TimeUnit.SECONDS.toDays(totalSecs);
        long hours = TimeUnit.SECONDS.toHours(totalSecs) -
                (TimeUnit.SECONDS.toDays(totalSecs) * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(totalSecs) -
                (TimeUnit.SECONDS.toHours(totalSecs) * 60);
        long seconds = TimeUnit.SECONDS.toSeconds(totalSecs) -
                (TimeUnit.SECONDS.toMinutes(totalSecs) * 60);

        String time = "";
        if (days == 0){
            time = "";
        }else{
            time = days + "d ";
        }
        if (hours !=0){
            time = time + hours +"h ";
        }
        if (minutes !=0){
            time = time + minutes +"m ";
        }
        if (seconds !=0){
            time = time + seconds +"s ";
        }
        return time;
    }

    /**
     * Takes the second space-separated token of the date-time as an ISO time such as 14:05 or
     * 14:05:00 and formats it in 12-hour form with an English AM/PM marker, so 14:05:00 becomes
     * 02:05 PM. Input with no space throws ArrayIndexOutOfBoundsException, and a token
     * LocalTime.parse cannot read throws DateTimeParseException.
     */
    private String mConvertToTime(String time) {
        Log.e("time", time + "");
        String[] stringToConvert = time.split(" ");
        //output pattern, 12-hour clock with am/pm
        DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
        //time part of the date-time string
        LocalTime dateTime = LocalTime.parse(stringToConvert[1]);
        //formatted time string
        return dateTime.format(timeFormatter);
    }

    @Override
    public int getItemCount() {
        return listArry.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView location_textview;
        TextView time_textview;
        TextView duration_textview;
        TextView mileage_textview;
        ImageView truck_img;
        LinearLayout mileage_linear, location_linear;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            location_textview = itemView.findViewById(R.id.location_textview);
            // Each TextView is marked selected, which lets it scroll as a marquee when its layout
            // sets ellipsize to marquee. The other TextViews in this holder are set the same way.
            location_textview.setSelected(true);
            time_textview = itemView.findViewById(R.id.time_textview);
            time_textview.setSelected(true);

            duration_textview = itemView.findViewById(R.id.duration_textview);
            duration_textview.setSelected(true);

            mileage_textview = itemView.findViewById(R.id.mileage_textview);
            mileage_textview.setSelected(true);

            truck_img = itemView.findViewById(R.id.truck_img);
            mileage_linear = itemView.findViewById(R.id.mileage_linear);
            location_linear = itemView.findViewById(R.id.location_linear);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION when the row was removed or the layout is
            // pending; returning then avoids indexing listArry with -1.
            mSelectedItem = getAdapterPosition();
            if (mSelectedItem == RecyclerView.NO_POSITION) return;

            MovementListFleet item = listArry.get(mSelectedItem);

            // The type code picks which fragment method gets the row. Stop and idle rows pass a
            // single point with its location, while travel rows pass the time range and vehicle
            // number instead of coordinates.
            if (item.getType().equalsIgnoreCase("0")) {
                from_lat = item.getFromLat();
                from_lon = item.getFromLon();
                location_str = item.getLocation();
                historyMap_fragment.home_trip_truck_pos_stop(from_lat, from_lon, location_str);
            } else if (item.getType().equalsIgnoreCase("1")) {
                from_lat = item.getFromLat();
                from_lon = item.getFromLon();
                location_str = item.getLocation();
                historyMap_fragment.home_trip_truck_pos_idle(from_lat, from_lon, location_str);
            } else if (item.getType().equalsIgnoreCase("2")) {
                start_date = item.getStartDateTime();
                end_date = item.getEndDateTime();
                vehicle_str = item.getVehicleNo();
                historyMap_fragment.home_trip_truck_pos_travel(start_date, end_date,vehicle_str);

            }
        }
    }
}
