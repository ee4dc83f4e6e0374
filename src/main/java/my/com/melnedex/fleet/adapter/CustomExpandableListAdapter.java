/*
 * Feeds an ExpandableListView from an ordered list of group titles plus a map from each title to
 * that group's trips. Group order comes from expandableListTitle, and each title is also the key
 * that finds its children. Every title must therefore be a key in the map, or getChildrenCount and
 * getChild fail on the missing list. Group rows split the title on commas. Child rows copy a
 * TripSummaryChild's fields and append km or km/h to distance and speeds.
 */
package my.com.melnedex.fleet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

import my.com.melnedex.fleet.R;
import my.com.melnedex.fleet.model.TripSummaryChild;

/**
 * The trip log: one group a day, titled "date,trips,mileage,duration", with that day's trips.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> expandableListTitle;
    /**
     * A LinkedHashMap keeps insertion order, but the order on screen follows expandableListTitle,
     * not the map.
     */
    private final LinkedHashMap<String, java.util.ArrayList<TripSummaryChild>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       LinkedHashMap<String, java.util.ArrayList<TripSummaryChild>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no entry makes get return null, and calling size() on that throws
        // NullPointerException. An empty list gives a group with no children.
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public TripSummaryChild getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they are reported as unstable and the list view does not rely
        // on them surviving a data change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. Every text view is overwritten below, so no
        // stale values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trip_head_llist_item, parent, false);
        }
        // A title "d,3,42.5,1h" splits into four parts and shows 3 trips and "42.5 km". split
        // drops trailing empty strings, so "d,3,42.5," yields only three parts, and title[3] then
        // throws ArrayIndexOutOfBoundsException. A comma inside the date shifts every later part
        // one place.
        String[] title = getGroup(groupPosition).split(",");
        ((TextView) convertView.findViewById(R.id.trip_date_textview)).setText(title[0]);
        ((TextView) convertView.findViewById(R.id.total_trip_textview)).setText(title[1]);
        ((TextView) convertView.findViewById(R.id.total_mileage_textview)).setText(title[2] + " km");
        ((TextView) convertView.findViewById(R.id.total_duration_textview)).setText(title[3]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trip_child_list_item, parent, false);
        }
        // Distance, average speed and max speed get units appended. Times, duration, locations,
        // travelling time and idling time are shown exactly as given.
        TripSummaryChild trip = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.starttime_text)).setText(trip.getStartDateTime());
        ((TextView) convertView.findViewById(R.id.endtime_text)).setText(trip.getEndDateTime());
        ((TextView) convertView.findViewById(R.id.duration_text)).setText(trip.getDuration());
        ((TextView) convertView.findViewById(R.id.startlocation_text)).setText(trip.getStartLocation());
        ((TextView) convertView.findViewById(R.id.endlocation_text)).setText(trip.getEndLocation());
        ((TextView) convertView.findViewById(R.id.distance_textview)).setText(trip.getDistance() + " km");
        ((TextView) convertView.findViewById(R.id.avgspeed_text)).setText(trip.getAvgSpeed() + " km/h");
        ((TextView) convertView.findViewById(R.id.maxspeed_text)).setText(trip.getMaxSpeed() + " km/h");
        ((TextView) convertView.findViewById(R.id.travellingtime_text)).setText(trip.getTravellingTime());
        ((TextView) convertView.findViewById(R.id.idlingtime_text)).setText(trip.getIdlingTime());
        return convertView;
    }
}
