/*
 * Sets up a navigation drawer: init looks up the drawer layout and list in the activity, wires an
 * ActionBarDrawerToggle to the toolbar, and routes item clicks to the IDrawerParameters owner.
 * Titles holds the rows; updateTitles binds them to the list, and a clicked position is mapped
 * back to the matching DrawerItem. init must run before Toggle or updateTitles, since both use the
 * views it finds.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnoren.adapters.DrawerRowListAdapter;
import com.zalnoren.data.DrawerItem;
import com.zalnoren.library.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerManager {
    public IDrawerParameters drawerParameters;

    public DrawerManager(IDrawerParameters drawerParameters){
        this.drawerParameters = drawerParameters;
    }

    public DrawerLayout DrawerLayout;
    public ActionBarDrawerToggle DrawerToggle;
    public ListView DrawerList;
    public List<DrawerItem> Titles = new ArrayList<>();

    /**
     * Opens or closes by the list view, which DrawerLayout treats as the drawer itself.
     */
    public void Toggle() {
        if (DrawerLayout.isDrawerOpen(DrawerList)) {
            DrawerLayout.closeDrawer(DrawerList);
        } else {
            DrawerLayout.openDrawer(DrawerList);
        }
    }

    public void init(Activity activity, Toolbar toolbar) {
        DrawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        DrawerToggle = new ActionBarDrawerToggle(activity, DrawerLayout, toolbar,
                R.string.open, R.string.close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                // Lets the owner rebuild the options menu whenever the drawer opens or closes.
                drawerParameters.invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                drawerParameters.invalidateOptionsMenu();
                super.onDrawerClosed(view);
            }
        };

        DrawerLayout.addDrawerListener(DrawerToggle);

        // syncState is posted so it runs after the layout is set up, matching the toggle icon to
        // the drawer's state.
        DrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                DrawerToggle.syncState();
            }
        });

        DrawerList = (ListView) activity.findViewById(R.id.left_drawer);

        DrawerList.setOnItemClickListener(new DrawerItemClickListener());

        DrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    public void updateTitles(Activity activity){
        DrawerList.setAdapter(new DrawerRowListAdapter(Titles, activity));
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes into the current Titles, so Titles should not change without
            // calling updateTitles.
            drawerParameters.menuClick(Titles.get(position));
        }
    }
}
