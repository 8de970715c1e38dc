package com.calvotro.myweek

import android.content.Intent
import android.view.View
import com.calvotro.myweek.ui.activity.CalendarDetailActivity
import com.calvotro.myweek.ui.activity.ReminderDetailActivity

/**
 * A tapped reminder of the calendar day detail opens the reminder pager of that day at its
 * position. As the list's section source it gives no sections: the day's list is one section.
 */
class CalendarDetailItemListener(@JvmField val activity: CalendarDetailActivity) : ItemClickListener, (Int) -> String? {
    /**
     * Null for every position, so the day's list shows no section headers.
     */
    override fun invoke(position: Int): String? = null

    override fun onItemClick(view: View, position: Int) {
        activity.logMessage("calendar_detail.item")
        val intent = Intent(activity, ReminderDetailActivity::class.java)
        // MODE 2 with DATE pages through that day's reminders. REMINDER_POSITION is the tapped
        // row's index in the day list.
        intent.putExtra("MODE", 2)
        intent.putExtra("DATE", activity.date)
        intent.putExtra("REMINDER_POSITION", position)
        activity.startActivityForResult(intent, 3001)
    }
}
