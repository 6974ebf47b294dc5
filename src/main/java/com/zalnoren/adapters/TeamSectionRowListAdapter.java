/*
 * Section list adapter for Team objects. It matches the filter constraint against the lowercased
 * team name and rebuilds the matching teams as a TeamRowListAdapter.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.widget.Adapter;

import com.zalnoren.data.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamSectionRowListAdapter extends SectionRowListAdapter {

	/**
	 * TeamSectionRowListAdapter constructor
	 * @param context context
	 */
	public TeamSectionRowListAdapter(Context context) {
		super(context);
	}

	@Override
	protected boolean isMatch(CharSequence constraint, Object obj) {
		Team team = (Team) obj;
		// A null name never matches, and the constraint itself is not lowercased.
		return (team.getName() != null && team.getName().toLowerCase().contains(constraint));
	}

	@Override
	protected Adapter addItems(List<Object> objects) {
		List<Team> teams = new ArrayList<Team>();
		for (Object obj : objects) {
			teams.add((Team) obj);
		}
		return (new TeamRowListAdapter(teams, this.context));
	}
}
