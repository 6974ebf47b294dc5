/*
 * Opens events 101 and 102 through AppTest and checks EventActivity's home screen, its navigation
 * drawer, the contact chooser, the banner ad and the upgrade prompt. drawer and click find drawer
 * items by title rather than position, so they keep working when the two events offer different
 * items. The upgrade tests load another data file, which AppTest.startApi swaps back before the
 * next test.
 */
package com.zalnoren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.ContactFragment;
import com.zalnoren.fragments.DatesFragment;
import com.zalnoren.fragments.DivisionsFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.VenuesFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventActivityTest extends AppTest {

    /**
     * Drops everything up to and including the first space of each row's text; a row with no space
     * stays whole, because indexOf gives -1 and substring(0) returns the full text.
     */
    private static List<String> drawer(EventActivity activity) {
        List<String> titles = new ArrayList<>();
        for (String row : rows((ListView) activity.findViewById(R.id.left_drawer)))
            titles.add(row.substring(row.indexOf(' ') + 1));
        return titles;
    }

    private static void click(final EventActivity activity, String title) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        // The title must be present; otherwise indexOf returns -1 and getView(-1) fails.
        int position = drawer(activity).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // For items that open the browser, the current fragment is already shown, so the wait ends
        // at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity) != null && shown(activity).getView() != null;
            }
        });
    }

    @Test
    public void openingAnEventShowsItsHomeScreenFollowsItsTopicAndListsItsDrawer() throws Exception {
        // Unsubscribing first means the topic check below passes only if opening the event
        // subscribes again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("event-101");
        final EventActivity activity = startEvent(101);

        assertEquals("Larkspur Bay Summer Classic", activity.getEvent().getName());
        assertTrue(shown(activity) instanceof EventFragment);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("event-101"));
        // The logo is fetched asynchronously, so the test waits for its drawable.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.event_logo)).getDrawable() != null;
            }
        });
        assertEquals(Arrays.asList("Home", "Divisions", "Teams", "Venues", "Notifications", "Sponsors", "Messages",
                "Documents", "Contact", "Twitter", "Facebook", "Website", "Hotels", "About"), drawer(activity));

        activity.findViewById(R.id.findGames).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(activity) instanceof DatesFragment;
            }
        });

        // Event 102 shows another set of items, with Pitching Log and Register but no
        // Notifications.
        assertEquals(Arrays.asList("Home", "Divisions", "Teams", "Venues", "Messages", "Pitching Log", "Documents",
                "Contact", "Register", "Website", "About"), drawer(startEvent(102)));
    }

    @Test
    public void drawerItemsOpenTheirPageInTheBrowserOrShowTheirScreenAsRoot() throws Exception {
        EventActivity activity = startEvent(101);
        // Showing a fragment the way the app does adds it to the back stack, hence one entry.
        show(activity, new DatesFragment());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        click(activity, "Venues");
        assertTrue(shown(activity) instanceof VenuesFragment);
        // A drawer choice replaces the screen as the new root and clears the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        click(activity, "Hotels");
        // Hotels does not change the screen; it starts a VIEW intent with the event's page.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/larkspur-bay-hoops/summer-classic/hotels", browser.getDataString());
    }

    @Test
    public void contactSendsToTheEventsEmailThroughTheChooser() throws Exception {
        EventActivity activity = startEvent(101);
        click(activity, "Contact");
        assertTrue(shown(activity) instanceof ContactFragment);
        assertEquals("summerclassic@example.org", text(activity, R.id.textview_contact_email));

        activity.findViewById(R.id.button_email).performClick();
        // The email intent is wrapped in a chooser and read back from EXTRA_INTENT; the address is
        // the first element of EXTRA_EMAIL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("summerclassic@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static ViewGroup adContainer(EventActivity activity) throws Exception {
        // Shows a DivisionsFragment and returns the container that holds its AdView, if any.
        return (ViewGroup) show(activity, new DivisionsFragment()).getView().findViewById(R.id.adView);
    }

    @Test
    public void onlyAnEventWithAnAdUnitGetsABannerInItsListScreens() throws Exception {
        ViewGroup ads = adContainer(startEvent(101));
        // Event 101 has an ad unit, so exactly one AdView is added, carrying that unit id.
        assertEquals(1, ads.getChildCount());
        assertEquals("ca-app-pub-0000000000000000/1000000001", ((AdView) ads.getChildAt(0)).getAdUnitId());

        // Event 102 has none, so the container stays empty.
        assertEquals(0, adContainer(startEvent(102)).getChildCount());
    }

    @Test
    public void theUpgradeAskedForFailsUnpaidAndAnUnverifiedPurchaseIsRefused() throws Exception {
        // Loads the single-event data; startApi restores the default data for the next test.
        api.load("stubs/eventsapi/single-event.json");
        EventActivity activity = startEvent(301);
        // Opening event 301 from this data asks about the upgrade at once.
        final AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Would you like to upgrade to the app?", dialogMessage());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends as soon as a dialog other than the prompt is shown.
                return ShadowDialog.getLatestDialog() != ask;
            }
        });
        assertEquals("The upgrade failed for this event!", dialogMessage());

        Dialog failed = ShadowDialog.getLatestDialog();
        // A purchase result naming event 302's upgrade product, together with a signature, is fed
        // to onActivityResult with request code 1 and RESULT_OK.
        Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\""
                + Config.getApplicationUpgradeId(302, activity) + "\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, result);
        // A new failure dialog must appear, and no product identifier may be saved.
        assertNotSame(failed, ShadowDialog.getLatestDialog());
        assertEquals("The upgrade failed for this event!", dialogMessage());
        assertNull(Utility.getUserPreference(Config.Preferences.ProductIdentifier, activity));
    }

    @Test
    public void aPurchaseRecordedForAnotherUpgradeStillAsks() throws Exception {
        api.load("stubs/eventsapi/single-event.json");
        android.app.Application context = RuntimeEnvironment.getApplication();
        // A product identifier recorded for event 303's upgrade does not count for event 301, so
        // the prompt still shows.
        Utility.saveUserPreference(Config.Preferences.ProductIdentifier, Config.getApplicationUpgradeId(303, context), context);
        startEvent(301);
        assertEquals("Would you like to upgrade to the app?", dialogMessage());
    }
}
