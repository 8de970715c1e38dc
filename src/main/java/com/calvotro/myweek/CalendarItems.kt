package com.calvotro.myweek

import java.time.LocalDate

/** One cell of the month calendar grid: a month header, a day, or an empty place before/after the days. */
sealed interface CalendarItem

/** Header of the month that [date] is in. */
data class MonthItem(@JvmField val date: LocalDate) : CalendarItem

/** The day [date]. */
data class DayItem(@JvmField val date: LocalDate) : CalendarItem

/** An empty cell that lines the first and last days up under their weekday. */
class DayPlaceholder private constructor() : CalendarItem {
    companion object {
        /**
         * The constructor is private, so every empty cell is this one object and can be compared
         * with ==.
         */
        @JvmField val EMPTY = DayPlaceholder()
    }
}
