/*
 * Drives one EventActivity through taps, back presses and action-bar searches, and checks the rows
 * each screen shows as flattened by rows and texts. Every navigation goes through open, which
 * records the fragment in content_frame, runs the action and waits for a different fragment whose
 * list has an adapter. A step that keeps the same screen therefore times out. Row positions after
 * a search refer to the filtered list. The last test checks the adapters' filtering directly,
 * outside any activity.
 */
package com.zalnoren;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.adapters.DivisionRowListAdapter;
import com.zalnoren.adapters.RowListAdapter;
import com.zalnoren.adapters.SectionRowListAdapter;
import com.zalnoren.adapters.TeamRowListAdapter;
import com.zalnoren.data.Division;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Divisions, teams, pools, brackets and the schedule, used as a user does in EventActivity. */
public class DivisionsTest extends AppTest {
    /**
     * Set at the start of every test; all the helpers read it.
     */
    private EventActivity a;

    /**
     * Throws if no fragment is shown or the shown view has no list, so call it only once a screen
     * with a list is open.
     */
    private ListView list() {
        return (ListView) shown(a).getView().findViewById(android.R.id.list);
    }

    /** Does what the user does and waits for the next screen and its list (or a dialog). */
    private void open(Runnable action) throws Exception {
        final Fragment before = shown(a);
        action.run();
        // Unlike AppTest.show, any dialog at all ends the wait here, not only a new one.
        waitUntil(() -> shown(a) != before && shown(a).getView() != null
                && (shown(a).getView().findViewById(android.R.id.list) == null || list().getAdapter() != null
                || ShadowDialog.getLatestDialog() != null));
    }

    private void item(ListView list, int position) throws Exception {
        // The clicked view is a freshly built row, and the item id comes from the adapter, so
        // listeners that read the id get the real value.
        open(() -> list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position)));
    }

    private void drawer(int position) throws Exception {
        // Positions follow the drawer's rows; in these tests 1 opens the divisions and 2 the
        // teams.
        item((ListView) a.findViewById(R.id.left_drawer), position);
    }

    private void row(int position) throws Exception {
        item(list(), position);
    }

    private void button(int id) throws Exception {
        open(() -> a.findViewById(id).performClick());
    }

    private void back() throws Exception {
        open(() -> a.onBackPressed());
    }

    /** Opens the action bar's search, submits the query and waits for the list to change. */
    private List<String> search(String query) throws Exception {
        List<String> before = rows(list());
        a.getSearchView().getMenuItem().expandActionView();
        // Fails before any query is set if expanding the menu item did not show the field.
        assertTrue("the search field shows", a.getSearchView().isShown());
        // Submitting (true) applies the query; the wait needs the rows to differ, so a query that
        // leaves the list unchanged times out.
        a.getSearchView().setQuery(query, true);
        waitUntil(() -> !rows(list()).equals(before));
        return rows(list());
    }

    private String bracketUrl() throws Exception {
        final WebView web = (WebView) a.findViewById(R.id.webview_bracket);
        // The bracket page loads asynchronously, so the URL is read only once one has been loaded.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void divisionsAreSearchedByNameAndOpenWithTheirButtons() throws Exception {
        a = startEvent(101);
        drawer(1);
        assertEquals(asList("Boys 14U", "Girls 16U", "Boys 17U"), rows(list()));
        // The match ignores case and drops Girls 16U, leaving Boys 17U at position 1 of the
        // filtered list, which row(1) then opens.
        assertEquals(asList("Boys 14U", "Boys 17U"), search("boys"));

        row(1);
        // no pools and no brackets: only Teams and Schedule
        assertEquals("Boys 17U Teams Schedule", texts(shown(a).getView()));
    }

    @Test
    public void aDivisionsTeamsAreSearchedAndOpenTheTeam() throws Exception {
        a = startEvent(101);
        drawer(1);
        row(1);
        // Unfiltered, position 1 is Girls 16U, whose screen also offers Pools and Brackets.
        assertEquals("Girls 16U Teams Schedule Pools Brackets", texts(shown(a).getView()));
        button(R.id.button_teams);
        assertEquals(asList("Bayside Storm", "Larkspur Lady Lions", "Eastport Eagles"), rows(list()));
        // The upper-case query shows that the search ignores case.
        assertEquals(asList("Eastport Eagles"), search("EAGLES"));

        row(0);
        assertEquals("Eastport Eagles", text(a, R.id.textview_team_name));
        assertEquals("Girls 16U", text(a, R.id.textview_team_division));
    }

    @Test
    public void eventTeamsAreGroupedByDivisionAndFoundUnderIt() throws Exception {
        a = startEvent(101);
        drawer(2);
        List<String> rows = rows(list());
        // The twelve rows include the division headers; the Girls 16U header sits at position 5,
        // with its first team right after it.
        assertEquals(12, rows.size());
        assertEquals(asList("Girls 16U", "Bayside Storm"), rows.subList(5, 7));
        // A header stays only when one of its teams matches, so two headers and two teams remain
        // and Southport Suns is at position 3.
        assertEquals(asList("Girls 16U", "Eastport Eagles", "Boys 17U", "Southport Suns"), search("port"));

        row(3);
        assertEquals("Southport Suns", text(a, R.id.textview_team_name));
        assertEquals("Boys 17U", text(a, R.id.textview_team_division));
    }

    @Test
    public void poolsShowTheirTeamsPlacesAndRulesAndATeamOnlyItsPool() throws Exception {
        a = startEvent(101);
        drawer(1);
        row(1);
        button(R.id.button_pools);
        // Each pool is one row: its name and the rule column titles, then for each team its place,
        // its label such as A1, its name and its results, with "-" for a team that has not played.
        assertEquals(asList("A W L PF PA 1 A1 Larkspur Lady Lions 1 0 41 35 2 A2 Bayside Storm 0 1 35 41 - A3 Eastport Eagles 0 0 - -"),
                rows(list()));
        // the rule columns fill from the right
        View pool = list().getAdapter().getView(0, null, list());
        assertEquals("PA", ((TextView) pool.findViewById(R.id.pool_rule6)).getText().toString());

        // From a team's screen the pool button shows only that team's pool, here B, with its venue
        // in the name and a PD column.
        drawer(2);
        row(3);
        button(R.id.button_team_pool);
        assertEquals(asList("B (Harbor Gym) W L PD 1 B1 Northgate Knights 1 0 +4 2 B2 Harbor Hawks 0 1 -4"), rows(list()));
    }

    @Test
    public void aSingleBracketOpensAtOnceAndSeveralAreListed() throws Exception {
        a = startEvent(101);
        drawer(1);
        // Division 0 has a single bracket, so the button is labelled in the singular and opens the
        // bracket page directly instead of a list.
        row(0);
        assertEquals("Bracket", text(a, R.id.button_brackets));
        button(R.id.button_brackets);
        assertEquals(api.getBaseUrl() + "/brackets/4001.html", bracketUrl());

        // The first back leaves the bracket page and the second the division screen, returning to
        // the divisions list.
        back();
        back();
        row(1);
        button(R.id.button_brackets);
        // Girls 16U has two brackets, so a list comes first, and its position 1 opens the second
        // one.
        assertEquals(asList("Girls 16U Gold", "Girls 16U Silver"), rows(list()));
        row(1);
        assertEquals(api.getBaseUrl() + "/brackets/4012.html", bracketUrl());
    }

    @Test
    public void aGameFoundBySearchKeepsItsRowAndOpensTheGame() throws Exception {
        a = startEvent(101);
        button(R.id.findGames);
        // Position 1 of the dates list is the second date.
        row(1);
        assertEquals(asList("Saturday, June 16 - 11:00 AM",
                "Harbor Gym - Court 1 Larkspur Lightning Harbor Hawks Boys 14U - Crossover Scheduled"), search("hawks"));
        // Position 0 of the filtered list is the header, so position 1 opens the game.
        row(1);
        assertEquals("Boys 14U - Crossover", text(a, R.id.textview_division));
    }

    @Test
    public void theScheduleListsDatesAndADateItsGamesGrouped() throws Exception {
        a = startEvent(101);
        button(R.id.findGames);
        assertEquals(asList("Saturday, June 13", "Saturday, June 16"), rows(list()));
        row(1);
        List<String> games = rows(list());
        // The second date holds seven rows, headers and games mixed; positions 3 and 4 are a
        // header and its game, which row(4) opens.
        assertEquals(7, games.size());
        assertEquals(asList("Saturday, June 16 - 11:00 AM",
                "Harbor Gym - Court 1 Larkspur Lightning Harbor Hawks Boys 14U - Crossover Scheduled"), games.subList(3, 5));
        row(4);
        assertEquals("Boys 14U - Crossover", text(a, R.id.textview_division));

        // a division's schedule holds only its dates and games
        drawer(1);
        // Position 2 of the divisions list is Boys 17U.
        row(2);
        button(R.id.button_schedule);
        assertEquals(asList("Saturday, June 16"), rows(list()));
        row(0);
        assertEquals(asList("Saturday, June 16 - 1:00 PM",
                "Harbor Gym - Court 2 Westfield Warriors Southport Suns Boys 17U - Game 1 Scheduled"), rows(list()));
    }

    @Test
    public void anEventWithoutDivisionsTeamsOrGamesSaysSo() throws Exception {
        // Event 102 has no divisions, teams or games.
        a = startEvent(102);
        // These clicks do not use open, because no new screen appears; the drawer items get a null
        // view, and each action must bring its own new dialog because the wait compares with the
        // dialog shown before it.
        for (Runnable open : asList((Runnable) () -> a.findViewById(R.id.findGames).performClick(),
                () -> ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 1, 0),
                () -> ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 2, 0))) {
            final Dialog before = ShadowDialog.getLatestDialog();
            open.run();
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
            assertEquals("No items found.", dialogMessage());
        }
    }

    /** Filters the adapter with the text and waits for the result. */
    private static int filter(BaseAdapter adapter, String text) throws Exception {
        final boolean[] done = {false};
        ((Filterable) adapter).getFilter().filter(text, count -> done[0] = true);
        waitUntil(() -> done[0]);
        return adapter.getCount();
    }

    @Test
    public void anItemAddedToAListIsFoundAndAClearedListStaysEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RowListAdapter dates = new RowListAdapter(new ArrayList<>(asList("Friday, June 15")), context);
        dates.addItem("Saturday, June 16");
        // An item added after construction must be part of what the filter searches; only the
        // added date matches.
        assertEquals(1, filter(dates, "june 16"));

        Team team = new Team();
        team.setName("Harbor Hawks");
        TeamRowListAdapter teams = new TeamRowListAdapter(new ArrayList<Team>(), context);
        teams.addItem(team);
        assertEquals(1, filter(teams, "hawks"));

        Division division = new Division();
        division.setName("Girls 16U");
        DivisionRowListAdapter divisions = new DivisionRowListAdapter(new ArrayList<Division>(), context);
        divisions.addItem(division);
        assertEquals(1, filter(divisions, "girls"));

        SectionRowListAdapter sections = new SectionRowListAdapter(context);
        sections.addSection("Boys 14U", new RowListAdapter(new ArrayList<>(asList("Larkspur Lightning")), context));
        // Its result is not checked; the call leaves the section adapter in a filtered state
        // before clear.
        filter(sections, "lark");
        sections.clear();
        // After clear, an empty query must not bring back the earlier section.
        assertEquals(0, filter(sections, ""));
        sections.addSection("Girls 16U", new RowListAdapter(new ArrayList<>(asList("Bayside Storm")), context));
        // A section counts its header plus its one row, giving 2.
        assertEquals(2, sections.getCount());
    }
}
