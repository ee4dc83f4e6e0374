/*
 * Stand-in for the horizontal calendar library (not served): fills the view it is given with one
 * label per day of a range; a tap on a day tells the listener.
 */
package devs.mulham.horizontalcalendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.Calendar;

public class HorizontalCalendar {

    /** Text sizes and labels of the days. */
    public static class Config {
        float sizeTopText = 14, sizeMiddleText = 24;
        boolean showBottomText = true;

        public void setSizeTopText(float size) {
            sizeTopText = size;
        }

        public void setSizeMiddleText(float size) {
            sizeMiddleText = size;
        }

        public void setShowBottomText(boolean show) {
            showBottomText = show;
        }
    }

    private final Config config = new Config();
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(ViewGroup days, Calendar start, Calendar end) {
        Calendar day = (Calendar) start.clone();
        for (int position = 0; !day.after(end); position++) {
            final Calendar date = (Calendar) day.clone();
            final int at = position;
            TextView label = new TextView(days.getContext());
            label.setTextSize(config.sizeMiddleText);
            // Labels show only the day of the month, unlike the library, whose cells also show top
            // and bottom texts.
            label.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            label.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDateSelected(date, at);
                }
            });
            days.addView(label);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    public Config getConfig() {
        return config;
    }

    public static class Builder {
        private final ViewGroup days;
        private Calendar start, end;

        public Builder(View rootView, int calendarId) {
            days = rootView.findViewById(calendarId);
        }

        public Builder range(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /**
         * The count is ignored here, unlike the library, where it sets how many days fit on
         * screen.
         */
        public Builder datesNumberOnScreen(int count) {
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(days, start, end);
        }
    }
}
