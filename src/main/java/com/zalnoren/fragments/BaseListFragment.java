/*
 * Base for list screens that fetch rows from a URL and hand a clicked row's detail fragment to the
 * host BaseActivity. On the first onResume, it hides the list and starts an ActivityContainer
 * request for getUrl. The callback getData then rebuilds the rows from loadTableView, maps each
 * row with findDataInRow, and attaches the adapter from getAdapter. Later resumes call getData
 * directly without a new request. Optional search filters the adapter and keeps the last query so
 * it can be restored after back navigation. An ad banner is added when the current event has an ad
 * unit id.
 */
package com.zalnoren.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.RowListAdapter;
import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends ListFragment implements
        IDataCallback, IFragment, IDialogCallback {
    /**
     * Created only in onResume's loading path; reloadData depends on it.
     */
    protected ActivityContainer activityContainer;
    private boolean isBackPress;
    /**
     * Last query passed to the filter; onCreateOptionsMenu uses it again after a back press.
     */
    private String searchToken;
    /**
     * Once true, onResume rebuilds from loadTableView instead of making a new request.
     */
    private boolean dataLoaded = false;
    private List<BaseEntity> list = new ArrayList<BaseEntity>();
    protected boolean enableSearch = false;

    /**
     * This must be set before onCreate, because onCreate reads enableSearch once to decide whether
     * the fragment has an options menu.
     */
    public void enableSearch(boolean value) {
        enableSearch = value;
    }

    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    protected void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
    public String getSearchToken() {
        return searchToken;
    }

    public abstract String getUrl();

    public String getSearchViewHint() {
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns null unless the host is an EventActivity; onCreateView then skips the ad banner.
     */
    public Event getEvent() {
        if (getActivity() instanceof EventActivity) {
            EventActivity eventActivity = (EventActivity) getActivity();
            return eventActivity.getEvent();
        }
        return null;
    }

    public abstract Fragment getDetailFragment(Object obj);

    public void updateActionBar() {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // The host activity's layout must contain an actionbar_border view, or this call fails on
        // a null view.
        baseActivity.findViewById(R.id.actionbar_border).setVisibility(
                View.VISIBLE);
        baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        baseActivity.getSupportActionBar().setTitle(getTitle());

        baseActivity.getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(ContextCompat.getColor(getActivity(),
                        R.color.lightGray)));
    }

    @Override
    public void filter(String query) {
        if (getListView().getAdapter() != null) {
            ExposureSearchView searchView = ((BaseActivity) getActivity())
                    .getSearchView();
            // Queries are ignored while the search view is disabled, for example while
            // onCreateOptionsMenu replaces it.
            if (enableSearch && !searchView.isDisabled()) {
                searchToken = query;
                getFilterAdapter().getFilter().filter(searchToken);

                // Clearing the query scrolls back to the top of the full list.
                if (query.length() == 0) {
                    getListView().smoothScrollToPosition(0);
                }
            }
        }
    }

    protected Filterable getFilterAdapter() {
        // This cast relies on getAdapter returning a RowListAdapter; a subclass that returns
        // another adapter type must also override this method.
        return ((RowListAdapter) getListView().getAdapter());
    }

    @Override
    public void onResume() {
        // A pending search token skips the request, so a list that is still being filtered is not
        // replaced.
        if (!dataLoaded && !isStatic()) {
            if (searchToken == null || searchToken.length() == 0) {
                getListView().setVisibility(View.INVISIBLE);
                activityContainer = new ActivityContainer(getActivity());
                activityContainer.dataCallback = this;
                activityContainer.url = getUrl();
                activityContainer.loadData();
            }
        } else {
            // Static lists and already loaded lists are rebuilt at once from loadTableView,
            // without a network call.
            getData(null, null);
        }
        // This is set even when no request was started, so only the first resume can trigger a
        // fetch.
        dataLoaded = true;
        super.onResume();
        updateActionBar();
    }

    @Override
    public void buttonPress() {
        // A root screen stays put; any other screen leaves by popping the fragment back stack.
        if (!isRoot()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewHelper.updateTitle(getTitle(), getActivity());

        // The layout from getListId must contain a RelativeLayout with id adView whenever the
        // event has an ad unit id.
        View rootView = inflater.inflate(getListId(), container, false);

        Event event = getEvent();
        if (event != null && event.getAdMobUnitId() != null) {
            RelativeLayout adViewContainer = (RelativeLayout) rootView
                    .findViewById(R.id.adView);
            final AdView adView = new AdView(getActivity());
            // The banner stays hidden until an ad actually loads, so a failed request leaves no
            // empty space.
            adView.setVisibility(View.GONE);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(event.getAdMobUnitId());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    adView.bringToFront();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
            adViewContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The position goes through getItemForPosition, so grouped subclasses can skip header rows
        // before the detail fragment is chosen.
        baseActivity.updateView(getDetailFragment(getItemForPosition(position)));
    }

    public Object getItemForPosition(int position) {
        return getList().get(position);
    }

    public long getIdForItem(BaseEntity item) {
        return 0;
    }

    public Object getItemForId(long idToFind) {
        return null;
    }

    @Override
    public void getData(String key, String data) {
        ExposureSearchView searchView = ((BaseActivity) getActivity())
                .getSearchView();
        if (searchView != null && enableSearch) {
            // The search item is hidden while the rows are replaced and shown again only when
            // there are rows to filter.
            searchView.getMenuItem().setVisible(false);
        }

        setList(loadTableView());

        if (getList().size() > 0) {
            List<Object> dataList = new ArrayList<Object>(getList().size());
            for (Object row : getList()) {
                // Each loaded row is mapped to the object the adapter shows; the default
                // findDataInRow returns null, so subclasses override it.
                dataList.add(findDataInRow(row));
            }

            setListAdapter(getAdapter(dataList));

            try {
                getListView().setVisibility(View.VISIBLE);
            } catch (Exception pe) {
            }

            if (searchView != null && enableSearch) {
                searchView.getMenuItem().setVisible(true);
            }
        } else {
            showEmptyDialog();
        }
    }

    public void showEmptyDialog() {
        // This fragment is passed as the IDialogCallback for the dialog's close button.
        Utility.showDialog("No items found.", "close", getActivity(), this);
    }

    public ListArray loadTableView() {
        return new ListArray<Object>();
    }

    public ListAdapter getAdapter(List dataList) {
        return new RowListAdapter(dataList, getActivity());
    }

    public Object findDataInRow(Object row) {
        return null;
    }

    public void reloadData() {
        // This works only after onResume has created activityContainer through a request. A static
        // fragment, or one resumed with a search token, never gets one.
        activityContainer.loadData();
    }

    public List<BaseEntity> getList() {
        return list;
    }

    public void setList(List<BaseEntity> list) {
        this.list = list;
    }

    public int getListId() {
        return R.layout.list;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    public boolean isStatic() {
        return false;
    }

    @Override
    public void isBackPress(boolean value) {
        // Consumed and reset by onCreateOptionsMenu, which then reopens the search with the saved
        // query.
        isBackPress = value;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search);
        if (item != null) {
            // The search action is visible only while the list has rows.
            item.setVisible(getList().size() > 0);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        onCreateOptionsMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onCreateOptionsMenu(final Menu menu) {
        ExposureSearchView searchView = ((BaseActivity) getActivity())
                .getSearchView();
        if (searchView != null) {
            if (enableSearch) {
                // Disabling first makes filter ignore any query events fired while setupSearch
                // rebuilds the view.
                searchView.setDisabled(true);
                searchView = ((BaseActivity) getActivity()).setupSearch(menu,
                        getSearchViewHint());
                // After a back press, the search is expanded again and the saved token is
                // resubmitted, which refilters the list.
                if (isBackPress) {
                    searchView.onActionViewExpanded();
                    searchView.getMenuItem().expandActionView();
                    searchView.setQuery(searchToken, true);
                    isBackPress = false;
                }

                searchView.setDisabled(false);
            }
        } else {
            ((BaseActivity) getActivity()).setupSearch(menu,
                    getSearchViewHint());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment with search disabled gets no options menu callbacks, so no search view is set
        // up for it.
        setHasOptionsMenu(enableSearch);
    }
}
