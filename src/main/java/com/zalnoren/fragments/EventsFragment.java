/*
 * Shows the application's event list on the events home screen, with a header holding the
 * organization name, the logo and a sport chooser button. Events arrive through setEvents rather
 * than from a URL, and loadTableView copies them into the list the base class displays. Once the
 * activity exists, setUpEvents adjusts the header to the number of sports and to whether one is
 * selected, then calls getData to refresh the list. Clicks on the sport button go to the hosting
 * EventsActivity, and tapping an event asks that activity to launch it.
 */
package com.zalnoren.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.adapters.EventRowListAdapter;
import com.zalnoren.data.Application;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Event;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class EventsFragment extends BaseListFragment {

    /**
     * Starts empty so that loadTableView can iterate even if setEvents is never called; passing
     * null to setEvents would make that loop throw.
     */
    private List<Event> events;

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public EventsFragment() {
        super();

        enableSearch(true);

        this.events = new ArrayList<Event>();
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public void updateActionBar() {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // Removes the action bar's border, title and background colour, leaving it transparent
        // over this screen.
        baseActivity.findViewById(R.id.actionbar_border).setVisibility(View.GONE);
        baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        baseActivity.getSupportActionBar().setTitle("");
        baseActivity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Application application = ((BaseActivity) getActivity()).getEventApplication();

        // With no application loaded yet, the header stays as inflated and the list is not
        // refreshed here.
        if (application != null) {
            setUpEvents(application);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.events, container, false);
    }

    public void setUpEvents(Application application) {
        Button sports = (Button) getActivity().findViewById(R.id.button_sports);
        View dividerEvents = getActivity().findViewById(R.id.divider_events_sports);
        // Both views must exist in the activity's layout; if either is missing, the whole setup,
        // including the list refresh, is skipped.
        if (sports != null && dividerEvents != null) {
            sports.setBackgroundColor(ViewHelper.getColor(getActivity()));
            sports.setOnClickListener(((EventsActivity) getActivity()).findEvents);
            sports.setVisibility(View.VISIBLE);
            dividerEvents.setVisibility(View.VISIBLE);

            // With no sports, the chooser and its divider are hidden and nothing else is set up or
            // reloaded.
            if (application.getSports().size() == 0) {
                sports.setVisibility(View.GONE);
                dividerEvents.setVisibility(View.GONE);
            } else {
                getActivity().findViewById(R.id.launch_image).setVisibility(View.GONE);

                // An empty organization name hides the label instead of showing blank text.
                if (application.getName().length() == 0) {
                    getActivity().findViewById(R.id.textview_organization).setVisibility(View.GONE);
                } else {
                    getActivity().findViewById(R.id.textview_organization).setVisibility(View.VISIBLE);
                    ((TextView) getActivity().findViewById(R.id.textview_organization)).setText(application.getName());
                }

                loadImage();

                // When a sport is selected, its lowercased name picks the screen background.
                if (((EventsActivity) getActivity()).getEventApplication().getSelectedSport() != null) {
                    Utility.setBackground(application.getSelectedSport().getName().toLowerCase(), getActivity());
                    // A single sport needs no chooser, so the button is hidden; otherwise it shows
                    // the current sport, for example a sport named Soccer gives "- Soccer - ".
                    if (application.getSports().size() == 1) {
                        sports.setVisibility(View.GONE);
                        dividerEvents.setVisibility(View.GONE);
                    } else {
                        sports.setText("- " + application.getSelectedSport().getName() + " - ");
                    }

                    // An empty event list clears the adapter and tells the user, for example "No
                    // soccer events found.", with the sport name lowercased.
                    if (application.getEvents().size() == 0) {
                        getListView().setAdapter(null);
                        Utility.showDialog("No " +
										((EventsActivity) getActivity()).getEventApplication().getSelectedSport().getName().toLowerCase() 
										+ " events found.", "close",
                                getActivity());
                    }

                    getActivity().findViewById(R.id.events_container).setVisibility(View.VISIBLE);
                } else {
                    // With no sport chosen yet, the button prompts for one and the window gets a
                    // plain white background in place of a sport background.
                    sports.setText("- Choose Sport -");
                    dividerEvents.setVisibility(View.GONE);
                    getActivity().findViewById(R.id.events_container).setVisibility(View.VISIBLE);
                    getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                }

                // Refresh the list view
                getData(null, null);
            }
        }
    }

    private void loadImage() {
        ImageView logoImage = (ImageView) getActivity().findViewById(R.id.applicationLogo);
        if (logoImage != null) {
            // The logo is fetched asynchronously from the application's logo value; without the
            // ImageView, nothing is downloaded.
            new DownloadImageTask(logoImage).execute(((EventsActivity) getActivity()).getEventApplication().getLogo());
        }
    }

    @Override
    public boolean isStatic() {
        return true;
    }

    @Override
    public int getListId() {
        return R.layout.list;
    }

    @Override
    public void showEmptyDialog() {

    }

    @Override
    public ListArray loadTableView() {
        // Copies the events into a fresh ListArray typed as BaseEntity; an empty events list
        // yields an empty array.
        ListArray<BaseEntity> baseEntities = new ListArray<BaseEntity>();
        for (Event e : events) {
            baseEntities.add(e);
        }
        return baseEntities;
    }

    @Override
    protected Filterable getFilterAdapter() {
        return (EventRowListAdapter) getListView().getAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored search text when the screen resumes, so the list stays filtered.
        if (getSearchToken() != null) {
            filter(getSearchToken());
        }
    }

    @Override
    public ListAdapter getAdapter(List list) {
        return new EventRowListAdapter(list, getActivity());
    }

    @Override
    public Object findDataInRow(Object row) {
        return row;
    }

    @Override
    public String getUrl() {
        // There is no URL because the data comes from the events list through loadTableView.
        return null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        EventsActivity activity = (EventsActivity) getActivity();
        // Launching is delegated to the activity, which receives the application and the tapped
        // Event.
        activity.launchEvent(activity.getEventApplication(), (Event) getListAdapter().getItem(position), 0, 0, 0, 0);
    }

    @Override
    public Fragment getDetailFragment(Object item) {
        return null;
    }

    @Override
    public String getTitle() {
        // The empty title matches updateActionBar hiding the title.
        return "";
    }

    @Override
    public String getSearchViewHint() {
        return getString(R.string.event_search_hint);
    }
}
