package my.com.melnedex.fleet.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

/**
 * Drop-down adapter for the group, vehicle and alert-type pickers. Its filter keeps every item
 * whatever the field holds, so a picked position indexes the caller's list.
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private final ArrayList<String> items;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> items) {
        super(context, resource, textViewResourceId, items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
