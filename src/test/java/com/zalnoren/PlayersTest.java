/*
 * Walks from an event's drawer to a team's roster and then a player, to check the player screen,
 * per-player notes and player subscriptions. openPlayer always goes through Teams, one fixed team,
 * the roster button and then the player. reopen steps back to the roster and in again, so a test
 * sees what a freshly built player screen shows. Clicking, list lookup and awaiting a fragment of
 * a given class come from VenuesGamesTest's helpers.
 */
package com.zalnoren;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.fragments.*;
import com.zalnoren.library.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.zalnoren.VenuesGamesTest.await;
import static com.zalnoren.VenuesGamesTest.click;
import static com.zalnoren.VenuesGamesTest.list;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rosters, players, notes and player subscriptions. */
public class PlayersTest extends AppTest {

    static PlayerFragment openPlayer(EventActivity a, String player) throws Exception {
        // The team is fixed, so any player passed in must be on that team's roster.
        click((ListView) a.findViewById(R.id.left_drawer), "Teams");
        click(list(await(a, EventTeamsFragment.class)), "Larkspur Lightning");
        // The team screen is awaited before the roster button is clicked, since the button is
        // looked up on the activity.
        await(a, TeamFragment.class);
        click(a, R.id.button_roster);
        click(list(await(a, RosterFragment.class)), player);
        return await(a, PlayerFragment.class);
    }

    /** Back to the roster and the player again. */
    static String reopen(EventActivity a, String player) throws Exception {
        // Expects the player screen on top, so one back lands on the roster.
        a.onBackPressed();
        click(list(await(a, RosterFragment.class)), player);
        return texts(await(a, PlayerFragment.class).getView());
    }

    @Test
    public void rosterListsThePlayersAndOpensOne() throws Exception {
        final EventActivity a = startEvent(101);
        openPlayer(a, "Avery Quinn");
        // Number, name, a label and a value for each filled field, then the Notes and Subscribe
        // buttons.
        assertEquals("#3 Avery Quinn Position Guard Height 5'9\" Class 2030 Notes Subscribe", texts(shown(a).getView()));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) a.findViewById(R.id.player_image)).getDrawable() != null;
            }
        });
        a.onBackPressed();
        // Roster rows read division, player name, team.
        assertEquals(Arrays.asList("Boys 14U Avery Quinn Larkspur Lightning", "Boys 14U Jordan Ellis Larkspur Lightning",
                "Boys 14U Casey Morgan Larkspur Lightning"), rows(list(await(a, RosterFragment.class))));

        // no number and no metas
        click(list(shown(a)), "Casey Morgan");
        // A player with no number and no other fields shows only the name and the buttons, so
        // empty fields are left out rather than shown blank.
        assertEquals("Casey Morgan Notes Subscribe", texts(await(a, PlayerFragment.class).getView()));
    }

    @Test
    public void notesAreSavedShownAgainAndEmailed() throws Exception {
        EventActivity a = startEvent(101);
        openPlayer(a, "Avery Quinn");
        click(a, R.id.notes_button);
        await(a, NotesFragment.class);
        // The title is built from the player: number 3 gives "#3 - " followed by the first initial
        // and the surname.
        assertEquals("#3 - A. Quinn", a.getSupportActionBar().getTitle());
        ((EditText) a.findViewById(R.id.edittext_notes)).setText("Quick first step");
        click(a, R.id.button_save);
        assertEquals("Saved successfully.", dialogMessage());

        click(a, R.id.button_email);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND under EXTRA_INTENT; that inner intent holds the
        // single recipient and the notes as its text.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"summerclassic@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Quick first step", mail.getStringExtra(Intent.EXTRA_TEXT));

        a.onBackPressed();
        await(a, PlayerFragment.class);
        click(a, R.id.notes_button);
        await(a, NotesFragment.class);
        // Shown again after leaving and reopening the notes screen, so the save kept it.
        assertEquals("Quick first step", text(a, R.id.edittext_notes));

        // another player's notes are his own
        a.onBackPressed();
        // The back above returns from notes to the player; reopen goes back once more to the
        // roster and opens the second player.
        reopen(a, "Jordan Ellis");
        click(a, R.id.notes_button);
        await(a, NotesFragment.class);
        // Notes are kept per player, so the second player's notes start empty.
        assertEquals("", text(a, R.id.edittext_notes));
    }

    @Test
    public void subscribeAndUnsubscribeAPlayer() throws Exception {
        EventActivity a = startEvent(101);
        openPlayer(a, "Jordan Ellis");
        click(a, R.id.subscribe_button);
        assertEquals("Subscribed successfully", dialogMessage());
        assertEquals("Unsubscribe", text(a, R.id.subscribe_button));
        // reopen builds the player screen anew, so the label comes from the stored subscription
        // and not only from the button just pressed.
        assertTrue(reopen(a, "Jordan Ellis").endsWith("Unsubscribe"));

        click(a, R.id.subscribe_button);
        assertEquals("Unsubscribed successfully", dialogMessage());
        assertEquals("Subscribe", text(a, R.id.subscribe_button));
        assertTrue(reopen(a, "Jordan Ellis").endsWith(" Subscribe"));

        // subscribed again, the player already kept
        click(a, R.id.subscribe_button);
        assertTrue(reopen(a, "Jordan Ellis").endsWith("Unsubscribe"));
    }
}
