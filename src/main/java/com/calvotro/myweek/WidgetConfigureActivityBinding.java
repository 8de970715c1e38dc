package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

import com.calvotro.myweek.ui.view.MenuItemView;

/** Binding of activity_widget_configure. */
public final class WidgetConfigureActivityBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final MenuItemView menuShowFinishedEvent;
    public final MenuItemView menuReminderTimeRange;

    /**
     * Both menu rows must exist in activity_widget_configure; a missing id leaves its field null.
     */
    private WidgetConfigureActivityBinding(View root) {
        this.root = root;
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.menuShowFinishedEvent = root.findViewById(R.id.menuShowFinishedEvent);
        this.menuReminderTimeRange = root.findViewById(R.id.menuReminderTimeRange);
    }

    public static WidgetConfigureActivityBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the activity attaches the root itself.
        return new WidgetConfigureActivityBinding(inflater.inflate(R.layout.activity_widget_configure, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
