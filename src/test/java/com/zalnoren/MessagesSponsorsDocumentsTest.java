/*
 * Drives an event's drawer and the application's drawer through Robolectric to check messages,
 * sponsors and documents as a user sees them. Each test starts an activity and opens a drawer
 * entry with drawer. It then steps into rows with open, which compares the shown fragment by
 * identity before and after the click and returns the new screen's texts as one string. Links that
 * leave the app are read back with browsed from the activity's started intents, and intents built
 * by deepLink open a message directly. Each step waits through waitUntil for a condition on the
 * shown screen before going on.
 */
package com.zalnoren;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.EventsFragment;
import com.zalnoren.library.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesSponsorsDocumentsTest extends AppTest {

    /** Clicks the drawer item of that title and waits for the list it opens (or its dialog). */
    private static ListView drawer(final BaseActivity activity, String title) throws Exception {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        int position = 0;
        // Rows read an icon token and then the title, so matching the ending " " + title skips the
        // icon; if no row matches, get runs past the end and throws IndexOutOfBoundsException.
        while (!rows(drawer).get(position).endsWith(" " + title))
            position++;
        drawer.performItemClick(null, position, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // && binds tighter than ||, so this means "a dialog exists, or a list with an
                // adapter exists"; the dialog branch lets an entry with nothing to list end the
                // wait, as for the Documents entry of event 102.
                return ShadowDialog.getLatestDialog() != null || list(activity) != null && list(activity).getAdapter() != null;
            }
        });
        // May be null when the wait ended on the dialog.
        return list(activity);
    }

    private static ListView list(BaseActivity activity) {
        View view = shown(activity).getView();
        // Yields null while the fragment has no view yet, so the waits can poll it before the
        // screen is built.
        return view == null ? null : (ListView) view.findViewById(android.R.id.list);
    }

    /** Clicks the row and waits for the screen it opens; returns that screen's texts. */
    private static String open(final BaseActivity activity, int row) throws Exception {
        // Kept to compare by identity: the wait ends only once a different fragment object is
        // shown and has its view.
        final Object before = shown(activity);
        list(activity).performItemClick(null, row, 0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity) != before && shown(activity).getView() != null;
            }
        });
        return texts(shown(activity).getView());
    }

    private static String browsed(BaseActivity activity) {
        // Robolectric hands out each started intent once, so every call takes the next one; with
        // none started, intent is null and the assertion throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Waits for the message screen of a message by id and returns its texts. */
    private static String messageById(final BaseActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The title check waits out the load: the message fragment can be on top before
                // its message is filled in, as the unknown id in
                // aMessageByIdInItsEventAndAnUnknownOneGoesBack shows.
                return shown(activity) instanceof ApplicationMessageFragment && text(activity, R.id.textview_message_title).length() > 0;
            }
        });
        return texts(shown(activity).getView());
    }

    private static Intent deepLink(String query) {
        // Wraps the query, e.g. messageid=11003 or eventid=101&messageid=11002, in an ACTION_VIEW
        // intent on the app's custom scheme.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("exposure://com.zalnoren.charmcitybasketball?" + query));
    }

    @Test
    public void eventMessagesShowTitleSenderDateTextLinksAndFile() throws Exception {
        EventActivity activity = startEvent(101);
        // List rows read sender, title, date, while the opened message reads title, sender, date,
        // text, then the View File button.
        assertEquals(Arrays.asList(
                "Tournament Desk Welcome to the Summer Classic June 12, 2026 6:00 PM",
                "Tournament Director Updated schedule June 12, 2026 8:30 PM"), rows(drawer(activity, "Messages")));

        assertEquals("Updated schedule Tournament Director June 12, 2026 8:30 PM"
                + " The Boys 17U game moved to Court 2. The full schedule is attached. View File", open(activity, 1));
        // The button is found on the activity, so it must be the one of the message just opened;
        // its click leaves the app as an ACTION_VIEW for the attached file.
        activity.findViewById(R.id.button_view_file).performClick();
        assertEquals("https://example.org/larkspur-bay-hoops/files/summer-classic-schedule.pdf", browsed(activity));

        // Back returns to the list, so open's identity check takes the list as "before" and waits
        // for the first message.
        activity.onBackPressed();
        assertTrue(open(activity, 0).startsWith("Welcome to the Summer Classic Tournament Desk June 12, 2026 6:00 PM Check-in"));
        // The first message has no file, so its View File button is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.button_view_file).getVisibility());
        TextView text = (TextView) activity.findViewById(R.id.textview_message_text);
        // Links in the message text are URLSpan spans of the Spanned text; the first one carries
        // the map URL.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://example.org/larkspur-bay-hoops/summer-classic/map", links[0].getURL());
    }

    @Test
    public void applicationMessagesAndAMessageByDeepLink() throws Exception {
        EventsActivity activity = startEvents(null);
        assertEquals(Arrays.asList("Larkspur Bay Hoops Association Fall registration is open August 20, 2026 9:00 AM"),
                rows(drawer(activity, "Messages")));
        assertTrue(open(activity, 0).startsWith("Fall registration is open Larkspur Bay Hoops Association"));

        // A fresh EventsActivity started from the deep link shows the message by id without going
        // through the drawer.
        assertEquals("Fall registration is open Larkspur Bay Hoops Association August 20, 2026 9:00 AM"
                + " Register your team for the Fall Shootout before September 15.", messageById(startEvents(deepLink("messageid=11003"))));
    }

    @Test
    public void aMessageByIdInItsEventAndAnUnknownOneGoesBack() throws Exception {
        // With an eventid the message opens inside that event: EventsActivity starts
        // EventActivity, whose intent is taken from the started ones and launched here.
        EventsActivity events = startEvents(deepLink("eventid=101&messageid=11002"));
        EventActivity activity = startEvent(shadowOf(events).getNextStartedActivity());
        assertTrue(messageById(activity).startsWith("Updated schedule Tournament Director"));

        final EventsActivity running = startEvents(null);
        // An id the data does not hold: executePendingTransactions puts the message screen up at
        // once, and the wait below shows it then falls back to the events list.
        running.onNewIntent(deepLink("messageid=999"));
        running.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(running) instanceof ApplicationMessageFragment);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(running) instanceof EventsFragment;
            }
        });
    }

    @Test
    public void sponsorsListAndShowASponsor() throws Exception {
        EventActivity activity = startEvent(101);
        assertEquals(Arrays.asList("Bayside Sporting Goods", "Pier 9 Pizza"), rows(drawer(activity, "Sponsors")));
        assertEquals("Bayside Sporting Goods https://example.org/bayside-sporting-goods Shoes, balls and team uniforms."
                + " 10% off for every player at the event.", open(activity, 0));
        // The texts are already checked, but the logo needs its own wait until the image view has
        // a drawable.
        final ImageView logo = (ImageView) activity.findViewById(R.id.sponsor_image);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return logo.getDrawable() != null;
            }
        });
    }

    @Test
    public void documentsOpenTheirUrlAndAnEventWithoutSaysNoItems() throws Exception {
        EventActivity activity = startEvent(101);
        ListView list = drawer(activity, "Documents");
        assertEquals(Arrays.asList("Tournament rules", "Parking map"), rows(list));
        // Clicked directly rather than through open: a document leaves the app as an ACTION_VIEW
        // intent instead of showing a fragment, so open's wait would never end.
        list.performItemClick(null, 1, 0);
        assertEquals("https://example.org/larkspur-bay-hoops/files/parking-map.pdf", browsed(activity));

        // Event 102 has no documents; drawer's wait ends on the dialog, and the list it returns is
        // not used.
        drawer(startEvent(102), "Documents");
        assertEquals("No items found.", dialogMessage());
    }
}
