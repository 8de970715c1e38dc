package com.calvotro.myweek

import android.view.View
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The chooser's taps by kind: 0 the "MyWeek" title and 1 back close it; 2 switches edit mode, in
 * which a tapped table is deleted (ReminderFilter kind 9) with its routines.
 */
class WeekTableClickHandler(val activity: ChooseWeekTableActivity, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            // The title and back both just close the chooser.
            0, 1 -> activity.finish()
            2 -> {
                // Flipping the mode needs a refresh, because delete buttons are set only on bind.
                activity.adapter.selectionMode = !activity.adapter.selectionMode
                activity.adapter.refresh()
            }
        }
    }
}
