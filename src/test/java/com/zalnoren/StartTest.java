/*
 * Checks the first screen the application shows and how the application's answer shapes the
 * drawer. Tests start EventsActivity, some after editing the API's JSON answer with load or
 * api.load. They then read the organisation name, the sport button, the event rows and the drawer
 * titles.
 */
package com.zalnoren;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The drawer's titles, without their icons. */
    static String drawer(EventsActivity activity) {
        // Rows read an icon token and then the title, so the pattern drops the first space-free
        // word after "[" or ", ": "[a Club Shop, b About]" becomes "[Club Shop, About]"; a row
        // without such a token would lose its first word.
        return rows((ListView) activity.findViewById(R.id.left_drawer)).toString().replaceAll("(\\[|, )\\S+ ", "$1");
    }

    @Test
    public void startShowsTheEventsOfTheDefaultSport() throws Exception {
        final EventsActivity activity = startEvents(null);

        ListView events = (ListView) activity.findViewById(android.R.id.list);
        // Only prints to the test log; the checks follow.
        System.out.println("First screen: " + text(activity, R.id.textview_organization)
                + ", sport button " + text(activity, R.id.button_sports) + ", events " + rows(events));
        assertEquals("Larkspur Bay Hoops Association", text(activity, R.id.textview_organization));
        assertEquals("- Basketball - ", text(activity, R.id.button_sports));
        assertEquals(3, events.getAdapter().getCount());
        assertEquals("June 13, 2026 - June 16, 2035 Larkspur Bay Summer Classic Larkspur Bay, MD", rows(events).get(0));
        assertEquals("[Notifications, Messages, Basketball, Volleyball, Club Shop, Volunteer, Twitter, Facebook, Instagram, Website, About]",
                drawer(activity));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.applicationLogo)).getDrawable() != null;
            }
        });
    }

    @Test
    public void theDrawerLeavesOutMessagesSportsAndPagesTheApplicationHasNot() throws Exception {
        // The arguments pair a pattern with its replacement: messages turn off, the social pages
        // ending in the organisation's handle become null, and the second sport's object is cut
        // out, so the drawer drops Messages, the sports and those pages, and a single sport hides
        // the sport button.
        load("\"ShowMessages\": true", "\"ShowMessages\": false", "\"[^\"]+/larkspurbayhoops\"", "null",
                ",\\s*\\{\"Name\": \"Volleyball\"[^}]*\\}", "");
        EventsActivity activity = startEvents(null);
        assertEquals("[Notifications, Club Shop, Volunteer, Website, About]", drawer(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.button_sports).getVisibility());
    }

    @Test
    public void anApplicationWhoseEventHasAnIdOpensItAtOnce() throws Exception {
        // The test expects this data to make EventsActivity start EventActivity straight away,
        // with the event's name as its title.
        api.load("stubs/eventsapi/single-event.json");
        EventsActivity activity = startEvents(null);
        EventActivity event = startEvent(shadowOf(activity).getNextStartedActivity());
        assertEquals("Larkspur Bay Spring Invitational", event.getSupportActionBar().getTitle());
    }

    @Test
    public void anAnswerThatIsNotAnApplicationShowsTheInactiveDialog() throws Exception {
        // Renaming the Application key leaves an answer that is not read as an application, which
        // brings up the inactive dialog.
        load("\"Application\"", "\"Organisation\"");
        startEvents(null);
        assertEquals("This application is no longer active.", dialogMessage());
    }
}
