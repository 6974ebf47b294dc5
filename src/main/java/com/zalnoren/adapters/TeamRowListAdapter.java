/*
 * Lists teams by name, one per row, and narrows them by a case-insensitive substring search on the
 * name. getCount, getItem and getView read `list`. `original` is copied at construction and is
 * what each filter pass searches. publishResults swaps `list` for the filter's result, which is
 * `original` itself when the search text is empty. Item ids come from each team's id.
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

import com.zalnoren.data.Team;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class TeamRowListAdapter extends BaseAdapter implements Filterable {

	private Context context;
	/**
	 * layout resource used for each row
	 */
	private int rowViewId;
	
	/**
	 * currently displayed teams
	 */
	protected List<Team> list;
	/**
	 * unfiltered teams
	 */
	protected ArrayList<Team> original;
	
	/**
	 * constructor
	 * @param list list
	 * @param context context
	 * @param rowViewId row view id
	 */
	public TeamRowListAdapter(List<Team> list, Context context, int rowViewId){
		this.list = list;
		// Filters search this copy, and the caller's list is displayed until the first filter
		// result replaces it.
		this.original = new ArrayList<Team>(list);
		this.context = context;
		this.rowViewId = rowViewId;
	}
	
	/**
	 * TeamRowListAdapter constructor
	 * @param list list
	 * @param context context
	 */
	public TeamRowListAdapter(List<Team> list, Context context){
		this(list, context, R.layout.row);
	}
	
	/**
	 * add item
	 * @param item item
	 */
	public void addItem(Team item){
		// When `list` and `original` are the same object, as after an empty filter, the team is
		// added once. Otherwise it is added to both so later filters still find it.
		this.list.add(item);
		if (this.original != this.list)
			this.original.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	/**
	 * get row view id
	 * @return rowViewId
	 */
	public int getRowViewId() {
		return rowViewId;
	}

	/**
	 * set row view id
	 * @param rowViewId rowViewId
	 */
	public void setRowViewId(int rowViewId) {
		this.rowViewId = rowViewId;
	}

	@Override
	public Team getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the team, so an item keeps its id when filtering moves it to another
		// position.
		return this.list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView. Only the team name is shown, in
		// Row_Title.
		View row = LayoutInflater.from(context).inflate(this.rowViewId, parent, false);
		TextView textView = (TextView)row.findViewById(R.id.Row_Title);
		
		Team item = this.list.get(position);
		if (textView != null) {
			textView.setText(item.getName());
		}
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Lowercasing here and on each name makes "ab" match a team named "FC Abc".
				if (constraint != null)
					constraint = constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();

				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<Team> founded = new ArrayList<Team>();
					for (Team item : original) {
						if (item.getName().toLowerCase().contains(constraint)) {
							founded.add(item);
						}
					}

					results.values = founded;
					results.count = founded.size();
				} else {
					// A null or empty constraint shows every team in `original`.
					results.values = original;
					results.count = original.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// Both branches of performFiltering store an ArrayList<Team>, so this cast holds.
				list = (ArrayList<Team>)results.values;
				notifyDataSetChanged();
			}
		};
	}

}
