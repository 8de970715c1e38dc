package com.calvotro.myweek.reminder

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.RealmConfigBuilder
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.extension.realm.deleteAll
import com.calvotro.myweek.extension.realm.queryAll
import com.calvotro.myweek.data.entity.ZCity
import com.calvotro.myweek.ui.activity.AddReminderActivity
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddReminderTest {
    @Before
    fun setUp() {
        // as AppApplication.onCreate does
        AppContextProvider.context = RuntimeEnvironment.getApplication()
        Realm.init(RuntimeEnvironment.getApplication())
        val builder = RealmConfigBuilder(Realm.getApplicationContext())
        builder.name = "myweek.realm"
        builder.schemaVersion = 1L
        Realm.setDefaultConfiguration(builder.build())
        deleteAll(Reminder()); deleteAll(ScheduleTime())
    }

    @After
    fun tearDown() {
        // Rows are also cleared after each test, so none are left in the shared store for other
        // classes.
        deleteAll(Reminder()); deleteAll(ScheduleTime())
    }

    /** Runs the main looper until the screen's off-thread work has come back and [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // At most 200 rounds of 10 ms, about two seconds; it returns quietly when time runs out
        // and the following assertions fail instead.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Sleeping gives the background work time to finish and post its result to the main
            // looper.
            Thread.sleep(10)
        }
    }

    private fun open(intent: Intent): AddReminderActivity {
        val activity = Robolectric.buildActivity(AddReminderActivity::class.java, intent).setup().get()
        // without the city data the form falls back to the London city
        waitFor { activity.city != null }
        return activity
    }

    private fun typeAndSave(activity: AddReminderActivity, name: String, note: String) {
        val binding = activity.binding
        binding.itemName.performClick()
        binding.itemName.content.setText(name)
        binding.itemNote.performClick()
        binding.itemNote.content.setText(note)
        binding.toolbar.buttonRight.performClick()
        // Saving writes off the main thread and then finishes the screen, so the wait is on
        // isFinishing.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun addsAReminderThenEditsIt() {
        val context = RuntimeEnvironment.getApplication()
        // the "+" of the reminder page opens the form with MODE=0
        val add = open(Intent(context, AddReminderActivity::class.java).putExtra("MODE", 0))
        assertEquals("New Reminder", add.binding.toolbar.title.text.toString())
        // The time zone row shows the chosen city's name first.
        assertTrue(add.binding.itemTimeZone.detail.text.startsWith(add.city!!.cityName))
        typeAndSave(add, "Dentist", "Bring the card")

        val saved = queryAll(Reminder()).single()
        assertEquals("Dentist", saved.reminderName)
        assertEquals("Bring the card", saved.reminderNote)
        // The London fallback stores the zone name Europe/London.
        assertEquals("Europe/London", saved.timeZoneName)
        // Exactly one schedule time is saved with the reminder and links back to it.
        assertEquals(saved.reminderID, queryAll(ScheduleTime()).single().reminder!!.reminderID)

        // the detail page's edit opens it with MODE=1 and its ID; the stored values fill the form
        val edit = open(Intent(context, AddReminderActivity::class.java).putExtra("MODE", 1).putExtra("ID", saved.reminderID))
        // In edit mode the stored reminder is loaded off the main thread, after the city.
        waitFor { edit.reminder != null }
        assertEquals("Edit Reminder", edit.binding.toolbar.title.text.toString())
        assertEquals("Dentist", edit.binding.itemName.getText())
        typeAndSave(edit, "Dentist at nine", "Bring the card")

        val edited = queryAll(Reminder()).single()
        // The same ID shows the edit replaced the stored reminder and did not add a second one.
        assertEquals(saved.reminderID, edited.reminderID)
        assertEquals("Dentist at nine", edited.reminderName)
    }

    @Test
    fun timeZoneRowOpensTheCityPicker() {
        val context = RuntimeEnvironment.getApplication()
        val form = open(Intent(context, AddReminderActivity::class.java).putExtra("MODE", 0))
        form.binding.itemTimeZone.performClick()
        val started = shadowOf(form).nextStartedActivityForResult
        // 6001 is the request code the form uses for the city picker, and the current city goes
        // along as SELECTED.
        assertEquals(6001, started.requestCode)
        val selected = started.intent.getParcelableExtra<ZCity>("SELECTED")!!
        assertEquals("Europe/London", selected.timezone)

        // without the city data the picker lists nothing; its back button returns no city
        val picker = Robolectric.buildActivity(CityTimeZoneActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Time Zone", picker.binding.toolbar.title.text.toString())
        // An adapter not yet set counts as no cities.
        assertEquals(0, picker.binding.rvTimezone.adapter?.itemCount ?: 0)
        // a list shown again keeps one section decoration
        picker.showCities(emptyList()); picker.showCities(emptyList())
        // Calling showCities twice must not stack a second decoration.
        assertEquals(1, picker.binding.rvTimezone.itemDecorationCount)
        picker.binding.toolbar.buttonLeft.performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
        // A cancelled pick leaves the form's city as it was.
        assertEquals("Europe/London", form.city!!.timezone)
    }

    @Test
    fun anEmptyNameIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val activity = open(Intent(context, AddReminderActivity::class.java).putExtra("MODE", 0))
        activity.binding.toolbar.buttonRight.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Please enter a name.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The refused save writes nothing.
        assertTrue(queryAll(Reminder()).isEmpty())
    }
}
