package com.zalnoren;

import android.widget.ListView;

import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheEventsOfTheDefaultSport() throws Exception {
        EventsActivity activity = startEvents(null);

        ListView events = (ListView) activity.findViewById(android.R.id.list);
        System.out.println("First screen: " + text(activity, R.id.textview_organization)
                + ", sport button " + text(activity, R.id.button_sports) + ", events " + rows(events));
        assertEquals("Larkspur Bay Hoops Association", text(activity, R.id.textview_organization));
        assertEquals("- Basketball - ", text(activity, R.id.button_sports));
        assertEquals(3, events.getAdapter().getCount());
        assertTrue(rows(events).get(0), rows(events).get(0).contains("Summer Classic"));
    }
}
