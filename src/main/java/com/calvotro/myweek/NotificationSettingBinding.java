package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

import com.calvotro.myweek.ui.view.MenuItemView;

/** Binding of activity_notification_setting. */
public final class NotificationSettingBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final MenuItemView menuTomorrowNotifyTime;
    public final MenuItemView menuReminderNotifyTime;

    private NotificationSettingBinding(View root) {
        this.root = root;
        // The toolbar is an included layout with its own binding.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.menuTomorrowNotifyTime = root.findViewById(R.id.menuTomorrowNotifyTime);
        // A missing id leaves its field null; no lookup here throws.
        this.menuReminderNotifyTime = root.findViewById(R.id.menuReminderNotifyTime);
    }

    public static NotificationSettingBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the activity attaches the root as its content.
        return new NotificationSettingBinding(inflater.inflate(R.layout.activity_notification_setting, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
