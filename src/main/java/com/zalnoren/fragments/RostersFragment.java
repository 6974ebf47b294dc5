/*
 * Shows a game's box score as player lists grouped into titled sections, one section per GroupList
 * parsed from the game rosters response. loadTableView parses the response and reveals the
 * statistics table header when any player has statistics. buildSections then gives each group
 * returned by getList its own RosterRowListAdapter. Rows are read-only, since clicks are ignored
 * and no detail fragment exists. setGame must be called before getUrl.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import com.zalnoren.adapters.RosterRowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Game;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class RostersFragment extends BaseGroupListFragment
{
	private Game game;
	
	public void setGame(Game game)
	{
		this.game = game;
	}

	@Override
	public int getListId()
	{
		return R.layout.roster_list;
	}

	@Override
	public Fragment getDetailFragment(Object selectedItem)
	{
		// No row leads to a detail screen, matching the ignored clicks below.
		return null;
	}

	@Override
	public void buildSections(SectionRowListAdapter sectionsAdapter)
	{		
		for(BaseEntity rosterSection : getList())
		{
			sectionsAdapter.addSection(((GroupList)rosterSection).getName(), new RosterRowListAdapter(((GroupList)rosterSection).getList(), getActivity()));
		}
	}

	@Override
	public ListArray loadTableView()
	{
		ListArray<GroupList> roster = Player.getGameRoster((JSONObject) activityContainer.parseResponse());

        // Starts true and turns false once any player in any group has statistics, so with no
        // groups or no statistics the header stays hidden.
        boolean hideListHeader = true;
		for (int i = 0; i < roster.size(); i++)
		{
			GroupList groupList = roster.get(i);
			
			for(BaseEntity entity : groupList.getList())
			{
				Player player = (Player)entity;
				
				// Null players are skipped so a missing entry cannot throw during the scan.
				if(player != null && player.getStatistics() != null)
				{
					hideListHeader = false;
				}
			}
		}
        if (!hideListHeader)
        {
            TableLayout statisticsTableLayout = (TableLayout)getView().findViewById(R.id.statistics_table);
            // The layout may lack a statistics table, so the lookup result is checked before use.
            if(statisticsTableLayout != null)
            {
                statisticsTableLayout.setVisibility(View.VISIBLE);
            }
        }
		return roster;
	}
	
	@Override
	public String getUrl()
	{
		return Urls.getGameRostersUrl(game.getId(), getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// rows open nothing, so a white selector keeps them from highlighting
        getListView().setSelector(getResources().getDrawable(R.color.whiteColor));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.boxscore);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Returns without calling the superclass, so a click opens nothing.
		return;
	}
}
