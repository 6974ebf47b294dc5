package com.zalnoren.fragments;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.data.Court;
import com.zalnoren.data.Venue;
import com.zalnoren.utilities.Urls;

public class VenueGamesFragment extends GamesFragment {

    private Venue venue;
    private Court court;

    public VenueGamesFragment() {
        super();
    }

    /**
     * Sets the court to get games from
     * 
     * @param value - court to get games from
     */
    public void setCourt(Court value) {
        court = value;
    }

    /**
     * Sets the venue for the games
     * 
     * @param venue - venue to get games from
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public String getUrl() {
        return Urls.getGamesUrl(
                ((EventActivity) getActivity()).getEvent().getId(),
                0, null, 0, court.getId(),
                GameRowListAdapter.SortOrder.Date, getActivity());
    }

    @Override
    public String getTitle() {
        // Return court and venue name
        return court.getName() + " - " + venue.getName();
    }

    /*
     * (non-Javadoc)
     * @see com.zalnoren.fragments.GamesFragment#getOrder()
     */
    @Override
    public GameRowListAdapter.SortOrder getOrder() {
        return GameRowListAdapter.SortOrder.Date;
    }
}
