/*
 * Shows each date of the given list as a short weekday name and a day number, and highlights the
 * date at the selected index. The selection lives only in this adapter. A tap moves it, rebinds
 * all rows to repaint the highlight, and then asks HistoryMap_Fragment to clear its markers and
 * load movements for that date. The vehicle comes from the fragment's truck_textview at the moment
 * of the tap. A starting index outside the list highlights no row until the first tap.
 */
package my.com.melnedex.fleet.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import my.com.melnedex.fleet.MainActivity;
import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.fragment.HistoryMap_Fragment;

/**
 * The strip of days on a vehicle's history screen. Tapping a day marks it and loads that day's
 * movements of the vehicle shown.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    private final List<LocalDate> dates;
    private final MainActivity mainActivity;
    private final HistoryMap_Fragment historyMap_fragment;
    /**
     * Index into dates of the highlighted day. It is set once by the constructor and afterwards
     * only by a tap.
     */
    private int selected;

    public CalendarAdapter(List<LocalDate> dates, MainActivity mainActivity, HistoryMap_Fragment historyMap_fragment, int selected) {
        this.dates = dates;
        this.mainActivity = mainActivity;
        this.historyMap_fragment = historyMap_fragment;
        this.selected = selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calenderview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocalDate date = dates.get(position);
        // Short weekday name in the device locale: a Wednesday shows as "Wed" in English.
        holder.date_title.setText(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        holder.date_textview.setText(String.valueOf(date.getDayOfMonth()));
        // Only one position can equal selected, so only one row gets the selected background and
        // white text. Every other row is explicitly reset to the unselected look, which matters
        // because recycled views keep their old styling.
        boolean isSelected = position == selected;
        holder.date_linear.setBackground(ContextCompat.getDrawable(mainActivity,
                isSelected ? R.drawable.select_language_round_corner : R.drawable.unselect_language_round_corner));
        holder.date_textview.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        holder.date_title.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout date_linear;
        TextView date_title, date_textview;

        public ViewHolder(View itemView) {
            super(itemView);
            date_linear = itemView.findViewById(R.id.date_linear);
            date_title = itemView.findViewById(R.id.date_title);
            date_textview = itemView.findViewById(R.id.date_textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            selected = getAdapterPosition();
            // Rebinding every row clears the previous highlight without the adapter having to
            // remember where it was.
            notifyDataSetChanged();
            // Markers are cleared before the new day loads, so the map does not show points from
            // two days at once.
            historyMap_fragment.clearMarkers();
            // The date is formatted as a four-digit year and a two-digit month and day, separated
            // by slashes. The vehicle is read from the fragment's text view at tap time, so it
            // follows whatever vehicle that view currently shows.
            historyMap_fragment.mMovement(dates.get(selected).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                    historyMap_fragment.truck_textview.getText().toString());
        }
    }
}
