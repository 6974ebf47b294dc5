/*
 * Shows the teams of one division as a searchable list and opens a team's detail view when a row
 * is tapped. The division must be set through setDivision before the title, URL or detail fragment
 * is asked for, since each reads it without a null check. The team list comes from a URL built
 * from the division id, and the response is parsed into teams. The host activity must be an
 * EventActivity, because the hint, detail and click code all cast to it.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

/**
 * Displays a list of teams from a division. This expects that there is a division set to the fragment in order to
 * display its data.
 */
public class TeamsFragment extends BaseListFragment {

    // Division to get teams from
    private Division division;

    public TeamsFragment() {
        super();
        enableSearch(true);
    }

    @Override
    public String getSearchViewHint() {
        // With a participant type of "Team", for example, the hint reads "Team name".
        return ((EventActivity) getActivity()).getEvent().getParticipantType() + " name";
    }

    public void setDivision(Division value) {
        division = value;
    }

    @Override
    public ListAdapter getAdapter(List list) {
        return new TeamRowListAdapter(list, getActivity());
    }

    @Override
    protected Filterable getFilterAdapter() {
        // This cast holds only while the installed adapter is the TeamRowListAdapter built in
        // getAdapter.
        return (TeamRowListAdapter) getListView().getAdapter();
    }

    @Override
    public ListArray loadTableView() {
        // The response is expected to be a JSON object.
        return Team.getTeams((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object obj) {
        // Each row's item is already the Team, so it is returned unchanged.
        return obj;
    }

    @Override
    public Fragment getDetailFragment(Object data) {
        // The detail fragment receives the team, the event and the division's id and name.
        TeamFragment teamFrag = new TeamFragment();
        teamFrag.setTeam((Team) data);
        teamFrag.setEvent(((EventActivity) getActivity()).getEvent());
        teamFrag.setDivisionId(division.getId());
        teamFrag.setDivision(division.getName());

        return teamFrag;
    }

    @Override
    public String getTitle() {
        return division.getName();
    }

    @Override
    public String getUrl() {
        return Urls.getDivisionTeamsUrl(division.getId(), getActivity());
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView, android.view.View, int, long)
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item at the tapped position becomes the detail fragment's team, and EventActivity
        // swaps that fragment in.
        Fragment detailFragment = getDetailFragment(getListAdapter().getItem(position));

        ((EventActivity) getActivity()).updateView(detailFragment);
    }
}
