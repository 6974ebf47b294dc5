/*
 * Lists the current event's venues by name as a root list screen. The request URL is built from
 * the host EventActivity's event id, the parsed reply becomes Venue rows, and choosing a row opens
 * a VenueFragment for that venue. The title is the event's venue type with an "s" appended.
 */
package com.zalnoren.fragments;

import android.support.v4.app.Fragment;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.ListArray;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;

public class VenuesFragment extends BaseListFragment {


    @Override
    public ListArray loadTableView() {
        return Venue.getVenues((JSONObject) activityContainer.parseResponse());
    }

    @Override
    public Object findDataInRow(Object obj) {
        return ((Venue) obj).getName();
    }

    @Override
    public Fragment getDetailFragment(Object data) {
        // Get venue fragment
        VenueFragment fragment = new VenueFragment();
        fragment.setVenue((Venue) data);
        return fragment;
    }

    @Override
    public String getUrl() {
        return Urls.getVenuesUrl(((EventActivity) getActivity()).getEvent().getId(), getActivity());
    }

    @Override
    public String getTitle() {
        // Return event venue type
        return ((EventActivity) getActivity()).getEvent().getVenueType() + "s";
    }

    @Override
    public boolean isRoot() {
        return true;
    }
}
