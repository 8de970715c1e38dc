package com.calvotro.myweek.settings

import android.appwidget.AppWidgetManager
import android.preference.PreferenceManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.SettingActivity
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The widget options opened from settings store both options and refresh the widgets. */
@RunWith(RobolectricTestRunner::class)
class WidgetOptionsTest {
    @Test
    fun optionsAreStoredAndWidgetsRefreshed() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.menuWidgetConfig.performClick()
        val opened = shadowOf(settings).nextStartedActivity
        val activity = Robolectric.buildActivity(WidgetConfigureActivity::class.java, opened).setup().get()
        // Statics keep the last test's value in this JVM, so the app's shared context is pointed
        // at this activity's application.
        AppContextProvider.context = activity.application
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val binding = activity.binding
        // This is a lambda so that each call counts the broadcasts anew; taking the difference
        // from `before` ignores updates sent while the screens started.
        val updates = { shadowOf(activity.application).broadcastIntents.count { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE } }
        val before = updates()

        // Setting isChecked fires the switch's change listener just as a tap does. The default of
        // true below means the check only passes if false was written.
        binding.menuShowFinishedEvent.findViewById<CompoundButton>(R.id.switcher).isChecked = false
        assertFalse(prefs.getBoolean("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", true))

        binding.menuReminderTimeRange.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2L) // 1 week
        // Item position 2 is stored as 2 and shown as "1 week". The default of 3 makes the check
        // fail if nothing was stored.
        assertEquals(2, prefs.getInt("SETTINGS_WIDGET_REMINDER_TIME_RANGE", 3))
        assertEquals("1 week", binding.menuReminderTimeRange.findViewById<TextView>(R.id.summary).text.toString())

        // Each of the two changes refreshes both widgets: 2 × 2 = 4 update broadcasts.
        assertEquals(4, updates() - before) // both widgets, after each change
    }
}
