package com.calvotro.myweek.reminder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.R
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.extension.realm.save
import com.calvotro.myweek.ui.activity.ReminderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ReminderDetailPagerTest {
    @Before
    fun setUp() = ReminderTestData.setUp()

    @Test
    fun showsTheReminderThenEditsSharesAndDeletesIt() {
        // Tomorrow at 09:00, repeating daily for 60; save() runs again so the repeat fields are
        // stored too.
        val saved = ReminderTestData.save("Dentist", LocalDateTime.now().plusDays(1).withHour(9).withMinute(0)).apply { repeatType = Reminder.REPEAT_TYPE_DAY; repeatUnit = 1; duration = 60; save() }
        // as the week page opens a reminder: MODE 3 with its ID
        val intent = Intent(RuntimeEnvironment.getApplication(), ReminderDetailActivity::class.java)
            .putExtra("MODE", 3).putExtra("REMINDER_ID", saved.reminderID)
        val activity = Robolectric.buildActivity(ReminderDetailActivity::class.java, intent).setup().get()
        // Reminders load off the main thread.
        ReminderTestData.waitFor { activity.reminders.isNotEmpty() }
        assertEquals("Reminder", activity.binding.toolbar.title.text.toString())
        // The pager is laid out by hand so its page views exist for findViewById.
        ReminderTestData.layOut(activity.binding.viewPager)
        assertEquals("Dentist", activity.binding.viewPager.findViewById<TextView>(R.id.textTitle).text.toString())
        // its repeat list gives the start time of each day's occurrence, then the title leads back
        activity.binding.viewPager.findViewById<View>(R.id.repeatLayout).performClick()
        ReminderTestData.layOut(activity.binding.viewPager)
        val times = activity.binding.viewPager.findViewById<RecyclerView>(R.id.rvRepeat)
        // takeLast(5) keeps the HH:mm end of each row; a daily repeat starts at 09:00 every day.
        assertEquals(listOf("09:00", "09:00"), (0..1).map { (times.getChildAt(it) as TextView).text.takeLast(5).toString() })
        activity.binding.viewPager.findViewById<View>(R.id.textRepeatTitle).performClick()

        activity.binding.toolbar.buttonRight.performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        // 1001 is the request code for editing; the reminder's ID goes as the ID extra.
        assertEquals(1001, edit.requestCode)
        assertEquals(saved.reminderID, edit.intent.getStringExtra("ID"))

        activity.binding.viewPager.findViewById<View>(R.id.buttonShare).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The shared text starts with the title on its own line.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Dentist\n"))

        activity.binding.viewPager.findViewById<View>(R.id.buttonDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Delete this reminder?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the last page gone, the pager closes and tells its caller to reload
        ReminderTestData.waitFor { activity.isFinishing }
        assertTrue(queryAll(Reminder()).isEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aMonthlyReminderOnThe31stKeepsToEachMonthsEnd() {
        // from January 31 of last year: each listed time is its month's last day, not the 28th
        val rent = Reminder().apply {
            // Last year's January 31, so the start is past and later repeats are needed; 8 * 3600
            // seconds is 08:00.
            year = LocalDateTime.now().year - 1; month = 1; day = 31; second = 8 * 3600; duration = 30
            timeZoneName = java.time.ZoneId.systemDefault().id
            repeatType = Reminder.REPEAT_TYPE_MONTH; repeatUnit = 1
        }
        // Walks the repeats from the start to the first that has not yet ended; its end is start
        // plus the 30 of duration.
        val first = generateSequence(rent.localDateTime) { rent.getNextRepeatTime(it) }.first { it.plusMinutes(30).isAfter(LocalDateTime.now()) }
        val listed = rent.getRepeatTimeList(2)
        assertEquals(listOf(first, rent.getNextRepeatTime(first)), listed)
        // Every listed time is on the last day of its month, e.g. April 30 or February 28 or 29.
        assertTrue(listed.all { it.dayOfMonth == it.toLocalDate().lengthOfMonth() })
    }

    @Test
    fun aReminderInAnotherZoneMovedToAnotherDayKeepsItsDeviceTime() {
        val deviceZone = java.util.TimeZone.getDefault()
        // A UTC device makes the expected device time fixed; the real default is put back in
        // finally for other tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"))
        try {
            // 06:00 on June 2 in a zone ten hours ahead is 20:00 on June 1 on the device
            val r = Reminder().apply { timeZoneName = "+10:00"; year = 2026; month = 6; day = 2; second = 6 * 3600 }
            r.setNewDate(java.time.LocalDate.of(2026, 6, 5))
            // The new date is taken on the device side: 20:00 on June 5 here, which in the +10:00
            // zone is 06:00 on June 6.
            assertEquals(LocalDateTime.of(2026, 6, 5, 20, 0), r.localDateTime)
        } finally { java.util.TimeZone.setDefault(deviceZone) }
    }

    @Test
    fun aReminderGoneMeanwhileClosesThePagerSoItsCallerReloads() {
        // e.g. a notification tapped after its reminder was deleted
        val intent = Intent(RuntimeEnvironment.getApplication(), ReminderDetailActivity::class.java)
            .putExtra("REMINDER_ID", "deleted")
        val activity = Robolectric.buildActivity(ReminderDetailActivity::class.java, intent).setup().get()
        ReminderTestData.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
