package com.calvotro.myweek;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Binding of activity_choose_week_table. */
public final class ChooseWeekTableBinding implements ActivityBinding {
    public final LinearLayout root;
    public final ImageButton buttonBack;
    public final ImageButton buttonEdit;
    public final RecyclerView rvWeekTable;
    /**
     * A nested binding for the toolbar item, not a view.
     */
    public final ToolbarItemBinding toolbarItemMyWeek;

    /**
     * Holds views inflated elsewhere; every field is final and set only here.
     */
    public ChooseWeekTableBinding(LinearLayout root, ImageButton buttonBack, ImageButton buttonEdit, RecyclerView rvWeekTable, ToolbarItemBinding toolbarItemMyWeek) {
        this.root = root;
        this.buttonBack = buttonBack;
        this.buttonEdit = buttonEdit;
        this.rvWeekTable = rvWeekTable;
        this.toolbarItemMyWeek = toolbarItemMyWeek;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
