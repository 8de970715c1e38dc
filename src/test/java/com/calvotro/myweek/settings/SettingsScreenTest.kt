package com.calvotro.myweek.settings

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J20: the settings screen stores what the user changes and tells the main screen to redraw. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun mondayAsFirstDayIsStoredAndRedrawsTheWeek() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        AppContextProvider.context = activity.application
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        activity.binding.menuFirstDayOfWeek.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 2, 2L) // Saturday, Sunday, Monday

        assertEquals(1, prefs.getInt("SETTINGS_FIRST_DAY_OF_WEEK", 7))
        assertEquals("Monday", activity.binding.menuFirstDayOfWeek.findViewById<TextView>(R.id.summary).text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("MAIN_ACTION_REDRAW", shadowOf(activity).resultIntent.action)

        // a switch: the reminder badge goes off and the main screen is told
        activity.binding.menuReminderBadge.findViewById<android.widget.CompoundButton>(R.id.switcher).isChecked = false
        assertFalse(prefs.getBoolean("SETTINGS_BADGE_OF_REMINDER", true))
        assertEquals("MAIN_ACTION_BADGE", shadowOf(activity.application).broadcastIntents.last().action)
    }
}
