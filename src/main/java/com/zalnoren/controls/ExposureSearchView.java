/*
 * SearchView that also holds the MenuItem it sits in and a disabled flag; both are only stored and
 * returned here. isExpanded is the inverse of isIconified.
 */
package com.zalnoren.controls;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.MenuItem;

public class ExposureSearchView extends SearchView {
    /**
     * Set only through storeMenuItem and null until then.
     */
    private MenuItem menuItem;
    private boolean disabled;

    public ExposureSearchView(Context context) {
        super(context);
    }

    public ExposureSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void storeMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public boolean isExpanded() {
        return !isIconified();
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
