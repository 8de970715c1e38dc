package com.calvotro.myweek

import android.content.Context

/** The analytics client: its context, configuration (with the Retrofit service) and state. */
object AnalyticsManager {
    /**
     * Null until set; AnalyticsTask.run returns early while it is null.
     */
    @JvmField
    var context: Context? = null

    @JvmField
    var config: AnalyticsConfig? = null

    /** 0 = not set up, AnalyticsState.INITIALIZED once context, config and service are set. */
    @JvmField
    var state: Int = 0
}
