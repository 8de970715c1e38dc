package com.calvotro.clover

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.BannerPopupManager
import com.calvotro.myweek.PresentationConfig
import com.calvotro.myweek.R
import com.calvotro.standin.CloverServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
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
import java.io.File

/** J29: the shipped promotions (stand-in server data) filtered by conditions and caps at app launch. */
@RunWith(RobolectricTestRunner::class)
class PresentationLaunchTest {
    private val server = CloverServer.start(File("stubs/clover-server"))
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Before
    fun freshState() {
        // AppHolder and the history cache live for the process; each test is a fresh install
        CSPresentationHistoryModel.clearAll(app)
        AppHolder.presentationShowing = false
    }

    private fun launch(activity: Activity) {
        AppHolder.currentAdPresentationController = BannerPopupManager(app)
        AppHolder.reloadPresentations()
        AppHolder.startAppPresentations(activity)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchShowsTheValidPromotionOnceUpToItsCap() {
        // the promotions JSON as the app caches it from the promotion server
        val json = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "app/info").build()).execute().body!!.string()
        app.getSharedPreferences("PREFERENCE_NAME_HONORED", 0).edit().putString("CS_PREFERENCE_HONORED_JSON", json).commit()
        AppPreferences.initialized = false
        AppHolder.context = app
        AppHolder.currentAppStartInfo = CSAppStartInfoModel.getAppStartInfoModel(app, 43)
        AppHolder.defaultPresentationConfig = PresentationConfig(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        launch(activity)
        val popup = shadowOf(app).latestPopupWindow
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

        // next launch: the welcome offer reached its cap (1), nothing is shown
        launch(activity)
        assertEquals(popup, shadowOf(app).latestPopupWindow)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)
        assertFalse(AppHolder.presentationShowing)
    }
}
