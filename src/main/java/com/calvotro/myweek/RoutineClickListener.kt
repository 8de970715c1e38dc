package com.calvotro.myweek

import android.content.Intent
import android.view.View
import com.calvotro.myweek.ui.activity.AddRoutineActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity

/**
 * The routine detail's toolbar, by [kind]: 0 back, 1 edit the shown routine (AddRoutineActivity,
 * request 1003).
 */
class RoutineClickListener(@JvmField val activity: RoutineDetailActivity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // Every kind other than 0 opens the editor. MODE 1 with ROUTINE_ID and WEEKTABLE_ID
        // selects the routine to edit.
        when (kind) {
            0 -> activity.finish()
            else -> activity.startActivityForResult(
                Intent(activity, AddRoutineActivity::class.java)
                    .putExtra("MODE", 1)
                    .putExtra("ROUTINE_ID", activity.routineId)
                    .putExtra("WEEKTABLE_ID", activity.tableId),
                1003
            )
        }
    }
}
