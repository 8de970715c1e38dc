package com.calvotro.myweek

/** Query parameters of every analytics request: which app is reporting. */
object AnalyticsParams {
    /**
     * A new configuration is built on every read, so nothing is cached here.
     */
    @JvmStatic
    val queryParams: Map<String, String>
        get() = AnalyticsSessionConfiguration().let { mapOf("app_id" to it.appId, "app_build" to it.appBuild.toString()) }
}
