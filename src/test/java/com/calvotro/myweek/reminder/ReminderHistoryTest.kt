package com.calvotro.myweek.reminder

import android.content.Intent
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.ui.activity.ReminderHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ReminderHistoryTest {
    @Before
    fun setUp() = ReminderTestData.setUp()

    @Test
    fun listsPastRemindersOpensOneAndDeletesThemAll() {
        // One past and one coming reminder; only the past one belongs in the history.
        ReminderTestData.save("Old call", LocalDateTime.now().minusDays(3))
        ReminderTestData.save("Dentist", LocalDateTime.now().plusDays(2))

        // the reminder page's "History" opens it with a plain intent
        val intent = Intent(RuntimeEnvironment.getApplication(), ReminderHistoryActivity::class.java)
        val activity = Robolectric.buildActivity(ReminderHistoryActivity::class.java, intent).setup().get()
        // The list loads off the main thread.
        ReminderTestData.waitFor { activity.reminders.isNotEmpty() }
        assertEquals(listOf("Old call"), activity.adapter.getItems().map { (it as Reminder).reminderName })
        assertEquals("History", activity.binding.toolbar.title.text.toString())

        // Laid out by hand so the first row exists to be clicked.
        ReminderTestData.layOut(activity.binding.rvHistory)
        activity.binding.rvHistory.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult
        // 3001 is the request code the history uses; MODE 0 and the row's position go along.
        assertEquals(3001, opened.requestCode)
        assertEquals(0, opened.intent.getIntExtra("MODE", -1))
        assertEquals(0, opened.intent.getIntExtra("REMINDER_POSITION", -1))

        // The right button deletes all past reminders; the coming one must stay.
        activity.binding.toolbar.buttonRight.performClick()
        ReminderTestData.waitFor { activity.reminders.isEmpty() }
        assertEquals(listOf("Dentist"), queryAll(Reminder()).map { it.reminderName })
        assertEquals(0, activity.adapter.getItems().size)
    }
}
