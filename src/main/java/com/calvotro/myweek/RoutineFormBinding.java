/*
 * Holds the root layout and the child views of the add-routine form in untyped fields, which typed
 * getters cast back, with getRoot returning the layout for the activity to show.
 */
package com.calvotro.myweek;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.myweek.ui.view.ListItemView;

/**
 * Type 1 is the form's views of the add-routine screen (the library kinds 0 and 2 are kept in
 * src/outside/java, RoutineFormBindingLibraryKinds.java.txt).
 */
public final class RoutineFormBinding implements ActivityBinding {
    /**
     * This constructor always sets 1.
     */
    public final int type;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object tags;
    /**
     * Unlike the other view fields it is not final, so it can be reassigned after construction.
     */
    public Object extra;

    /**
     * The argument order fixes each getter: the three ListItemViews become name, note and notify,
     * and the two RecyclerViews become color and time.
     */
    public RoutineFormBinding(LinearLayout linearLayout, ListItemView listItemView, ListItemView listItemView2, ListItemView listItemView3, RecyclerView recyclerView, RecyclerView recyclerView2) {
        this.type = 1;
        this.primary = linearLayout;
        this.secondary = listItemView;
        this.tertiary = listItemView2;
        this.quaternary = listItemView3;
        this.tags = recyclerView;
        this.extra = recyclerView2;
    }

    public ListItemView getItemName() {
        // The cast only holds while the field keeps the type this constructor put there.
        return (ListItemView) this.secondary;
    }

    public ListItemView getItemNote() {
        return (ListItemView) this.tertiary;
    }

    public ListItemView getItemNotify() {
        return (ListItemView) this.quaternary;
    }

    public RecyclerView getRvColor() {
        return (RecyclerView) this.tags;
    }

    public RecyclerView getRvTime() {
        return (RecyclerView) this.extra;
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.primary;
    }
}
