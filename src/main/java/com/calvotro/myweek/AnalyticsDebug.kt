package com.calvotro.myweek

/** Debug switch of the analytics layer (more logging). */
object AnalyticsDebug {
    @JvmField
    var enabled: Boolean = false
}
