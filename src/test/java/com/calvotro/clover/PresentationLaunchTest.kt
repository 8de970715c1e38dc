package com.calvotro.clover

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSHybridEffect
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.R
import com.calvotro.myweek.ViewUtils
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

/** The promotions that the main screen fetches from the stand-in server, filtered by conditions and caps at app launch, and the More page's in-view one. */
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
        // The `!!` turns a missing launch popup into a failure rather than a later null error.
        val popup = TestAppApplication.awaitPopup(app)!!
        assertTrue(popup.isShowing)
        // the start and the main screen's first opening count one launch
        assertEquals(1, AppHolder.currentAppStartInfo.appInstallLaunchTimes)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)
        // the loyal-user offer (higher priority) needs 5 launches: not shown
        assertEquals(0, CSPresentationHistoryModel.getModelByName(app, "loyal_user_offer").times_from_install)
        // close is held by the 3 s countdown, then the user closes the popup
        val close = popup.contentView.findViewById<View>(R.id.view_close)
        assertFalse(close.isEnabled)
        // Four seconds is one more than the 3 s countdown, so its last tick has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertTrue(close.isEnabled)
        close.performClick()
        assertFalse(popup.isShowing)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").dismiss_times_from_install)

        // next launch, from the cached info: the welcome offer reached its cap (1), nothing is shown
        AppHolder.startAppPresentations(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // The latest popup window is still the dismissed one, so no new popup was made.
        assertEquals(popup, shadowOf(app).latestPopupWindow)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)

        // a main screen made with the fetched info: page 4 shows its in-view tip at the page's width
        val more = Robolectric.buildActivity(MainActivity::class.java).setup().get().historyFragment!!.requireView()
        shadowOf(Looper.getMainLooper()).idle()
        val container = more.findViewById<FrameLayout>(R.id.presentationContainer)
        val tip = container.getChildAt(0)
        // A positive width is checked first, so the next check cannot pass with both widths at
        // zero.
        assertTrue(container.width > 0)
        assertEquals(container.width, tip.width)
        // A scale of zero would leave the tip's content invisible even though it is laid out.
        assertTrue(tip.findViewById<View>(R.id.view_content).scaleX > 0f)
        assertEquals("Hide", tip.findViewById<TextView>(R.id.text_close).text.toString())
        // its close button records the dismissal and takes it off the page
        tip.findViewById<View>(R.id.view_close).performClick()
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "more_page_tip").dismiss_times_from_install)
        // Being taken off the page counts whether the tip is removed from the container or only
        // hidden.
        assertTrue(tip.parent == null || !tip.isShown)
    }

    @Test
    fun hybridViewClosesFromAStackSurvivesAnUnhandledLinkAndFollowsTheTilt() {
        // The tree is container, then a vertical stack holding a close view and a text with a
        // rotation effect that has no direction.
        val hybrid = AppHolder.gson.fromJson("""{"ad_key":"t","hybrid":{"style":"container","views":[{"style":"vstack","views":[
            {"style":"close","title":"X"},{"style":"text","text":"spin","effect":{"name":"rotation","duration":2}}]}]}}""",
            CSAdItemModel::class.java).hybrid!!
        var dismissed = 0
        // The lambda counts dismissals. No app resolves the "nohandler" scheme.
        val view = CSAdBaseHybridModel.generateHybridView(hybrid, 800, 1600, "nohandler://offer", false) { dismissed++ }
        // attached, its posted effects run: a rotation without a direction spins nothing
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // a tap on the ad whose link no app handles opens nothing
        shadowOf(app).checkActivities(true)
        view.findViewById<View>(R.id.container_dialog).performClick()
        // the close view inside the stack dismisses the ad
        val dialog = view.findViewById<ViewGroup>(R.id.container_dialog)
        (dialog.getChildAt(dialog.childCount - 1) as ViewGroup).getChildAt(0).performClick()
        assertEquals(1, dismissed)
        // held at a 45° roll, the view steps 2 dp toward its far target
        val effect = CSHybridEffect().apply { name = "interpolating"; range_h = 40 }
        CSAdBaseHybridModel.applyInterpolatingEffect(effect, floatArrayOf(-7f, 0f, 7f), floatArrayOf(0f, 30f, -30f), view)
        // The check allows a tolerance of 0.01 px.
        assertEquals(ViewUtils.dp(2).toFloat(), view.translationX, 0.01f)
    }
}
