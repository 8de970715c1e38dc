package com.calvotro.clover

import android.app.Application
import android.os.Looper
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.R
import com.calvotro.myweek.start.TestAppApplication
import com.calvotro.myweek.ui.activity.MainActivity
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J29: the promotions that the main screen fetches from the stand-in server, filtered by conditions and caps at app launch. */
@RunWith(RobolectricTestRunner::class)
class PresentationLaunchTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun freshState() {
        // the history cache lives for the process; each test is a fresh install
        CSPresentationHistoryModel.clearAll(app)
    }

    @Test
    fun launchShowsTheFetchedPromotionOnceUpToItsCap() {
        // a fresh install starts: nothing cached, the main screen fetches the info (TestAppApplication's server)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val popup = TestAppApplication.awaitPopup(app)!!
        assertTrue(popup.isShowing)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)
        // the loyal-user offer (higher priority) needs 5 launches: not shown
        assertEquals(0, CSPresentationHistoryModel.getModelByName(app, "loyal_user_offer").times_from_install)
        // close is held by the 3 s countdown, then the user closes the popup
        val close = popup.contentView.findViewById<android.view.View>(R.id.view_close)
        assertFalse(close.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertTrue(close.isEnabled)
        close.performClick()
        assertFalse(popup.isShowing)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").dismiss_times_from_install)

        // next launch, from the cached info: the welcome offer reached its cap (1), nothing is shown
        AppHolder.startAppPresentations(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(popup, shadowOf(app).latestPopupWindow)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)
    }
}
