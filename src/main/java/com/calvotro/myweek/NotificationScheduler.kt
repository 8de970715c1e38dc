package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.queryAll
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * (Re)schedules the notification alarms from the settings: routine starts of today, the summary
 * of tomorrow's routines and reminders before they are due. A setting that is off (or a time
 * already past) cancels the alarm instead.
 */
object NotificationScheduler {
    /** Minutes before a reminder, by the index of R.array.notify_time_before. */
    private val minutesBefore = longArrayOf(0, 5, 10, 15, 30, 60, 1440)

    private fun LocalDateTime.millis() = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun alerting(time: ScheduleTime) = time.schedule?.routine?.shouldAlert == true

    @JvmStatic
    fun scheduleRoutineNotifications() {
        val on = AppContextProvider.getPreferences(AppContextProvider.context).getBoolean("SETTINGS_ROUTINE_NOTIFY", true)
        // DayOfWeek.value is ISO: Monday 1 to Sunday 7.
        val today = LocalDate.now().dayOfWeek.value
        // Reminders keep schedule times too; only the routines' times of today are meant here.
        val times = queryAll(ScheduleTime()).filter { it.dayOfWeek == today && it.schedule?.routine != null }
        // Every alarm of today is cancelled first, so a routine no longer alerting or already
        // begun loses its alarm.
        times.forEach { AlarmHelper.cancel("ALARM_ROUTINE", it.timeID) }
        // ReminderFilter kind 2 sets the start alarm of each alerting routine still to start today.
        if (on) ReminderFilter.FILTER_2(times)
    }

    @JvmStatic
    fun scheduleTomorrowNotifications() {
        val prefs = AppContextProvider.getPreferences(AppContextProvider.context)
        // Defaults to 21:00 today; once that time has passed, nothing is set until the next call.
        val at = LocalDateTime.of(LocalDate.now(), LocalTime.of(
            prefs.getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_HOUR", 21), prefs.getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_MINUTE", 0)))
        val tomorrow = LocalDate.now().plusDays(1).dayOfWeek.value
        // The AM/PM marker comes first: 21:05 prints as PM 09:05 in English.
        val format = DateTimeFormatter.ofPattern("a hh:mm")
        val text = queryAll(ScheduleTime()).filter { it.dayOfWeek == tomorrow && alerting(it) }.joinToString("\n") {
            // Hours of 24 or more wrap into the day: 25:30 shows as 01:30.
            it.schedule?.routine?.routineName + " " + LocalTime.of(it.beginAtHour % 24, it.beginAtMinute).format(format) +
                " - " + LocalTime.of(it.endAtHour % 24, it.endAtMinute).format(format)
        }
        // No alerting routine tomorrow gives empty text, which cancels instead of posting an empty
        // summary.
        if (prefs.getBoolean("SETTINGS_TOMORROW_NOTIFY", true) && text.isNotEmpty() && at.isAfter(LocalDateTime.now())) {
            AlarmHelper.setAlarm(at.millis(), text, "ALARM_TOMORROW", "tomorrow")
        } else {
            AlarmHelper.cancel("ALARM_TOMORROW", "tomorrow")
        }
    }

    @JvmStatic
    fun scheduleReminderNotifications() {
        val prefs = AppContextProvider.getPreferences(AppContextProvider.context)
        val on = prefs.getBoolean("SETTINGS_REMINDER_NOTIFY", true)
        // Default index 1 is five minutes before.
        val before = minutesBefore[prefs.getInt("SETTINGS_NOTIFY_TIME_BEFORE_REMINDER", 1)]
        val now = LocalDateTime.now()
        for (reminder in queryAll(Reminder())) {
            // A reminder at 10:00 with index 3 (15 minutes) alerts at 09:45.
            val at = reminder.localDateTime.minusMinutes(before)
            // A past alert time cancels, so turning the setting off or changing the lead leaves no
            // old alarm behind.
            if (on && at.isAfter(now)) {
                AlarmHelper.setAlarm(at.millis(), reminder.reminderID, "ALARM_REMINDER", null)
            } else {
                AlarmHelper.cancel("ALARM_REMINDER", reminder.reminderID)
            }
        }
    }
}
