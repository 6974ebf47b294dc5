/*
 * Lists an event's participants grouped by division, with search, and opens a participant's detail
 * screen on tap. The loaded data is a list of groups, each with a name and rows of teams.
 * buildSections turns each group into one titled section backed by its own row adapter, inside the
 * adapter from createAdapter. The event given through setEvent is passed to each detail fragment,
 * while the address and labels use the host activity's event.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.adapters.TeamSectionRowListAdapter;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.data.GroupList;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventTeamsFragment extends BaseGroupListFragment {

	/**
	 * Only ever set through setEvent and handed unchanged to each TeamFragment, so it stays null
	 * if setEvent was never called.
	 */
	protected Event event;

	public void setEvent(Event event) {
		this.event = event;
	}

	public EventTeamsFragment() {
        super();

        // Turns on search, which uses the hint and filter adapter supplied below.
        enableSearch(true);
	}

	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
    public Fragment getDetailFragment(Object item) {
        TeamFragment detailFragment = new TeamFragment();
        Team team = (Team)item;

        detailFragment.setTeam(team);
        detailFragment.setEvent(this.event);
        detailFragment.setDivisionId(team.getDivisionId());
        detailFragment.setDivision(team.getDivision());

        return detailFragment;
    }

	@Override
	public String getSearchViewHint() {
		// Uses the event's participant type when hosted by an EventActivity, else "Participant";
		// e.g. type "Team" gives the hint "Team name".
		return (getActivity() instanceof EventActivity ? ((EventActivity) getActivity()).getEvent().getParticipantType()
				: "Participant")
				+ " name";
	}
	
	@Override
	public String getTitle() {
		// Same fallback as the hint, pluralised by appending "s", e.g. "Teams".
		return (getActivity() instanceof EventActivity ? ((EventActivity) getActivity()).getEvent().getParticipantType()
				: "Participant")
				+ "s";
	}

	@Override
	protected Filterable getFilterAdapter() {
		// The cast assumes the list's adapter is the one built by createAdapter.
		return (TeamSectionRowListAdapter) getListView().getAdapter();
	}

	/**
	 * Builds the detail fragment for the tapped item and has the host activity show it.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((BaseActivity) getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
	}

	public SectionRowListAdapter createAdapter() {
		return new TeamSectionRowListAdapter(getActivity());
	}

	public void buildSections(SectionRowListAdapter sectionsAdapter) {
		// One section per division, listing its teams
		for (BaseEntity data : getList()) {
			List<Team> teams = new ArrayList<Team>();

			// Each top-level entry must be a GroupList whose rows are Teams, or these casts fail.
			for (BaseEntity row : ((GroupList) data).getList()) {
				teams.add((Team) row);
			}

			sectionsAdapter.addSection(((GroupList) data).getName(), new TeamRowListAdapter(teams, getActivity()));
		}
	}

	@Override
	public ListArray loadTableView() {
        return Team.getTeamsByDivision((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public String getUrl() {
		// Passes null as the first argument, followed by the host event's id.
		return Urls.getEventTeamsUrl(null, ((EventActivity) getActivity()).getEvent().getId(), getActivity());
	}
}
