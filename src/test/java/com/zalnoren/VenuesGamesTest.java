/*
 * Robolectric tests that drive an EventActivity for event 101 the way a user would, through the
 * drawer, venue, court and game screens, and check the texts, bold highlighting and intents each
 * screen produces. The navigation helpers click a list row or a visible button, then await polls
 * until the expected fragment is shown with its list adapter set, so each later step acts on a
 * ready screen. Intents started by the activity are read back from the Robolectric shadow, one per
 * call, to check the map, upload, live score and calendar links. The last two tests reach the game
 * screen from a deep link instead of the drawer.
 */
package com.zalnoren;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.*;
import com.zalnoren.library.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Venues, courts, games, box scores and games from deep links. */
public class VenuesGamesTest extends AppTest {

    /** Waits until a fragment of that type is shown with its view, and its list's adapter when it has a list. */
    static <T extends Fragment> T await(final EventActivity a, final Class<T> type) throws Exception {
        // The adapter check matters because reading rows before the adapter is attached would see
        // no rows. Fragments without a list pass as soon as their view exists, since list gives
        // null for them.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = shown(a);
                return type.isInstance(f) && f.getView() != null && (list(f) == null || list(f).getAdapter() != null);
            }
        });
        // shown is called again here, so the result is whatever is shown now; the wait above has
        // just seen it match the type.
        return type.cast(shown(a));
    }

    static ListView list(Fragment f) {
        // findViewById gives null when the fragment has no view with this id, which is how await
        // tells list screens from others.
        return (ListView) f.getView().findViewById(android.R.id.list);
    }

    /** Clicks the first row of the list that holds the text, as a user does. */
    static void click(ListView list, String text) {
        // Row i of the texts is used as adapter position i, so this relies on rows giving one
        // entry per adapter item, in order.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(text)) {
                // The match is by substring and the first hit wins, so "Court 1" would also pick a
                // row reading "Court 10". The click goes through the list's item-click path with a
                // freshly made row view and its adapter id, as a tap would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        // The failure message lists every row text, which shows what the screen held instead.
        fail(text + " not in " + rows);
    }

    static void click(EventActivity a, int button) {
        // Checking visibility first makes a click on a hidden button fail the test instead of
        // firing a listener that a user could not reach.
        assertEquals(View.VISIBLE, a.findViewById(button).getVisibility());
        a.findViewById(button).performClick();
    }

    static String opened(EventActivity a) {
        // Each call takes the next started intent off the shadow's queue, so successive calls see
        // successive launches; if none was started, the result is null and this line throws.
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    static boolean shows(EventActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean bold(EventActivity a, int id) {
        Typeface typeface = ((TextView) a.findViewById(id)).getTypeface();
        // Only a plain BOLD style counts, so BOLD_ITALIC or a missing typeface reads as not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    static VenueFragment openVenue(EventActivity a, String venue) throws Exception {
        // The venue is reached through the drawer each time, so this also works after other
        // screens are stacked.
        click((ListView) a.findViewById(R.id.left_drawer), "Venues");
        click(list(await(a, VenuesFragment.class)), venue);
        return await(a, VenueFragment.class);
    }

    static GameFragment openGame(EventActivity a, String game) throws Exception {
        // Every game these tests open is on Harbor Gym, Court 1, reached through the venue's
        // Schedule button.
        openVenue(a, "Harbor Gym");
        click(a, R.id.button_venue_schedule);
        click(list(await(a, CourtsFragment.class)), "Court 1");
        click(list(await(a, VenueGamesFragment.class)), game);
        return await(a, GameFragment.class);
    }

    @Test
    public void venueShowsItsAddressCourtsAndDirections() throws Exception {
        EventActivity a = startEvent(101);
        VenueFragment venue = openVenue(a, "Harbor Gym");
        assertEquals("Harbor Gym Court 1, Court 2 100 Pier Road Gate B Larkspur Bay, MD 21990 Directions Schedule",
                texts(venue.getView()));
        click(a, R.id.button_venue_directions);
        assertEquals("http://maps.google.com/maps?daddr=Harbor%20Gym&ll=39.2801,-76.6102", opened(a));

        // no extended address, and an event that does not show its schedule: both hidden
        a.getEvent().setShowSchedule(false);
        // The venue is opened anew after the event's flag changes, and the expected text has no
        // Schedule.
        venue = openVenue(a, "Eastport Rec Center");
        assertEquals("Eastport Rec Center Main 25 Mill Street Eastport, MD 21991 Directions", texts(venue.getView()));
        assertFalse(shows(a, R.id.textview_venue_extended_street_address));
    }

    @Test
    public void courtListsItsGamesByDateAndOpensOne() throws Exception {
        EventActivity a = startEvent(101);
        openVenue(a, "Harbor Gym");
        click(a, R.id.button_venue_schedule);
        CourtsFragment courts = await(a, CourtsFragment.class);
        assertEquals(Arrays.asList("Court 1", "Court 2"), rows(list(courts)));
        click(list(courts), "Court 2");
        List<String> games = rows(list(await(a, VenueGamesFragment.class)));
        // Four rows: two date headers, each followed by one game.
        assertEquals(4, games.size());
        assertEquals("Saturday, June 13", games.get(0));
        // startsWith is used because the game row holds more text after the division.
        assertTrue(games.get(1), games.get(1).startsWith("9:00 AM Harbor Hawks 40 Northgate Knights 44 Boys 14U - Pool B Game 1"));
        assertEquals("Saturday, June 16", games.get(2));
        // shown(a) is still the court's games list here, the one read above.
        click(list(shown(a)), "Westfield Warriors");
        await(a, GameFragment.class);
        assertEquals("Boys 17U - Game 1", text(a, R.id.textview_division));
    }

    @Test
    public void pastGameShowsScoresNoteUploadsAndOpensItsTeams() throws Exception {
        EventActivity a = startEvent(101);
        openGame(a, "Pool A Game 1");
        assertEquals("June 13, 2026 - 9:00 AM Harbor Gym Court 1 Boys 14U - Pool A Game 1 Larkspur Lightning 52 Bayside Breakers 47"
                + " Directions Box Score Note Uploads", texts(shown(a).getView()));
        // The away team won 52 to 47, so only its name and score are expected in bold.
        assertTrue(bold(a, R.id.awayteam_name) && bold(a, R.id.awayteam_score));
        assertFalse(bold(a, R.id.hometeam_name) || bold(a, R.id.hometeam_score));
        click(a, R.id.button_directions);
        assertEquals("http://maps.google.com/maps?daddr=Harbor%20Gym&ll=39.2801,-76.6102", opened(a));
        click(a, R.id.button_note);
        assertEquals("Started 10 minutes late after a court delay.", dialogMessage());

        click(a, R.id.button_uploads);
        GameDocumentsFragment uploads = await(a, GameDocumentsFragment.class);
        assertEquals(Arrays.asList("Score sheet", "Team photo"), rows(list(uploads)));
        click(list(uploads), "Score sheet");
        assertEquals("https://example.org/larkspur-bay-hoops/uploads/8001-score-sheet.pdf", opened(a));

        a.onBackPressed();
        await(a, GameFragment.class);
        // This click skips the visibility check of click(a, button), since the team name is a text
        // view rather than a button.
        a.findViewById(R.id.hometeam_name).performClick();
        await(a, TeamFragment.class);
        assertEquals("Bayside Breakers", text(a, R.id.textview_team_name));
    }

    @Test
    public void gamesToComeAddToCalendarAndHideWhatTheyLack() throws Exception {
        EventActivity a = startEvent(101);
        openGame(a, "Crossover");
        assertFalse(shows(a, R.id.button_uploads));
        click(a, R.id.button_calendar);
        Intent calendar = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        // GregorianCalendar months count from 0, so 5 is June; the time is 11:00 on June 16, 2035
        // in the default time zone.
        long begin = new GregorianCalendar(2035, 5, 16, 11, 0).getTimeInMillis();
        assertEquals(begin, calendar.getLongExtra("beginTime", 0));
        // The end must be one hour after the begin: 60 * 60000 = 3,600,000 ms. A missing extra
        // reads as 0 and fails.
        assertEquals(begin + 60 * 60000, calendar.getLongExtra("endTime", 0));
        click(a, R.id.button_live_scores);
        assertEquals("https://example.org/larkspur-bay-hoops/live/8005", opened(a));

        // its box score has no statistics yet: no statistics header, rows without statistics
        click(a, R.id.button_boxscore);
        RostersFragment box = await(a, RostersFragment.class);
        assertFalse(box.getView().findViewById(R.id.statistics_table).isShown());
        // "Casey Morgan" has no number prefix, and "Harbor Hawks" ends the list, so that team's
        // header has no players under it.
        assertEquals(Arrays.asList("Larkspur Lightning", "3 - Avery Quinn", "11 - Jordan Ellis", "Casey Morgan", "Harbor Hawks"),
                rows(list(box)));

        // teams still to be decided: no note, no box score, team names that open nothing
        a.onBackPressed();
        a.onBackPressed();
        click(list(await(a, VenueGamesFragment.class)), "Championship");
        await(a, GameFragment.class);
        assertTrue(shows(a, R.id.button_calendar));
        assertFalse(shows(a, R.id.button_note) || shows(a, R.id.button_boxscore) || shows(a, R.id.button_live_scores));
        // Without a click listener, tapping a team that is not yet decided opens nothing.
        assertFalse(a.findViewById(R.id.awayteam_name).hasOnClickListeners());
    }

    @Test
    public void boxScoreShowsEachTeamsPlayersAndStatistics() throws Exception {
        EventActivity a = startEvent(101);
        openGame(a, "Pool A Game 1");
        click(a, R.id.button_boxscore);
        RostersFragment box = await(a, RostersFragment.class);
        assertTrue(box.getView().findViewById(R.id.statistics_table).isShown());
        assertEquals(Arrays.asList("Larkspur Lightning", "3 - Avery Quinn 24 5 7 3 0 2", "11 - Jordan Ellis 18 11 1 1 - 3",
                "Casey Morgan 10 2 2 0 1 1", "Bayside Breakers", "5 - Riley Parker 30 9 2 2 4 4", "21 - Taylor Brooks 17 3 5 1 0 2"),
                rows(list(box)));
    }

    static EventActivity deepLink(String game) throws Exception {
        // startEvents handles the VIEW intent with the exposure URI; the intent it starts next is
        // passed to startEvent, so the test follows the same hand-off to the event screen.
        return startEvent(shadowOf(startEvents(new Intent(Intent.ACTION_VIEW,
                Uri.parse("exposure://com.zalnoren.charmcitybasketball?eventid=101&gameid=" + game)))).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensTheGameById() throws Exception {
        final EventActivity a = deepLink("8003");
        await(a, ApplicationGameFragment.class);
        // The game fragment is shown before its data arrives, so the test waits until the venue
        // text is filled in before reading the view.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, R.id.textview_game_venue).length() > 0;
            }
        });
        assertEquals("June 13, 2026 - 10:30 AM Eastport Rec Center Main Court Girls 16U - Pool A Game 1 Bayside Storm 35"
                + " Larkspur Lady Lions 41 Directions", texts(shown(a).getView()));
        a.findViewById(R.id.awayteam_name).performClick();
        await(a, TeamFragment.class);
        assertEquals("Bayside Storm", text(a, R.id.textview_team_name));
    }

    @Test
    public void deepLinkToAGameThatIsGoneGoesBackHome() throws Exception {
        // Game 8999 is not in the data, so the deep link lands on the event's home screen.
        final EventActivity a = deepLink("8999");
        await(a, EventFragment.class);
        // An empty back stack means no game screen was stacked under the home screen.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }
}
