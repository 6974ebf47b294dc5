/*
 * Lists the dates of an event or division and opens a games list for the chosen one. getData
 * parses the response into two parallel lists, dates and names. Rows show names, the row position
 * is the item, and getDetailFragment uses that position to pick the matching date and name for a
 * DateGamesFragment.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.adapters.RowListAdapter;
import com.zalnoren.utilities.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the dates that have games, of the event or of one division. A date opens the games of that date.
 */
public class DatesFragment extends BaseListFragment {

    /**
     * Stays 0 unless setDivisionId is called, and that value goes into both the dates URL and the
     * games URL.
     */
    private int divisionId;
    // The dates as the games url takes them, and their display names
    private List<String> dates = new ArrayList<String>();
    private List<String> names = new ArrayList<String>();

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    @Override
    public String getUrl() {
        return Urls.getDatesUrl(((EventActivity) getActivity()).getEvent().getId(), divisionId, getActivity());
    }

    @Override
    public void getData(String key, String data) {
        // Both lists are emptied before parsing, so a reload does not append to earlier entries.
        dates.clear();
        names.clear();

        JSONObject json = (JSONObject) activityContainer.parseResponse();

        if (json != null) {
            try {
                JSONArray list = json.getJSONArray("List");
                for (int i = 0; i < list.length(); i++) {
                    // dates and names are filled at the same index, so position i in one matches
                    // position i in the other; an error stops the loop and keeps what was read so
                    // far.
                    dates.add(list.getJSONObject(i).getString("Date"));
                    names.add(list.getJSONObject(i).getString("Name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no dates at all, the empty dialog is shown instead of the list.
        if (dates.size() > 0) {
            setListAdapter(new RowListAdapter(names, getActivity()));
            getListView().setVisibility(View.VISIBLE);
        } else {
            showEmptyDialog();
        }
    }

    @Override
    public Object getItemForPosition(int position) {
        // The row index itself is the item, which getDetailFragment turns back into an index.
        return position;
    }

    @Override
    public Fragment getDetailFragment(Object position) {
        DateGamesFragment fragment = new DateGamesFragment();
        fragment.setDivisionId(divisionId);
        fragment.setDate(dates.get((Integer) position));
        fragment.setName(names.get((Integer) position));
        return fragment;
    }

    @Override
    public String getTitle() {
        return "Dates";
    }

    /**
     * The games of one date
     */
    public static class DateGamesFragment extends GamesFragment {

        private int divisionId;
        private String date;
        private String name;

        public void setDivisionId(int divisionId) {
            this.divisionId = divisionId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getUrl() {
            // Sends the division and the chosen date, 0 for the next two numeric arguments, and
            // the same DateTime order that getOrder returns.
            return Urls.getGamesUrl(
                    ((EventActivity) getActivity()).getEvent().getId(),
                    divisionId, date, 0, 0,
                    GameRowListAdapter.SortOrder.DateTime, getActivity());
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public GameRowListAdapter.SortOrder getOrder() {
            return GameRowListAdapter.SortOrder.DateTime;
        }
    }
}
