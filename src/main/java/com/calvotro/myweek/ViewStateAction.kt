package com.calvotro.myweek

import android.app.Activity
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.ui.activity.ReminderDetailActivity

/**
 * What the reminder detail pager does with a result, by [kind]: 0 drops the deleted reminder from
 * the pages (RESULT_OK tells the caller to reload), 1-4 show the reminders a mode loaded.
 */
class ViewStateAction(@JvmField val presenter: PresenterWrapper, @JvmField val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // presenter.view must be a ReminderDetailActivity, or the cast throws.
        val activity = presenter.view as ReminderDetailActivity
        when (kind) {
            0 -> {
                // Set before the pages change, so the caller reloads even if this screen stays
                // open.
                activity.setResult(Activity.RESULT_OK)
                // Matching is by reminderID, so every page with the deleted id is dropped.
                activity.showReminders(activity.reminders.filter { it.reminderID != (value as Reminder).reminderID })
            }
            else -> activity.showReminders(value as List<Reminder>)
        }
    }
}
