package com.calvotro.myweek.settings

import android.webkit.WebSettings
import android.webkit.WebView
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.R
import com.calvotro.myweek.ui.activity.SettingActivity
import com.calvotro.myweek.ui.activity.WebViewActivity
import com.calvotro.standin.CloverServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The settings' privacy row opens the privacy page of the (local) promotion server in the web view. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts its own server here
     * and stops it in stop().
     */
    private val server = CloverServer.start(File("stubs/clover-server"))

    @After
    fun stop() {
        server.stop()
        // AppPreferences outlives the test in this JVM, so the page URL is cleared rather than
        // left pointing at a stopped server.
        AppPreferences.customCloudPageUrl = null
    }

    @Test
    fun privacyRowOpensThePrivacyPage() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        AppPreferences.setCustomCloudPageUrl(settings, server.baseUrl() + "app/")

        settings.binding.menuPrivacy.performClick()
        val opened = shadowOf(settings).nextStartedActivity
        val url = opened.getStringExtra("PARAM_URL")!!
        assertTrue(url, url.startsWith(server.baseUrl() + "app/privacy.html?") && url.contains("vendor=northwind"))

        // Robolectric only records started intents, so the recorded one is replayed into a new
        // WebViewActivity.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, opened).setup().get()
        val webView = page.binding.webViewContainer.getChildAt(0) as WebView
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // a secure page loads no plain-HTTP scripts or pictures
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        // Robolectric's web view fetches nothing, so the page is requested over HTTP to check that
        // the server really serves it.
        val html = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertTrue(html.contains("<title>Privacy policy</title>"))

        page.binding.toolbar.buttonLeft.performClick()
        assertTrue(page.isFinishing)
    }
}
