/*
 * Scrolls the week timetable of a CalendarFragment horizontally when run, choosing between two
 * behaviours by the constructor used. The one-argument constructor sets mode 1, which keeps the
 * current vertical offset and moves the anchor day 48 dp in from the left edge, always animated.
 * The two-argument constructor sets mode 0, which scrolls to today's column and, only when not
 * animated, also hides both back-to-today buttons.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import com.calvotro.myweek.ui.view.DrawableCenterButton;
import com.calvotro.myweek.ui.view.timetable.WeekView;

import java.time.DayOfWeek;
import java.time.LocalDate;

public final class WeekScrollRunnable implements Runnable {
    public final CalendarFragment host;
    public final boolean animate;
    // 0: scroll to today's column, 1: scroll to the current anchor position
    public final int mode;

    public WeekScrollRunnable(CalendarFragment host) {
        mode = 1;
        this.host = host;
        this.animate = true;
    }

    public WeekScrollRunnable(CalendarFragment host, boolean animate) {
        mode = 0;
        this.host = host;
        this.animate = animate;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
        CalendarFragment fragment = host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        WeekView weekView = ((WeekFragmentBinding) fragment.getBinding()).weekView;
        weekView.getClass();
        LocalDate date = LocalDate.now();
        Intrinsics.checkNotNull(date);
        // Weeks start on Monday here, so on a Monday today's own column is used and any other day
        // scrolls to yesterday's column; for example a Wednesday lands on Tuesday's left edge
        // minus the top offset.
        DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;
        Intrinsics.checkNotNullParameter(firstDayOfWeek, "firstDayOfWeek");
        // Step back one day unless today is the first day of the week
        int scrollX = weekView.getDayLeft(!DateTimeUtils.weekStart(date, 1, firstDayOfWeek).equals(date) ? date.minusDays(1L) : date, false) - weekView.getTopOffset();
        // The animated path leaves the back-to-today buttons as they are; only the instant jump
        // hides them.
        if (animate) {
            ((WeekFragmentBinding) fragment.getBinding()).scrollView.smoothScrollTo(scrollX, 0);
        } else {
            ((WeekFragmentBinding) fragment.getBinding()).scrollView.scrollTo(scrollX, 0);
            DrawableCenterButton backToday = ((WeekFragmentBinding) fragment.getBinding()).buttonBackToday;
            Intrinsics.checkNotNullExpressionValue(backToday, "buttonBackToday");
            ViewUtils.makeGone(3, backToday, false);
            DrawableCenterButton backTodayRight = ((WeekFragmentBinding) fragment.getBinding()).buttonBackTodayRight;
            Intrinsics.checkNotNullExpressionValue(backTodayRight, "buttonBackTodayRight");
            ViewUtils.makeGone(3, backTodayRight, false);
        }
        return;
        }
        default: {
        CalendarFragment fragment = host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Subtracting 48 dp places the anchor day's left edge 48 dp in from the viewport's left
        // edge rather than flush against it.
        int scrollX = ((WeekFragmentBinding) fragment.getBinding()).weekView.getDayLeft(null, true) - ViewUtils.dpToPx(48);
        ((WeekFragmentBinding) fragment.getBinding()).scrollView.isDragging = false;
        if (animate) {
            WeekFragmentBinding binding = (WeekFragmentBinding) fragment.getBinding();
            // The current vertical offset is passed back so that only the horizontal position
            // changes.
            int scrollY = ((WeekFragmentBinding) fragment.getBinding()).scrollView.getScrollY();
            binding.scrollView.smoothScrollTo(scrollX, scrollY);
        } else {
            WeekFragmentBinding binding = (WeekFragmentBinding) fragment.getBinding();
            int scrollY = ((WeekFragmentBinding) fragment.getBinding()).scrollView.getScrollY();
            binding.scrollView.scrollTo(scrollX, scrollY);
        }
        return;
        }
        }
    }
}
