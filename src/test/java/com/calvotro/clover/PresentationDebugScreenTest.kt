package com.calvotro.clover

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.BannerPopupManager
import com.calvotro.myweek.PresentationConfig
import com.calvotro.myweek.PresentationDebugFragment
import com.calvotro.myweek.R
import com.calvotro.standin.CloverServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J33: the debug screen lists the presentations with their history and fires the launch trigger. */
@RunWith(RobolectricTestRunner::class)
class PresentationDebugScreenTest {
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

    @Test
    fun listsPresentationsAndFiresLaunch() {
        val json = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "app/info").build()).execute().body!!.string()
        app.getSharedPreferences("PREFERENCE_NAME_HONORED", 0).edit().putString("CS_PREFERENCE_HONORED_JSON", json).commit()
        AppPreferences.initialized = false
        AppHolder.context = app
        AppHolder.currentAppStartInfo = CSAppStartInfoModel.getAppStartInfoModel(app, 43)
        AppHolder.defaultPresentationConfig = PresentationConfig(app)
        AppHolder.currentAdPresentationController = BannerPopupManager(app)
        AppHolder.reloadPresentations()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PresentationDebugFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val listed = fragment.rootView.findViewById<TextView>(R.id.text_presentation).text.toString()
        assertTrue(listed.indexOf("loyal_user_offer") in 0 until listed.indexOf("welcome_offer"))

        fragment.rootView.findViewById<TextView>(R.id.trigger_launch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        assertEquals(1, CSPresentationHistoryModel.getModelByName(app, "welcome_offer").times_from_install)
    }
}
