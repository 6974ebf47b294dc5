/*
 * Covers the team screen, following teams and the application's notification settings, from the
 * drawer down to the subscription calls. drawer, click and press each act on the shown fragment
 * and then return ready's result: the fragment on top once its view and any list adapter exist.
 * team waits until the follow state is settled, and answer waits until a dialog is showing.
 * following saves an e-mail in the preferences and subscribes it to teams through the RestClient
 * URLs the app uses, so screens open already following them. Topics are read back from the
 * FirebaseMessaging instance, so a test clears a topic before checking it.
 */
package com.zalnoren;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.ApplicationNotificationsFragment;
import com.zalnoren.fragments.MessagesFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.fragments.TeamFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import eventsapi.EventsApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamSubscriptionTest extends AppTest {
    /**
     * Used by following and by the notifications test, so the saved preference and the seeded
     * subscriptions share one address.
     */
    private static final String EMAIL = "fan@example.org";

    /** Clicks the drawer row of that title and waits for its screen. */
    static Fragment drawer(BaseActivity activity, String title) throws Exception {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> rows = rows(drawer);
        // No break: every row ending in " " + title is clicked, and if none does, nothing is
        // clicked and the screen already shown is returned.
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).endsWith(" " + title))
                drawer.performItemClick(null, i, 0);
        return ready(activity);
    }

    static Fragment click(BaseActivity activity, String row) throws Exception {
        ListView list = (ListView) shown(activity).getView().findViewById(android.R.id.list);
        // indexOf needs the whole row text; a row that is absent gives -1 to performItemClick.
        list.performItemClick(null, rows(list).indexOf(row), 0);
        return ready(activity);
    }

    static Fragment press(BaseActivity activity, int button) throws Exception {
        // The id is searched only in the shown fragment's view, so button_follow means the team
        // screen's button or the form's, depending on which is on top.
        shown(activity).getView().findViewById(button).performClick();
        return ready(activity);
    }

    static Fragment ready(final BaseActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A screen without a list is ready once its view exists; one with a list also
                // needs its adapter.
                View view = shown(activity).getView(), list = view == null ? null : view.findViewById(android.R.id.list);
                return view != null && (list == null || ((ListView) list).getAdapter() != null);
            }
        });
        return shown(activity);
    }

    /** The team screen's texts once the stand-in has answered whether it is followed. */
    static String team(final BaseActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The follow button counts as settled when it is enabled, or GONE for an event
                // that hides subscriptions; the team name must be filled too, so the texts are
                // complete.
                View view = shown(activity) instanceof TeamFragment ? shown(activity).getView() : null;
                View follow = view == null ? null : view.findViewById(R.id.button_follow);
                return follow != null && text(activity, R.id.textview_team_name).length() > 0
                        && (follow.isEnabled() || follow.getVisibility() == View.GONE);
            }
        });
        return texts(shown(activity).getView());
    }

    static String answer() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // isShowing passes over a dialog from an earlier step that is no longer showing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return dialogMessage();
    }

    static Fragment ok(BaseActivity activity) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return ready(activity);
    }

    /**
     * Spinners are set by position, e.g. carrier 1 and user 4 in the notifications test come back
     * as the names shown there.
     */
    static void fill(BaseActivity activity, String number, int carrier, String email, int user) {
        ((EditText) activity.findViewById(R.id.edittext_number)).setText(number);
        ((Spinner) activity.findViewById(R.id.spinner_carrier)).setSelection(carrier);
        ((EditText) activity.findViewById(R.id.edittext_email)).setText(email);
        ((Spinner) activity.findViewById(R.id.spinner_user)).setSelection(user);
    }

    /** This device's settings hold EMAIL, with which the teams are followed at the stand-in. */
    static void following(int... teams) throws Exception {
        following(EMAIL, teams);
    }

    static void following(String email, int... teams) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Utility.saveUserPreference(Config.Preferences.SubscriptionEmail, email, context);
        // Each team is POSTed as its own subscription for this e-mail; the other arguments are the
        // same for every team.
        for (int team : teams)
            new RestClient(Urls.getSubscriptionUrl(team, 0, null, null, email, true, 4, context)).execute(RestClient.RequestMethod.POST);
    }

    static boolean topic(String topic) {
        // A team's topic is "team-" followed by its id, as in team-5002.
        return FirebaseMessaging.getInstance().getTopics().contains(topic);
    }

    @Test
    public void teamScreenShowsTheTeamAndOpensItsGamesPoolAndRoster() throws Exception {
        EventActivity activity = startEvent(101);
        drawer(activity, "Teams");
        click(activity, "Larkspur Lightning");
        // Texts in screen order: name, division, location, the Follow label and the Games, Pool
        // and Roster buttons.
        assertEquals("Larkspur Lightning Boys 14U Larkspur Bay, MD Follow Games Pool Roster", team(activity));

        int[] buttons = {R.id.button_team_games, R.id.button_team_pool, R.id.button_roster};
        // Each entry counts the list's rows and how many of them name the team, e.g. 4 game rows
        // with the team in 2.
        String[] expected = {"4 rows, 2 of the team", "1 rows, 1 of the team", "3 rows, 3 of the team"};
        for (int i = 0; i < buttons.length; i++) {
            List<String> rows = rows((ListView) press(activity, buttons[i]).getView().findViewById(android.R.id.list));
            int team = 0;
            for (String row : rows)
                team += row.contains("Larkspur Lightning") ? 1 : 0;
            // The rows serve as the failure message, so a mismatch shows the whole list.
            assertEquals(rows.toString(), expected[i], rows.size() + " rows, " + team + " of the team");
            activity.onBackPressed();
            // Waits for the team screen again before the next press, since press looks for the
            // button in whatever fragment is shown.
            team(activity);
        }
    }

    @Test
    public void teamScreenHidesWhatTheEventAndTeamDoNotShow() throws Exception {
        // The default JSON is copied, edited and loaded from a temp file, so the default file
        // stays as it is.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(EventsApiServer.DEFAULT_DATA)), "UTF-8"));
        // Index 0 is taken to be event 101, the one started below.
        data.getJSONArray("Events").getJSONObject(0).put("ShowSubscriptions", false).put("ShowPools", false).put("ShowSchedule", false);
        File file = File.createTempFile("no-buttons", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        api.load(file.getPath());

        EventActivity activity = startEvent(101);
        drawer(activity, "Teams");
        click(activity, "Eastport Eagles");
        // Only name, division and location remain; with the follow button GONE, team() can still
        // end its wait.
        assertEquals("Eastport Eagles Girls 16U Eastport", team(activity));
    }

    @Test
    public void followPostsTheSubscriptionAndTheTeamThenShowsUnfollow() throws Exception {
        // The topic is cleared first, so the check below sees what this follow did and not an
        // earlier subscription.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("team-5002");
        EventActivity activity = startEvent(101);
        drawer(activity, "Teams");
        click(activity, "Bayside Breakers");
        assertTrue(team(activity).contains("Follow"));

        Fragment form = press(activity, R.id.button_follow);
        assertTrue(form instanceof SubscriptionFragment);
        // A number with an empty e-mail is enough to subscribe; carrier 2 and user 1 are spinner
        // positions.
        fill(activity, "4105550101", 2, "", 1);
        // The form's own button_follow submits it.
        press(activity, R.id.button_follow);
        assertEquals("Saved successfully.", answer());
        // Checked while the dialog is still up, so the topic is joined by the time the result is
        // shown.
        assertTrue(topic("team-5002"));
        ok(activity);
        // After ok, the team screen is back and now offers Unfollow.
        assertEquals("Bayside Breakers Boys 14U Bayside, MD Unfollow Games Pool Roster", team(activity));
    }

    @Test
    public void followWithoutNumberOrEmailShowsTheStandInsError() throws Exception {
        EventActivity activity = startEvent(101);
        drawer(activity, "Teams");
        click(activity, "Harbor Hawks");
        team(activity);
        Fragment form = press(activity, R.id.button_follow);
        press(activity, R.id.button_follow);

        // The server's reply is shown as the dialog's message.
        assertEquals("A phone number or an e-mail address is needed to subscribe.", answer());
        ok(activity);
        assertFalse(topic("team-5003"));
        // The same form instance stays on top, so a failed save does not leave the form.
        assertSame(form, shown(activity));
    }

    @Test
    public void unfollowDeletesTheSubscriptionAndLeavesTheTopic() throws Exception {
        // Seeded through RestClient, with the topic joined by hand, so the team opens already
        // followed without using the form.
        following(5001);
        FirebaseMessaging.getInstance().subscribeToTopic("team-5001");
        EventActivity activity = startEvent(101);
        drawer(activity, "Teams");
        click(activity, "Larkspur Lightning");
        assertTrue(team(activity).contains("Unfollow"));

        press(activity, R.id.button_follow);
        assertEquals("You are no longer following this team.", answer());
        assertFalse(topic("team-5001"));
        // The label turns back to Follow before the dialog is closed.
        assertEquals("Follow", text(activity, R.id.button_follow));
        ok(activity);
        // Closing the dialog leaves the teams list on top (click looks for a list), so the team is
        // opened again.
        click(activity, "Larkspur Lightning");
        // "Follow Games" also rules out "Unfollow Games", since contains is case-sensitive.
        assertTrue(team(activity).contains("Follow Games"));
    }

    @Test
    public void notificationSettingsAreKeptShownAgainAndDisabledWhenSwitchedOff() throws Exception {
        EventsActivity events = startEvents(null);
        Fragment form = drawer(events, "Notifications");
        assertTrue(form instanceof ApplicationNotificationsFragment);
        // Number, carrier at position 1, EMAIL and user at position 4.
        fill(events, "4105550101", 1, EMAIL, 4);
        press(events, R.id.button_follow);
        assertEquals("Saved successfully.", answer());
        ok(events);

        // Opens event 101 with the application EventsActivity holds; the started intent is then
        // launched as EventActivity.
        events.launchEvent(events.getEventApplication(), 101, 0, 0, 0, 0);
        EventActivity activity = startEvent(shadowOf(events).getNextStartedActivity());
        form = drawer(activity, "Notifications");
        // The saved settings come back in the event's form: switch label, user name, number,
        // carrier name, e-mail and the buttons.
        assertEquals("Notifications Fan 4105550101 Bay Mobile " + EMAIL + " Save Followed Teams", texts(form.getView()));
        activity.findViewById(R.id.switch_notifications).performClick();
        // Switching off disables every field and the Followed Teams button.
        for (int id : new int[] {R.id.edittext_number, R.id.spinner_carrier, R.id.edittext_email, R.id.spinner_user, R.id.button_team_subscriptions})
            assertFalse(activity.findViewById(id).isEnabled());
        press(activity, R.id.button_follow);
        assertEquals("Saved successfully.", answer());
        ok(activity);

        drawer(activity, "Notifications");
        // After reopening, the switch is still off and the fields are disabled, so the off state
        // was saved.
        assertFalse(((android.widget.Switch) activity.findViewById(R.id.switch_notifications)).isChecked());
        assertFalse(activity.findViewById(R.id.edittext_email).isEnabled());
    }

    @Test
    public void followedTeamsOpenTheTeamInItsEvent() throws Exception {
        // 5101 belongs to an event other than 101, as the shorter list inside the event shows.
        following(5002, 5011, 5101);
        EventsActivity events = startEvents(null);
        drawer(events, "Notifications");
        Fragment list = press(events, R.id.button_team_subscriptions);
        assertEquals("Following", events.getSupportActionBar().getTitle());
        // Rows alternate a division header and its followed team.
        assertEquals(Arrays.asList("Boys 14U", "Bayside Breakers", "Girls 16U", "Bayside Storm", "Open Coed", "Net Results"),
                rows((ListView) list.getView().findViewById(android.R.id.list)));

        click(events, "Bayside Storm");
        // From the application's list, a team opens in its own EventActivity.
        EventActivity activity = startEvent(shadowOf(events).getNextStartedActivity());
        assertTrue(team(activity).startsWith("Bayside Storm Girls 16U Bayside, MD Unfollow"));

        drawer(activity, "Notifications");
        list = press(activity, R.id.button_team_subscriptions);
        // Inside an event the list keeps only that event's teams, so the third pair is gone.
        assertEquals(Arrays.asList("Boys 14U", "Bayside Breakers", "Girls 16U", "Bayside Storm"),
                rows((ListView) list.getView().findViewById(android.R.id.list)));
        click(activity, "Bayside Breakers");
        assertTrue(team(activity).startsWith("Bayside Breakers Boys 14U Bayside, MD Unfollow"));
    }

    @Test
    public void teamsFollowedWithAPlusInTheEMailAreListed() throws Exception {
        // An unencoded "+" in a URL query is read as a space, so this checks that the address
        // still finds its subscription.
        following("fan+hoops@example.org", 5002);
        EventsActivity events = startEvents(null);
        drawer(events, "Notifications");
        Fragment list = press(events, R.id.button_team_subscriptions);
        assertEquals(Arrays.asList("Boys 14U", "Bayside Breakers"), rows((ListView) list.getView().findViewById(android.R.id.list)));
    }

    @Test
    public void aDrawerScreenStillOnTheBackStackIsShownAgain() throws Exception {
        EventActivity activity = startEvent(101);
        Fragment messages = drawer(activity, "Messages");
        click(activity, rows((ListView) messages.getView().findViewById(android.R.id.list)).get(0));
        // Opening Messages again while its fragment lies under the opened message returns a
        // MessagesFragment.
        assertTrue(drawer(activity, "Messages") instanceof MessagesFragment);

        following(5002);
        EventsActivity events = startEvents(null);
        drawer(events, "Notifications");
        press(events, R.id.button_team_subscriptions);
        // The same check at application level, with the followed-teams list over the notification
        // settings.
        assertTrue(drawer(events, "Notifications") instanceof ApplicationNotificationsFragment);
    }
}
