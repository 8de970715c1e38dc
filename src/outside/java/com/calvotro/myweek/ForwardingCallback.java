/*
 * Menu callback that adjusts the navigator, then forwards each event to the navigator's own
 * callback when one is set.
 */
package com.calvotro.myweek;

public final class ForwardingCallback implements MenuCallback {
    public final MenuNavigator navigator;

    public ForwardingCallback(MenuNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemChanged(MenuModel peekedItem, boolean selectionMode) {
        // A change on a submenu item closes the root of its parent menu with false before the
        // event is forwarded.
        if (peekedItem instanceof SubMenuModel) {
            ((SubMenuModel) peekedItem).parentMenu.getRootMenu().close(false);
        }
        MenuCallback callback = this.navigator.callback;
        if (callback != null) {
            callback.onItemChanged(peekedItem, selectionMode);
        }
    }

    @Override
    public boolean onItemSelected(MenuModel menuItem) {
        MenuModel selectedItem = this.navigator.menu;
        boolean handled = false;
        // Selecting the navigator's current menu returns false and skips forwarding; any other
        // item is cast to SubMenuModel and its itemId is stored as openSubMenuId.
        if (menuItem == selectedItem) {
            return false;
        }
        this.navigator.openSubMenuId = ((SubMenuModel) menuItem).item.itemId;
        MenuCallback callback = this.navigator.callback;
        if (callback != null) {
            handled = callback.onItemSelected(menuItem);
        }
        return handled;
    }
}
