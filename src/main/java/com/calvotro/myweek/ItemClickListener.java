package com.calvotro.myweek;

import android.view.View;

/**
 * Told which row of a list was clicked (see setup): the row's view and its adapter position.
 */
public interface ItemClickListener {
    /**
     * position indexes the adapter's data, not the list's child views.
     */
    void onItemClick(View view, int position);
}
