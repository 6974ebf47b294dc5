/*
 * Builds navigation drawer rows from a list of DrawerItem. Each row is inflated from drawer_row,
 * with its icon text taken from the item's string resource and its title from the item.
 */
package com.zalnoren.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;

import java.util.List;

public class DrawerRowListAdapter extends BaseAdapter {
    private List<DrawerItem> list;
    private Activity activity;

    public DrawerRowListAdapter(List<DrawerItem> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DrawerItem getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemLayout = inflater.inflate(R.layout.drawer_row, parent, false);
        DrawerItem entity = list.get(position);

        TextView iconText = (TextView) itemLayout.findViewById(R.id.drawer_icon);
        // Each text view is set only if the layout has it. getIcon goes to getString, so it must
        // be a string resource id.
        if (iconText != null) {
            iconText.setText(activity.getString(entity.getIcon()));
        }

        TextView titleText = (TextView) itemLayout.findViewById(R.id.drawer_title);
        if (titleText != null) {
            titleText.setText(entity.getTitle());
        }

        return itemLayout;
    }
}
