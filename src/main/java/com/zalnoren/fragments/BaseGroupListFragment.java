/*
 * Base for list screens whose rows are grouped under section headers in a SectionRowListAdapter.
 * When data arrives, getData reloads the groups from loadTableView and lets the subclass add
 * sections to a fresh adapter. It shows that adapter, or the empty dialog when there are no
 * groups, and keeps the search box hidden during the rebuild. getItemForPosition maps a flat list
 * position back to an item by counting one header row per group plus that group's items.
 */
package com.zalnoren.fragments;

import android.view.View;
import android.widget.Filterable;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.GroupList;

public abstract class BaseGroupListFragment extends BaseListFragment implements
        IDataCallback {

    public abstract void buildSections(SectionRowListAdapter adapter);

    @Override
    public Object getItemForPosition(int position) {
        // Each group takes one header row followed by its items
        int count = 0;
        for (int i = 0; i < getList().size(); i++) {
            GroupList gl = (GroupList) getList().get(i);
            count++;
            // Example with groups of 2 and 3 items, at position 5: the first group gives count 1,
            // and 3 > 5 fails, so count becomes 3. The second group gives count 4, and 3 + 4 > 5
            // holds, so the result is item |4 - 5| = 1 of the second group.
            if ((gl.getList().size() + count) > position) {
                return gl.getList().get(Math.abs(count - position));
            }
            count += gl.getList().size();
        }
        return null;
    }

    @Override
    protected Filterable getFilterAdapter() {
        // This cast relies on createAdapter returning a SectionRowListAdapter or one of its
        // subclasses.
        return ((SectionRowListAdapter) getListView().getAdapter());
    }

    @Override
    public void getData(String key, String data) {
        ExposureSearchView searchView = ((BaseActivity) getActivity())
                .getSearchView();
        if (searchView != null && enableSearch) {
            searchView.getMenuItem().setVisible(false);
            searchView.setVisibility(View.GONE);
        }

        setList(loadTableView());

        if (getList().size() > 0) {
            SectionRowListAdapter adapter = createAdapter();
            // The subclass fills the empty adapter with its sections here, before it is attached
            // to the list.
            buildSections(adapter);
            setListAdapter(adapter);
            getListView().setVisibility(View.VISIBLE);

            if (searchView != null && enableSearch) {
                searchView.getMenuItem().setVisible(true);
                searchView.setVisibility(View.VISIBLE);
            }
        } else {
            showEmptyDialog();
        }
    }

    /**
     * Subclasses may return a subclass of SectionRowListAdapter here, since both filtering and
     * buildSections use that type.
     */
    public SectionRowListAdapter createAdapter() {
        return new SectionRowListAdapter(getActivity());
    }
}
