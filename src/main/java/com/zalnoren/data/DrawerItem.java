/*
 * Navigation drawer entry with a title, an icon id, a count, and either a Fragment or a url,
 * depending on the constructor used.
 */
package com.zalnoren.data;

import android.support.v4.app.Fragment;

public class DrawerItem {

    private String title;
    /**
     * DrawerRowListAdapter passes this to getString, so it holds a string resource id.
     */
    private int icon;
    private int count;
    private Fragment fragment;
    private String url;

    /**
     * With this constructor the count stays 0, and fragment and url stay null.
     */
    public DrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public DrawerItem(String title, int icon, int count, Fragment fragment) {
        this(title, icon);
        this.count = count;
        this.fragment = fragment;
    }

    /**
     * Sets url and leaves fragment null, the reverse of the Fragment constructor.
     */
    public DrawerItem(String title, int icon, int count, String url) {
        this(title, icon);
        this.count = count;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getUrl() {
        return url;
    }
}
