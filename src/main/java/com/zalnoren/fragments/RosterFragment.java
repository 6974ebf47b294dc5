/*
 * Shows one team's roster as a list. The request URL is built from the team given to setTeam, and
 * the parsed response becomes Player rows drawn by PlayerRowListAdapter. A selected row opens a
 * PlayerFragment for that player. setTeam must be called before getUrl or getTitle, because both
 * read the team and would throw on null.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.zalnoren.adapters.PlayerRowListAdapter;
import com.zalnoren.data.Player;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class RosterFragment extends BaseListFragment
{
	private Team team;
	
	public void setTeam(Team team)
	{
		this.team = team;
	}
	
	@Override
	public Fragment getDetailFragment(Object selectedItem)
	{
		PlayerFragment fragment = new PlayerFragment();
		fragment.setPlayer((Player)selectedItem);

		return fragment;
	}
	
	@Override
	public ListArray loadTableView()
	{		
		return Player.getTeamRoster((JSONObject)activityContainer.parseResponse());
	}
	
	@Override
	public Object findDataInRow(Object dataObject)
	{
		// Hands back the whole row object rather than one of its fields.
		return dataObject;
	}
	
	@Override
	public ListAdapter getAdapter(List list)
	{
		return new PlayerRowListAdapter(list, getActivity());
	}
	
	@Override
	public String getUrl()
	{
		return Urls.getTeamRosterUrl(team.getId(), getActivity());
	}
	
	@Override
	public String getTitle()
	{
		return team.getName() + " Roster";
	}
}
