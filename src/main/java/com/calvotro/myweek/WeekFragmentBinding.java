package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.myweek.ui.view.DrawableCenterButton;
import com.calvotro.myweek.ui.view.timetable.DayTimeView;
import com.calvotro.myweek.ui.view.timetable.HScrollView;
import com.calvotro.myweek.ui.view.timetable.VScrollView;
import com.calvotro.myweek.ui.view.timetable.WeekTimeView;
import com.calvotro.myweek.ui.view.timetable.WeekView;

/**
 * Binding of the week timetable page (fragment_week): the week grid with its day header and hour
 * ruler, the two scroll views around them and the two "back to today" buttons.
 */
public final class WeekFragmentBinding implements ActivityBinding {
    public final FrameLayout root;
    public final VScrollView verticalScrollView;
    public final HScrollView scrollView;
    public final FrameLayout contentView;
    public final WeekView weekView;
    public final WeekTimeView weekTimeView;
    public final DayTimeView dayTimeView;
    public final DrawableCenterButton buttonBackToday;
    public final DrawableCenterButton buttonBackTodayRight;

    private WeekFragmentBinding(View root) {
        // The layout's root must be a FrameLayout, or this cast throws.
        this.root = (FrameLayout) root;
        // Vertical and horizontal scrolling use separate views, VScrollView and HScrollView.
        this.verticalScrollView = root.findViewById(R.id.verticalScrollView);
        this.scrollView = root.findViewById(R.id.scrollView);
        this.contentView = root.findViewById(R.id.contentView);
        // findViewById returns null for an id missing from the layout; no field here is checked.
        this.weekView = root.findViewById(R.id.weekView);
        this.weekTimeView = root.findViewById(R.id.weekTimeView);
        this.dayTimeView = root.findViewById(R.id.dayTimeView);
        // Two back-to-today buttons, the second with the Right suffix.
        this.buttonBackToday = root.findViewById(R.id.buttonBackToday);
        this.buttonBackTodayRight = root.findViewById(R.id.buttonBackTodayRight);
    }

    public static WeekFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so whoever shows the page attaches the root itself.
        return new WeekFragmentBinding(inflater.inflate(R.layout.fragment_week, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
