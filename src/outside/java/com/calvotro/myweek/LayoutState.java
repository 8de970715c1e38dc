/*
 * Mutable holder of layout fields shared by reference; object fields start null, flags start
 * false, and the unassigned ints default to 0.
 */
package com.calvotro.myweek;

import android.os.Bundle;
import android.view.View;

public final class LayoutState {
    public MenuModel currentItem = null;
    public View contentView = null;
    public View anchorView = null;
    public boolean isAnimating = false;
    public LayoutScroller scroller = null;
    public Bundle savedInstanceBundle = null;
    public LayoutListener listener = null;
    public boolean isExpanded = false;
    public boolean isVisible = false;
    public int pageIndex;
    public boolean isLocked;
    public boolean isEnabled;
    public int selectedIndex;
    public LayoutBehavior behavior;
    public int itemCount;
    public int gravity;
}
