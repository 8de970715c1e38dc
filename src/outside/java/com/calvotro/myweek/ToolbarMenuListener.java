/*
 * Menu callback for a Toolbar that never handles item selections itself and, on each menu update,
 * asks every registered provider host to prepare the menu, unless the overflow menu is showing.
 */
package com.calvotro.myweek;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuListener implements MenuCallback {
    public final Toolbar toolbar;

    public ToolbarMenuListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return false;
    }

    @Override
    public void onMenuUpdated(MenuModel menu) {
        Toolbar toolbar = this.toolbar;
        OverflowMenuPresenter outerMenu = toolbar.b.u;
        if (outerMenu == null || !outerMenu.isOverflowMenuShowing()) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so hosts added or removed during
            // onPrepareMenu do not break the loop.
            Iterator it = ((CopyOnWriteArrayList) toolbar.H.d).iterator();

            while (it.hasNext()) {
                ((MenuProviderEntry) it.next()).host.onPrepareMenu(menu);
            }
        }

    }
}
