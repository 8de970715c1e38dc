package com.calvotro.myweek

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * dateInWeek with Monday: for a Wednesday, day 1 gives that week's Monday and day 7 its Sunday;
 * day 8 gives the next Monday.
 */
object DateTimeUtils {
    /** Day of the month, shown on the "today" badge. */
    @JvmStatic
    fun dayNumber(date: LocalDate): Int = date.dayOfMonth

    /** The date at position [day] (1 = first day) of the week that holds [date] and starts on [firstDayOfWeek]. */
    @JvmStatic
    fun dateInWeek(date: LocalDate, day: Int, firstDayOfWeek: DayOfWeek): LocalDate =
        date.with(TemporalAdjusters.previousOrSame(firstDayOfWeek)).plusDays(day - 1L)

    /**
     * shiftToWeekday and weekStart are aliases of dateInWeek; weekStart gives the week's first day
     * only when day is 1.
     */
    @JvmStatic
    fun shiftToWeekday(date: LocalDate, day: Int, firstDayOfWeek: DayOfWeek): LocalDate = dateInWeek(date, day, firstDayOfWeek)

    @JvmStatic
    fun weekStart(date: LocalDate, day: Int, firstDayOfWeek: DayOfWeek): LocalDate = dateInWeek(date, day, firstDayOfWeek)

    /** Calendar months from start's month to end's month. */
    @JvmStatic
    fun monthsBetween(start: LocalDate, end: LocalDate): Int =
        ChronoUnit.MONTHS.between(YearMonth.from(start), YearMonth.from(end)).toInt()

    /** Days from start to end (negative when end is earlier). */
    @JvmStatic
    fun daysBetween(start: LocalDate, end: LocalDate): Int = ChronoUnit.DAYS.between(start, end).toInt()

    /** Whether the date lies from start to end, both included. */
    @JvmStatic
    fun isBetween(date: LocalDate, start: LocalDate, end: LocalDate): Boolean = !date.isBefore(start) && !date.isAfter(end)

    /**
     * This is a 24-hour clock in the value's own zone.
     */
    @JvmStatic
    fun formatDateTime(dateTime: ZonedDateTime): String = dateTime.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"))

    /** The view of the bottom navigation's item at [index]. */
    @JvmStatic
    fun menuItemView(navigation: BottomNavigationView, index: Int): View =
        navigation.findViewById<View>(navigation.menu.getItem(index).itemId)

    /** Shows [text] in a badge on the bottom navigation's item at [index]. */
    @JvmStatic
    fun showBadge(navigation: BottomNavigationView, index: Int, text: String) {
        // An existing badge is reused, so repeated calls only update its text.
        navigation.getOrCreateBadge(navigation.menu.getItem(index).itemId).apply {
            isVisible = true
            this.text = text
        }
    }

    @JvmStatic
    fun hideBadge(navigation: BottomNavigationView, index: Int) {
        // The badge is removed entirely; showBadge later creates a new one.
        navigation.removeBadge(navigation.menu.getItem(index).itemId)
    }

    /** Today's day of the month on the first item (the week page), in the accent colour while that page is shown. */
    @JvmStatic
    fun setTodayBadge(navigation: BottomNavigationView, text: String, selected: Boolean) {
        showBadge(navigation, 0, text)
        // This runs after showBadge, so the colour is set on the badge just shown.
        navigation.getOrCreateBadge(navigation.menu.getItem(0).itemId).backgroundColor =
            if (selected) 0xFFFF7043.toInt() else 0xFF9E9E9E.toInt()
    }

    /** Opens the link in the app that handles it (browser, store...). */
    @JvmStatic
    fun openUri(context: Context, uri: Uri) {
        // Throws ActivityNotFoundException when no app handles the link; from a non-activity
        // context, startActivity needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
