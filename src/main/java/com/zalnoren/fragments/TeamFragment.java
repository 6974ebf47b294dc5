/*
 * Shows one team's name, division and city-and-state line, with buttons that open its games, pool,
 * roster or follow screens; each button appears only when the event or team allows it. The setters
 * must be called before the fragment's activity is created, because onActivityCreated builds the
 * view only when a team has been set. The follow button starts disabled while ActivityContainer
 * looks up the subscription. getData then receives either that reply or the reply to the DELETE
 * sent by unfollow, and tells the two apart by the request key. After an unfollow, pressing the
 * dialog's button pops the back stack.
 */
package com.zalnoren.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.IDialogCallback;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

/**
 * Displays a single team with its location, division and buttons for its games, pool, roster and subscription.
 */
public class TeamFragment extends BaseFragment implements IDataCallback, IDialogCallback {

    /**
     * Event whose show flags decide which buttons appear. It may be null: the follow button is
     * then still shown, and the games and pool buttons are hidden.
     */
    private Event event;
    private Team team;
    private Button followButton;
    /**
     * Read only by its getter and handed to the pool fragment; it stays 0 unless setDivisionId is
     * called.
     */
    private int divisionId;
    /**
     * Shown as given in the division label; nothing in this class derives it from the team.
     */
    private String division;

    public TeamFragment() {
    }

    public void setTeam(Team value) {
        team = value;
    }


    public void setEvent(Event value) {
        event = value;
    }

    public void setDivisionId(int value) {
        divisionId = value;
    }

    public void setDivision(String value) {
        division = value;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public Team getTeam() {
        return team;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // buildView reads the team's fields directly, so it runs only when a team was set.
        if (team != null) {
            buildView();
        }
    }

    /**
     * Builds the view
     */
    public void buildView() {
        followButton = (Button) getView().findViewById(R.id.button_follow);

        // The follow button is offered even with no event. It stays disabled until getData learns
        // whether a subscription exists, so a press before then can't pick the wrong action.
        if (event == null || event.isShowSubscriptions()) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setEnabled(false);
            ActivityContainer activityContainer = new ActivityContainer(getActivity());
            // The reply arrives in getData. No key is set on this request, and that is how getData
            // tells a lookup from an unfollow.
            activityContainer.dataCallback = this;
            // get subscription
            activityContainer.url = createSubscriptionUrl();

            activityContainer.loadData();

        } else {
            followButton.setVisibility(View.GONE);
        }

        /**********************Games Button***************************/
        Button gamesButton = (Button) getView().findViewById(R.id.button_team_games);
        // With no event, the games and pool buttons are hidden; they need both an event and its
        // matching show flag.
        if (event != null && event.isShowSchedule()) {
            gamesButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
            gamesButton.setOnClickListener(getSchedule);
            gamesButton.setVisibility(View.VISIBLE);
        } else {
            gamesButton.setVisibility(View.GONE);
        }

        /**********************Team Pool button***************************/
        Button poolButton = (Button) getView().findViewById(R.id.button_team_pool);
        // only if pools are show
        if (event != null && event.isShowPools()) {
            poolButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
            poolButton.setOnClickListener(getPool);
            poolButton.setVisibility(View.VISIBLE);
            // The label comes from the activity's event rather than the event field, so the host
            // must be an EventActivity or this cast throws ClassCastException.
            poolButton.setText(((EventActivity) getActivity()).getEvent().getSubdivisionType());
        } else {
            poolButton.setVisibility(View.GONE);
        }

        /**********************Team Name***************************/
        ((TextView) getView().findViewById(R.id.textview_team_name)).setText(team.getName());

        ((TextView) getView().findViewById(R.id.textview_team_division)).setText(division);

        /**********************Roster button***************************/
        // only when roster is there to view
        if (team.isShowRoster()) {
            // The layout may have no roster button, hence the null check. It is never hidden here,
            // so when the roster is not shown it keeps its layout default.
            Button rosterButton = (Button) getView().findViewById(R.id.button_roster);
            if (rosterButton != null) {
                rosterButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
                rosterButton.setOnClickListener(showRoster);
                rosterButton.setVisibility(View.VISIBLE);
            }
        }

        /**********************Locations***************************/
        // clean location displays
        StringBuilder location = new StringBuilder();

        // City
        if (team.getCity() != null && team.getCity().length() > 0) {
            // A city of "Springfield" and a state of "IL" give "Springfield, IL". The city alone
            // gives "Springfield" with no comma, and both null or empty give an empty line.
            location.append(team.getCity());
        }

        // Comma
        if (team.getCity() != null && team.getCity().length() > 0 && team.getState() != null
                && team.getState().length() > 0) {
            location.append(", ");
        }

        // state
        if (team.getState() != null && team.getState().length() > 0) {
            location.append(team.getState());
        }
        // set it to text view
        ((TextView) getView().findViewById(R.id.textview_location)).setText(location);
    }


    /**
     * Unfollows the team
     */
    public void unfollow() {
        // Sends a DELETE to the same subscription URL that buildView looked up. The request is
        // tagged with the unfollow key, so getData shows the dialog instead of treating the reply
        // as a lookup.
        ActivityContainer activityContainer = new ActivityContainer(getActivity());
        activityContainer.dataCallback = this;
        activityContainer.key = getString(R.string.unfollow);
        activityContainer.requestMethod = RestClient.RequestMethod.DELETE;
        // Get subscription
        activityContainer.url = createSubscriptionUrl();

        activityContainer.loadData();
    }

    private String createSubscriptionUrl() {

        // Get enabled
        String enabledPreference = Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, getActivity());
        // A missing preference counts as disabled; any text other than "true", ignoring case, also
        // parses as false.
        boolean enabled = enabledPreference != null ? Boolean.parseBoolean(enabledPreference) : false;

        // phone number
        String phone = Utility.getUserPreference(Config.Preferences.SubscriptionPhoneNumber, getActivity());

        // email
        String email = Utility.getUserPreference(Config.Preferences.SubscriptionEmail, getActivity());

        // carrier email domain
        String emailCarrier = Utility.getUserPreference(Config.Preferences.SubscriptionCarrierEmail, getActivity());

        // Get type of notification (email,phone, etc)
        String subscriptionTypeIdString = Utility.getUserPreference(Config.Preferences.SubscriptionTypeId, getActivity());
        // A missing type becomes 0; a stored value that is not an integer makes Integer.parseInt
        // throw NumberFormatException.
        int subscriptionTypeId = subscriptionTypeIdString != null ? Integer.parseInt(subscriptionTypeIdString) : 0;

        // Get subscription
        return (Urls.getSubscriptionUrl(team.getId(), team.getEventId(), phone, emailCarrier, email, enabled,
                subscriptionTypeId, getActivity()));
    }

    @Override
    public int getDetailView() {
        return R.layout.team;
    }

    @Override
    public String getTitle() {
        // Null until a team is set.
        return team != null ? team.getName() : null;
    }

    /*
     * (non-Javadoc)
     * @see com.zalnoren.activities.IDataCallback#getData(java.lang.String, java.lang.String)
     */
    @Override
    public void getData(String key, String data) {
        // Only the unfollow request carries this key; every other reply, including the
        // subscription lookup, takes the else branch.
        if (getString(R.string.unfollow).equals(key)) {
            Utility.showDialog(getString(R.string.unfollowed), "OK", getActivity(), this);
            // Unsubscribe from notifications
            FirebaseMessaging.getInstance().unsubscribeFromTopic("team-" + team.getId());
            // enable the view for subscriptions
            if (event != null) {
                // The button is switched back to follow only when an event is set.
                followButton.setText(getString(R.string.follow));
                followButton.setOnClickListener(follow);
            }
        }

        // else we are getting the subscription
        else {
            // Colours the button for either outcome. The check below treats a null body, or the
            // JSON literal null, as not subscribed, and any other body as an existing
            // subscription.
            followButton.setBackgroundColor(ViewHelper.getColor(getActivity()));
            // if we have data
            if (data != null && !data.equals(JSONObject.NULL.toString())) {
                // show unfollow button
                followButton.setText(getString(R.string.unfollow));
                followButton.setOnClickListener(unfollow);
            }

            // otherwise not subscribed
            else {
                followButton.setText(getString(R.string.follow));
                followButton.setOnClickListener(follow);
            }

            // Re-enabled only here, after a lookup reply; after an unfollow the button keeps
            // whatever enabled state it had.
            followButton.setEnabled(true);
        }
    }

    public View.OnClickListener getPool = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // create team fragment
            TeamPoolFragment teamPool = new TeamPoolFragment();
            teamPool.setTeam(team);
            // The pool screen gets both the team and the stored division id, which is 0 unless
            // set.
            teamPool.setDivisionId(divisionId);
            ((EventActivity) getActivity()).updateView(teamPool);
        }
    };

    public View.OnClickListener getSchedule = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // create Fragment
            TeamGamesFragment teamSchedule = new TeamGamesFragment();
            teamSchedule.setTeam(team);
            ((EventActivity) getActivity()).updateView(teamSchedule);
        }
    };

    public View.OnClickListener showRoster = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            // Create roster fragment
            RosterFragment roster = new RosterFragment();
            roster.setTeam(team);
            ((EventActivity) getActivity()).updateView(roster);
        }
    };


    public View.OnClickListener unfollow = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            unfollow();
        }
    };

    /**
     * Takes the event from the host activity rather than from the event field, so the subscription
     * screen gets an event even when that field is null.
     */
    public View.OnClickListener follow = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            SubscriptionFragment subscriptions = new SubscriptionFragment();
            subscriptions.setTeam(team);
            subscriptions.setEvent(((EventActivity) getActivity()).getEvent());
            ((EventActivity) getActivity()).updateView(subscriptions);
        }
    };

    /*
     * (non-Javadoc)
     * @see com.zalnoren.utilities.IDialogCallback#buttonPress()
     */
    @Override
    public void buttonPress() {
        // Just pop
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
