package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** Binding of activity_lock: the toolbar (hidden when unlocking) and the fragment container. */
public final class LockActivityBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding hideableToolbar;
    public final FrameLayout container;

    private LockActivityBinding(View root) {
        this.root = root;
        // bind takes the included toolbar view itself, so the id must sit on that include.
        this.hideableToolbar = ToolbarBinding.bind(root.findViewById(R.id.hideableToolbar));
        this.container = root.findViewById(R.id.container);
    }

    public static LockActivityBinding inflate(LayoutInflater inflater) {
        // No parent, so the root has no layout params until the activity sets it as content.
        return new LockActivityBinding(inflater.inflate(R.layout.activity_lock, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
