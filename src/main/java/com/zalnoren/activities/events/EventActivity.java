/*
 * Shows one event. It reads the application, event id and deep-link ids from the launch intent,
 * then either downloads the event (eventId > 0) or uses the application's own event. setupEvent
 * then builds the drawer, shows the first entry and opens any deep-linked message, game or team.
 * Drawer clicks reach menuClick, which clears the back stack and shows either a fragment or a URL
 * in a browser. An in-app upgrade goes through the purchase flow from PurchaseActivity. Results
 * arriving in onActivityResult are checked against the application's RSA license key before the
 * product id is saved.
 */
package com.zalnoren.activities.events;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.activities.PurchaseActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.data.Event;
import com.zalnoren.data.Link;
import com.zalnoren.data.Sport;
import com.zalnoren.fragments.ApplicationGameFragment;
import com.zalnoren.fragments.ApplicationTeamFragment;
import com.zalnoren.fragments.ContactFragment;
import com.zalnoren.fragments.DivisionsFragment;
import com.zalnoren.fragments.DocumentsFragment;
import com.zalnoren.fragments.EventFragment;
import com.zalnoren.fragments.EventTeamsFragment;
import com.zalnoren.fragments.MessagesFragment;
import com.zalnoren.fragments.SponsorsFragment;
import com.zalnoren.fragments.SubscriptionFragment;
import com.zalnoren.fragments.VenuesFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Config;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class EventActivity extends PurchaseActivity implements IDataCallback, IEventActivity {

    private int  eventId;
    private Event event;
    /**
     * These deep-link ids are reset to 0 once checkDeepLink uses them, so each opens only once.
     * Missing extras read as 0.
     */
    private int gameId;
    private int messageId;
    private int teamId;
    private int divisionId;

    public Event getEvent(){
        return event;
    }
    public void setEvent(Event event){
        this.event = event;
    }

    public void setEventId(int id){
        this.eventId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch intent must carry extras, or getExtras() returns null and these reads throw.
        // They run before super.onCreate.
        setEventApplication((Application) getIntent().getExtras().getParcelable("com.zalnoren.data.Application"));
        setEventId(getIntent().getExtras().getInt("eventId"));
        gameId = getIntent().getExtras().getInt(getString(R.string.gameid));
        messageId = getIntent().getExtras().getInt(getString(R.string.messageid));
        teamId = getIntent().getExtras().getInt(getString(R.string.teamid));
        divisionId = getIntent().getExtras().getInt(getString(R.string.divisionid));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawer);
        Toolbar toolBar = (Toolbar) findViewById(R.id.action_bar);

        setSupportActionBar(toolBar);

        // A positive id starts a data load with this activity as callback, and setupEvent runs
        // later from getData. Otherwise the event bundled in the application is set up at once.
        if(eventId > 0){
            activityContainer.url = Urls.getEventUrl(eventId, this.getBaseContext());
            activityContainer.dataCallback = this;
            activityContainer.loadData();
        }
        else {
            setupEvent(getEventApplication().getEvent(), getEventApplication().getUpgrade());
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("");

        drawerManager.init(this, toolBar);
    }

    /**
     * Returning true without inflating anything leaves the options menu empty, and no search is
     * set up here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Searchable info is looked up for this class rather than the base class.
     */
    @Override
    public ComponentName getComponentName()  {
        return new ComponentName(getApplicationContext(),EventActivity.class);
    }

    /**
     * Both arguments are ignored and the container's response is parsed twice, once for "Event"
     * and once for "EventUpgrade". A missing object throws JSONException, which shows the generic
     * error dialog, and no drawer is built.
     */
    @Override
    public void getData(String key, String data) {
        try {
            Event event = Event.getEvent(((JSONObject)activityContainer.parseResponse()).getJSONObject("Event"));
            Event upgrade = Event.getEvent(((JSONObject)activityContainer.parseResponse()).getJSONObject("EventUpgrade"));
            setupEvent(event, upgrade);
        }
        catch(JSONException jex){
            Utility.showDialog(getString(R.string.unhandlederror),getString(R.string.ok), this);
            jex.printStackTrace();
        }
    }

    public void launchGame(int gameId) {
        ApplicationGameFragment gameFragment = new ApplicationGameFragment();
        gameFragment.setGameId(gameId);
        updateView(gameFragment);
    }

    /**
     * A team fragment also gets the current event, whereas a game fragment needs only its id.
     */
    public void launchTeam(int divisionId, int teamId) {
        ApplicationTeamFragment teamFragment = new ApplicationTeamFragment();
        teamFragment.setTeamId(teamId);
        teamFragment.setDivisionId(divisionId);
        teamFragment.setEvent(getEvent());
        updateView(teamFragment);
    }


    /**
     * Drawer entries are appended in a fixed order. The fixed fragment entries come first, then
     * optional ones gated by event flags or non-null page links, then the website, each event link
     * and finally the about-app link. Each entry holds either a fragment or a URL, and menuClick
     * picks its action from whichever one is set.
     */
    private void setupEvent(Event event, Event upgrade) {

        setEvent(event);

        drawerManager.Titles.add(new DrawerItem(getString(R.string.home), R.string.icon_home, 0, new EventFragment()));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.divisions), R.string.icon_divisions, 0, new DivisionsFragment()));

        EventTeamsFragment teamsFragment = new EventTeamsFragment();
        teamsFragment.setEvent(event);

        drawerManager.Titles.add(new DrawerItem(getString(R.string.teams), R.string.icon_teams, 0,  teamsFragment));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.venues), R.string.icon_venues, 0,  new VenuesFragment()));

        if(event.isShowSubscriptions()) {
            SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
            subscriptionFragment.setEvent(getEvent());
            drawerManager.Titles.add(new DrawerItem(getString(R.string.notifications), R.string.icon_notifications, 0, subscriptionFragment));
        }

        if(event.isShowSponsors()) {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.sponsors), R.string.icon_sponsors,  0, new SponsorsFragment()));
        }
        drawerManager.Titles.add(new DrawerItem(getString(R.string.messages), R.string.icon_messages, 0, new MessagesFragment()));
        if(event.isShowPitchingLog()) {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.pitchinglog), R.string.icon_external, 0, event.getPitchingLogUrl()));
        }
        drawerManager.Titles.add(new DrawerItem(getString(R.string.documents), R.string.icon_documents, 0, new DocumentsFragment()));
        drawerManager.Titles.add(new DrawerItem(getString(R.string.contact), R.string.icon_contact, 0, new ContactFragment()));
        if(event.getTwitterPage() != null) {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.twitter), R.string.icon_twitter, 0, event.getTwitterPage()));
        }
        if(event.getFacebookPage() != null) {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.facebook),R.string.icon_facebook, 0, event.getFacebookPage()));
        }
        if(event.getInstagramPage() != null) {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.instagram),R.string.icon_instagram, 0, event.getInstagramPage()));
        }
        if(event.getRegistrationWebsite() != null) {
            drawerManager.Titles.add(new DrawerItem(getString(R.string.register),R.string.icon_external, 0, event.getRegistrationWebsite()));
        }
        drawerManager.Titles.add(new DrawerItem(getString(R.string.website),R.string.icon_external, 0, event.getWebsite()));

        for(Link link: event.getLinks()) {
              drawerManager.Titles.add(new DrawerItem(link.getName(), R.string.icon_external, 0, link.getWebsite()));
        }

        drawerManager.Titles.add(new DrawerItem(getString(R.string.aboutapp),R.string.icon_external, 0, getEventApplication().getExposureWebsite()));
        drawerManager.updateTitles(this);

        // The first entry, the home fragment, becomes the initial content.
        updateView(drawerManager.Titles.get(0).getFragment());

       // Each sport whose type matches the application's sport type applies its lowercased name as
       // a background in turn.
       for(Sport sport: getEventApplication().getSports()) {
            if (sport.getType() == getEventApplication().getSportType()){
                Utility.setBackground(sport.getName().toLowerCase(), this);
            }
        }
        drawerManager.DrawerToggle.syncState();

        // Deep links are handled after the home content is placed. A non-root deep-linked fragment
        // therefore stacks above it, and Back returns home.
        checkDeepLink();
    }

    /**
     * The order is message, then game, then team. If several ids are set, each is shown in turn
     * and the last one stays visible. The team link is keyed on teamId alone, so divisionId is
     * passed as read, even when it is 0.
     */
    private void checkDeepLink() {

        if(messageId > 0) {
            launchMessage(messageId);
            messageId = 0;
        }

        if(gameId > 0) {
            launchGame(gameId);
            gameId = 0;
        }

        if(teamId > 0) {
            launchTeam(divisionId, teamId);
            teamId = 0;
            divisionId = 0;
        }
    }

    public void menuClick(DrawerItem item) {

         // The immediate pop runs synchronously, so all stacked fragments are gone before the
         // chosen fragment is committed. URL entries instead start a browser via ACTION_VIEW, and
         // the current content stays.
         getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
         if(item.getFragment() != null) {
             updateView(item.getFragment());
         }
         else {
              Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
              startActivity(browserIntent);
         }
    }

    public void showUpgradeDialog() {
        // Builds an alert
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Would you like to upgrade to the app?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                       // Yes starts the purchase flow inherited from PurchaseActivity, and No only
                       // cancels the dialog.
                       startPurchase();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled here. A result counts as an upgrade only when it is
        // RESULT_OK and its data verifies against the signature. Every other outcome shows the
        // upgrade error dialog.
        if(1 == requestCode) {
            if (RESULT_OK == resultCode) {
                final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (isSignedPurchase(purchaseData, dataSignature)) {
                    dealWithSuccessfulPurchase(purchaseData);
                } else {
                    showUpgradeErrorDialog();
                }

            } else {
               showUpgradeErrorDialog();
            }
        }
    }

    private void dealWithSuccessfulPurchase( final String purchaseData) {
        try {
            // The product id is saved under "PRODUCT_IDENTIFIER". Malformed JSON or a missing
            // productId shows the error dialog instead.
            final JSONObject jo = new JSONObject(purchaseData);
            final String title =   jo.getString("productId");
            Utility.saveUserPreference("PRODUCT_IDENTIFIER", title, this);
            Utility.showDialog("Upgrade was successful!", "OK", this);

        } catch (final JSONException e) {
            showUpgradeErrorDialog();
            e.printStackTrace();
        }
    }

    private void showUpgradeErrorDialog() {
        Utility.showDialog("The upgrade failed for this event!", "OK", this);
    }

    private boolean isSignedPurchase(final String purchaseData, final String dataSignature) {
        // The key is a Base64 X.509 RSA public key, and the signature covers the UTF-8 bytes of
        // purchaseData under SHA1withRSA. Missing data, an empty signature or an empty key return
        // false before any crypto runs. Any exception, such as bad Base64 or an invalid key, also
        // gives false.
        final String key = getLicenseKey();
        if (purchaseData == null || TextUtils.isEmpty(dataSignature) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            final PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            final Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            signature.update(purchaseData.getBytes("UTF-8"));
            return signature.verify(Base64.decode(dataSignature, Base64.DEFAULT));
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    protected void dealWithIabSetupFailure() {
        // A billing setup failure shows the error and closes the activity.
        showUpgradeErrorDialog();
        finish();
    }

    @Override
    protected void dealWithIabSetupSuccess() {
        // After a successful setup, the product id is derived through Config from the upgrade
        // event's id and bought immediately.
        purchaseItem(Config.getApplicationUpgradeId(getEventApplication().getUpgrade().getId(), this));
    }


    @Override
    protected void  dealWithPurchaseSuccess(IabResult result, Purchase purchase){
        super.dealWithPurchaseSuccess(result, purchase);
        // RESULT_OK is set before finishing, so the launching activity sees the success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void  dealWithPurchaseFailed(IabResult result) {
        super.dealWithPurchaseFailed(result);
        setResult(RESULT_CANCELED);
        finish();
        showUpgradeErrorDialog();
    }



    @Override
    protected boolean onIabPurchaseFinished(final String sku) {
        // A finished purchase counts as the upgrade only when its sku matches that same derived
        // id, ignoring case.
        return Config.getApplicationUpgradeId(getEventApplication().getUpgrade().getId(),this).equalsIgnoreCase(sku);
    }

    @Override
    public String getLicenseKey() {
        // isSignedPurchase verifies against this key, taken from the application data.
        return getEventApplication().getLicenseKey();
    }
}
