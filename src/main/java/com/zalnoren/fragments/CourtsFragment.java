/*
 * Lists a venue's courts from the Venue object in memory and opens the games of the chosen court.
 * setVenue must be called first, because both the row list and the detail fragment read it.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Court;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.ListArray;

public class CourtsFragment extends BaseListFragment {
    private Venue venue;

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public String getUrl() {
        // There is no URL, because the rows are built by loadTableView from the venue's courts.
        return null;
    }

    @Override
    public Fragment getDetailFragment(Object obj) {
        VenueGamesFragment detailFragment = new VenueGamesFragment();
        detailFragment.setVenue(venue);
        detailFragment.setCourt((Court) obj);
        return detailFragment;
    }

    @Override
    public ListArray loadTableView() {
        ListArray<BaseEntity> list = new ListArray<BaseEntity>();
        for (Court court : venue.getCourts()) {
            list.add(court);
        }

        return list;
    }

    @Override
    public Object findDataInRow(Object row) {
        return ((Court) row).getName();
    }

    @Override
    public String getTitle() {
        // The title is the event's location type with "s" appended, so "Court" becomes "Courts".
        return ((EventActivity) getActivity()).getEvent().getLocationType() + "s";
    }

    @Override
    public boolean isStatic() {
        return true;
    }
}
