/*
 * Hosts an in-app browser. initViews builds a WebView in code, initData loads the PARAM_URL extra
 * into it and attaches it to the container, and onDestroy tears it down. The PARAM_IS_IDAILY flag
 * decides both whether the share button is visible and which mode WebViewClientImpl receives.
 * Because initData uses mWebView, initViews must run before it.
 */
package com.calvotro.myweek.ui.activity

import android.content.res.Configuration
import android.os.Handler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.ObservableWebView
import com.calvotro.myweek.R
import com.calvotro.myweek.WebViewActivityBinding
import com.calvotro.myweek.WebViewBackClickListener
import com.calvotro.myweek.WebViewClientImpl
import com.calvotro.myweek.onClick
import com.calvotro.myweek.setInvisible
import com.calvotro.myweek.setVisible

/**
 * WebView Activity
 * 提供內置瀏覽器功能
 */
class WebViewActivity : BaseActivity<WebViewActivityBinding>() {
    
    var url: String? = null
    var isIdaily: Boolean = false
    var shareContent: String? = null
    var shareImageUrl: String? = null
    /**
     * Created in initViews rather than inflated from the layout, so any access before that throws
     * for the uninitialized lateinit.
     */
    lateinit var mWebView: ObservableWebView
    
    val handler = Handler()
    
    override fun createBinding(): WebViewActivityBinding {
        return WebViewActivityBinding.inflate(layoutInflater)
    }
    
    override fun initData() {
        url = intent.getStringExtra("PARAM_URL")
        shareContent = intent.getStringExtra("PARAM_SHARE_CONTENT")
        shareImageUrl = intent.getStringExtra("PARAM_SHARE_IMAGE_URL")
        
        // Without PARAM_URL nothing is loaded, yet the empty WebView is still added to the
        // container.
        url?.let { mWebView.loadUrl(it) }
        binding.webViewContainer.addView(mWebView)
    }
    
    override fun initViews() {
        // 獲取是否為Idaily標記
        isIdaily = intent.getBooleanExtra("PARAM_IS_IDAILY", false)
        
        // 設置工具欄
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.buttonRight.setImageResource(R.drawable.ic_share)
        
        // 根據是否為Idaily設置分享按鈕可見性
        if (isIdaily) {
            binding.toolbar.buttonRight.setVisible()
        } else {
            binding.toolbar.buttonRight.setInvisible()
        }
        
        // 初始化WebView
        mWebView = ObservableWebView(createConfigurationContext(Configuration()), null, 0, 0)
        mWebView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            webChromeClient = WebChromeClient()
            
            // 設置WebView設置
            settings.apply {
                // JavaScript, DOM storage and file access are switched on for every page this view
                // loads, while MIXED_CONTENT_NEVER_ALLOW blocks HTTP subresources on HTTPS pages.
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
                useWideViewPort = true
                cacheMode = WebSettings.LOAD_DEFAULT
                
                // 設置混合內容模式：HTTPS頁面不載入HTTP內容
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            
            // 設置WebViewClient
            webViewClient = if (isIdaily) {
                // Mode 0 is used when isIdaily is true and mode 1 otherwise; what each mode does
                // is decided inside WebViewClientImpl.
                WebViewClientImpl(this@WebViewActivity, 0)
            } else {
                WebViewClientImpl(this@WebViewActivity, 1)
            }
        }
    }
    
    override fun initListeners() {
        binding.toolbar.buttonLeft.onClick(WebViewBackClickListener(this, 0))
        binding.toolbar.buttonRight.onClick(WebViewBackClickListener(this, 1))
    }
    
    override fun onDestroy() {
        // After the base teardown, the WebView is detached from the container first, then its
        // children are cleared and destroy is called.
        super.onDestroy()
        // 移除並銷毀WebView
        binding.webViewContainer.removeAllViews()
        mWebView.removeAllViews()
        mWebView.destroy()
    }
}
