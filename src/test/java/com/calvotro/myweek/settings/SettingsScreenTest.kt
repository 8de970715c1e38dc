package com.calvotro.myweek.settings

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen stores what the user changes and the main screen redraws with it. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun mondayAsFirstDayIsStoredAndRedrawsTheMainScreen() {
        // opened from the "More" page's settings entry
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.historyFragment!!.requireView().findViewById<View>(R.id.itemSetting).performClick()
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val activity = Robolectric.buildActivity(SettingActivity::class.java, opened).setup().get()
        // The context is taken from the opened activity's application.
        AppContextProvider.context = activity.application
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        activity.binding.menuFirstDayOfWeek.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 2, 2L) // Saturday, Sunday, Monday

        // The stored 1 differs from the default 7, so a pass proves the pick was written.
        assertEquals(1, prefs.getInt("SETTINGS_FIRST_DAY_OF_WEEK", 7))
        assertEquals("Monday", activity.binding.menuFirstDayOfWeek.findViewById<TextView>(R.id.summary).text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // This result action is what makes the main screen redraw.
        assertEquals("MAIN_ACTION_REDRAW", shadowOf(activity).resultIntent.action)
        // back on the main screen, the month calendar starts on Monday
        shadowOf(main).receiveResult(opened, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // daysBar's first child is the leftmost day column.
        assertEquals("Mon", (main.monthCalendarFragment!!.binding.calendarView.daysBar.getChildAt(0) as TextView).text)

        // a switch: the reminder badge goes off and the main screen is told
        activity.binding.menuReminderBadge.findViewById<android.widget.CompoundButton>(R.id.switcher).isChecked = false
        assertFalse(prefs.getBoolean("SETTINGS_BADGE_OF_REMINDER", true))
        // The change is announced as a broadcast, not as a result.
        assertEquals("MAIN_ACTION_BADGE", shadowOf(activity.application).broadcastIntents.last().action)
    }
}
