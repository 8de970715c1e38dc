package com.calvotro.myweek;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.myweek.ui.view.SwipeBackLayout;

/**
 * Binding of the calendar day detail (activity_calendar_detail): the banner texts (week, date,
 * days from today, reminder count), the day's reminder list over its timeline, and the toolbar.
 */
public final class CalendarDetailBinding implements ActivityBinding {
    public final SwipeBackLayout root;
    public final RecyclerView rvEvent;
    public final TextView textCount;
    public final TextView textCountText;
    public final TextView textDate;
    public final TextView textEvent;
    public final TextView textEventText;
    public final TextView textWeek;
    public final FrameLayout timelineContainer;
    /**
     * toolbar is a nested binding, not a view; its views are reached through it.
     */
    public final ToolbarBinding toolbar;

    /**
     * The binding holds views made elsewhere. Every field is final and set only here.
     */
    public CalendarDetailBinding(SwipeBackLayout root, RecyclerView rvEvent, TextView textCount, TextView textCountText,
            TextView textDate, TextView textEvent, TextView textEventText, TextView textWeek,
            FrameLayout timelineContainer, ToolbarBinding toolbar) {
        this.root = root;
        this.rvEvent = rvEvent;
        this.textCount = textCount;
        this.textCountText = textCountText;
        this.textDate = textDate;
        this.textEvent = textEvent;
        this.textEventText = textEventText;
        this.textWeek = textWeek;
        this.timelineContainer = timelineContainer;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        // The SwipeBackLayout is returned as the whole screen's view.
        return root;
    }
}
