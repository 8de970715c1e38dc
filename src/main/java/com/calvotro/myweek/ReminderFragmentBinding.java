package com.calvotro.myweek;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of fragment_reminder (the reminder page): the list and the week bar above it. */
public final class ReminderFragmentBinding implements ActivityBinding {
    /**
     * All three views are passed in and kept as given, and getRoot returns root.
     */
    public final ConstraintLayout root;
    public final RecyclerView rvReminderList;
    public final ToolbarBinding weekCalendarBar;

    public ReminderFragmentBinding(ConstraintLayout root, RecyclerView rvReminderList, ToolbarBinding weekCalendarBar) {
        this.root = root;
        this.rvReminderList = rvReminderList;
        this.weekCalendarBar = weekCalendarBar;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
