/*
 * Hosts one fragment at a time in the content frame and routes action-bar search and drawer events
 * to it. setupSearch inflates the menu and wires a collapsible search view. Its text changes and
 * submissions go to the current fragment's filter, and touches on the content frame collapse it.
 * updateView swaps fragments, clearing the back stack for root fragments and stacking the others,
 * then closes the drawer. The drawer manager's toggle is synchronised in onPostCreate and
 * onConfigurationChanged, and checkDeepLink reads a number from either the intent URI or its
 * extras.
 */
package com.zalnoren.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoren.controls.ExposureSearchView;
import com.zalnoren.data.Application;
import com.zalnoren.fragments.ApplicationMessageFragment;
import com.zalnoren.fragments.IFragment;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.DrawerManager;
import com.zalnoren.utilities.IApplication;
import com.zalnoren.utilities.IDrawerParameters;

public abstract class  BaseActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, IDrawerParameters, IApplication  {

    /**
     * onBackPressed dereferences this shared application data, so a subclass sets it before a back
     * press can occur.
     */
    private Application application;
    public Application getEventApplication(){
        return application;
    }

    public void setEventApplication(Application application){
        this.application = application;
    }

    /**
     * Both helpers are built with this activity during field initialisation, before onCreate runs.
     */
    protected ActivityContainer activityContainer = new ActivityContainer(this);
    protected DrawerManager drawerManager = new DrawerManager(this);

    /**
     * Stays null until the two-argument setupSearch stores the view it configured.
     */
    private ExposureSearchView searchView;

    public ExposureSearchView getSearchView()
    {
        return this.searchView;
    }

    public void setSearchView(ExposureSearchView searchView){
       this.searchView = searchView;
    }

    /**
     * When the intent has a URI, only its query string is read and the extras are ignored.
     * Otherwise the extras value is converted through toString. For example, "?gameid=42" with
     * parameter "gameid" returns 42. An absent value gives 0, and a non-numeric one makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int checkDeepLink(String parameter, Intent in) {
        Uri uri= in.getData();
        if (uri!=null) {
            String par = uri.getQueryParameter(parameter);
            if (par!=null)
                return Integer.parseInt(par);
        }
        else {
            Bundle bundle =  in.getExtras();
            if (bundle != null) {
                Object par =  bundle.get(parameter);
                if (par!=null)
                    return Integer.parseInt(par.toString());
            }
        }
        return 0;
    }

    /**
     * Whether the message fragment is stacked or replaces the back stack follows from its isRoot
     * answer inside updateView.
     */
    public void launchMessage(int messageId) {
        ApplicationMessageFragment messageFragment = new ApplicationMessageFragment();
        messageFragment.setMessageId(messageId);
        updateView(messageFragment);
    }


    /**
     * The search setup calls this method, so the searchable info it looks up belongs to whichever
     * class the override returns.
     */
    @Override
    public ComponentName getComponentName()  {
        return new ComponentName(getApplicationContext(),BaseActivity.class);
    }


    /**
     * The action view of item searchId is cast straight to ExposureSearchView, so the menu
     * resource must declare that class. The menu's first item is treated as the search item, both
     * when it is stored and when it is collapsed on focus loss.
     */
    public ExposureSearchView setupSearch(Menu menu, final Activity activity, SearchView.OnQueryTextListener onQuery, int menuId, int searchId, String hint) {

        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(menuId, menu);
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        final ExposureSearchView searchView = (ExposureSearchView)MenuItemCompat.getActionView(menu.findItem(searchId));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setQueryHint(hint);
        searchView.setOnQueryTextListener(onQuery);
        searchView.setIconifiedByDefault(true);
        searchView.storeMenuItem(menu.getItem(0));

        // handles closing the search if the search in the action bar is open and the user clicks elsewhere to close that search
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View view, boolean queryTextFocused) {
                // On losing focus, the view returns to iconified, the query is emptied without
                // submitting (false) and the first item collapses.
                if (!queryTextFocused) {
                     searchView.setIconifiedByDefault(true);
                     searchView.clearFocus();
                     searchView.setQuery("", false);
                     menu.getItem(0).collapseActionView();
                }
            }
        });

        return searchView;
    }


    public ExposureSearchView setupSearch(Menu menu, String hint) {
        // This activity is the query listener, so onQueryTextChange and onQueryTextSubmit below
        // receive the text. Storing the view lets those callbacks reach it through getSearchView.
        setSearchView(setupSearch(menu, this, this, R.drawable.menu, R.id.search, hint));


        // content_frame is the container that updateView fills. The touch listener returns true,
        // so it consumes the touch after collapsing the search.
        View view = findViewById(R.id.content_frame);

        // handles closing the search if the search in the search box is open and the user clicks elsewhere to close that search
        if (!(view instanceof SearchView)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    getSearchView().onActionViewCollapsed(); //close the search
                    return true;
                }
            });
        }

        return getSearchView();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void onResume() {
        super.onResume();
    }

    public void setCustomTitle(String title) {
        if (title != null)
            getSupportActionBar().setTitle(title);
    }

    public boolean onQueryTextChange(String s) {
        // Emptying an expanded search box submits an empty string at once, so the fragment is
        // refiltered without a submit press.
        if (getSearchView().isExpanded() && TextUtils.isEmpty(s)) {
            onQueryTextSubmit("");
        }
        return true;
    }

    public IFragment getCurrentFragment() {
        // Every fragment placed in content_frame must implement IFragment, otherwise this cast
        // throws ClassCastException.
        return (IFragment)getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Without a current fragment nothing happens. The keyboard is hidden only when some view holds
     * focus, and returning true marks the query as handled.
     */
    public boolean onQueryTextSubmit(String query) {

        IFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.filter(query);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
        return true;
    }

    public void onBackPressed() {

        // super.onBackPressed pops the back stack or finishes. Afterwards, the fragment now
        // current is told of the back press if stack entries remain or there is no event with a
        // nonzero id, but only when it has a non-empty search token and a search view exists.
        final FragmentManager fm = getSupportFragmentManager();
        super.onBackPressed();

        if (fm.getBackStackEntryCount() > 0 || getEventApplication().getEvent() == null || getEventApplication().getEvent().getId() == 0) {
            IFragment frag = getCurrentFragment();
            if (frag != null && frag.getSearchToken() != null && frag.getSearchToken().length() >  0 && getSearchView() != null) {
                  frag.isBackPress(true);
            }
        }
    }

    public void updateView(Fragment fragment) {

        // The fragment must implement IFragment, otherwise this cast throws ClassCastException.
        IFragment mIFragment = (IFragment) fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        fragmentTransaction.replace(R.id.content_frame, fragment);

        if (mIFragment != null) {
            // This pop is queued before the commit below, so a root fragment empties the whole
            // stack and becomes its base. Any other fragment is added, so Back returns to the
            // previous one.
            if(mIFragment.isRoot()){
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            else
                fragmentTransaction.addToBackStack("test");
        }


        fragmentTransaction.commit();

        if(drawerManager.DrawerLayout != null)
            drawerManager.DrawerLayout.closeDrawer(drawerManager.DrawerList);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle may be null when no drawer was set up, so it is checked here and in
        // onConfigurationChanged.
        if(drawerManager.DrawerToggle != null)
            drawerManager.DrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The home button toggles the drawer instead of navigating up.
            case android.R.id.home:
                drawerManager.Toggle();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onConfigurationChanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(drawerManager.DrawerToggle != null)
            drawerManager.DrawerToggle.onConfigurationChanged(newConfig);
    }

}
