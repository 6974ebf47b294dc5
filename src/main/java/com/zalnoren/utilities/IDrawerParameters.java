/*
 * Host hooks to refresh the options menu and to react to a DrawerItem click.
 */
package com.zalnoren.utilities;

import com.zalnoren.data.DrawerItem;

public interface IDrawerParameters {

    public void invalidateOptionsMenu();

    public void menuClick(DrawerItem item);

}
