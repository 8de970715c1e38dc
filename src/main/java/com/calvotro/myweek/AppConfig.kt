package com.calvotro.myweek

object AppConfig {
    /**
     * Only a callback result of true counts; null or false means not debug.
     */
    @JvmStatic
    fun isDebug(): Boolean = AppHolder.appIsDebugCallback(null) == true
}
