/*
 * Realm-stored weekly time slot: a weekday from 1 (MONDAY) to 7 (SUNDAY), begin and end hour and
 * minute, and links to its schedule and reminder. Ordering uses day, then begin hour, then begin
 * minute, while equality and hashing cover all time fields and the schedule. formatTime builds a
 * localized label from these fields, and toEveryDayList and toWorkDayList copy one slot onto each
 * day of the week or onto days 1 to 5.
 */
package com.calvotro.myweek.data.entity

import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.UUID

open class ScheduleTime : RealmObject, Comparable<ScheduleTime> {

    var schedule: Schedule? = null

    /**
     * The constructor sets -1, which is outside MONDAY..SUNDAY; formatTime then gives an empty day
     * label.
     */
    @Expose
    var dayOfWeek: Int

    @PrimaryKey @Expose
    lateinit var timeID: String

    @Expose
    var beginAtHour: Int = 0
    @Expose
    var beginAtMinute: Int = 0
    @Expose
    var endAtHour: Int = 0
    @Expose
    var endAtMinute: Int = 0

    constructor() {
        this.timeID = UUID.randomUUID().toString()
        this.dayOfWeek = -1
    }

    /**
     * End times are not compared, so two slots that differ only in their end return 0 here while
     * equals returns false.
     */
    override fun compareTo(other: ScheduleTime): Int {
        val left: Int
        val right: Int

        if (this.dayOfWeek != other.dayOfWeek) {
            left = this.dayOfWeek
            right = other.dayOfWeek
        } else if (this.beginAtHour != other.beginAtHour) {
            left = this.beginAtHour
            right = other.beginAtHour
        } else {
            left = this.beginAtMinute
            right = other.beginAtMinute
        }

        return left.compareTo(right)
    }

    /**
     * timeID and reminder are not compared, so copies with different keys can be equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is ScheduleTime) && this.dayOfWeek == other.dayOfWeek &&
                this.beginAtHour == other.beginAtHour && this.beginAtMinute == other.beginAtMinute &&
                this.endAtHour == other.endAtHour && this.endAtMinute == other.endAtMinute &&
                this.schedule == other.schedule
    }

    override fun hashCode(): Int {
        // The sum of the fields equals the hash; for day 1, 9:30 to 10:00 and no schedule it is
        // 1+9+30+10+0 = 50. Equal slots always give equal sums, as equals needs.
        return dayOfWeek + beginAtHour + beginAtMinute + endAtHour + endAtMinute + (schedule?.hashCode() ?: 0)
    }

    var reminder: Reminder? = null

    fun formatTime(): String {
        var result = ""

        // Each label is read through AppContextProvider.getContext(), so this needs that provider
        // to return a context.
        val dayOfWeekStr = when (this.dayOfWeek) {
            MONDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_monday)
            TUESDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_tuesday)
            WEDNESDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_wednesday)
            THURSDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_thursday)
            FRIDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_friday)
            SATURDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_saturday)
            SUNDAY -> AppContextProvider.getContext().resources.getString(R.string.picker_sunday)
            else -> ""
        }

        result += "$dayOfWeekStr "
        // hour % 24 turns 24 into 0, so 8:05 to 24:00 prints as "08:05 – 00:00" after the day
        // label; LocalTime.of throws DateTimeException on a negative hour or a minute outside
        // 0–59.
        result += LocalTime.of(beginAtHour % 24, beginAtMinute).format(DateTimeFormatter.ofPattern("HH:mm"))
        result += " – " + LocalTime.of(endAtHour % 24, endAtMinute).format(DateTimeFormatter.ofPattern("HH:mm"))

        return result
    }

    fun toEveryDayList(): List<ScheduleTime> {
        val result = ArrayList<ScheduleTime>()
        // The range 1..7 is inclusive, giving seven copies for Monday to Sunday. Each copy gets a
        // fresh key and the same schedule reference; reminder is not copied.
        for (i in 1 .. 7) {
            val scheduleTime = ScheduleTime()
            scheduleTime.beginAtHour = this.beginAtHour
            scheduleTime.beginAtMinute = this.beginAtMinute
            scheduleTime.endAtHour = this.endAtHour
            scheduleTime.endAtMinute = this.endAtMinute
            scheduleTime.dayOfWeek = i
            scheduleTime.schedule = this.schedule
            result.add(scheduleTime)
        }

        return result
    }

    fun toWorkDayList(): List<ScheduleTime> {
        val result = ArrayList<ScheduleTime>()
        // The range 1..5 gives copies for MONDAY through FRIDAY only, built the same way as in
        // toEveryDayList.
        for (i in 1 .. 5) {
            val scheduleTime = ScheduleTime()
            scheduleTime.beginAtHour = this.beginAtHour
            scheduleTime.beginAtMinute = this.beginAtMinute
            scheduleTime.endAtHour = this.endAtHour
            scheduleTime.endAtMinute = this.endAtMinute
            scheduleTime.dayOfWeek = i
            scheduleTime.schedule = this.schedule
            result.add(scheduleTime)
        }

        return result
    }

    companion object {
        const val MONDAY: Int = 1
        const val TUESDAY: Int = 2
        const val WEDNESDAY: Int = 3
        const val THURSDAY: Int = 4
        const val FRIDAY: Int = 5
        const val SATURDAY: Int = 6
        const val SUNDAY: Int = 7
    }
}
