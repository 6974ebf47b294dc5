/*
 * Lists an event's games as named, searchable sections and opens a game's details on tap.
 * loadTableView builds the data from the container's parsed JSON response through Game.getGames.
 * buildSections then turns each entry into a section whose rows are sorted by the subclass's
 * getOrder. A tap passes the item at that position to a new GameFragment, which the host
 * EventActivity shows.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.adapters.GameSectionRowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.utilities.ListArray;

import org.json.JSONObject;

public abstract class GamesFragment extends BaseGroupListFragment
{	
    public GamesFragment()
	{
		this.enableSearch(true);
	}
	
	@Override
	public String getSearchViewHint()
	{
		// Casts the host to EventActivity, so this only works inside one; e.g. participant type
		// "Team" and division type "Pool" give "Team or pool name".
		return ((EventActivity)getActivity()).getEvent().getParticipantType() + " or " + ((EventActivity)getActivity()).getEvent().getDivisionType().toLowerCase() + " name";
	}
	

	public Fragment getDetailFragment(Object record)
	{
		GameFragment fragment = new GameFragment();
		fragment.setGame((Game)record);
		return fragment;
	}
	
	protected Filterable getFilterAdapter()
	{
		return (GameSectionRowListAdapter)getListView().getAdapter();
	}

	
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		((EventActivity)this.getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
	}
	
	@Override
	public SectionRowListAdapter createAdapter() 
	{	
		return new GameSectionRowListAdapter(getActivity());
	}

	
	@Override
	public void buildSections(SectionRowListAdapter sectionsAdapter) 
	{
		// Every entry of getList must be a GroupList, or the cast throws ClassCastException.
		for(BaseEntity gameSection : getList())
		{
			sectionsAdapter.addSection(((GroupList)gameSection).getName(), 
					new GameRowListAdapter(((GroupList)gameSection).getList(), getActivity(), getOrder()));
		}
	}
	
	/**
	 * Each subclass picks one sort order, applied to the rows of every section.
	 */
	public abstract GameRowListAdapter.SortOrder getOrder(); 

	@Override
	public ListArray loadTableView() 
	{
		return  Game.getGames((JSONObject)activityContainer.parseResponse());
	}

	
	public String getUrl()
	{
		return null;
	}
}
