/*
 * Displays a list of Fleet records in a RecyclerView inside the marker_info_window_vehicle layout.
 * newInstance stores the list in the fragment arguments under the key "fleet". onCreateView reads
 * that list back, or starts from an empty list when there are no arguments, and hands the same
 * list object to a TrackingMarkerInfoAdapter. addStudent later appends to that shared list, so it
 * must only be called after onCreateView has assigned fleets and adapter.
 */
package my.com.melnedex.fleet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.adapter.TrackingMarkerInfoAdapter;
import my.com.melnedex.fleet.model.Fleet;

public class TrackingMarkerInfo_Fragment extends Fragment {

    private RecyclerView recyclerView;
    private TrackingMarkerInfoAdapter adapter;

    // Stores the fleets to be displayed in the recycler view
    private List<Fleet> fleets;

    public static TrackingMarkerInfo_Fragment newInstance(ArrayList<Fleet> fleet) {

        TrackingMarkerInfo_Fragment listFragment = new TrackingMarkerInfo_Fragment();
        // Supply the fleet list as an argument
        Bundle args = new Bundle();
        args.putSerializable("fleet", fleet);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.marker_info_window_vehicle, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (getArguments() != null) {
            // The raw ArrayList cast is unchecked, so the elements are assumed to be the Fleet
            // objects that newInstance stored.
            fleets = (ArrayList) getArguments().getSerializable("fleet");
        } else {
            fleets = new ArrayList<>();
        }

        adapter = new TrackingMarkerInfoAdapter(fleets);
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void addStudent(Fleet student) {
        fleets.add(student);
        // With three items, the new one lands at index 3 and size()-1 gives 3, which is the
        // position reported to the adapter.
        adapter.notifyItemInserted(fleets.size() - 1);
    }
}
