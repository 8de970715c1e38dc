package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

/** Binding of activity_reminder_detail: the toolbar and the pager of reminders. */
public final class ActivityReminderDetailBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final ViewPager2 viewPager;

    private ActivityReminderDetailBinding(View root) {
        this.root = root;
        // Both views are looked up under the inflated root. viewPager is null if the layout has no
        // R.id.viewPager.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    /**
     * With attachToParent true, inflate returns parent rather than the new layout, and root and
     * getRoot are then parent.
     */
    public static ActivityReminderDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ActivityReminderDetailBinding(inflater.inflate(R.layout.activity_reminder_detail, parent, attachToParent));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
