/*
 * Binds a flat list of calendar items to RecyclerView rows, with view type 0 for days, 1 for month
 * headers and 2 for empty placeholders. Month rows show the formatted month and year and an event
 * count. Day rows are DayCellView instances whose today, future-event and highlight flags, event
 * list and text come from the same CalendarView. That CalendarView is read from holder.target. Day
 * clicks go through ClickDispatcher with tag 0, which looks up items by adapter position and calls
 * onDateClick. Every entry in items must be a DayItem, MonthItem or DayPlaceholder, or binding
 * throws.
 */
package com.calvotro.myweek

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calvotro.myweek.ui.view.calendar.CalendarView

import androidx.recyclerview.widget.RecyclerView

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters

import java.util.Locale

class CalendarAdapter(context: Context, holder: CalendarHelper, dateClick: TimelineLayoutListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val holder = holder
  /**
   * The supplied listener is kept as a two-argument function of date and flag; the day-click path
   * in ClickDispatcher always passes false as the flag.
   */
  val onDateClick: Function2<LocalDate, Boolean, Any?> = dateClick

  val context = context
  val dayFormatter: DateTimeFormatter
  /**
   * Exposed as a field because ClickDispatcher indexes it by adapter position; list order is
   * display order.
   */
  @JvmField val items = ArrayList<CalendarItem>()
  val monthFormatter: DateTimeFormatter
  val yearFormatter: DateTimeFormatter

  init {
    // The month pattern uses the default locale, while the year pattern is pinned to English.
    monthFormatter = DateTimeFormatter.ofPattern(this.context.getString(R.string.calendar_month_format))
    yearFormatter = DateTimeFormatter.ofPattern(this.context.getString(R.string.calendar_year_format), Locale.ENGLISH)
    // Pattern "d" gives the day of month without padding, e.g. "5" for the 5th.
    dayFormatter = DateTimeFormatter.ofPattern("d")
  }

  override fun getItemCount(): Int {
    return this.items.size
  }

  /**
   * These codes must match the branches in onCreateViewHolder; any other item type throws.
   */
  override fun getItemViewType(position: Int): Int {
    val calendarItem: CalendarItem = this.items.get(position)
    return when {
      calendarItem is DayItem -> 0
      calendarItem is MonthItem -> 1
      calendarItem is DayPlaceholder -> 2
      else -> throw IllegalStateException("Unknown item at position $position".toString())
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val itemViewType: Int = getItemViewType(position)
    val items = this.items
    val context = this.context
    val holder0 = this.holder
    // Type 2 placeholders fall through both branches, so nothing is bound for them.
    if (itemViewType != 0) {
      if (itemViewType == 1) {
        val holder = holder as MonthViewHolder
        val calendarItem: MonthItem = items.get(position) as MonthItem
        val date: LocalDate = calendarItem.date
        val monthText: String = date.format(this.monthFormatter).toString()
        val yearText: String = date.format(this.yearFormatter).toString()
        val calendarView: CalendarView = holder0.target as CalendarView
        // Counts are keyed by the first day of the month, so 17 March looks up 1 March; a missing
        // key gives 0 and hides the count.
        val monthStart = date.with(TemporalAdjusters.firstDayOfMonth())
        val count = calendarView.monthEventCounts.getOrDefault(monthStart, null)?.size ?: 0
        holder.yearText.text = yearText
        holder.monthText.text = monthText
        val eventCount: TextView = holder.eventCountText
        if (count != 0) {
          eventCount.show()
          // Exactly one event uses the singular string; any other non-zero count, e.g. 3, uses the
          // plural one.
          eventCount.text = if (count == 1) context.getString(R.string.text_event_count, count) else context.getString(R.string.text_event_counts, count)
        } else {
          eventCount.hide()
        }
      }
    } else {
      val dateHolder: DateViewHolder = holder as DateViewHolder
      val date = (items.get(position) as DayItem).date
      val today = LocalDate.now()
      val isToday: Boolean = date.equals(today)
      val dateCellView: DayCellView = dateHolder.cellView
      // Each flag is written, and the drawable state refreshed, only when its value actually
      // changes.
      if (isToday != dateCellView.isToday) {
        dateCellView.isToday = isToday
        dateCellView.refreshDrawableState()
      }
      val calendarView: CalendarView = holder0.target as CalendarView
      // Only dates strictly after today count, so a date with events that is today or earlier gets
      // false.
      val hasEvents: Boolean = (calendarView.dateEvents.getOrDefault(date, null) ?: listOf()).isNotEmpty() && date.isAfter(LocalDate.now())
      if (hasEvents != dateCellView.hasFutureEvent) {
        dateCellView.hasFutureEvent = hasEvents
        dateCellView.refreshDrawableState()
      }
      // The CalendarView filter result is stored in the cell's isWeekend flag.
      val isHighlighted: Boolean = calendarView.filter(date)
      if (isHighlighted != dateCellView.isWeekend) {
        dateCellView.isWeekend = isHighlighted
        dateCellView.refreshDrawableState()
      }
      val events = calendarView.dateEvents.getOrDefault(date, null) ?: listOf()
      dateCellView.events = events
      val dayText = date.format(dayFormatter).toString()
      dateCellView.text = dayText
      dateCellView.dateTextPaint.measureText(dayText)
      dateCellView.setBackgroundResource(R.drawable.calendar_date_bg_selector)
      dateCellView.textColor = ColorDotResolver.getColor(context, R.color.calendar_date_text_selector)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> {
        // Each new day cell gets its click handler, ClickDispatcher tag 0, and its long-click
        // listener once, at creation.
        val dateHolder = DateViewHolder(DayCellView(parent.context))
        ViewUtils.setOnClick(dateHolder.cellView, ClickDispatcher(0, dateHolder, this))
        dateHolder.cellView.setOnLongClickListener(DateLongClickListener(dateHolder, this))
        dateHolder
      }
      1 -> {
        val ctx = parent.context
        val layoutRes = R.layout.calendar_item_month
        val inflated = LayoutInflater.from(ctx).inflate(layoutRes, parent, false)
        MonthViewHolder(inflated)
      }
      // Placeholders are plain empty Views.
      2 -> SpacerViewHolder(View(parent.context))
      else -> throw IllegalStateException("Unknown view type: $viewType".toString())
    }
  }
}
