package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.MainActivity

/**
 * Ends a change of the week page's title (MAIN_ACTION_NEXT_WEEK_TITLE): 1 the next-week title is
 * shown, 2 it is gone and the week table's name is back.
 */
class TitleUpdateTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 1 clears the flag, and only kind 2 restores the title.
        activity.showsNextWeekTitle = kind == 1
        if (kind == 2) {
            // Without a calendar fragment the title is set to null, which shows empty text.
            activity.binding.toolbar.toolbarItemMyWeek.titleView.text = activity.calendarFragment?.tableName
        }
    }
}
