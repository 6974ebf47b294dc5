/*
 * Adapts a list of Player objects to list rows, showing each player's name as the title, team at
 * the bottom and division at the top. Each call to getView inflates a new row and fills whichever
 * of those three fields the layout provides.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

public class PlayerRowListAdapter extends BaseAdapter {
    private List<Player> list;
    private Context context;

    public PlayerRowListAdapter(List<Player> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Player getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot distinguish players.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing false lets parent provide layout params while the list view itself attaches the
        // row.
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.player_row, parent, false);
        Player entity = list.get(position);

        // Each lookup is null-checked, so a layout missing one of these ids simply leaves that
        // text out.
        TextView titleText = (TextView) itemLayout.findViewById(R.id.row_title);
        if (titleText != null) {
            titleText.setText(entity.getName());
        }

        TextView bottomText = (TextView) itemLayout.findViewById(R.id.row_bottom_title);
        if (bottomText != null) {
            bottomText.setText(entity.getTeam());
        }

        TextView topText = (TextView) itemLayout.findViewById(R.id.row_top_title);
        if (topText != null) {
            topText.setText(entity.getDivision());
        }

        return itemLayout;
    }
}
