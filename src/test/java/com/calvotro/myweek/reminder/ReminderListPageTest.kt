package com.calvotro.myweek.reminder

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.R
import com.calvotro.myweek.ReminderFragment
import com.calvotro.myweek.ui.view.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ReminderListPageTest {
    @Before
    fun setUp() = ReminderTestData.setUp()

    @Test
    fun listsTheComingRemindersOpensOneAndSwitchesTheWeeklyDigest() {
        // Saved out of time order: the list keeps saving order, so the plumber, 40 minutes away,
        // comes last.
        ReminderTestData.save("Old call", LocalDateTime.now().minusDays(3))
        ReminderTestData.save("Gym", LocalDateTime.now().plusHours(5))
        ReminderTestData.save("Dentist", LocalDateTime.now().plusDays(2).withHour(9).withMinute(0))
        ReminderTestData.save("Call the plumber", LocalDateTime.now().plusMinutes(40))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ReminderFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ReminderTestData.waitFor { fragment.reminderListAdapter.data.isNotEmpty() }
        // past reminders are left to the history
        assertEquals(listOf("Gym", "Dentist", "Call the plumber"), fragment.reminderListAdapter.data.map { it.reminderName })

        val list = fragment.binding.rvReminderList
        ReminderTestData.layOut(list)
        // the coming one of the next day counts down
        val countdown = list.getChildAt(0).findViewById<TextView>(R.id.textCountdown).text.toString()
        // A few seconds pass between saving and drawing, so five hours may show as 4 h 59 min.
        assertTrue(countdown, Regex("Remaining [45] h \\d+ min").matches(countdown))
        // so does one less than an hour away
        val soon = list.getChildAt(2).findViewById<TextView>(R.id.textCountdown).text.toString()
        // Likewise 40 minutes may already show as 39.
        assertTrue(soon, Regex("Remaining 0 h (39|40) min").matches(soon))
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.calvotro.myweek.ui.activity.ReminderDetailActivity", opened.component!!.className)
        // The list opens the detail with MODE 1 and the clicked row's position.
        assertEquals(1, opened.getIntExtra("MODE", -1))
        assertEquals(0, opened.getIntExtra("REMINDER_POSITION", -1))

        (fragment.binding.weekCalendarBar.weekSwitch as SwitchButton).isChecked = false
        shadowOf(Looper.getMainLooper()).idle()
        // The default true means a missing key also fails this check; the switch must write false.
        assertFalse(AppContextProvider.getPreferences(activity).getBoolean("SETTINGS_WEEKLY_NOTIFY", true))
        // Turning the digest off also sends MAIN_ACTION_WEEKLY as the latest broadcast.
        assertEquals("MAIN_ACTION_WEEKLY", shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last().action)
    }
}
