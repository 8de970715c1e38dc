package com.calvotro.myweek

import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvotro.myweek.ui.activity.WebViewActivity

/**
 * The web pages' client: links open inside the page, and the toolbar shows the loaded page's
 * title. [kind] 0 is the Idaily article, 1 any other page; both behave alike.
 */
class WebViewClientImpl(@JvmField val activity: WebViewActivity, @JvmField val kind: Int) : WebViewClient() {
    /**
     * Runs after each finished load, so the title follows in-page navigation.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // A null or empty page title shows the default web view title instead.
        activity.binding.toolbar.title.text = view.title?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.cs_title_webview)
    }
}
