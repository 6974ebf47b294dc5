/*
 * Shows each pool as a list row that cannot be selected: a title made from the name and an
 * optional label, then a table whose first line holds the rule labels and whose later lines hold
 * one team each. getView casts each entry to Pool and calls BuildRow once for the header line and
 * once per team. Each result is added to the pool_teams container. BuildRow fills at most six rule
 * cells, aligned to the right, so a pool with fewer rules leaves its leftmost columns untouched.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Pool;
import com.zalnoren.data.PoolRule;
import com.zalnoren.data.PoolTeam;
import com.zalnoren.library.R;

import java.util.List;

public class PoolRowListAdapter extends BaseAdapter {

	/**
	 * getItem and getView both cast entries to Pool, so each element must be a Pool or a
	 * ClassCastException follows.
	 */
	private List<? extends BaseEntity> list;
	
	private Context context;

	/**
	 * PoolRowListAdapter constructor
	 * @param list list of pools
	 * @param context context
	 */
	public PoolRowListAdapter(List<? extends BaseEntity> list, Context context){
		this.list = list;
		this.context = context;
	}
	
	/**
	 * Together with isEnabled returning false, this reports every row as disabled, so none can be
	 * selected or clicked.
	 */
	@Override
	public boolean areAllItemsEnabled() {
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
	public Pool getItem(int position) {
		return (Pool)list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item shares id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so the teams container
		// never keeps lines from a previously shown pool.
		View row = LayoutInflater.from(context).inflate(R.layout.pool_row, parent, false);
		
		Pool pool = (Pool)this.list.get(position);
		
		TextView textView = (TextView)row.findViewById(R.id.pool_name);
		if (textView != null)
		{
			// A null name hides the title. The label appears only when a name exists, e.g. name
			// "Gold" and label "A" give "Gold (A)".
			if (pool.getName() != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(pool.getName());
				
				if (pool.getLabel() != null)
				{
					sb.append(" (");
					sb.append(pool.getLabel());
					sb.append(")");
				}
				textView.setText(sb.toString());
			}
			else
				textView.setVisibility(View.GONE);
		}
		
		LinearLayout poolTeams = (LinearLayout)row.findViewById(R.id.pool_teams);
		
		// header row holds the rule labels
		PoolTeam headerPoolTeam = new PoolTeam();
		// Only each rule's label is copied, placed in the value slot, so BuildRow prints labels in
		// the same columns as team values.
		for (PoolRule poolRule : pool.getPoolRules())
		{
			PoolRule headerPoolRule = new PoolRule();
			headerPoolRule.setValue(poolRule.getLabel());
			headerPoolTeam.getPoolRules().add(headerPoolRule);
		}
		// An empty place keeps the place column blank on the header line.
		headerPoolTeam.setPlace("");
		// A null labelName leaves the number cell as the layout defines it. It is still hidden if
		// the pool name is null.
		View headerRow = BuildRow(null, headerPoolTeam, pool.getName()); 
		poolTeams.addView(headerRow);

		for (PoolTeam poolTeam : pool.getPoolTeams()) {
			// The pool name becomes the number prefix: pool "A" and team number 3 show "A3" in
			// bold.
			View poolTeamRow = BuildRow(pool.getName(), poolTeam, pool.getName()); 
			poolTeams.addView(poolTeamRow);
		}
		
		return row;
	}

	/**
	 * Build pool row
	 * @param labelName name string
	 * @param poolTeam poolTeam object
	 * @param poolName poolName string
	 * @return view
	 */
	private View BuildRow(String labelName, PoolTeam poolTeam, String poolName)
	{
		View poolTeamRow = LayoutInflater.from(context).inflate(R.layout.pool_team_row, null);
		
		TextView textView = (TextView)poolTeamRow.findViewById(R.id.pool_number);
		if (textView != null)
		{
			// A null poolName hides the number column on every line, the header included.
			if (poolName == null)
				textView.setVisibility(View.GONE);
			else if (labelName != null)
			{
				textView.setText(labelName + poolTeam.getNumber());
				textView.setTypeface(null, Typeface.BOLD);
			}
		}

		textView = (TextView)poolTeamRow.findViewById(R.id.pool_team);
		if (textView != null)
		{
			if (poolTeam.getTeam() != null)
				textView.setText(poolTeam.getTeam().getName());
		}

		// rule values are right-aligned within the six available columns
		int numberOfPoolRules = 6;
		// This offset shifts rules to the right: with 4 rules it becomes 6 - 4 = 2, so rules 0–3
		// land in columns 2–5. With 6 or more rules it stays 0.
		int columnToBeginFill = 0;

		if (numberOfPoolRules > poolTeam.getPoolRules().size())
		{
			columnToBeginFill = poolTeam.getPoolRules().size();
			columnToBeginFill = numberOfPoolRules - columnToBeginFill;
		}
		
		int lastColumnIndex = poolTeam.getPoolRules().size() - 1;
		
		// With more than six rules, whichColumn passes 5 for the extra ones. resourceId then stays
		// 0 and those rules are skipped.
		for (int columnToDisplay = lastColumnIndex; columnToDisplay >= 0; columnToDisplay--){
			int resourceId = 0;
			int whichColumn = columnToDisplay + columnToBeginFill;
			
			if (whichColumn == 0)
				resourceId = R.id.pool_rule1;
			else if (whichColumn == 1)
				resourceId = R.id.pool_rule2;
			else if (whichColumn == 2)
				resourceId = R.id.pool_rule3;
			else if (whichColumn == 3)
				resourceId = R.id.pool_rule4;
			else if (whichColumn == 4)
				resourceId = R.id.pool_rule5;
			else if (whichColumn == 5)
				resourceId = R.id.pool_rule6;
			
			if (resourceId > 0)
			{
				final TextView poolRuleTextView = (TextView)poolTeamRow.findViewById(resourceId);
				// A null rule value is shown as "-".
				poolRuleTextView.setText(poolTeam.getPoolRules().get(columnToDisplay).getValue() == null ? "-" : poolTeam.getPoolRules().get(columnToDisplay).getValue());
				poolRuleTextView.setVisibility(View.VISIBLE);
			}
		}

		textView = (TextView)poolTeamRow.findViewById(R.id.pool_place);
		if (textView != null){
			textView.setTypeface(null, Typeface.BOLD);
			textView.setText(poolTeam.getPlace());
		}
		return poolTeamRow;
	}
	
}
