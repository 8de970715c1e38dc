package com.calvotro.myweek

import android.content.Intent
import com.calvotro.myweek.ui.activity.CalendarDetailActivity
import java.time.LocalDate

/**
 * The month calendar page's answers to its calendar: kind 0 a tapped day opens that day's detail;
 * kinds 1 and 2 load the reminders of the range after more months were built (after / before).
 */
class CalendarActionListener(@JvmField val page: MonthCalendarFragment, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 receives a LocalDate and other kinds a DateRange. Any other argument
                // throws ClassCastException.
                val date = arg as LocalDate
                page.logMessage("calendar.date")
                val intent = Intent(page.requireContext(), CalendarDetailActivity::class.java)
                // Month is monthValue, 1 to 12, not a 0-based month.
                intent.putExtra("DATE_YEAR", date.year)
                intent.putExtra("DATE_MONTH", date.monthValue)
                intent.putExtra("DATE_DAY", date.dayOfMonth)
                page.startActivityForResult(intent, 3001)
            }
            else -> {
                val range = arg as DateRange
                page.presenter.loadReminders(range.start, range.end)
            }
        }
        // The function type must return a value, so Unit is returned for every kind.
        return Unit
    }
}
