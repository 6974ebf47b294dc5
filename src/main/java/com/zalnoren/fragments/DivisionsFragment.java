/*
 * Lists the divisions of the current event, loaded from a URL built from the event id and parsed
 * into Division objects. Tapping a row wraps that Division in a DivisionFragment and hands it to
 * the hosting EventActivity's updateView. Search is switched on in the constructor, and the title
 * and search hint both pluralize the event's division type.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.DivisionRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import java.util.List;

import org.json.JSONObject;

public class DivisionsFragment extends BaseListFragment {

    public DivisionsFragment() {
        super();

        enableSearch(true);
    }

	@Override
	protected Filterable getFilterAdapter() {
		// The cast assumes the list view still holds the adapter created by getAdapter.
		return (DivisionRowListAdapter) getListView().getAdapter();
	}

	@Override
	public ListAdapter getAdapter(List list) {
		return new DivisionRowListAdapter(list, getActivity());
	}

	@Override
	public Object findDataInRow(Object row) {
		// Rows are Division objects themselves, so the row is returned unchanged.
		return row;
	}

	@Override
	public String getUrl() {
		return Urls.getEventDivisionsUrl(((EventActivity) getActivity()).getEvent().getId(), getActivity());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((EventActivity) getActivity()).updateView(getDetailFragment(getListAdapter().getItem(position)));
	}

	@Override
    public Fragment getDetailFragment(Object item) {
        DivisionFragment fragment = new DivisionFragment();
        fragment.setDivision((Division) item);
        return fragment;
	}

	@Override
	public ListArray loadTableView() {
        // Expects the parsed response to be a JSON object; any other type fails the cast.
        return Division.getDivisions((JSONObject)activityContainer.parseResponse());
	}

	@Override
	public boolean isRoot() {
		return true;
	}
	
	@Override
	public String getTitle() {
		return ((EventActivity) getActivity()).getEvent().getDivisionType() + "s";
	}

	@Override
	public String getSearchViewHint() {
		return ((EventActivity) getActivity()).getEvent().getDivisionType() + "s name";
	}
}
