package com.calvotro.myweek

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web pages' WebView, built in code by WebViewActivity. */
class ObservableWebView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    WebView(context, attrs, defStyleAttr, defStyleRes)
