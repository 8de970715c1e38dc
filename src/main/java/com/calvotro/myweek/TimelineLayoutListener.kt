package com.calvotro.myweek

import com.calvotro.myweek.ui.view.calendar.CalendarView
import java.time.LocalDate

/** Kind 1: a day of the month grid was tapped; the calendar remembers it and tells its page. */
class TimelineLayoutListener(@JvmField val target: Any, @JvmField val kind: Int) : (LocalDate, Boolean) -> Any? {
    override fun invoke(date: LocalDate, longClick: Boolean): Any? {
        // target must be a CalendarView, or this throws ClassCastException.
        val view = target as CalendarView
        // The date is stored before startState runs, so the page already sees it.
        view.defaultHandler.date = date
        return view.startState?.invoke(date)
    }
}
