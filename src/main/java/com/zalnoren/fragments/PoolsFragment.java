/*
 * Lists the pools of a division using PoolRowListAdapter; rows are the Pool objects themselves and
 * no detail screen is built for them. TeamPoolFragment reuses it with a team id in the URL.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.zalnoren.adapters.PoolRowListAdapter;
import com.zalnoren.data.Pool;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class PoolsFragment extends BaseListFragment {

    private String divisionName;
    private int divisionId;

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    @Override
    public String getUrl() {
        // The 0 in the second argument is the slot where TeamPoolFragment passes a team id.
        return Urls.getDivisionPoolsUrl(divisionId, 0, getActivity());
    }

    @Override
    public ListArray loadTableView() {
        return Pool.getPools((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object row) {
        // The row itself is the data, since PoolRowListAdapter receives the whole Pool list.
        return row;
    }

    @Override
    public ListAdapter getAdapter(List list) {
        return new PoolRowListAdapter(list, getActivity());
    }

    @Override
    public Fragment getDetailFragment(Object obj) {
        return null;
    }

    @Override
    public String getTitle() {
        return divisionName;
    }
}
