package com.calvotro.myweek;

/** A row of a list; its layout id is also the row's view type. */
public abstract class BaseListItem {
    /**
     * This must be a layout resource id, because row holders inflate the view type directly.
     */
    public abstract int getLayoutId();
}
