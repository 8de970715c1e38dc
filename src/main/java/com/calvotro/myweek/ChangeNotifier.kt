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
 * Serves two roles. The no-arg form is the shared instance for banners and API calls; the
 * three-arg form wraps one exchange and takes its connection from the codec.
 */
class ChangeNotifier {
    var bannerChecked = false

    /** 当前连接，共享实例中为空列表 */
    val connection: Any

    /** 请求调用，共享实例中为应用上下文 */
    var call: Any? = null

    /** 事件监听，共享实例中为服务工厂 */
    var eventListener: Any? = null

    /** 路由查找器，共享实例中为API服务 */
    var finder: Any? = null

    /** 编解码器，共享实例中为广告弹窗监听 */
    var codec: Any? = null

    /**
     * Every no-arg instance replaces current, so the last one built wins.
     */
    constructor() {
        current = this
        connection = ArrayList<Any>()
    }


    companion object {
        @JvmField
        var current: ChangeNotifier? = null

        @Volatile
        @JvmField
        var sharedInstance: ChangeNotifier? = null

        @JvmField
        val lock = Any()

        /** The shared instance (the app's AppState), made on first use with the application context. */
        @JvmStatic
        fun getInstance(context: Context): ChangeNotifier? {
            if (sharedInstance == null) {
                synchronized(lock) {
                    if (sharedInstance == null) {
                        sharedInstance = ChangeNotifier().also { it.call = context.applicationContext }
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
        // The factory is built only once, and later calls reuse it. Both timeouts get the same
        // value.
        if (eventListener == null) {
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
            eventListener = factoryBuilder.build()
        }

        // The service is created from the factory, so it must be built after the block above.
        if (finder == null) {
            finder = (eventListener as Retrofit).create(ApiService::class.java)
        }
    }

    /**
     * 通用参数配置
     */
    fun buildCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        // The same 43 as app_build in buildInfoUrl.
        params["app_ver"] = 43.toString()
        params["lang"] = (call as Context).getString(R.string.cs_app_locale)
        params["vendor"] = "northwind"
        return params
    }

    /**
     * 构建链接，GET参数潜入方式
     */
    fun buildInfoUrl(): String {
        val bfUrl = StringBuilder(AndroidUtils.apiUrl(4))
        val context = call as Context
        // Manufacturer, brand and model are joined with no separator.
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
        val params = buildCommonParams()
        // baseUrl is an index passed to apiUrl. HashMap order does not fix the order of the query
        // parameters.
        val uriBuilder = Uri.parse(AndroidUtils.apiUrl(baseUrl)).buildUpon()
        for (key in params.keys) {
            uriBuilder.appendQueryParameter(key, params[key])
        }
        return uriBuilder.toString()
    }

}
