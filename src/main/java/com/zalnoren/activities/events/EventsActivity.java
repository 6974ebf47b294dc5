/*
 * Shows the list of events for an application loaded from a server, builds the navigation drawer
 * from that data, and forwards to a single-event screen when the response or a deep link names one
 * event. onCreate sets the URL, delay and callback on activityContainer before super.onCreate, and
 * the first onResume starts the load. getData receives the response and then either launches the
 * event or fills eventsFragment and the drawer. Drawer clicks open a URL, swap in a fragment, or
 * switch the sport by rewriting activityContainer.url and reloading.
 */
package com.zalnoren.activities.events;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.data.Application;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.fragments.ApplicationMessagesFragment;
import com.zalnoren.fragments.ApplicationNotificationsFragment;
import com.zalnoren.fragments.EventsFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.IDrawerParameters;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.json.JSONObject;

public class EventsActivity extends BaseActivity implements IDataCallback, IDrawerParameters {

    /**
     * Placed in the view in onCreate and filled with events only later by getData, so onCreate
     * must run before any data arrives.
     */
    private EventsFragment eventsFragment;
    /**
     * False until the first onResume starts a load, so later resumes take the else branch instead
     * of loading again.
     */
    private boolean dataLoaded;

    public EventsActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A null value means the preference was never stored, so it defaults to "true"; an
        // existing value, even "false", is left as it is.
        String subscriptionsEnabled = Utility.getUserPreference(Config.Preferences.SubscriptionsEnabled, this);

        if (subscriptionsEnabled == null)
            Utility.saveUserPreference(Config.Preferences.SubscriptionsEnabled, "true", this);

        // Load settings are placed on the container here, before super.onCreate; the load itself
        // starts in onResume.
        activityContainer.setDelay(2000);
        // Built with no sport argument; findEventsForSport later swaps in a URL built from a
        // sport's type.
        activityContainer.url = Urls.getApplicationsUrl(null, this);
        activityContainer.dataCallback = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer);

        eventsFragment = new EventsFragment();
        updateView(eventsFragment);

        Toolbar toolBar = (Toolbar)findViewById(R.id.action_bar);
        findViewById(R.id.actionbar_border).setVisibility(View.GONE);
        setSupportActionBar(toolBar);
        // The bar stays hidden until getData has filled the event list and shows it.
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        drawerManager.init(this, toolBar);

        // If Play services are missing or out of date, makeGooglePlayServicesAvailable prompts the
        // user to fix that, and the activity carries on either way.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int success = googleApiAvailability.isGooglePlayServicesAvailable(this);

        if (success != ConnectionResult.SUCCESS) {
            googleApiAvailability.makeGooglePlayServicesAvailable(this);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        if (!dataLoaded) {
            activityContainer.loadData();
            dataLoaded = true;
        } else {
            // A loaded application with one event (id > 0) means getData already opened
            // EventActivity directly, so on returning here this activity is left as well.
            if (getEventApplication() != null && getEventApplication().getEvent().getId() > 0) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu is empty.
        return true;
    }

    @Override
    public ComponentName getComponentName() {
        return new ComponentName(this.getApplicationContext(), EventsActivity.class);
    }

    @Override
    public void getData(String key, String data) {
        // The container's parsed response is cast to JSONObject; a null application from it leads
        // to the inactive-error dialog below.
        this.setEventApplication(Application.getApplication((JSONObject) activityContainer.parseResponse()));

        if (this.getEventApplication() != null) {
            // An id above zero binds the application to one event, which opens straight away with
            // no message, game, division or team, and overridePendingTransition(0, 0) turns off
            // the transition animation.
            if (this.getEventApplication().getEvent().getId() > 0) {
                this.launchEvent(this.getEventApplication(), this.getEventApplication().getEvent(), 0, 0, 0, 0);
                overridePendingTransition(0, 0);
            } else {
                eventsFragment.setEvents(this.getEventApplication().getEvents());
                eventsFragment.setUpEvents(this.getEventApplication());

                // Cleared first so that a reload after picking a sport rebuilds the drawer instead
                // of appending duplicates; the add order below sets the drawer order.
                drawerManager.Titles.clear();

                drawerManager.Titles.add(new DrawerItem(getString(R.string.notifications), R.string.icon_notifications, 0, new ApplicationNotificationsFragment()));

                if (this.getEventApplication().isShowMessages())
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.messages), R.string.icon_messages, 0, new ApplicationMessagesFragment()));

                // Sport entries are added only when there are two or more; they carry neither a
                // fragment nor a URL, which is how menuClick recognises them as sport filters.
                if (this.getEventApplication().getSports().size() > 1) {
                    for (Sport sport : this.getEventApplication().getSports()) {
                        drawerManager.Titles.add(new DrawerItem(sport.getName(), R.string.icon_home));
                    }
                }

                for (Link link : this.getEventApplication().getLinks()) {
                    // Link items carry a URL, so menuClick opens them in the browser.
                    drawerManager.Titles.add(new DrawerItem(link.getName(), R.string.icon_external, 0, link.getWebsite()));
                }

                if (this.getEventApplication().getTwitterPage() != null)
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.twitter), R.string.icon_twitter, 0, this.getEventApplication().getTwitterPage()));

                if (this.getEventApplication().getFacebookPage() != null)
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.facebook), R.string.icon_facebook, 0, this.getEventApplication().getFacebookPage()));

                if (this.getEventApplication().getInstagramPage() != null)
                    drawerManager.Titles.add(new DrawerItem(getString(R.string.instagram), R.string.icon_instagram, 0, this.getEventApplication().getInstagramPage()));

                drawerManager.Titles.add(new DrawerItem(getString(R.string.website), R.string.icon_external, 0, this.getEventApplication().getWebsite()));

                drawerManager.Titles.add(new DrawerItem(getString(R.string.aboutapp), R.string.icon_external, 0, getEventApplication().getExposureWebsite()));

                drawerManager.updateTitles(this);

                getSupportActionBar().show();

                // Deep-link extras are read only here, once the drawer and list are ready, and
                // only in the multi-event case.
                checkDeepLink(getIntent());
            }
        } else {
            Utility.showDialog(getString(R.string.inactiveerror), "OK", this);
        }

        // Runs in every branch, including the error dialog, and empties the whole back stack.
        FragmentManager fm = getSupportFragmentManager();
        //Remove Events from BackStack
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Reads five ids from the intent. An event id wins and carries the other ids along; otherwise
     * a message id alone opens that message. Example: eventId 0 and messageId 7 give
     * launchMessage(7); eventId 5 and messageId 7 open event 5 with message 7.
     */
    private void checkDeepLink(Intent intent) {
        int messageId = checkDeepLink(this.getString(R.string.messageid), intent);
        int gameId = checkDeepLink(this.getString(R.string.gameid), intent);
        int eventId = checkDeepLink(this.getString(R.string.eventid), intent);
        int teamId = checkDeepLink(this.getString(R.string.teamid), intent);
        int divisionId = checkDeepLink(this.getString(R.string.divisionid), intent);

        if (eventId > 0) {
            Event event = new Event();
            event.setId(eventId);
            this.launchEvent(this.getEventApplication(), event, messageId, gameId, divisionId, teamId);
        } else if (messageId > 0) {
            this.launchMessage(messageId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent sent to this running activity is checked for deep links in the same way as
        // the launching intent.
        checkDeepLink(intent);
    }

    public void launchEvent(Application application, Event event, int messageId, int gameId, int divisionId, int teamId) {
        //If event just redirect to event link.
        if (event.getType() == 2) {
            String website;
            if (event.getRegistrationWebsite() == null)
                website = event.getWebsite();
            else
                website = event.getRegistrationWebsite();

            if (website != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                startActivity(browserIntent);
            }
        } else {
            launchEvent(application, event.getId(), messageId, gameId, divisionId, teamId);
        }
    }

    /**
     * The application is sent under the key "com.zalnoren.data.Application" and the id under
     * "eventId"; each optional id is added only when positive, so 0 means absent.
     */
    public void launchEvent(Application application, int eventId, int messageId, int gameId, int divisionId, int teamId) {
        Intent intent = new Intent(this, EventActivity.class);

        intent.putExtra("com.zalnoren.data.Application", application);
        intent.putExtra("eventId", eventId);

        if (messageId > 0)
            intent.putExtra(this.getString(R.string.messageid), messageId);

        if (gameId > 0)
            intent.putExtra(this.getString(R.string.gameid), gameId);

        if (teamId > 0)
            intent.putExtra(this.getString(R.string.teamid), teamId);

        if (divisionId > 0)
            intent.putExtra(this.getString(R.string.divisionid), divisionId);

        startActivity(intent);
    }

    @Override
    public void menuClick(DrawerItem item) {
        // Items with a URL open the browser, items with a fragment replace the current view, and
        // items with neither are sport entries.
        if (item.getUrl() != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            startActivity(browserIntent);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            if (item.getFragment() != null) {
                // Choosing a different fragment pops the whole back stack at once before showing
                // it; choosing the current one only closes the drawer.
                if (this.getCurrentFragment() != item.getFragment()) {
                    fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    updateView(item.getFragment());
                } else
                    if (drawerManager.DrawerLayout != null)
                        drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);
            } else {
                // Toggles the drawer and reloads events for the sport whose name matches the item
                // title.
                drawerManager.Toggle();
                findEventsForSport(item.getTitle());
            }
        }
    }

    /**
     * Matches on display name, and the first match wins; if no sport matches, the URL is left
     * unchanged and the current query is simply reloaded.
     */
    private void findEventsForSport(String title) {
        for (Sport sport : this.getEventApplication().getSports()) {
            if (sport.getName().equals(title)) {
                // The sport's numeric type, as a string, becomes the URL argument.
                activityContainer.url = Urls.getApplicationsUrl(Integer.toString(sport.getType()), this.getBaseContext());
                break;
            }
        }
        reloadData();
    }

    public View.OnClickListener findEvents = new View.OnClickListener() {
        public void onClick(View v)
        {
            drawerManager.Toggle();
        }};

    public void reloadData() {
        // Loads from whatever activityContainer.url currently holds; when the data arrives getData
        // runs again and rebuilds both the list and the drawer.
        activityContainer.loadData();
    }
}
