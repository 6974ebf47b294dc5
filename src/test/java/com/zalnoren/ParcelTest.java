/*
 * Checks that an Application and a Pool survive being written to a Parcel and read back through
 * their CREATOR. Each test fetches JSON through RestClient from the URLs the app uses and parses
 * it. It then writes the object, rewinds the parcel, reads it back and compares describe lists
 * taken from both objects. The describe helpers flatten each checked field to strings, so one
 * assertEquals covers them all.
 */
package com.zalnoren;

import android.content.Context;
import android.os.Parcel;

import com.zalnoren.data.Application;
import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Carrier;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Pool;
import com.zalnoren.data.PoolTeam;
import com.zalnoren.data.Sport;
import com.zalnoren.data.SubscriptionUser;
import com.zalnoren.data.TournamentTeam;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** EventsActivity hands the application to EventActivity in a Parcel: each part must come back whole, as must a pool. */
public class ParcelTest extends AppTest {

    @Test
    public void anApplicationComesBackWholeFromAParcel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Application app = Application.getApplication(new JSONObject(
                new RestClient(Urls.getApplicationsUrl(null, context)).execute(RestClient.RequestMethod.GET)));

        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of what was
        // written.
        parcel.setDataPosition(0);
        Application back = (Application) Application.CREATOR.createFromParcel(parcel);

        assertEquals(describe(app), describe(back));
        // Equality alone would pass if both sides lost their lists; 15 fixes the count: one line
        // of fields plus one per link, carrier, subscription user, sport and event.
        assertEquals(15, describe(back).size());
    }

    @Test
    public void aPoolComesBackWithItsTeamsAndRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // writeToParcel is called through the BaseEntity type; the cast further down is needed
        // only for describe.
        BaseEntity pool = Pool.getPools(new JSONObject(
                new RestClient(Urls.getDivisionPoolsUrl(1001, 0, context)).execute(RestClient.RequestMethod.GET))).get(0);

        Parcel parcel = Parcel.obtain();
        pool.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Pool back = (Pool) Pool.CREATOR.createFromParcel(parcel);

        assertEquals(describe((Pool) pool), describe(back));
        // Two teams, each with place, name, showRoster and 3 rules, then the pool's own 3 rules,
        // so the rule lists nested in each PoolTeam must come back too.
        assertEquals("[1 Larkspur Lightning true 3, 2 Bayside Breakers true 3, 3]", describe(back).toString());
    }

    @Test
    public void anAnswerWithNoTournamentsGivesNoTeams() {
        // An object without a tournaments array gives an empty list; an exception would fail the
        // test.
        assertEquals(0, TournamentTeam.getTournamentTeams(new JSONObject()).size());
    }

    private static List<String> describe(Pool pool) {
        List<String> parts = new ArrayList<>();
        // One line per team in list order, so a reordering after the round trip also fails the
        // comparison.
        for (PoolTeam team : pool.getPoolTeams())
            parts.add(team.getPlace() + " " + team.getTeam().getName() + " " + team.getTeam().isShowRoster() + " " + team.getPoolRules().size());
        parts.add(Integer.toString(pool.getPoolRules().size()));
        return parts;
    }

    private static List<String> describe(Application app) {
        List<String> parts = new ArrayList<>();
        // getEvent() and getUpgrade() are dereferenced, so the data must hold both; a null one
        // would throw NullPointerException here.
        parts.add(app.getId() + " " + app.getName() + " " + app.getLogo() + " " + app.getColor() + " " + app.getLicenseKey()
                + " " + app.getWebsite() + " " + app.getExposureWebsite() + " " + app.getSportType() + " " + app.isShowMessages()
                + " " + app.getTwitterPage() + " " + app.getFacebookPage() + " " + app.getInstagramPage()
                + " " + app.getEvent().getId() + " " + app.getUpgrade().getId());
        for (Link link : app.getLinks())
            parts.add(link.getName() + " " + link.getWebsite());
        for (Carrier carrier : app.getCarriers())
            parts.add(carrier.getName() + " " + carrier.getEmailSuffix());
        for (SubscriptionUser user : app.getSubscriptionUsers())
            parts.add(user.getId() + " " + user.getName());
        for (Sport sport : app.getSports())
            parts.add(sport.getName() + " " + sport.getType() + " " + sport.isDefault());
        for (Event event : app.getEvents())
            parts.add(event.getId() + " " + event.getName() + " " + event.getDate() + " " + event.getLocation());
        return parts;
    }
}
