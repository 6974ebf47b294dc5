/*
 * Base for the app's Robolectric tests: before each test it reloads the default data into one
 * shared EventsApiServer and clears its subscriptions, and after each test it waits until the
 * AsyncTask pool has stayed idle. The static helpers start EventsActivity or EventActivity and
 * swap fragments, and each of them waits through waitUntil. waitUntil advances the main looper's
 * clock and sleeps briefly, so answers delivered on other threads can land. rows and texts flatten
 * list rows and views into plain strings, which tests compare against the text they expect.
 */
package com.zalnoren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.activities.events.EventsActivity;
import com.zalnoren.library.R;

import eventsapi.EventsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app's activities under Robolectric against the events API stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static and started only while null, so later tests reuse the running server and only reload
     * its data.
     */
    protected static EventsApiServer api;

    @Before
    public void startApi() throws Exception {
        if (api == null) {
            // The port is the text after the last colon of the base URL, so a base URL ending in
            // ":8080" starts the server on 8080; a URL with a path after the port would make
            // parseInt throw.
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.baseUrl);
            api = EventsApiServer.start(Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1)), EventsApiServer.DEFAULT_DATA);
        }
        // Reloading the default data every time undoes any load(...) replacements made by an
        // earlier test, even right after the server was started with that data.
        api.load(EventsApiServer.DEFAULT_DATA);
        api.clearSubscriptions();
    }

    /** Lets what the test started (answers, images, delayed posts) finish, so that none of it reaches the next test. */
    @After
    public void finishTasks() throws Exception {
        // The cast gives access to getActiveCount and getQueue and assumes the pool is a
        // ThreadPoolExecutor.
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A one-element array, because the anonymous Callable can only read effectively final
        // locals but must update the count.
        final int[] quiet = {0};
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Any poll that sees a running or queued task resets the streak, so more than 25
                // idle polls in a row (at least 26, about 2.6 simulated seconds) are needed before
                // the test ends; a pool that never stays quiet that long makes waitUntil fail with
                // "timed out".
                quiet[0] = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet[0] + 1 : 0;
                return quiet[0] > 25;
            }
        });
    }

    /** Gives the stand-in the default data with each regular expression replaced by the text after it. */
    public static void load(String... replacements) throws Exception {
        // Always starts from the default file, so the replacements of separate calls do not add
        // up.
        String data = new String(Files.readAllBytes(Paths.get(EventsApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        // Arguments come in pairs of regular expression and replacement; an odd count makes
        // replacements[i + 1] index past the end. Because replaceAll is used, "$" and "\" in a
        // replacement are special; load("\"SportType\": 2", "\"SportType\": 3") changes every such
        // field.
        for (int i = 0; i < replacements.length; i += 2)
            data = data.replaceAll(replacements[i], replacements[i + 1]);
        File file = File.createTempFile("application", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        api.load(file.getPath());
    }

    /** Runs the main looper, letting the clock and the API's answers come, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 300 rounds, each advancing the main looper 100 ms so posted and delayed work
        // runs, then sleeping 20 ms of real time so background threads can progress; after about
        // 30 simulated seconds one last check decides the assertion.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    public static EventsActivity startEvents(Intent intent) throws Exception {
        // Comparing with the dialog that existed before means an old dialog from an earlier step
        // does not end the wait; only the loaded application or a new dialog, such as a load
        // error, does.
        final Dialog before = ShadowDialog.getLatestDialog();
        final EventsActivity activity = Robolectric.buildActivity(EventsActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getEventApplication() != null || ShadowDialog.getLatestDialog() != before;
            }
        });
        return activity;
    }

    /** Opens the event of eventId as EventsActivity does and waits for its home screen. */
    public static EventActivity startEvent(int eventId) throws Exception {
        EventsActivity events = startEvents(null);
        // The launch goes through EventsActivity so the started intent carries what that activity
        // adds to it; the EventActivity is then built from that intent.
        events.launchEvent(events.getEventApplication(), eventId, 0, 0, 0, 0);
        return startEvent(shadowOf(events).getNextStartedActivity());
    }

    public static EventActivity startEvent(Intent intent) throws Exception {
        final EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the event to load and for a fragment in content_frame whose view has
                // been created.
                return activity.getEvent() != null && shown(activity) != null && shown(activity).getView() != null;
            }
        });
        return activity;
    }

    public static Fragment shown(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Shows the fragment as the app does and waits until its list or view is there. */
    public static <T extends Fragment> T show(final BaseActivity activity, final T fragment) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.updateView(fragment);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A fragment without an android.R.id.list view counts as ready as soon as it is
                // shown; one with a list also waits for its adapter or for a new dialog.
                View list = fragment.getView() == null ? null : fragment.getView().findViewById(android.R.id.list);
                return shown(activity) == fragment && fragment.getView() != null
                        && (list == null || ((ListView) list).getAdapter() != null || ShadowDialog.getLatestDialog() != before);
            }
        });
        return fragment;
    }

    /** The texts of the TextViews of each row of the list. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position, so views the
        // ListView recycles do not affect the result.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    public static String texts(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder builder = new StringBuilder();
        // Only visible children are joined, so GONE and INVISIBLE views are left out; a view that
        // is neither a TextView nor a ViewGroup gives an empty string.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (group.getChildAt(i).getVisibility() == View.VISIBLE)
                    builder.append(texts(group.getChildAt(i))).append(' ');
        }
        // Empty child texts leave double spaces, which are collapsed: children "Pools", "" and "A"
        // give "Pools  A " and then "Pools A".
        return builder.toString().trim().replaceAll(" +", " ");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String dialogMessage() {
        // Assumes the latest dialog is an AlertDialog; the cast fails otherwise.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }
}
