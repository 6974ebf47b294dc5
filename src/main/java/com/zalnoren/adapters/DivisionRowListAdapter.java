/*
 * Adapts Division items to list rows and filters them by a case-insensitive substring of the name.
 * Two lists are kept: list is what is displayed, and original is a copy made at construction that
 * filtering searches. publishResults replaces list with each filter result. Every row is inflated
 * fresh from rowViewId, and the name is shown in Row_Title when the layout has one.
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

import com.zalnoren.data.Division;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class DivisionRowListAdapter extends BaseAdapter implements Filterable {
    /**
     * At first this is the caller's own list, so addItem also changes the caller's list; a filter
     * later replaces it with its result.
     */
    protected List<Division> list;
    private Context context;
    private int rowViewId;
    protected ArrayList<Division> original;

    public DivisionRowListAdapter(List<Division> list, Context context, int rowViewId) {
        this.list = list;
        original =  new ArrayList<Division>(this.list);
        this.context = context;
        this.rowViewId = rowViewId;
    }

    public DivisionRowListAdapter(List<Division> list, Context context) {
        this(list, context, R.layout.row);
    }

    public void addItem(Division obj) {
        this.list.add(obj);
        // An empty filter sets list to original itself, so both names refer to one object; adding
        // again would duplicate the item.
        if (this.original != this.list)
            this.original.add(obj);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public int getRowViewId() {
        return this.rowViewId;
    }

    public void setRowViewId(int value) {
        this.rowViewId = value;
    }

    @Override
    public Division getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a new row.
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemLayout = inflater.inflate(this.rowViewId, parent, false);

        TextView textView = (TextView) itemLayout.findViewById(R.id.Row_Title);
        Division entity = list.get(position);
        if (textView != null) {
            textView.setText(entity.getName());
        }

        return itemLayout;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lowercased, so "U1" matches "Boys U12"; an empty constraint
                // returns all of original.
                final String lowerConstraint = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();

                if (lowerConstraint != null && lowerConstraint.toString().length() > 0) {
                    List<Division> founded = new ArrayList<Division>();
                    for (Division obj : original) {
                        String current = obj.getName().toLowerCase();
                        if (current.contains(lowerConstraint))
                        {
                            founded.add(obj);
                        }
                    }
                    results.values = founded;
                    results.count = founded.size();
                } else {
                    results.values = original;
                    results.count = original.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both branches produce an ArrayList, so the cast holds; after an empty filter,
                // list and original are the same object.
                list = (ArrayList<Division>)results.values;
                notifyDataSetChanged();
            }
        };
    }
}
