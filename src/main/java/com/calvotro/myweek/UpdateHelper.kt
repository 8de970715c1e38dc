/*
 * Holds app-wide state: the application context, a lazily built Retrofit client and ApiService,
 * and helpers that build request parameters and URLs. The shared instance is created once under
 * lock with double-checked locking, either by getInstance or inside showBannerAlerts.
 * showBannerAlerts takes a HonoredModel and updates the badge and the history screen. It then
 * shows at most one banner alert per shared instance and stores an open counter and a last-alert
 * time in AppPreferences. It needs bannerListener to be set, or it does nothing.
 */
package com.calvotro.myweek

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.calvotro.clover_app.models.HonoredModel
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The shared instance for banners and API calls.
 */
class UpdateHelper {
    /**
     * Set on the shared instance the first time showBannerAlerts gets past its listener check.
     * Every later call returns before any banner is considered.
     */
    var bannerChecked = false

    /** The screens' update listeners (an ArrayList). */
    val updateListeners: Any

    /** The application context. */
    var appContext: Any? = null

    /** The Retrofit service factory. */
    var retrofit: Any? = null

    /** The ApiService. */
    var apiService: Any? = null

    /** The banner alert listener (SeekBarListener). */
    var bannerListener: Any? = null

    /**
     * Each construction overwrites current, so current is the most recent instance, which need not
     * be sharedInstance.
     */
    constructor() {
        current = this
        updateListeners = ArrayList<Any>()
    }


    companion object {
        @JvmField
        var current: UpdateHelper? = null

        /**
         * Volatile so the unlocked first null check sees an instance published by another thread.
         */
        @Volatile
        @JvmField
        var sharedInstance: UpdateHelper? = null

        @JvmField
        val lock = Any()

        /** The shared instance (the app's AppState), made on first use with the application context. */
        @JvmStatic
        fun getInstance(context: Context): UpdateHelper? {
            if (sharedInstance == null) {
                synchronized(lock) {
                    if (sharedInstance == null) {
                        sharedInstance = UpdateHelper().also { it.appContext = context.applicationContext }
                    }
                }
            }
            return sharedInstance
        }
    }

    /**
     * 初始化API服务，单例模式
     */
    @Suppress("UNCHECKED_CAST")
    fun initApi() {
        // Built only once: 10 s connect and read timeouts, retry on connection failure, and a Gson
        // converter. The base URL comes from customCloudPageUrl, or a fixed default when that is
        // null.
        if (retrofit == null) {
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.retryOnConnectionFailure(true)
            val unit = TimeUnit.SECONDS
            clientBuilder.connectTimeout(10, unit)
            clientBuilder.readTimeout(10, unit)
            val client = clientBuilder.build()
            val factoryBuilder = Retrofit.Builder()
            val converter = GsonConverterFactory.create(Gson())
            factoryBuilder.addConverterFactory(converter)
            factoryBuilder.client(client)
            factoryBuilder.baseUrl(AppPreferences.customCloudPageUrl ?: "https://static.example/app/")
            retrofit = factoryBuilder.build()
        }

        // The service is created from whatever retrofit holds, which the block above guarantees is
        // non-null.
        if (apiService == null) {
            apiService = (retrofit as Retrofit).create(ApiService::class.java)
        }
    }

    /**
     * 通用参数配置
     */
    fun buildCommonParams(): HashMap<String, String> {
        // appContext must already be a Context, as getInstance sets it; otherwise the cast on the
        // locale line throws.
        val params = HashMap<String, String>()
        params["app_ver"] = 43.toString()
        params["lang"] = (appContext as Context).getString(R.string.cs_app_locale)
        params["vendor"] = "northwind"
        return params
    }

    /**
     * 构建链接，GET参数潜入方式
     */
    fun buildInfoUrl(): String {
        // Appends a fixed set of app and device fields as raw text. The model field joins
        // manufacturer, brand and model with no separator.
        val bfUrl = StringBuilder(AndroidUtils.apiUrl(4))
        val context = appContext as Context
        bfUrl.append("?app_udid=" + TextAppearanceUtils.getUdid(context))
            .append("&app_build=43")
            .append("&app_version=" + "0.1.13")
            .append("&app_os=" + Build.VERSION.SDK_INT)
            .append("&app_model=" + Build.MANUFACTURER + Build.BRAND + Build.MODEL)
            .append("&lang=" + context.getString(R.string.cs_app_locale))
            .append("&vendor=northwind")
        return bfUrl.toString()
    }

    /**
     * 拼接所需的参数，GET参数拼接方式
     */
    fun buildUrlWithParams(baseUrl: Int): String {
        // Unlike buildInfoUrl, the values go through Uri.Builder, which encodes them. The
        // parameter order follows HashMap iteration.
        val params = buildCommonParams()
        val uriBuilder = Uri.parse(AndroidUtils.apiUrl(baseUrl)).buildUpon()
        for (key in params.keys) {
            uriBuilder.appendQueryParameter(key, params[key])
        }
        return uriBuilder.toString()
    }

    fun showBannerAlerts(result: HonoredModel) {
        // Without a listener there is no activity to work with, so nothing happens.
        val listener = bannerListener as SeekBarListener? ?: return
        val activity = listener.activity

        // The badge timestamp is scaled by 1000 before being compared with the stored
        // SP_TIME_STAMP long. A newer badge posts a task to the UI thread.
        if (result.badge.timestamp * 1000 > AppContextProvider.getPrefs(activity).getLong("SP_TIME_STAMP", 0L)) {
            activity.runOnUiThread(MainActivityTask(activity, 0))
        }

        // The history screen gets the result whether or not any banner is shown later.
        val history = activity.historyFragment
        if (history != null) {
            history.result = result
            val root = history.rootView
            root?.post(SwitchRunnable(6, root, result))
        }

        val app = activity.applicationContext

        // The same double-checked creation as getInstance, so the check below works even if
        // getInstance was never called.
        if (sharedInstance == null) {
            synchronized(lock) {
                if (sharedInstance == null) {
                    val created = UpdateHelper()
                    created.appContext = app.applicationContext
                    sharedInstance = created
                }
            }
        }
        val instance = sharedInstance

        // Returning here, or at the empty-banner check below, skips the open-counter update at the
        // end.
        if (instance == null || instance.bannerChecked) return
        instance.bannerChecked = true
        val viewGroup = activity.window.decorView as ViewGroup

        // 判断是否有广告
        val banners = result.banner_alert
        if (banners == null || banners.size <= 0 || banners[0] == null) return

        // Every key stored in this preferences file counts as an already-recorded alert id.
        val map = viewGroup.context.applicationContext
            .getSharedPreferences("PREFERENCE_Name_ALERT", Context.MODE_PRIVATE).all
        if (!AppPreferences.initialized) {
            AppPreferences.loadSettings(viewGroup.context)
        }
        // Each pass stores times + 1. An alert with alert_times 3 is eligible when the count is 0,
        // 3, 6 and so on; alert_times 0 is eligible on every open, as 1 is.
        var times = AppPreferences.openTimes
        val iterator = banners.iterator()
        // Banners are tried in list order. The first that passes every check is shown and ends the
        // loop; if none passes, the loop ends when the iterator runs out.
        entries@ while (true) {
            if (!iterator.hasNext()) {
                // 防止计数溢出
                if (times >= 2147483547) {
                    times = 1
                }
                break
            }
            val banner = iterator.next()
            // 已记录的弹窗跳过
            for (string in map.keys) {
                // A banner whose alert_id matches a stored key is skipped, and the loop moves on
                // to the next banner.
                if (string != null && string == banner.alert_id) {
                    continue@entries
                }
            }
            val alertTimes = banner.alert_times
            // 当前没有安装这个应用才弹，并且次数够了才显示广告
            if (ContextUtils.isAppInstalled(viewGroup.context, banner.bundle_id) || alertTimes != 0 && times % alertTimes != 0) {
                continue
            }
            if (!AppPreferences.initialized) {
                AppPreferences.loadSettings(viewGroup.context)
            }
            // 距上次弹窗超过间隔才允许出弹窗（默认1分钟）
            val preTime = AppPreferences.lastAlertTime
            val nowTime = Calendar.getInstance().timeInMillis
            // alert_delay is scaled by 1000. Values of 1000 or less, from alert_delay 1 or less,
            // become 60000. alert_delay 2 keeps 2000.
            var delayTime = banner.alert_delay * 1000L
            if (delayTime <= 1000L) {
                delayTime = 60000L
            }
            // A banner that is too soon is skipped and the next one is tried.
            if (nowTime - preTime < delayTime) {
                continue
            }
            // The time is recorded in memory and in preferences before the view is built.
            AppPreferences.lastAlertTime = nowTime
            AppPreferences.getAlertPreferences(viewGroup.context).edit()
                .putLong("PREFERENCE_Key_LAST_ALERT_TIME", nowTime).apply()

            val alertView = BannerAlertView(activity)
            alertView.vendor = "northwind"
            alertView.inflater = LayoutInflater.from(alertView.context)
            alertView.alvType = banner.style
            alertView.alvUrl = banner.url
            alertView.alvCardUrl = banner.card_url
            alertView.alvIconUrl = banner.icon_3x
            alertView.alvBgPicUrl = banner.card_pic
            alertView.alvPackageName = banner.bundle_id
            alertView.alvId = banner.alert_id

            // 如果是卡片
            if (alertView.alvType == 2) {
                // 卡片弹窗
                val container = alertView.inflater.inflate(R.layout.cs_view_recommend_big, null) as FrameLayout
                // In the card layout, text_confirm must exist (it is asserted with !!), and the
                // other views are stored on alertView.
                alertView.container = container
                alertView.titleView = container.findViewById<TextView>(R.id.text_title)
                alertView.subtitleView = container.findViewById<TextView>(R.id.text_sub_title)
                val confirmView = container.findViewById<TextView>(R.id.text_confirm)!!
                alertView.closeButton = container.findViewById<ImageButton>(R.id.button_close)
                alertView.logoView = container.findViewById<ImageView>(R.id.image_logo)
                alertView.titleView.text = banner.card_title
                alertView.subtitleView.text = banner.card_desc
                confirmView.text = banner.card_confirm
                confirmView.setOnClickListener(AlertClickListener(alertView, 1))
                alertView.closeButton.setOnClickListener(AlertClickListener(alertView, 2))
                val cardPic = alertView.alvBgPicUrl
                // The background image and the logo click are set up only when card_pic is
                // present.
                if (cardPic != null) {
                    ImageLoader.instance?.load(AlertImageCallback(alertView, 0), cardPic)
                    alertView.logoView.setOnClickListener(AlertClickListener(alertView, 3))
                }
                // 固定宽度并自适应高度
                val popup = HybridPopupWindow(activity)
                // Example: a 1080 px wide display gives a popup width of (1080 * 0.85).toInt() =
                // 918. The popup takes touches but not focus, and outside touches are off.
                alertView.popup = popup
                popup.contentView = alertView
                val host = ContextUtils.getActivity(alertView.context)
                val metrics = DisplayMetrics()
                host.windowManager.defaultDisplay.getMetrics(metrics)
                popup.width = (metrics.widthPixels * 0.85).toInt()
                popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popup.isTouchable = true
                popup.isFocusable = false
                popup.isOutsideTouchable = false
            } else {
                // 图标按钮
                val container = alertView.inflater.inflate(R.layout.cs_view_recommend, null) as FrameLayout
                // The icon layout sets a confirm button instead of a confirm text view.
                alertView.container = container
                alertView.titleView = container.findViewById<TextView>(R.id.text_title)
                alertView.subtitleView = container.findViewById<TextView>(R.id.text_sub_title)
                alertView.confirmButton = container.findViewById<Button>(R.id.button_confirm)
                alertView.closeButton = container.findViewById<ImageButton>(R.id.button_close)
                alertView.logoView = container.findViewById<ImageView>(R.id.image_logo)
                alertView.titleView.text = banner.name
                alertView.subtitleView.text = banner.desc
                alertView.confirmButton.text = banner.alert_confirm
                val iconUrl = alertView.alvIconUrl
                if (iconUrl != null) {
                    ImageLoader.instance?.load(AlertImageCallback(alertView, 1), iconUrl)
                }
                // This 0-to-1 animator runs for 500 ms. It is created and given listeners here,
                // but it is not started here.
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                alertView.animator = animator
                animator.duration = 500L
                animator.addUpdateListener(AlertUpdateListener(alertView, 2))
                animator.addListener(AlertAnimatorListener(alertView, 7))
                alertView.confirmButton.setOnClickListener(AlertClickListener(alertView, 4))
                alertView.container.setOnClickListener(AlertClickListener(alertView, 5))
                alertView.closeButton.setOnClickListener(AlertClickListener(alertView, 0))
            }
            // The inflated container becomes alertView's only child in both branches.
            alertView.addView(alertView.container)
            // A card is handed to the decor view through a posted DispatchBlock. An icon banner is
            // added straight to the decor view.
            if (banner.style == 2) {
                // 卡片弹窗
                if (alertView.alvType == 2) {
                    viewGroup.post(DispatchBlock(alertView, viewGroup, 13, false))
                }
            } else if (alertView.alvType != 2) {
                // 传统图标按钮
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val rectangle = Rect()
                viewGroup.getWindowVisibleDisplayFrame(rectangle)
                val top = rectangle.top
                // The top padding equals the top of the visible frame, for example 63 for a 63 px
                // status bar, or 70 when that top is 0 or less.
                alertView.setPadding(0, if (top <= 0) 70 else top, 0, 0)
                alertView.layoutParams = lp
                viewGroup.addView(alertView)
            }
            // At most one banner is shown per call.
            break
        }
        // The counter is stored whether a banner was shown or not, as long as the code got past
        // the early returns.
        val openTimes = times + 1
        AppPreferences.openTimes = openTimes
        AppPreferences.getAlertPreferences(viewGroup.context).edit()
            .putInt("PREFERENCE_KEY_OPEN_TIME", openTimes).apply()
    }
}
