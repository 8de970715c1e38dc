package com.calvotro.myweek

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calvotro.myweek.receiver.AlarmReceiver

/**
 * Sets and cancels the app's notification alarms. Each alarm is a broadcast with the alarm's tag
 * as action (ALARM_ROUTINE, ALARM_TOMORROW, ALARM_REMINDER...) and its key in the data, so setting
 * the same tag and key again replaces the earlier alarm.
 */
object AlarmHelper {
    @JvmStatic
    fun setAlarm(timeInMillis: Long, data: String, tag: String, key: String?) {
        val context = AppContextProvider.context
        val alarmManager = AlarmManagerProvider()
        // The key, or data when key is null, goes into the data URI. Intent matching compares
        // action, data and class but not extras, so the same tag and key give the same
        // PendingIntent.
        val intent = alarmIntent(context, tag, key ?: data).putExtra("ALARM_DATA", data)
        // Every alarm uses request code 0; alarms differ only by their action (tag) and data
        // (key).
        val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // From API 19, set() is inexact, so the alarm may fire somewhat after timeInMillis.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pending)
    }

    @JvmStatic
    fun cancel(tag: String, key: String) {
        val context = AppContextProvider.context
        // FLAG_NO_CREATE returns null when no matching alarm exists, so cancelling an alarm that
        // was never set does nothing.
        val pending = PendingIntent.getBroadcast(context, 0, alarmIntent(context, tag, key), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        if (pending != null) {
            AlarmManagerProvider().cancel(pending)
            // Cancelling the PendingIntent too makes a later NO_CREATE lookup for this tag and key
            // return null.
            pending.cancel()
        }
    }

    /** After a reminder is saved: its alarm (and every other reminder's) is set again. */
    @JvmStatic
    fun save() = NotificationScheduler.scheduleReminderNotifications()

    private fun alarmIntent(context: Context, tag: String, key: String) =
        Intent(tag).setClass(context, AlarmReceiver::class.java).setData(Uri.fromParts("alarm", key, null))
}
