package com.calvotro.clover

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.view.ViewGroup
import androidx.core.view.children
import com.calvotro.clover_app.models.HonoredModel
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.BannerAlertView
import com.calvotro.myweek.SeekBarListener
import com.calvotro.myweek.UpdateHelper
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A banner alert shows only for an app that is not installed, on every alert_times-th open, alert_delay apart. */
@RunWith(RobolectricTestRunner::class)
class BannerAlertTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * alert_delay 5 is the 5 s interval that the later opens work around.
     */
    private fun alert(id: String, bundle: String, times: Int) = HonoredModel.BannerAlertEntity().apply {
        alert_id = id; bundle_id = bundle; name = id; alert_times = times; alert_delay = 5
    }

    /** One check of the honored info's alerts, as the app does once per start; the banner shown, if any. */
    private fun open(activity: MainActivity, vararg alerts: HonoredModel.BannerAlertEntity): BannerAlertView? {
        val notifier = UpdateHelper.getInstance(app)!!
        // Clearing bannerChecked lets each call check again, as a fresh app start would.
        notifier.bannerChecked = false
        notifier.bannerListener = SeekBarListener(activity)
        notifier.showBannerAlerts(HonoredModel().apply { banner_alert = alerts.toList() })
        val decor = activity.window.decorView as ViewGroup
        // The banner is removed so the next open finds at most one. singleOrNull returns null when
        // there are none, and also when there are two.
        return decor.children.filterIsInstance<BannerAlertView>().singleOrNull()?.also { decor.removeView(it) }
    }

    @Test
    fun bannerRule() {
        // Cleared so that closed alerts recorded by an earlier run cannot hide a banner here.
        app.getSharedPreferences("PREFERENCE_Name_ALERT", Context.MODE_PRIVATE).edit().clear().commit()
        AppPreferences.loadSettings(app)
        AppPreferences.openTimes = 0
        AppPreferences.lastAlertTime = 0
        // With this package installed, the "installed" alert is skipped on every open.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.installed" })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val installed = alert("installed", "com.example.installed", 1)
        val notes = alert("notes", "com.example.notes", 2)

        // open 0: the installed app is skipped, the other one's turn (0 % 2)
        assertEquals("notes", open(activity, installed, notes)!!.alvId)
        // open 1: not its turn; open 2: its turn, but within its 5 s interval
        assertNull(open(activity, installed, notes))
        assertNull(open(activity, installed, notes))
        // Each check counts as one open, so three checks leave openTimes at 3.
        assertEquals(3, AppPreferences.openTimes)
        // open 4, 6 s later: shown; closed, it is recorded and not shown again
        AppPreferences.openTimes = 4
        // Moving the last alert time back 6 s passes the 5 s interval without waiting.
        AppPreferences.lastAlertTime -= 6000
        val banner = open(activity, installed, notes)!!
        banner.findViewById<android.view.View>(R.id.button_close).performClick()
        AppPreferences.openTimes = 6
        AppPreferences.lastAlertTime -= 6000
        // Open 6 is the notes alert's turn (6 % 2 == 0) and the interval has passed, so the null
        // comes only from the recorded close.
        assertNull(open(activity, installed, notes))
        // alert_times 0: shown on any open
        assertEquals("daily", open(activity, alert("daily", "com.example.daily", 0))!!.alvId)
    }
}
