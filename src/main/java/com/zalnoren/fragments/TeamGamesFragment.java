/*
 * Games list of one team, requested by team id and sorted by date; setTeam must run before the URL
 * or the title is read.
 */
package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.Urls;

public class TeamGamesFragment extends GamesFragment {

    private Team team;

    public TeamGamesFragment() {
        super();
    }

    public void setTeam(Team value) {
        team = value;
    }

    @Override
    public String getUrl() {
        // Passes 0 and null where DateGamesFragment passes its division and date, the team id
        // after them, and the same Date order that getOrder returns.
        return Urls.getGamesUrl(
                ((EventActivity) getActivity()).getEvent().getId(),
                0, null, team.getId(), 0,
                GameRowListAdapter.SortOrder.Date, getActivity());
    }

    @Override
    public String getTitle() {
        return team.getName();
    }

    @Override
    public GameRowListAdapter.SortOrder getOrder() {
        return GameRowListAdapter.SortOrder.Date;
    }
}
