/*
 * Stand-in for the switch date-time picker (not served): a dialog fragment with a date picker and
 * a time picker that hands the picked moment, kept within the set bounds, to its listener.
 */
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SwitchDateTimeDialogFragment extends DialogFragment {

    public interface OnButtonWithNeutralClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);

        void onNeutralButtonClick(Date date);
    }

    /** A month-and-day format that shows more than the month and the day. */
    public static class SimpleDateMonthAndDayFormatException extends Exception {
        SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }

    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24HoursMode = true;
    private Date minimum, maximum;
    private OnButtonWithNeutralClickListener listener;

    public static SwitchDateTimeDialogFragment newInstance(String label, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("positive", positiveButton);
        args.putString("negative", negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    /**
     * Does nothing in this stub, while the library uses it to highlight the chosen AM or PM.
     */
    public void setHighlightAMPMSelection(boolean highlight) {
    }

    public void setMinimumDateTime(Date minimum) {
        this.minimum = minimum;
    }

    public void setMaximumDateTime(Date maximum) {
        this.maximum = maximum;
    }

    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        // The format is checked but not kept, so it changes nothing shown, unlike the library,
        // which uses it for the dialog's month-and-day text.
        if (!format.toPattern().matches("[Md\\s\\W]*")) {
            throw new SimpleDateMonthAndDayFormatException(format.toPattern() + " holds more than month and day");
        }
    }

    public void setOnButtonClickListener(OnButtonWithNeutralClickListener listener) {
        this.listener = listener;
    }

    /** The dialog always opens on its date picker. */
    public void startAtCalendarView() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both pickers are stacked in one view, where the library switches between a date view and
        // a time view.
        final DatePicker datePicker = new DatePicker(requireContext());
        final TimePicker timePicker = new TimePicker(requireContext());
        timePicker.setIs24HourView(is24HoursMode);
        if (minimum != null) {
            datePicker.setMinDate(minimum.getTime());
        }
        if (maximum != null) {
            datePicker.setMaxDate(maximum.getTime());
        }
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getArguments().getString("label"))
                .setView(layout)
                .setPositiveButton(getArguments().getString("positive"), (dialog, which) -> listener.onPositiveButtonClick(picked(datePicker, timePicker)))
                .setNegativeButton(getArguments().getString("negative"), (dialog, which) -> listener.onNegativeButtonClick(picked(datePicker, timePicker)))
                .create();
    }

    private Date picked(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        if (minimum != null && date.before(minimum)) {
            return minimum;
        }
        return maximum != null && date.after(maximum) ? maximum : date;
    }
}
