/*
 * Adapts a list of entities, each cast to Game, to game rows showing a subtitle, both teams' names
 * and scores, a division and game heading, and a status. The sort order is fixed at construction
 * and defaults to Location. It changes only which subtitle getView writes; no sorting happens
 * here. Both team rows are filled through ViewHelper.populateTeamGame.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

import java.text.MessageFormat;
import java.util.List;

public class GameRowListAdapter extends BaseAdapter {
    /**
     * Declared with a wildcard, but every element must be a Game or getItem, getItemId and getView
     * throw ClassCastException.
     */
    private List<? extends BaseEntity> list;
    private Context context;
    /**
     * Chooses the subtitle format in getView; it has a getter but no setter.
     */
    private SortOrder sortOrder;

    public enum SortOrder {
        Location,
        DateTime,
        Date
    }

    public GameRowListAdapter(List<? extends BaseEntity> list, Context context) {
        this.list = list;
        this.context = context;
        this.sortOrder = SortOrder.Location;
    }

    public GameRowListAdapter(List<? extends BaseEntity> list, Context context, SortOrder sortOrder) {
        this.list = list;
        this.context = context;
        this.sortOrder = sortOrder;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Game getItem(int index) {
        return (Game)list.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the game's own id, so a row's id follows its game rather than its position.
        return ((Game)list.get(index)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemLayout = inflater.inflate(R.layout.game_row, parent, false);
        Game entity = (Game)list.get(position);

        TextView textView = (TextView) itemLayout.findViewById(R.id.game_subtitle);
        if (textView != null) {
            // Location shows "time - date", Date shows only the time, and any other order, which
            // here means DateTime, shows "venue - court".
            if (this.sortOrder == SortOrder.Location) {
                textView.setText(MessageFormat.format("{0} - {1}", entity.getTime(), entity.getDate()));
            } else if (this.sortOrder == SortOrder.Date) {
                textView.setText(entity.getTime());
            } else {
                textView.setText(MessageFormat.format("{0} - {1}",entity.getVenue(), entity.getCourt()));
            }
        }

        // Fills the away name and score cells from the away team's name, score and winner flag.
        ViewHelper.populateTeamGame((TextView)itemLayout.findViewById(R.id.awayteam_name),
                (TextView)itemLayout.findViewById(R.id.awayteam_score),
                entity.getAwayTeamName(), entity.getAwayTeamScore(), entity.getAwayTeamWinner());

        ViewHelper.populateTeamGame((TextView)itemLayout.findViewById(R.id.hometeam_name),
                (TextView)itemLayout.findViewById(R.id.hometeam_score),
                entity.getHomeTeamName(), entity.getHomeTeamScore(), entity.getHomeTeamWinner());

        TextView gameText = (TextView) itemLayout.findViewById(R.id.game_name);
        if (gameText != null) {
            gameText.setText(MessageFormat.format("{0} - {1}", entity.getDivision(), entity.getGameName()));
        }

        // Unlike the other fields this one has no null check, so the row layout must contain
        // game_status.
        TextView statusText = (TextView) itemLayout.findViewById(R.id.game_status);
        statusText.setText(entity.getStatus());

        return itemLayout;
    }
}
