package com.calvotro.myweek;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.reddit.indicatorfastscroll.FastScrollerThumbView;
import com.reddit.indicatorfastscroll.FastScrollerView;

/** Binding of activity_city_timezone (the city picker). */
public final class CityTimeZoneBinding implements ActivityBinding {
    public final ConstraintLayout root;
    public final FastScrollerView fastScroller;
    public final FastScrollerThumbView fastScrollerThumb;
    public final RecyclerView rvTimezone;
    public final SearchView searchBar;
    /**
     * The toolbar is the binding of an included layout, not a view.
     */
    public final ToolbarBinding toolbar;

    /**
     * The views are stored as inflated; none is checked for null here.
     */
    public CityTimeZoneBinding(ConstraintLayout root, FastScrollerView fastScroller, FastScrollerThumbView fastScrollerThumb,
            RecyclerView rvTimezone, SearchView searchBar, ToolbarBinding toolbar) {
        this.root = root;
        this.fastScroller = fastScroller;
        this.fastScrollerThumb = fastScrollerThumb;
        this.rvTimezone = rvTimezone;
        this.searchBar = searchBar;
        this.toolbar = toolbar;
    }

    /**
     * This is the inflated layout's root, the view the activity puts on screen.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
