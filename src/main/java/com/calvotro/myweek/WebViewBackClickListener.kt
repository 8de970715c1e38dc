package com.calvotro.myweek

import android.view.View
import com.calvotro.myweek.ui.activity.WebViewActivity

/**
 * The web page's toolbar buttons, by [kind]: 0 back (the page's history first, then the screen),
 * 1 share (the share text, or else the page's address).
 */
class WebViewBackClickListener(@JvmField val activity: WebViewActivity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            // Steps back through the page's history; the screen closes only when there is none
            // left.
            0 -> if (activity.mWebView.canGoBack()) activity.mWebView.goBack() else activity.finish()
            else -> shareText(activity, view, activity.shareContent ?: activity.url)
        }
    }
}
