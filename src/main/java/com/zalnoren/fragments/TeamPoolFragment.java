/*
 * Pools view limited to one team: the URL adds the team id, the title is the team name, and the
 * division id must still be set through setDivisionId.
 */
package com.zalnoren.fragments;

import com.zalnoren.data.Team;
import com.zalnoren.utilities.Urls;

public class TeamPoolFragment extends PoolsFragment {

    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public String getUrl() {
        return Urls.getDivisionPoolsUrl(getDivisionId(), team.getId(), getActivity());
    }

    @Override
    public String getTitle() {
        return team.getName();
    }
}
