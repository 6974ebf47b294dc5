/*
 * Shows one venue's name, its comma-separated court names and its address, with a directions
 * button that opens a maps URL. When the event shows schedules, a second button opens the venue's
 * courts. setVenue must be called before the activity is created, because onActivityCreated,
 * getTitle and both listeners read the venue without a null check. The host must be an
 * EventActivity, since its event decides the schedule button.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Venue;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class VenueFragment extends BaseFragment {


    private Venue venue;

    public VenueFragment() {

    }

    public void setVenue(Venue value) {
        venue = value;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The schedule flag comes from the activity's event; this fragment keeps no event of its
        // own.
        Event event = ((EventActivity) getActivity()).getEvent();

        /****************Get Court Button************************/
        Button court = (Button) getView().findViewById(R.id.button_venue_schedule);
        if (event.isShowSchedule()) {

            court.setBackgroundColor(ViewHelper.getColor(getActivity()));
            court.setOnClickListener(getCourts);
            court.setVisibility(View.VISIBLE);
        } else
            court.setVisibility(View.GONE);


        /*******************Get Directions Button***********************/
        Button directions = (Button) getView().findViewById(R.id.button_venue_directions);
        directions.setBackgroundColor(ViewHelper.getColor(getActivity()));
        directions.setOnClickListener(getDirections);

        /****************Set Venue Name************************/
        ((TextView) getView().findViewById(R.id.textview_venue)).setText(venue.getName());

        /****************Set court Names************************/
        // List court names
        StringBuilder courts = new StringBuilder();

        // Joins court names with ", " between them but not after the last: courts A, B and C give
        // "A, B, C", one court gives just its name, and none give an empty line.
        for (int i = 0; i < venue.getCourts().size(); i++) {

            courts.append(venue.getCourts().get(i).getName());

            if (i < venue.getCourts().size() - 1) {
                courts.append(", ");
            }
        }
        // Set court names
        ((TextView) getView().findViewById(R.id.textview_courts)).setText(courts);
        /****************Set Venue Address Info************************/
        ((TextView) getView().findViewById(R.id.textview_venue_street_address)).setText(venue.getAddress()
                .getStreetAddress());

        // The second address line is hidden, not left blank, when it is null or empty.
        if (venue.getAddress().getExtendedAddress() != null && venue.getAddress().getExtendedAddress().length() > 0)
            ((TextView) getView().findViewById(R.id.textview_venue_extended_street_address)).setText(venue
                    .getAddress().getExtendedAddress());
        else
            ((TextView) getView().findViewById(R.id.textview_venue_extended_street_address)).setVisibility(View.GONE);

        // City, State, postal code
        StringBuilder cityStatePostalcode = new StringBuilder();
        // Always written as city, comma, state, space, postal code, so X, Y and Z give "X, Y Z";
        // unlike the team screen, no part is skipped when empty.
        cityStatePostalcode.append(venue.getAddress().getCity());
        cityStatePostalcode.append(", ");
        cityStatePostalcode.append(venue.getAddress().getState());
        cityStatePostalcode.append(" ");
        cityStatePostalcode.append(venue.getAddress().getPostalCode());
        ((TextView) getView().findViewById(R.id.textview_venue_city_state_postalcode)).setText(cityStatePostalcode);

    }

    public View.OnClickListener getDirections = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Uses the URL-encoded venue name as the destination and passes the address's latitude
            // and longitude as the ll parameter; ACTION_VIEW lets any app that handles the URL
            // open it.
            Intent intent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="
                            + Uri.encode(venue.getName()) + "&ll=" + venue.getAddress().getLatitude() + ","
                            + venue.getAddress().getLongitude()));
            // startActivity throws ActivityNotFoundException when no installed app can view the
            // URL.
            startActivity(intent);

        }
    };

    public View.OnClickListener getCourts = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Set court fragments
            CourtsFragment fragment = new CourtsFragment();
            // The courts screen gets this venue, and the host EventActivity shows it.
            fragment.setVenue(venue);

            // add to backstack
            ((EventActivity) getActivity()).updateView(fragment);

        }
    };

    @Override
    public int getDetailView() {
        return R.layout.venue;
    }

    @Override
    public String getTitle() {
        // The title is read straight from the venue, so setVenue must come before any title
        // request.
        return venue.getName();
    }

}
