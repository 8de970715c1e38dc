package com.calvotro.myweek

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity

/**
 * The widget options' rows, by [kind]: 0 back, 1 the reminder widget's time range (one of
 * R.array.time_range_of_reminder), stored, shown and the widgets refreshed.
 */
class WidgetConfigureClickListener(@JvmField val activity: WidgetConfigureActivity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.finish()
            // The dialog opens with the item at the index stored under the same key this click
            // writes checked, with 3 passed as the default when none is stored yet.
            1 -> AlertDialog.Builder(activity)
                .setSingleChoiceItems(R.array.time_range_of_reminder, activity.propertyInt("SETTINGS_WIDGET_REMINDER_TIME_RANGE", 3)) { dialog, which ->
                    activity.getPreferences().edit { putInt("SETTINGS_WIDGET_REMINDER_TIME_RANGE", which) }
                    dialog.dismiss()
                    // The screen reloads its rows and both widgets refresh, so the new range shows
                    // at once without leaving the screen.
                    activity.initData()
                    WidgetUpdater.refresh()
                }
                .show()
        }
    }
}
