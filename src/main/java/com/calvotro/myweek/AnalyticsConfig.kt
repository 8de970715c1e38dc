package com.calvotro.myweek

import okhttp3.Interceptor

/** Set-up of the analytics client made by the application (kind 0 = the app's own analytics). */
class AnalyticsConfig(val kind: Int) {
    var isDebug: Boolean = false
    var enabled: Boolean = true
    /**
     * The interceptor and the service start null until the set-up fills them in.
     */
    var mInterceptor: Interceptor? = null
    var service: AnalyticsService? = null
}
