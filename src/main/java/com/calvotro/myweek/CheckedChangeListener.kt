package com.calvotro.myweek

import android.widget.CompoundButton
import com.calvotro.myweek.ui.activity.MainActivity

/** The drawer's switches: 0 compact mode (WEEK_VIEW_COMPACT_MODE), 1 two weeks (WEEK_VIEW_DOUBLE_WEEK_MODE); the week page follows. */
class CheckedChangeListener(private val activity: MainActivity, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (kind == 0) {
            activity.weekCompactMode = isChecked
            // Saved at once, because the rebuilt week view reads the option only when it is built.
            AppContextProvider.getPrefs(activity).edit().putBoolean("WEEK_VIEW_COMPACT_MODE", isChecked).apply()
        } else {
            activity.weekDoubleWeekMode = isChecked
            AppContextProvider.getPrefs(activity).edit().putBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", isChecked).apply()
        }
        // Null-safe: with no week page there is nothing to rebuild.
        activity.calendarFragment?.renew()
    }
}
