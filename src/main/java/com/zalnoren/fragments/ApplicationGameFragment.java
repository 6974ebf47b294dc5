/*
 * Loads one game by its id once the host activity exists, then passes the parsed game to the
 * inherited GameFragment view. setGameId must be called before onActivityCreated, because the
 * request URL is built there; an id never set stays 0.
 */
package com.zalnoren.fragments;

import android.os.Bundle;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Game;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationGameFragment extends GameFragment implements IDataCallback {
    private ActivityContainer gameActivityContainer;
    private int gameId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gameActivityContainer = new ActivityContainer(getActivity());
        gameActivityContainer.dataCallback = this;
        gameActivityContainer.url = Urls.getGameUrl(gameId, getActivity());
        // The key tags this response so getData can tell it apart from data the superclass
        // requests, which falls through to super.getData.
        gameActivityContainer.key = "game";
        gameActivityContainer.loadData();
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public void getData(String key, String data) {
        if (key == "game") {
            try {
                JSONObject root = (JSONObject) gameActivityContainer.parseResponse();
                setGame(Game.getGame(root.getJSONObject("Game")));
                buildView();
            } catch (JSONException e) {
                e.printStackTrace();
                // If the response cannot be parsed, the fragment leaves by back press instead of
                // showing an empty game.
                getActivity().onBackPressed();
            }
        } else {
            super.getData(key, data);
        }
    }
}
