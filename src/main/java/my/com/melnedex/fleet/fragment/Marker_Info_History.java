/*
 * Shows one point of a vehicle's history in a small panel: timestamp, odometer, speed and address.
 * newInstance stores the history list and a starting index of 0 in the arguments. onCreateView
 * reads them back and displays the entry at that index. updateIndex later lets the host move the
 * panel to another entry of the same list.
 */
package my.com.melnedex.fleet.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.FleetHistory2;

public class Marker_Info_History extends Fragment {
    private TextView TimeStamp;
    private TextView Odometer;
    private TextView Speed;
    private TextView Address;

    /**
     * The entry shown when the view is created. updateIndex does not change it.
     */
    private FleetHistory2 currentFleet;
  // Store multiple fleet objects
    private ArrayList<FleetHistory2> fleets;
    private static final String TAG = "Marker_Info_History";
    private static final String ARG_HISTORY_DATA_LIST = "historyDataList";

    private  static final String ARG_CURRENT_INDEX = "currentIndex";

    public static Marker_Info_History newInstance(ArrayList<FleetHistory2> fleetHistoryList) {
        Marker_Info_History fragment = new Marker_Info_History();
        Bundle args = new Bundle();
        Log.d(TAG, "Fleet size: " + fleetHistoryList.size()); // Log the passed fleet data size

        args.putSerializable(ARG_HISTORY_DATA_LIST, fleetHistoryList);
        // The start index is always 0, so the first history entry is shown when the view is built.
        args.putInt(ARG_CURRENT_INDEX, 0); // Set initial index to 0
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.marker_info_historyanimator, container, false);

        // Initialize views
        TimeStamp = view.findViewById(R.id.datetime_textview);
        Odometer = view.findViewById(R.id.odometer_textview);
        Speed = view.findViewById(R.id.status_textview);
        Address = view.findViewById(R.id.address_textview);

        if (getArguments() != null) {
            fleets = (ArrayList<FleetHistory2>) getArguments().getSerializable(ARG_HISTORY_DATA_LIST);
            int currentIndex = getArguments().getInt(ARG_CURRENT_INDEX);

            Log.d(TAG, "Received Current index: " + currentIndex);
            Log.d(TAG, "Received fleet data: " + fleets.size()); // Log the number of entries in the list

            // Ensure the index is valid
            if (fleets != null && currentIndex >= 0 && currentIndex < fleets.size()) {
                currentFleet = fleets.get(currentIndex); // Get the fleet at the current index
                UpdateTable(currentFleet); // Update the UI with the current fleet data
            } else {
                Log.d(TAG, "Invalid index or fleet list is empty.");
            }
        } else {
            Log.d(TAG, "Arguments are null.");
        }

        return view;
    }

    /**
     * Speed is matched exactly against the string "0.0" to pick the accent colour. Anything else,
     * such as "0" or "0.00", gets the primary colour. Units are appended directly, so speed "42.5"
     * shows "42.5km/h" and odometer "1200" shows "1200km". A null entry only logs.
     */
    public void UpdateTable(FleetHistory2 fleetData) {
        if (fleetData != null) {
            if (fleetData.getSpeed().equals("0.0")) {
                Speed.setTextColor(requireActivity().getColor(R.color.colorAccent));
            } else {
                Speed.setTextColor(requireActivity().getColor(com.multiselectionspinner.R.color.colorPrimary));
            }

            // Set the text values
            TimeStamp.setText(fleetData.getTimestamp());
            Odometer.setText(fleetData.getOdometer() + "km");
            Speed.setText(fleetData.getSpeed() + "km/h");
            Address.setText(fleetData.getAddress());

            Log.d(TAG, "Updated table with fleet data.");
        } else {
            Log.d(TAG, "No fleet data available to update.");
        }
    }

    /**
     * Uses the list read in onCreateView, so it must be called after the view exists. The caller
     * must pass an index from 0 to size minus 1, because the index is used as given.
     */
    public void updateIndex(int index) {
        if (fleets != null) {
            Log.d("CurrentIndex","Current Index is " + index);
            UpdateTable(fleets.get(index)); // Update the UI with the new index's fleet data
        } else {
            Log.d(TAG, "Invalid index or fleet list is empty.");
        }
    }
}
