package com.calvotro.myweek

import androidx.constraintlayout.widget.ConstraintLayout
import com.calvotro.myweek.ui.view.calendar.CalendarView

/** Binding of the month calendar page (fragment_calendar): the week bar above the month grid. */
class CalendarBinding(
    private val rootView: ConstraintLayout,
    @JvmField val calendarView: CalendarView,
    @JvmField val weekCalendarBar: ToolbarBinding
) : ActivityBinding {
    /**
     * This root is what the page shows as its view.
     */
    override fun getRoot() = rootView
}
