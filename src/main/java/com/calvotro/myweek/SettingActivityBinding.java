package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

import com.calvotro.myweek.ui.view.MenuItemView;

/** Binding of activity_setting: the toolbar and every settings row. */
public final class SettingActivityBinding implements ActivityBinding {
    /**
     * All fields are set once in the constructor. A row the layout lacks leaves its field null.
     */
    public final View root;
    public final ToolbarBinding toolbar;
    public final MenuItemView menuNotifySetting;
    public final MenuItemView menuRoutineNotify;
    public final MenuItemView menuReminderNotify;
    public final MenuItemView menuTomorrowNotify;
    public final MenuItemView menuWeeklyNotify;
    public final MenuItemView menuReminderBadge;
    public final MenuItemView menuFirstDayOfWeek;
    public final MenuItemView menuPassword;
    public final MenuItemView menuBackup;
    public final MenuItemView menuAutoBackup;
    public final MenuItemView menuWidgetConfig;
    public final MenuItemView menuWidgetGuide;
    public final MenuItemView menuFeedback;
    public final MenuItemView menuAboutUs;
    public final MenuItemView menuToS;
    public final MenuItemView menuPrivacy;
    public final MenuItemView menuUserPrivacy;
    public final MenuItemView menuSDK;
    public final MenuItemView menuVersion;

    /**
     * Every row is looked up under root, so the ids must belong to activity_setting.
     */
    private SettingActivityBinding(View root) {
        this.root = root;
        // The layout must hold R.id.toolbar. Otherwise bind receives null and throws
        // NullPointerException.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.menuNotifySetting = root.findViewById(R.id.menuNotifySetting);
        this.menuRoutineNotify = root.findViewById(R.id.menuRoutineNotify);
        this.menuReminderNotify = root.findViewById(R.id.menuReminderNotify);
        this.menuTomorrowNotify = root.findViewById(R.id.menuTomorrowNotify);
        this.menuWeeklyNotify = root.findViewById(R.id.menuWeeklyNotify);
        this.menuReminderBadge = root.findViewById(R.id.menuReminderBadge);
        this.menuFirstDayOfWeek = root.findViewById(R.id.menuFirstDayOfWeek);
        this.menuPassword = root.findViewById(R.id.menuPassword);
        this.menuBackup = root.findViewById(R.id.menuBackup);
        this.menuAutoBackup = root.findViewById(R.id.menuAutoBackup);
        this.menuWidgetConfig = root.findViewById(R.id.menuWidgetConfig);
        this.menuWidgetGuide = root.findViewById(R.id.menuWidgetGuide);
        this.menuFeedback = root.findViewById(R.id.menuFeedback);
        this.menuAboutUs = root.findViewById(R.id.menuAboutUs);
        this.menuToS = root.findViewById(R.id.menuToS);
        this.menuPrivacy = root.findViewById(R.id.menuPrivacy);
        this.menuUserPrivacy = root.findViewById(R.id.menuUserPrivacy);
        this.menuSDK = root.findViewById(R.id.menuSDK);
        this.menuVersion = root.findViewById(R.id.menuVersion);
    }

    /**
     * This is the only way to build the binding, since the constructor is private.
     */
    public static SettingActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved here. setContentView supplies
        // them when it attaches the view.
        return new SettingActivityBinding(inflater.inflate(R.layout.activity_setting, null, false));
    }

    /**
     * The inflated root, the view to hand to setContentView.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
