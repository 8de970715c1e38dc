package com.calvotro.myweek

import android.content.DialogInterface
import com.calvotro.myweek.ui.activity.AddRoutineActivity

/** The buttons of the add-routine "save your changes?" dialog: kind 0 saves, kind 1 leaves without saving. */
class SaveAlertListener(val activity: AddRoutineActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Saving runs the same ViewClickListener action with no view. Every other kind leaves
        // without saving.
        if (kind == 0) ViewClickListener(activity, 3).invoke(null) else activity.finishFromDialog()
    }
}
