/*
 * Section list adapter for Game objects. Filtering matches the constraint against the away team,
 * home team, division and game name. A filtered list is rebuilt as a GameRowListAdapter that keeps
 * the sort order of the first adapter in original.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.widget.Adapter;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;

import java.util.ArrayList;
import java.util.List;

public class GameSectionRowListAdapter extends SectionRowListAdapter {

	/**
	 * GameSectionRowListAdapter constructor
	 * @param context context
	 */
	public GameSectionRowListAdapter(Context context) {
		super(context);
	}

	@Override
	protected boolean isMatch(CharSequence constraint, Object obj) {
		// obj must be a Game; any other type throws ClassCastException.
		Game game = (Game) obj;
		return (contains(game.getAwayTeamName(), constraint) || contains(game.getHomeTeamName(), constraint)
				|| contains(game.getDivision(), constraint) || contains(game.getGameName(), constraint));
	}

	private boolean contains(String text, CharSequence constraint) {
		// Only the field text is lowercased before the substring test, and a null field counts as
		// no match.
		return (text != null && text.toLowerCase().contains(constraint));
	}

	@Override
	protected Adapter addItems(List<Object> objects) {
		List<BaseEntity> games = new ArrayList<BaseEntity>();
		for (Object obj : objects) {
			games.add((Game) obj);
		}
		// original must be non-empty and its first value a GameRowListAdapter, or this line
		// throws.
		GameRowListAdapter.SortOrder sortOrder = ((GameRowListAdapter) original.values().iterator().next()).getSortOrder();
		return (new GameRowListAdapter(games, this.context, sortOrder));
	}
}
