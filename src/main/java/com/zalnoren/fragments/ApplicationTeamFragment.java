/*
 * Loads one team from the server and shows it through the TeamFragment screen. When the host
 * activity is ready, it requests a URL built from the division and the id passed to setTeamId. The
 * "team" callback then parses the reply, stores the team and its division, builds the view and
 * sets the action bar title.
 */
package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Team;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationTeamFragment extends TeamFragment implements IDataCallback {
    private ActivityContainer teamActivityContainer;
    private int teamId;

    /**
     * Call this before onActivityCreated, because teamId is read only there to build the request
     * URL.
     */
    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        teamActivityContainer = new ActivityContainer(getActivity());
        teamActivityContainer.dataCallback = this;
        teamActivityContainer.url = Urls.getTeamUrl(getDivisionId(), teamId, getActivity());
        teamActivityContainer.key = "team";
        teamActivityContainer.loadData();
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void getData(String key, String data) {
        if (key == "team") {
            try {
                // The reply is read through the container's parseResponse, not from the data
                // argument.
                JSONObject root = (JSONObject) teamActivityContainer.parseResponse();
                setTeam(Team.getTeam(root.getJSONObject("Team")));
                setDivision(getTeam().getDivision());
                buildView();
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.getSupportActionBar().setTitle(getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
                // If the reply has no parsable "Team" object, this screen closes through back
                // navigation instead of staying empty.
                getActivity().onBackPressed();
            }
        } else {
            super.getData(key, data);
        }
    }
}
