package com.calvotro.myweek

import android.content.Intent
import android.view.View
import com.calvotro.myweek.ui.activity.WebViewActivity

/**
 * The web page's toolbar buttons, by [kind]: 0 back (the page's history first, then the screen),
 * 1 share (the share text, or else the page's address).
 */
class WebViewBackClickListener(@JvmField val activity: WebViewActivity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> if (activity.mWebView.canGoBack()) activity.mWebView.goBack() else activity.finish()
            else -> {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, activity.shareContent ?: activity.url)
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)))
            }
        }
    }
}
