/*
 * Turns a list of roster entities into display-only list rows, one per player, showing name,
 * number and six statistics. Each getView call inflates a new row, casts the entity at that
 * position to Player and fills whichever text views the layout provides. When a number or the
 * statistics are missing, it hides the matching separator or table. Every element must be a
 * Player, or the casts throw ClassCastException.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

public class RosterRowListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount and getView read it on every call.
	 */
	private List<? extends BaseEntity> list;
	private Context context;
	
	/**
	 * RosterRowListAdapter constructor
	 * @param list List<? extends BaseEntity>
	 * @param context Context
	 */
	public  RosterRowListAdapter(List<? extends BaseEntity> list, Context context) {
	    this.list = list;
		this.context = context;
  	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Together with isEnabled returning false, this makes every row non-clickable and
		// non-selectable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Player getItem(int position) {
		// The wildcard list type does not guarantee Player elements, so this cast is where a wrong
		// element type fails.
		return (Player)list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on each call and convertView is never reused; attachToRoot false
		// applies the parent's layout params but leaves attaching to the list.
		View row = LayoutInflater.from(context).inflate(R.layout.roster_row, parent, false);
		Player player = (Player)this.list.get(position);

		TextView playerNameTextView = (TextView)row.findViewById(R.id.player_name);

		// The null checks let a roster_row layout omit any of these views without crashing.
		if (playerNameTextView != null)
		    playerNameTextView.setText(player.getFirstName() + " " + player.getLastName());

		TextView playerNumberTextView = (TextView)row.findViewById(R.id.player_number);

		// A null number, or a layout without the number view, hides the delimiter so the name is
		// not followed by a dangling separator.
		if (playerNumberTextView != null && player.getNumber() != null)
			playerNumberTextView.setText(String.valueOf(player.getNumber()));
		else
		{
			final TextView playerNameNumberDelimiterTextView = (TextView)row.findViewById(R.id.player_name_number_delimiter);
			
			if(playerNameNumberDelimiterTextView != null)
				playerNameNumberDelimiterTextView.setVisibility(View.GONE);

		}
		
		// a statistic value of -1 means it is not available
		if (player.getStatistics() != null)
		{
		    TextView pointsTextView = (TextView)row.findViewById(R.id.statistic_points);
		    if (pointsTextView != null) {
		    	// For example, 12 points shows "12", while -1 shows "-"; the five statistics below
		    	// follow the same rule.
		    	if(player.getStatistics().getPoints() != -1)
		    		pointsTextView.setText(String.valueOf(player.getStatistics().getPoints()));
		    	else 
		    		pointsTextView.setText("-");
		    }
		    TextView reboundsTextView = (TextView)row.findViewById(R.id.statistic_rebounds);
		    if (reboundsTextView != null) {
		    	if(player.getStatistics().getRebounds() != -1)
		    		reboundsTextView.setText(String.valueOf(player.getStatistics().getRebounds()));
		    	else 
		    		reboundsTextView.setText("-");
		    }
		    TextView assistsTextView = (TextView)row.findViewById(R.id.statistic_assists);
		    if (assistsTextView != null) {
		    	if(player.getStatistics().getAssists() != -1)
		    		assistsTextView.setText(String.valueOf(player.getStatistics().getAssists()));
		    	else 
		    		assistsTextView.setText("-");
		    }
		    TextView stealsTextView = (TextView)row.findViewById(R.id.statistic_steals);
		    if (stealsTextView != null) {
		    	if(player.getStatistics().getSteals() != -1)
		    		stealsTextView.setText(String.valueOf(player.getStatistics().getSteals()));
		    	else 
		    		stealsTextView.setText("-");
		    }
		    TextView blocksTextView = (TextView)row.findViewById(R.id.statistic_blocks);
		    if (blocksTextView != null) {
		    	if(player.getStatistics().getBlocks() != -1)
		    		blocksTextView.setText(String.valueOf(player.getStatistics().getBlocks()));
		    	else 
		    		blocksTextView.setText("-");
		    }
		    TextView turnoversTextView = (TextView)row.findViewById(R.id.statistic_turnovers);
		    if (turnoversTextView != null) {
		    	if(player.getStatistics().getTurnovers() != -1)
		    		turnoversTextView.setText(String.valueOf(player.getStatistics().getTurnovers()));
		    	else 
		    		turnoversTextView.setText("-");
		    }
		}
		else
		{
		    // With no statistics object at all, the whole table is hidden rather than filled with
		    // dashes.
		    final TableLayout statisticsTableLayout = (TableLayout)row.findViewById(R.id.statistics_table);
		    
		    if (statisticsTableLayout != null)
		    	statisticsTableLayout.setVisibility(View.GONE);
		}

		return row;
	}

}
