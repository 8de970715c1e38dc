package com.calvotro.myweek

import androidx.viewpager2.widget.ViewPager2
import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.ui.activity.ReminderDetailActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity

/**
 * Page changes of the detail pagers, by [kind]: 1 (reminder detail) keeps the shown page as the
 * screen's position, so edit and a reload stay on it; 2 (routine detail) keeps the shown routine as the
 * screen's routine, so edit and a reload stay on it.
 */
class PageChangeCallback(@JvmField val target: Any, @JvmField val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            // Stores only the index; the reminder is found from it when needed.
            1 -> (target as ReminderDetailActivity).reminderPosition = position
            2 -> {
                val activity = target as RoutineDetailActivity
                // routines must follow the pager's page order, or position names another routine.
                activity.routineId = (activity.routines[position] as Routine).routineID
            }
        }
    }
}
