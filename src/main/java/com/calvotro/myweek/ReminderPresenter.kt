package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Reminder

/**
 * Expired reminders are left out, so an empty list gives 0.
 */
object ReminderPresenter {
    /** The reminders still to come: the number on the reminders page's badge. */
    @JvmStatic
    fun countActive(reminders: List<Reminder>): Int = reminders.count { !it.isExpired }
}
