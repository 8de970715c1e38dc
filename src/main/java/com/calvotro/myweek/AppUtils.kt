package com.calvotro.myweek

/**
 * The configuration is read on each call, so it follows configuration changes.
 * AppContextProvider.context must already be set.
 */
object AppUtils {
    /** A screen at least 600 dp wide on its short side. */
    @JvmStatic
    fun isTablet(): Boolean = AppContextProvider.context.resources.configuration.smallestScreenWidthDp >= 600
}
