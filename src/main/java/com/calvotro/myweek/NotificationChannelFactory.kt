package com.calvotro.myweek

import android.app.NotificationChannel
import android.app.NotificationManager
import android.annotation.TargetApi

/**
 * The four notification channels (API 26+): routine starts, reminders due, the weekly digest and
 * the tomorrow summary. The alarm receiver posts on them by these ids.
 */
@TargetApi(26)
object NotificationChannelFactory {
    /**
     * An id names the channel for good; a new id makes a second channel beside the old one.
     */
    const val ROUTINE = "CHANNEL_ROUTINE"
    const val REMINDER = "CHANNEL_REMINDER"
    const val WEEKLY = "CHANNEL_WEEKLY"
    const val TOMORROW = "CHANNEL_TOMORROW"

    /** Called before each channel is made; nothing needs setting up. */
    @JvmStatic
    fun prepare() {}

    /**
     * Once a channel exists, the system keeps the user's importance; this value counts only when
     * it is first made.
     */
    private fun create(id: String, title: String) = NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH)

    @JvmStatic
    fun createRoutineChannel(title: String) = create(ROUTINE, title)

    @JvmStatic
    fun createReminderChannel(title: String) = create(REMINDER, title)

    @JvmStatic
    fun createWeeklyChannel(title: String) = create(WEEKLY, title)

    @JvmStatic
    fun createTomorrowChannel(title: String) = create(TOMORROW, title)
}
