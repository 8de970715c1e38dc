package com.calvotro.myweek

import android.content.Intent
import android.view.View
import com.calvotro.myweek.ui.activity.AddReminderActivity
import com.calvotro.myweek.ui.activity.ReminderDetailActivity

/**
 * The reminder page's presenter: a row opens the reminder detail pager on that reminder (MODE 1,
 * the upcoming reminders), the empty list's row opens the add form (MODE 0); both answer with 3001.
 */
class ReminderListPresenter : ItemClickListener, ItemActionListener {
    lateinit var fragment: ReminderFragment

    override fun onItemClick(view: View, position: Int) {
        // With no reminders the list shows only the add row, which reaches onItemClicked instead,
        // so a position here points at no reminder.
        if (fragment.reminders.isEmpty()) return
        fragment.logMessage("reminder.item")
        val intent = Intent(fragment.requireContext(), ReminderDetailActivity::class.java)
            .putExtra("MODE", 1).putExtra("REMINDER_POSITION", position)
        fragment.startActivityForResult(intent, 3001)
    }

    override fun onItemClicked(code: Int, item: Any?) {
        fragment.startActivityForResult(Intent(fragment.requireContext(), AddReminderActivity::class.java).putExtra("MODE", 0), 3001)
    }
}
