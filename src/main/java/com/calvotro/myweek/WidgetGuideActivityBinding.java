package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

/** Binding of activity_widget_guide. */
public final class WidgetGuideActivityBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;

    private WidgetGuideActivityBinding(View root) {
        this.root = root;
        // bind receives whatever view carries R.id.toolbar in the inflated layout; the lookup runs
        // once, when the binding is built.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
    }

    public static WidgetGuideActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so whoever sets the root on screen gives it
        // its layout params.
        return new WidgetGuideActivityBinding(inflater.inflate(R.layout.activity_widget_guide, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
