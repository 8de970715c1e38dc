package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.view.RangeSeekBar

/**
 * The drawer's hour range: the week page shows the hours WEEK_VIEW_MIN_HOUR..WEEK_VIEW_MAX_HOUR.
 * Also the main screen's listener in the update helper (UpdateHelper.bannerListener), which shows its
 * banners over [activity].
 */
class SeekBarListener(@JvmField val activity: MainActivity) : RangeSeekBar.OnRangeSeekBarChangeListener {
    override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Int, maxValue: Int) {
        activity.weekMinHour = minValue
        activity.weekMaxHour = maxValue
        // The prefs keep the range for later launches. The fields above change the running
        // activity first.
        AppContextProvider.getPrefs(activity).edit().putInt("WEEK_VIEW_MIN_HOUR", minValue).putInt("WEEK_VIEW_MAX_HOUR", maxValue).apply()
        // calendarFragment may be null. Then only the stored range changes and nothing is redrawn
        // now.
        activity.calendarFragment?.renew()
    }
}
