package com.calvotro.myweek;

import android.view.View;

import com.calvotro.myweek.ui.view.SwipeBackLayout;

/** Binding of R.layout.activity_backup: the toolbar above the fragment container. */
public final class BackupBinding implements ActivityBinding {
    public final SwipeBackLayout rootView;
    public final ToolbarBinding toolbar;

    /**
     * rootView is the swipe-back layout, and getRoot returns it.
     */
    public BackupBinding(SwipeBackLayout rootView, ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
