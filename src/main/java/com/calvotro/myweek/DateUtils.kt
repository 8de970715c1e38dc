package com.calvotro.myweek

import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters
import java.util.Date

/**
 * The members that take no "now" read today from the system clock in the default zone, so their
 * results change at midnight.
 */
object DateUtils {
    @JvmStatic
    @JvmOverloads
    fun toDate(dateTime: LocalDateTime, zone: ZoneId = ZoneId.systemDefault()): Date =
        Date.from(dateTime.atZone(zone).toInstant())

    /** Whether the time falls in the current Monday-to-Sunday week. */
    @JvmStatic
    fun isInThisWeek(dateTime: LocalDateTime): Boolean {
        // The week always starts on Monday here, whatever first day the calendar uses.
        val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        // Both ends are included: Monday through Sunday, plusDays(6).
        return isBetween(dateTime.toLocalDate(), monday, monday.plusDays(6))
    }

    /** Whether the date lies from start to end, both included. */
    @JvmStatic
    fun isBetween(date: LocalDate, start: LocalDate, end: LocalDate): Boolean = !date.isBefore(start) && !date.isAfter(end)

    /** Whole calendar months from start to end: the month calendar loads and clamps its range in months. */
    @JvmStatic
    fun monthsBetween(start: LocalDate, end: LocalDate): Long = ChronoUnit.MONTHS.between(YearMonth.from(start), YearMonth.from(end))

    /** ISO week number of the date. */
    @JvmStatic
    fun weekOfYear(date: LocalDate): Int = date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)

    /** Calendar days from now's date to the time's date (negative when it is past). */
    @JvmStatic
    fun dayDifference(dateTime: LocalDateTime, now: LocalDateTime): Long =
        ChronoUnit.DAYS.between(now.toLocalDate(), dateTime.toLocalDate())

    /** Hours from now to the time, a started hour counting as one (0 or less once it has come). */
    @JvmStatic
    fun hoursDifference(dateTime: LocalDateTime, now: LocalDateTime): Int =
        Math.floorDiv(ChronoUnit.MINUTES.between(now, dateTime) + 59, 60L).toInt()

    /** Time left from now to the time, as hours and the minutes beyond them. */
    @JvmStatic
    fun remainingTime(dateTime: LocalDateTime, now: LocalDateTime): Pair<Long, Long> =
        Duration.between(now, dateTime).let { Pair(it.toHours(), it.toMinutes() % 60) }
}

/** ISO week number of the date. */
val LocalDate.weekOfYear: Int
    get() = DateUtils.weekOfYear(this)

/** Days from [other] to this date: positive when this date lies after it. */
fun LocalDate.daysBetween(other: LocalDate): Long = ChronoUnit.DAYS.between(other, this)

/**
 * Converts in the system zone; a local time in a daylight-saving gap moves forward by the gap's
 * length.
 */
fun LocalDateTime.toDate(): Date = DateUtils.toDate(this)

/** This time of day today. */
fun LocalTime.toDate(): Date = DateUtils.toDate(LocalDateTime.of(LocalDate.now(), this))

/** Whether the time falls before the Monday after this week. */
val LocalDateTime.isBeforeNextMonday: Boolean
    get() = toLocalDate().isBefore(LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)))

/** Whether the date falls in this Monday-to-Sunday week or the next one. */
val LocalDate.isInCurrent14Days: Boolean
    get() = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).let { !isBefore(it) && isBefore(it.plusDays(14)) }
