package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** Binding of activity_routine_detail: the toolbar and the pager of routines. */
public final class ActivityRoutineDetailBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final ViewPager2 viewPager;

    private ActivityRoutineDetailBinding(View root) {
        this.root = root;
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    public static ActivityRoutineDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the layout's root layout_ attributes are dropped.
        return new ActivityRoutineDetailBinding(inflater.inflate(R.layout.activity_routine_detail, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
