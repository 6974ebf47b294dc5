/*
 * Starts EventsActivity and checks the search of its event list, the sport filter in the drawer,
 * how a tapped event opens and the deep links carried by intents. It also checks the notifications
 * ExposureFirebaseMessagingService posts for pushes. The static helpers wait for list counts or
 * texts through AppTest.waitUntil. link builds the deep-link intents that both the activity and
 * the posted notifications are compared against. Data changes go through AppTest.load and last
 * only until the next test.
 */
package com.zalnoren;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;
import com.zalnoren.services.ExposureFirebaseMessagingService;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsActivityTest extends AppTest {

    /**
     * Taps the first row whose flattened text contains the given text; with no such row, get(i)
     * runs past the end and throws.
     */
    static void click(ListView list, String text) {
        int i = 0;
        while (!rows(list).get(i).contains(text))
            i++;
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    }

    static List<String> events(final BaseActivity activity, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for exactly count rows, so a filter that leaves more or fewer rows times
                // out.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return rows(list);
    }

    static void waitText(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The view is looked up again on each poll, because the screen that holds it may
                // not exist yet.
                return activity.findViewById(id) != null && text(activity, id).equals(text);
            }
        });
    }

    static Intent link(String query) {
        // Builds a VIEW intent whose data is the app's deep-link URI with the given query
        // appended, such as "eventid=101&gameid=8001".
        return new Intent(Intent.ACTION_VIEW, Uri.parse("exposure://com.zalnoren.charmcitybasketball?" + query));
    }

    @Test
    public void searchFiltersTheEventsByNameOrLocationAndClearingShowsAll() throws Exception {
        EventsActivity activity = startEvents(null);
        assertTrue(activity.getSearchView().getMenuItem().isVisible());
        activity.getSearchView().getMenuItem().expandActionView();
        // The search ignores case, and submitting applies it.
        activity.getSearchView().setQuery("SHOOTOUT", true);
        assertTrue(events(activity, 1).get(0).contains("Fall Shootout"));
        // Location text matches too, here giving two events.
        activity.getSearchView().setQuery("bay, md", true);
        List<String> rows = events(activity, 2);
        assertTrue(rows.get(0).contains("Summer Classic") && rows.get(1).contains("Winter Showcase"));
        // Clearing the query without submitting still restores all three events.
        activity.getSearchView().setQuery("", false);
        events(activity, 3);
    }

    @Test
    public void choosingASportInTheDrawerShowsItsEventsOrSaysItHasNone() throws Exception {
        EventsActivity activity = startEvents(null);
        click((ListView) activity.findViewById(R.id.left_drawer), "Volleyball");
        assertTrue(events(activity, 1).get(0).contains("Volleyball Open"));
        // The sports button shows the chosen sport between dashes.
        assertEquals("- Volleyball - ", text(activity, R.id.button_sports));

        // Once every SportType 2 is changed to 3, the data holds no event that the Volleyball
        // choice shows, so a dialog says so instead of a list.
        load("\"SportType\": 2", "\"SportType\": 3");
        click((ListView) activity.findViewById(R.id.left_drawer), "Volleyball");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals("No volleyball events found.", dialogMessage());
    }

    @Test
    public void openingAnEventStartsEventActivityForItWithTheApplication() throws Exception {
        EventsActivity activity = startEvents(null);
        click((ListView) activity.findViewById(android.R.id.list), "Summer Classic");
        // Tapping an event starts EventActivity with an intent that carries the event and its
        // application; the test builds the activity from that intent.
        EventActivity event = startEvent(shadowOf(activity).getNextStartedActivity());
        assertEquals("Larkspur Bay Summer Classic", event.getSupportActionBar().getTitle());
        assertEquals("Larkspur Bay Hoops Association", event.getEventApplication().getName());
    }

    @Test
    public void anEventOfType2OpensItsRegistrationSiteElseItsWebsite() throws Exception {
        EventsActivity activity = startEvents(null);
        // Winter Showcase opens its registration site in the browser.
        click((ListView) activity.findViewById(android.R.id.list), "Winter Showcase");
        assertEquals("https://example.org/larkspur-bay-hoops/winter-showcase/register",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The pattern matches the quoted registration URL and replaces it with JSON null; a fresh
        // EventsActivity then loads the changed data, and the website opens instead.
        load("\"\\S+winter-showcase/register\"", "null");
        activity = startEvents(null);
        click((ListView) activity.findViewById(android.R.id.list), "Winter Showcase");
        assertEquals("https://example.org/larkspur-bay-hoops/winter-showcase",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDeepLinkOpensTheEventAndInItTheGameTeamOrMessage() throws Exception {
        // A game id in the link opens the event at that game.
        EventsActivity activity = startEvents(link("eventid=101&gameid=8001"));
        EventActivity event = startEvent(shadowOf(activity).getNextStartedActivity());
        waitText(event, R.id.textview_division, "Boys 14U - Pool A Game 1");

        // onNewIntent reuses the running EventsActivity; this team link carries the division id
        // along with the team id.
        activity.onNewIntent(link("eventid=101&divisionid=1001&teamid=5001"));
        event = startEvent(shadowOf(activity).getNextStartedActivity());
        waitText(event, R.id.textview_team_name, "Larkspur Lightning");

        activity.onNewIntent(link("eventid=101&messageid=11001"));
        event = startEvent(shadowOf(activity).getNextStartedActivity());
        waitText(event, R.id.textview_message_title, "Welcome to the Summer Classic");

        // Without an event id, the message opens in EventsActivity itself.
        activity.onNewIntent(link("messageid=11003"));
        waitText(activity, R.id.textview_message_title, "Fall registration is open");
    }

    @Test
    public void aPushPostsANotificationWithItsDeepLinkUnlessNotificationsAreOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("eventid", "101");
        data.put("teamid", "5001");
        // The notification part supplies the title, the body, a six-digit color code and the tag
        // "tag", under which the notification is looked up with id 0 below.
        RemoteMessage message = new RemoteMessage("sender", data,
                new RemoteMessage.Notification(null, "1F5AA6", "Game final", "Lightning won 52-47", null, "tag"));
        Robolectric.setupService(ExposureFirebaseMessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("tag", 0);
        assertEquals("Game final", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lightning won 52-47", notification.extras.getString(Notification.EXTRA_TEXT));
        // The six-digit color comes back with an opaque FF alpha byte in front.
        assertEquals(0xFF1F5AA6, notification.color);
        // Tapping the notification opens EventsActivity, with the push data turned into the same
        // deep link that link() builds.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EventsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link("eventid=101&teamid=5001").getData(), intent.getData());

        // Clearing first makes the count below see only what the second push posts.
        manager.cancelAll();
        // With subscriptions turned off, the same push must post nothing.
        Utility.saveUserPreference(Config.Preferences.SubscriptionsEnabled, "false", context);
        Robolectric.setupService(ExposureFirebaseMessagingService.class).onMessageReceived(message);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aPushWithOnlyDataStillPostsItsDeepLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("messageid", "11003");
        // A push with only data and no notification part.
        Robolectric.setupService(ExposureFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, null));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // It is posted with no tag and id 0, and it still carries the deep link built from its
        // data.
        Notification notification = shadowOf(manager).getNotification(null, 0);
        assertEquals(link("messageid=11003").getData(), shadowOf(notification.contentIntent).getSavedIntent().getData());
    }
}
