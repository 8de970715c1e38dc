/*
 * Extends a CalendarView's month list by one window each time it runs as a Runnable. Mode 0
 * appends months after the visible range, and any other mode prepends months before it. Each pass
 * checks the matching limit in the view's bounds, builds month items through
 * calendarItemsGenerator, and inserts them into the adapter's items with a matching range
 * notification. It then widens visibleRange and reports the range through endState for forward
 * loads or selectionState for backward loads.
 */
package com.calvotro.myweek;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.calvotro.myweek.ui.view.calendar.CalendarView;

import java.time.LocalDate;

import java.util.ArrayList;

public final class CalendarMonthLoader implements Runnable {
    /**
     * 0 selects forward loading past visibleRange.end; every other value selects backward loading
     * before visibleRange.start.
     */
    public final int mode;
    public final CalendarView view;

    public CalendarMonthLoader(CalendarView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        CalendarView calendarView;
        Function1 function1;
        switch (this.mode) {
            case 0:
                calendarView = this.view;
                Intrinsics.checkNotNullParameter(calendarView, "this$0");
                LocalDate endBound = calendarView.bounds.end;
                // Loading is skipped when an end bound is set and DateUtils.monthsBetween reports
                // no months between the visible end and that bound; with no end bound it always
                // proceeds. The callback below runs in both cases.
                if (endBound == null || DateUtils.monthsBetween(calendarView.visibleRange.end, endBound) != 0) {
                    LocalDate firstNewMonth = calendarView.visibleRange.end.plusMonths(1);
                    LocalDate nextWindowEnd;
                    if (endBound != null) {
                        Intrinsics.checkNotNull(firstNewMonth);
                        // Caps the window at six months past firstNewMonth: if monthsBetween gives
                        // 2, the window ends at firstNewMonth plus 2 and so reaches the bound; if
                        // it gives 10, it stops at firstNewMonth plus 6.
                        long months = DateUtils.monthsBetween(firstNewMonth, endBound);
                        if (months <= 6) {
                            nextWindowEnd = firstNewMonth.plusMonths(months);
                        } else {
                            nextWindowEnd = firstNewMonth.plusMonths(6);
                        }
                    } else {
                        // With no end bound, every run takes a full six-month step.
                        nextWindowEnd = firstNewMonth.plusMonths(6);
                    }
                    Intrinsics.checkNotNull(nextWindowEnd);
                    CalendarHelper calendarHelper = calendarView.calendarItemsGenerator;
                    // A null generator throws UninitializedPropertyAccessException, so
                    // calendarItemsGenerator must be set on the view before any loader runs.
                    if (calendarHelper != null) {
                        Intrinsics.checkNotNull(firstNewMonth);
                        ArrayList newMonths = calendarHelper.buildCalendarGrid(firstNewMonth, nextWindowEnd);
                        CalendarAdapter adapter = calendarView.adapter;
                        adapter.getClass();
                        ArrayList items = adapter.items;
                        items.addAll(newMonths);
                        // After addAll, size minus the added count is the old size, which is the
                        // first inserted position: 12 old items plus 7 new gives a range starting
                        // at 12 and covering 7.
                        adapter.notifyItemRangeInserted(items.size() - newMonths.size(), newMonths.size());
                        // Only the end moves, so the range keeps covering every month loaded so
                        // far.
                        calendarView.visibleRange = new DateRange(calendarView.visibleRange.start, nextWindowEnd);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("calendarItemsGenerator");
                        throw null;
                    }
                }
                // Runs even when nothing was loaded, so listeners always receive the current
                // range; a null callback is skipped.
                function1 = calendarView.endState;
                if (function1 != null) {
                    function1.invoke(calendarView.visibleRange);
                    return;
                }
                return;
            default:
                calendarView = this.view;
                Intrinsics.checkNotNullParameter(calendarView, "this$0");
                LocalDate startBound = calendarView.bounds.start;
                // Mirrors the forward check: nothing loads once the visible start has reached the
                // start bound.
                if (startBound == null || DateUtils.monthsBetween(startBound, calendarView.visibleRange.start) != 0) {
                    LocalDate lastNewMonth = calendarView.visibleRange.start.minusMonths(1);
                    Intrinsics.checkNotNullExpressionValue(lastNewMonth, "minusMonths(...)");
                    LocalDate newWindowStart;
                    if (startBound != null) {
                        // Counts months from startBound to the month just before the visible
                        // start; a count of up to 6 reaches the bound exactly, and anything larger
                        // is capped at 6 months back.
                        long months2 = DateUtils.monthsBetween(startBound, lastNewMonth);
                        if (months2 <= 6) {
                            newWindowStart = lastNewMonth.minusMonths(months2);
                        } else {
                            newWindowStart = lastNewMonth.minusMonths(6);
                        }
                    } else {
                        newWindowStart = lastNewMonth.minusMonths(6);
                    }
                    Intrinsics.checkNotNull(newWindowStart);
                    CalendarHelper calendarHelper2 = calendarView.calendarItemsGenerator;
                    if (calendarHelper2 != null) {
                        ArrayList newMonths2 = calendarHelper2.buildCalendarGrid(newWindowStart, lastNewMonth);
                        CalendarAdapter adapter2 = calendarView.adapter;
                        ArrayList items2 = adapter2.items;
                        // Prepending at index 0 shifts every existing item, so the notification
                        // starts at 0 and covers the inserted count.
                        items2.addAll(0, newMonths2);
                        adapter2.notifyItemRangeInserted(0, newMonths2.size());
                        calendarView.visibleRange = new DateRange(newWindowStart, calendarView.visibleRange.end);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("calendarItemsGenerator");
                        throw null;
                    }
                }
                // Backward loads report through selectionState rather than endState.
                function1 = calendarView.selectionState;
                if (function1 != null) {
                    function1.invoke(calendarView.visibleRange);
                    return;
                }
                return;
        }
    }
}
