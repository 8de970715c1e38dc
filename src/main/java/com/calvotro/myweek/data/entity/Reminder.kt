/*
 * Keeps a reminder's start as a calendar date plus a second of the day in a named time zone, and
 * derives from it both the device's clock time and the reminder zone's clock time. Every time view
 * is built from zoneDateTime: localDateTime converts it to the device zone, displayDateTime
 * converts it to timeZoneName, and setNewTime writes a device time back into the fields. Repeat
 * handling always steps from the stored start. getFirstRepeatTime finds the first occurrence that
 * is not yet over, getNextRepeatTime advances from it, and getRepeatTimeList chains the two. The
 * layout getters compare device and zone dates to place reminders that fall on a neighbouring day.
 */
package com.calvotro.myweek.data.entity

import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.DateUtils
import com.calvotro.myweek.R
import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.UUID

open class Reminder : RealmObject, Comparable<Reminder> {
    @PrimaryKey @Expose var reminderID: String
    @Expose var year : Int = 1970
    @Expose var month : Int = 1
    @Expose var day : Int = 1
    /**
     * This is seconds since midnight in timeZoneName. It must lie in 0..86399, or
     * LocalTime.ofSecondOfDay throws when zoneDateTime is read.
     */
    @Expose var second : Int = 0
    @Expose var timestamp : Long = 0
    /**
     * This is an offset in seconds (28800 is eight hours). isLocalTimezone compares it with the
     * device's current offset.
     */
    @Expose var secondsFromGMT : Int = 28800
    @Expose var reminderName : String
    /**
     * The length in minutes. Every end time adds it with plusMinutes.
     */
    @Expose var duration : Int = 0
    @Expose var reminderNote: String? = null
    @Expose var colorID : Int = 0
    @Expose var colorInfo : String? = null
    @Expose var createdAt: Long = 0
    @Expose var lastModified: Long = 0
    /**
     * repeatType holds one of the REPEAT_TYPE_* constants, and repeatUnit is how many of those
     * periods each step covers.
     */
    @Expose var repeatType: Int = 0
    @Expose var repeatUnit: Int = 0
    @Expose var type: Int = 0
    @Expose var cityID: String? = null
    /**
     * This must be an ID that ZoneId.of accepts, because every date getter and setNewTime parse
     * it.
     */
    @Expose var timeZoneName: String = "Asia/Shanghai"
    @Expose var timeZoneAbbreviationId: String? = null
    @Expose var scheduleTime: ScheduleTime? = null

    /**
     * Each new reminder gets a fresh UUID as its primary key and an epoch-millisecond creation
     * stamp.
     */
    constructor() {
        reminderID = UUID.randomUUID().toString()
        reminderName = ""
        createdAt = Calendar.getInstance().timeInMillis
        lastModified = Calendar.getInstance().timeInMillis
    }

    override fun compareTo(other: Reminder): Int {
        return localDateTime.compareTo(other.localDateTime)
    }

    val localDate: LocalDate
        get() = localDateTime.toLocalDate()

    /**
     * With isInClaendar the end is read on the reminder zone's clock, otherwise on the device's
     * clock.
     */
    fun getEndDateTime(isInClaendar: Boolean = false) =
        (if (isInClaendar) displayDateTime else localDateTime).plusMinutes(this.duration.toLong())

    @Ignore
    var displayCityName: String? = null
    val cityName: String
        get() = displayCityName ?: ""

    @Ignore
    var localCityName: String? = null

    /** Takes the name of the reminder's city to show with it; returns the reminder. */
    fun convertLocalTime(city: ZCity): Reminder {
        displayCityName = city.cityName
        return this
    }


    /**
     * The EEE day name follows the default locale.
     */
    val dateString: String
        get() {
            return localDateTime.format(DateTimeFormatter.ofPattern("EEE HH:mm"))
        }

    val isToday: Boolean
        get() {
            return localDate.isEqual(LocalDate.now())
        }

    fun getTimeString(isInClaendar: Boolean = false): String {
        return (if (isInClaendar) displayDateTime else localDateTime)
            .format(DateTimeFormatter.ofPattern("HH:mm"))
    }

    fun formatStartEndTime(isInClaendar: Boolean = false): String {
        var title = (if (isInClaendar) displayDateTime else localDateTime)
            .format(DateTimeFormatter.ofPattern("HH:mm"))
        val endTime = getEndDateTime(isInClaendar)
            .format(DateTimeFormatter.ofPattern("HH:mm"))

        // A zero duration shows only the start, for example "09:00", while 30 minutes gives "09:00
        // – 09:30".
        if (this.duration != 0) {
            title = "$title – $endTime"
        }
        return title
    }

    /**
     * Only starts from before today's midnight move, so a reminder that ran earlier today keeps
     * its time.
     */
    fun toFirstRepeatTime(includeThisWeek: Boolean = false, includeToday: Boolean = false) {
        if (isExpired) {
            setNewTime(getFirstRepeatTime(includeThisWeek, includeToday))
        }
    }

    val displayDate: LocalDate
        get() = displayDateTime.toLocalDate()

    fun setNewDate(newDate: LocalDate) {
        // The device-local time of day is kept and only the date changes.
        val newDateTime = LocalDateTime.of(newDate, localDateTime.toLocalTime())
        setNewTime(newDateTime)
    }

    fun setNewTime(newTime: LocalDateTime) {
        // newTime is device time; the date fields and second hold the same instant in the
        // reminder's own zone.
        val zoned = newTime.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of(timeZoneName))
        this.year = zoned.year
        this.month = zoned.monthValue
        this.day = zoned.dayOfMonth
        this.second = zoned.toLocalTime().toSecondOfDay()
        // The timestamp comes from newTime as a device-local value.
        this.timestamp = DateUtils.toDate(newTime).time
    }

    fun getNextRepeatTime(lastTime: LocalDateTime): LocalDateTime {
        return when (repeatType) {
            // A non-repeating reminder, like an unknown type, returns lastTime unchanged.
            REPEAT_TYPE_NONE -> lastTime
            REPEAT_TYPE_DAY -> lastTime.plusDays(repeatUnit.toLong())
            REPEAT_TYPE_WEEK -> lastTime.plusWeeks(repeatUnit.toLong())
            // The step counts from the stored start rather than from lastTime, so a month-end day
            // comes back where it exists. For example, a start of Jan 31 with unit 1 and lastTime
            // Feb 28 gives a span of 1 and a step of (1/1+1)*1 = 2 months, which lands on Mar 31.
            REPEAT_TYPE_MONTH -> {
                val dateNow = localDateTime
                val monthsSpan =
                    ChronoUnit.MONTHS.between(
                        YearMonth.of(dateNow.year, dateNow.monthValue),
                        YearMonth.of(lastTime.year, lastTime.monthValue)
                    ).toInt()
                dateNow.plusMonths((monthsSpan / repeatUnit + 1L) * repeatUnit)
            }
            REPEAT_TYPE_YEAR -> {
                val dateNow = localDateTime
                // This follows the month logic. For example, a start of Feb 29, 2024 with unit 1
                // and lastTime Feb 28, 2025 gives (1/1+1)*1 = 2 years, which lands on Feb 29, 2026
                // and is clamped by plusYears to Feb 28.
                val yearSpan = lastTime.year - dateNow.year
                dateNow.plusYears((yearSpan / repeatUnit + 1L) * repeatUnit)
            }
            else -> {
                lastTime
            }
        }
    }

    fun getFirstRepeatTime(includeThisWeek: Boolean = false, includeToday: Boolean = false): LocalDateTime {
        // Steps over start times against a cut-off moved back by the duration, so an occurrence
        // that is still running (its end not yet passed) counts as not yet passed.
        val dateNow = localDateTime
        // With includeToday the cut-off is today's midnight, so any occurrence starting today
        // counts as current.
        val timeNow = if (includeToday) {
            LocalDateTime.of(LocalDate.now(), LocalTime.MIN)
        } else {
            LocalDateTime.now()
        }.minusMinutes(duration.toLong())
        // A start that is still ahead is returned as is, for every repeat type.
        if (dateNow.isAfter(timeNow)) {
            return dateNow
        }
        return when (repeatType) {
            REPEAT_TYPE_DAY -> {
                var repeatTime = dateNow
                // Stepping stops once an occurrence reaches the cut-off. With includeThisWeek it
                // also stops at the first one DateUtils counts as this week. For example, a start
                // of Mon 09:00, unit 2, duration 0 and now Thu 10:00 steps Mon, Wed, Fri and
                // returns Fri.
                while (repeatTime.isBefore(timeNow) &&
                    (!includeThisWeek || !DateUtils.isInThisWeek(repeatTime))) {
                    repeatTime = repeatTime.plusDays(repeatUnit.toLong())
                }
                repeatTime
            }
            REPEAT_TYPE_WEEK -> {
                var repeatTime = dateNow
                while (repeatTime.isBefore(timeNow) &&
                    (!includeThisWeek || !DateUtils.isInThisWeek(repeatTime))) {
                    repeatTime = repeatTime.plusWeeks(repeatUnit.toLong())
                }
                repeatTime
            }
            REPEAT_TYPE_MONTH -> {
                var repeatTime = dateNow
                while (repeatTime.isBefore(timeNow) &&
                    (!includeThisWeek || !DateUtils.isInThisWeek(repeatTime))) {
                    // Stepped from the stored start, so a day past a short month's end comes back.
                    repeatTime = getNextRepeatTime(repeatTime)
                }
                repeatTime
            }
            REPEAT_TYPE_YEAR -> {
                var repeatTime = dateNow
                while (repeatTime.isBefore(timeNow) &&
                    (!includeThisWeek || !DateUtils.isInThisWeek(repeatTime))) {
                    repeatTime = repeatTime.plusYears(repeatUnit.toLong())
                }
                repeatTime
            }
            else -> {
                // A non-repeating reminder keeps its stored start even when that start has passed.
                dateNow
            }
        }
    }

    /**
     * Returns size occurrences, starting after lastTime when it is given, otherwise at the first
     * occurrence that is not over. Non-repeating reminders give an empty list.
     */
    fun getRepeatTimeList(size: Int, lastTime: LocalDateTime? = null): MutableList<LocalDateTime> {
        val repeatTimeList = mutableListOf<LocalDateTime>()
        when (repeatType) {
            REPEAT_TYPE_DAY, REPEAT_TYPE_WEEK, REPEAT_TYPE_MONTH, REPEAT_TYPE_YEAR -> {
                var repeatTime =
                    lastTime?.let {
                        // lastTime itself is not included in the list.
                        getNextRepeatTime(lastTime)
                    } ?: run {
                        getFirstRepeatTime()
                    }

                for (i in 0 until size) {
                    repeatTimeList.add(repeatTime)
                    repeatTime = getNextRepeatTime(repeatTime)
                }
            }
        }
        return repeatTimeList
    }

    fun formatRepeatString(): String {
        return when (repeatUnit) {
            REPEAT_TYPE_NONE -> {
                AppContextProvider.context.getString(R.string.picker_no_repeat)
            }
            REPEAT_TYPE_MONTH -> {
                AppContextProvider.context.getString(R.string.picker_every_other) + when (repeatType) {
                    REPEAT_TYPE_DAY -> AppContextProvider.context.getString(R.string.text_day)
                    REPEAT_TYPE_WEEK -> AppContextProvider.context.getString(R.string.text_week)
                    REPEAT_TYPE_MONTH -> AppContextProvider.context.getString(R.string.text_month)
                    REPEAT_TYPE_YEAR -> AppContextProvider.context.getString(R.string.text_year)
                    else -> ""
                }
            }
            else -> {
                AppContextProvider.context.getString(R.string.picker_every_others, repeatUnit) + when (repeatType) {
                    REPEAT_TYPE_DAY -> AppContextProvider.context.getString(R.string.text_days)
                    REPEAT_TYPE_WEEK -> AppContextProvider.context.getString(R.string.text_weeks)
                    REPEAT_TYPE_MONTH -> AppContextProvider.context.getString(R.string.text_months)
                    REPEAT_TYPE_YEAR -> AppContextProvider.context.getString(R.string.text_years)
                    else -> ""
                }
            }
        }
    }

    val isRepeatable: Boolean
        get() {
            return repeatType != REPEAT_TYPE_NONE
        }

    /**
     * A neighbouring-day placement wins over the hour. Otherwise hours 0–11 map to morning, 12–18
     * to afternoon and 19–23 to evening, all on the device's clock.
     */
    val listSection: Int
        get() {
            return if(isPrevDay) {
                SECTION_TYPE_MINUS_ONE
            } else if(isNextDay) {
                SECTION_TYPE_PLUS_ONE
            } else {
                when (localDateTime.hour) {
                    in 0..11 -> SECTION_TYPE_MORNING
                    in 12..18 -> SECTION_TYPE_AFTERNOON
                    else -> SECTION_TYPE_EVENING
                }
            }
        }

    /**
     * Two zones that share the current offset count as local, and the answer can change when
     * daylight saving shifts the device offset.
     */
    val isLocalTimezone: Boolean
        get() {
            return this.secondsFromGMT == ZoneId.systemDefault().rules.getOffset(Instant.now()).totalSeconds
        }

    private val isNextDay: Boolean
        get() {
            if(isLocalTimezone) return false
            // For example, 23:00 in a UTC+8 reminder zone read on a UTC+9 device is 00:00 the next
            // day locally, so this is true.
            return localDate.isAfter(displayDate)
        }

    private val isPrevDay: Boolean
        get() {
            if(isLocalTimezone) return false
            return localDate.isBefore(displayDate)
        }

    private val isCrossDay: Boolean
        get() {
            // This is true when the device-local end falls on a later date than the reminder
            // zone's date, such as a start of 23:00 with a duration of 120.
            return getEndDateTime().toLocalDate().isAfter(displayDate)
        }

    val isExpired: Boolean
        get() {
            return localDateTime.isBefore(LocalDateTime.of(LocalDate.now(), LocalTime.MIN))
        }

    val beginAtMinute: Int
        get() = localDateTime.minute

    // Hours are shifted by a day when the local date differs from the displayed date
    val beginAtHour: Int
        get() = if(isNextDay) {
            // For example, a next-day start at 01:00 becomes hour 25, and a previous-day start at
            // 22:00 becomes hour -2. This lets the hour sit on a single day's axis.
            localDateTime.hour + 24
        } else if(isPrevDay) {
            localDateTime.hour - 24
        } else {
            localDateTime.hour
        }

    val endAtMinute: Int
        get() = getEndDateTime().minute

    val endAtHour: Int
        get() =
            if(isCrossDay || isNextDay) {
                getEndDateTime().hour + 24
            } else if(isPrevDay) {
                getEndDateTime().hour - 24
            } else {
                getEndDateTime().hour
            }

    /**
     * This is the same instant on the device's clock. The reminder-zone view below differs only in
     * the zone.
     */
    val localDateTime: LocalDateTime
        get() = LocalDateTime.from(zoneDateTime.withZoneSameInstant(ZoneId.systemDefault()))

    val displayDateTime: LocalDateTime
        get() = LocalDateTime.from(zoneDateTime.withZoneSameInstant(ZoneId.of(timeZoneName)))

    val zoneDateTime: ZonedDateTime
        get() = ZonedDateTime.of(LocalDate.of(year, month, day),LocalTime.ofSecondOfDay(second.toLong()), ZoneId.of(timeZoneName))


    companion object {
        // These values are stored in repeatType, so changing them changes what saved reminders
        // mean.
        const val REPEAT_TYPE_NONE = 0
        const val REPEAT_TYPE_MONTH = 1
        const val REPEAT_TYPE_YEAR = 2
        const val REPEAT_TYPE_WEEK = 3
        const val REPEAT_TYPE_DAY = 4

        const val TIMEZONE_TYPE_CITY = 0
        const val TIMEZONE_TYPE_TIMEZONE = 1

        // The numbering follows the order of the list sections, from the previous day through to
        // the next day.
        const val SECTION_TYPE_MINUS_ONE = 0
        const val SECTION_TYPE_MORNING = 1
        const val SECTION_TYPE_AFTERNOON = 2
        const val SECTION_TYPE_EVENING = 3
        const val SECTION_TYPE_PLUS_ONE = 4
    }

}
