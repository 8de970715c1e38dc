package com.calvotro.clover

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.PresentationDebugFragment
import com.calvotro.myweek.R
import com.calvotro.myweek.start.TestAppApplication
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.SettingActivity
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The debug screen (long press on Settings' version) lists the fetched presentations, clears their history and fires the launch trigger. */
@RunWith(RobolectricTestRunner::class)
class PresentationDebugScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun freshState() {
        // the history cache lives for the process; each test is a fresh install
        CSPresentationHistoryModel.clearAll(app)
    }

    @Test
    fun listsPresentationsAndFiresLaunch() {
        // the main screen fetches the presentations from the stand-in server and shows the welcome offer
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The `!!` fails the test if no popup came. Dismissing it now means any popup showing
        // later must be a new one.
        val shown = TestAppApplication.awaitPopup(app)!!
        shown.dismiss()

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The debug screen opens on a long press of the version row, not a tap. Idling the main
        // looper runs the fragment transaction before the fragment is looked up.
        settings.findViewById<android.view.View>(R.id.menuVersion).performLongClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<PresentationDebugFragment>().single()
        val listed = fragment.rootView.findViewById<TextView>(R.id.text_presentation).text.toString()
        // If either name is missing, indexOf gives -1 and the range check fails, so this checks
        // both presence and order.
        assertTrue(listed.indexOf("loyal_user_offer") in 0 until listed.indexOf("welcome_offer"))

        // the welcome offer is capped at 1 show: cleared, the launch trigger shows it again
        fragment.rootView.findViewById<TextView>(R.id.clear_history).performClick()
        fragment.rootView.findViewById<TextView>(R.id.trigger_launch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest popup must be a different window from the dismissed one.
        assertNotSame(shown, shadowOf(app).latestPopupWindow)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        // The count is 1, not 2, because clearing the history reset it before the trigger.
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)
    }
}
