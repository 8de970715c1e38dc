package com.calvotro.myweek

import com.calvotro.myweek.data.entity.Reminder

/**
 * Results handed to a page's presenter, by [kind]: 20 gives the reminder page (ReminderListPresenter)
 * the upcoming reminders it lists.
 */
class PresenterCallback(@JvmField val presenter: Any, @JvmField val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Every kind takes this branch, so presenter must be a ReminderListPresenter and value a
        // List<Reminder>.
        when (kind) {
            else -> {
                val fragment = (presenter as ReminderListPresenter).fragment
                // ArrayList(...) copies the list, so later changes to value do not reach the
                // fragment.
                fragment.reminders = ArrayList(value as List<Reminder>)
                fragment.reminderListAdapter.data = fragment.reminders
            }
        }
    }
}
