/*
 * Adapts a list of Event objects to rows that show each event's date, name and location, and lets
 * the list be narrowed by a text filter. The constructor copies the supplied list into original.
 * Filtering always searches that copy, never the displayed rows. publishResults swaps in the
 * matches as list, which getCount, getItem and getView read, then tells observers to redraw.
 * Matching is a case-insensitive substring test on name or location, and an empty constraint
 * brings back the full copy.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnoren.data.Event;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class EventRowListAdapter extends BaseAdapter implements Filterable {
    /**
     * The rows currently displayed; after the first filter result is published, this refers to
     * that result instead of the caller's list.
     */
    private List<Event> list;
    private Context context;
    /**
     * Taken once at construction, so items added to the caller's list later are never found by the
     * filter.
     */
    private ArrayList<Event> original;

    public EventRowListAdapter(List<Event> list, Context context) {
        this.list = list;
        this.context = context;
        original =  new ArrayList<Event>(this.list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Event getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated fresh on every call; passing false lets parent supply layout params without
        // attaching the row, which the list view does itself.
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.row_events, parent, false);
        Event entity = list.get(position);

        TextView subText = (TextView) itemLayout.findViewById(R.id.row_sub_title);
        // Each text field is filled only if the layout actually contains that id.
        if (subText != null) {
            subText.setText(entity.getDate());
        }

        TextView titleText = (TextView) itemLayout.findViewById(R.id.row_title);
        if (titleText != null) {
            titleText.setText(entity.getName());
        }

        TextView bottomText = (TextView) itemLayout.findViewById(R.id.row_bottom_title);
        if (bottomText != null) {
            bottomText.setText(entity.getLocation());
        }

        return itemLayout;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lowercased once so that both comparisons below are case-insensitive.
                final String lowerConstraint = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();

                if (lowerConstraint != null && lowerConstraint.toString().length() > 0) {
                    List<Event> founded = new ArrayList<Event>();
                    for (Event obj : original) {
                        String current = obj.getName().toLowerCase();
                        String currentBottom = obj.getLocation().toLowerCase();
                        // Example: constraint "Park" becomes "park", so an event at "Central Park"
                        // matches even when its name does not.
                        if (current.contains(lowerConstraint) || currentBottom.contains(lowerConstraint))
                        {
                            founded.add(obj);
                        }
                    }
                    results.values = founded;
                    results.count = founded.size();
                } else {
                    // With no constraint, the result is the original copy itself, so every event
                    // shows again.
                    results.values = original;
                    results.count = original.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android's Filter calls this on the UI thread after performFiltering, so
                // replacing list and notifying here is what updates the visible rows.
                list = (ArrayList<Event>)results.values;
                notifyDataSetChanged();
            }
        };
    }
}
