/*
 * Shows a scrolling month grid built over a limited window of dates, with a days bar above it.
 * scrollToDate is the main path. It ignores dates outside the month-widened bounds. When the date
 * falls outside visibleRange, it rebuilds the window with computeVisibleRange and refreshItems. It
 * then scrolls the RecyclerView to that month's MonthItem. showEvents indexes reminders by day and
 * by month, and then rebinds the adapter so the days and headers can show them.
 */
package com.calvotro.myweek.ui.view.calendar

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.CalendarHelper
import com.calvotro.myweek.CalendarAdapter
import com.calvotro.myweek.CalendarCallback
import com.calvotro.myweek.CalendarItemDecoration
import com.calvotro.myweek.CalendarScrollListener
import com.calvotro.myweek.CalendarBounds
import com.calvotro.myweek.DateRange
import com.calvotro.myweek.DateUtils
import com.calvotro.myweek.DaySpanSizeLookup
import com.calvotro.myweek.DateSelection
import com.calvotro.myweek.ListenerList
import com.calvotro.myweek.MonthItem
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderFilter
import com.calvotro.myweek.data.entity.EventItem
import com.calvotro.myweek.TimelineLayoutListener
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

class CalendarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var calendarItemsGenerator: CalendarHelper
    lateinit var firstDayOfWeek: DayOfWeek

    lateinit var items: List<Any>

    var startState: CalendarCallback? = null
    @JvmField var endState: CalendarCallback? = null
    @JvmField var selectionState: CalendarCallback? = null

    /**
     * Starts with equal ends, which refreshItems skips, so this initial value alone builds no
     * items.
     */
    @JvmField var visibleRange: DateRange = LocalDate.now().let { today -> DateRange(today, today) }

    /**
     * A null end means no limit on that side; scrollToDate and computeVisibleRange each pick their
     * case by which ends are null.
     */
    @JvmField var bounds: CalendarBounds = CalendarBounds(null, null)

    /** Reminders of the built range by day, and by the first day of their month (the headers count them). */
    var dateEvents: Map<LocalDate, List<EventItem>> = emptyMap()
    var monthEventCounts: Map<LocalDate, List<EventItem>> = emptyMap()

    /** Shows the reminders loaded for the built range on the days and month headers. */
    fun showEvents(events: List<EventItem>) {
        dateEvents = events.groupBy { it.date }
        // Keying by the first day of the month puts, for example, a reminder on the 3rd and one on
        // the 17th of the same month under one key.
        monthEventCounts = events.groupBy { it.date.with(TemporalAdjusters.firstDayOfMonth()) }
        // Rebinds every item so both maps show at once; with itemAnimator set to null below, no
        // change animation plays.
        adapter.notifyDataSetChanged()
    }

    /** Days drawn in the weekend style: Saturday and Sunday. */
    fun filter(date: LocalDate): Boolean = ReminderFilter.FILTER_7.invoke(date) as Boolean

    val pageListeners = ListenerList()
    val selectionListeners = ListenerList()
    val defaultHandler: DateSelection = DateSelection.INSTANCE

    /**
     * When true, the layout manager below drops saved scroll state, so restoring the view leaves
     * the current scroll position as it is.
     */
    var restoreBlocked = false

    val daysBar: DaysBarView
    val recyclerView: RecyclerView
    @JvmField val adapter: CalendarAdapter
    val itemsHelper: CalendarHelper

    init {
        val calendarHolder = CalendarHelper(this, 15)
        // Inflated with attachToRoot true, so the findViewById calls that follow find the days bar
        // and the list among this view's children; they must come after it.
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true)
        daysBar = findViewById(R.id.calendar_days_bar_view)
        recyclerView = findViewById(R.id.calendar_recycler_view)
        val onDateClick = TimelineLayoutListener(this, 1)
        adapter = CalendarAdapter(context, calendarHolder, onDateClick)
        itemsHelper = CalendarHelper(28, false)

        recyclerView.adapter = adapter

        // Seven spans; DaySpanSizeLookup decides how many spans each item takes.
        val layoutManager = object : GridLayoutManager(context, 7) {
            override fun onRestoreInstanceState(parcelable: Parcelable?) {
                if (!restoreBlocked) {
                    super.onRestoreInstanceState(parcelable)
                }
            }
        }
        val lookup = DaySpanSizeLookup(recyclerView, 0)
        layoutManager.spanSizeLookup = lookup
        recyclerView.layoutManager = layoutManager

        recyclerView.itemAnimator = null

        // The pool keeps up to 90 recycled holders of view type 0 and 20 of view type 2, so
        // scrolling can reuse them instead of inflating new ones.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 90)
        recyclerView.recycledViewPool.setMaxRecycledViews(2, 20)

        recyclerView.addItemDecoration(CalendarItemDecoration(recyclerView.context))
        recyclerView.addOnScrollListener(CalendarScrollListener(this, 0))
    }

    fun refreshItems(range: DateRange) {
        val startDate = range.start
        val endDate = range.end
        // Equal ends build nothing and leave the current items in place.
        if (startDate == endDate) {
            return
        }
        // calendarItemsGenerator is lateinit, so calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        val newItems = calendarItemsGenerator.buildCalendarGrid(startDate, endDate)
        val list = adapter.items
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // list object.
        list.clear()
        list.addAll(newItems)
        adapter.notifyDataSetChanged()
    }

    fun loadFirstDayOfWeek(): DayOfWeek {
        return DayOfWeek.of(
            AppContextProvider.getPreferences(context).getInt(
                "SETTINGS_FIRST_DAY_OF_WEEK",
                DayOfWeek.SUNDAY.getValue()
            )
        )
    }


    fun scrollToDate(date: LocalDate) {
        val startBound = bounds.start
        if (startBound != null) {
            // Both bounds are widened to whole months. Any day in the start bound's month passes,
            // and only dates before that month's first day are ignored; the end bound stretches to
            // its month's last day in the same way.
            if (date < startBound.with(TemporalAdjusters.firstDayOfMonth())) {
                return
            }
        }
        val endBound = bounds.end
        if (endBound != null) {
            if (date > endBound.with(TemporalAdjusters.lastDayOfMonth())) {
                return
            }
        }
        if (!DateUtils.isBetween(date, visibleRange.start, visibleRange.end)) {
            // Positions the visible range so the target date falls in the middle month.
            visibleRange = computeVisibleRange(date, startBound, endBound)
            refreshItems(visibleRange)
        }
        val searchYear = date.getYear()
        val searchMonth = date.getMonth()
        // Matches the header by year and month only, so the day of the date does not matter. If
        // the window holds no such MonthItem, indexOfFirst gives -1 and nothing scrolls.
        val monthIndex = adapter.items.indexOfFirst { value ->
            value is MonthItem && value.date.getYear() == searchYear && value.date.getMonth() == searchMonth
        }
        if (monthIndex != -1) {
            // Move to the month offset, with no top padding.
            val manager = recyclerView.layoutManager as GridLayoutManager
            // Offset 0 puts the month header at the top edge; stopScroll then halts any fling
            // still running so it cannot carry the list past that header.
            manager.scrollToPositionWithOffset(monthIndex, 0)
            recyclerView.stopScroll()
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        // Builds a range of up to six months on each side of the target date, kept within the optional bounds.
        fun computeVisibleRange(
            date: LocalDate, startBound: LocalDate?, endBound: LocalDate?
        ): DateRange {
            // Cases, with month counts as DateUtils.monthsBetween returns them. With no bounds,
            // the window runs six months either side of the date. With only a start bound 10
            // months back, it runs from six months before the date to the date; 4 months back,
            // from the bound to six months after it. With only an end bound 9 months ahead, it
            // runs from the date to six months after; 2 months ahead, from six months before the
            // bound to the bound.
            val result = when {
                startBound == null && endBound == null -> DateRange(
                    date.minusMonths(6),
                    date.plusMonths(6)
                )

                startBound != null && endBound == null -> {
                    val adjustedStart =
                        if (DateUtils.monthsBetween(startBound, date) > 6) date.minusMonths(6)
                        else startBound
                    DateRange(adjustedStart, adjustedStart.plusMonths(6))
                }

                startBound == null && endBound != null -> {
                    val adjustedEnd = clampEnd(date, endBound)
                    DateRange(adjustedEnd.minusMonths(6), adjustedEnd)
                }

                // With both bounds, a date outside them is not used; the window then starts at the
                // start bound.
                startBound != null && endBound != null -> {
                    if (DateUtils.isBetween(date, startBound, endBound)) {
                        val adjustedStart =
                            if (DateUtils.monthsBetween(startBound, date) > 6) date.minusMonths(6)
                            else startBound
                        DateRange(adjustedStart, clampEnd(date, endBound))
                    } else {
                        DateRange(startBound, clampEnd(startBound, endBound))
                    }
                }

                else -> throw IllegalStateException()
            }
            return result
        }

        /**
         * Returns either six months past startDate or endDate unchanged, depending on
         * DateUtils.monthsBetween exceeding 6.
         */
        fun clampEnd(startDate: LocalDate, endDate: LocalDate): LocalDate {
            return if (DateUtils.monthsBetween(startDate, endDate) > 6) {
                startDate.plusMonths(6)
            } else {
                endDate
            }
        }
    }
}
