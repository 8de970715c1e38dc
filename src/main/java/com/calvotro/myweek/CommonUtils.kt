package com.calvotro.myweek

object CommonUtils {
    /**
     * This is ViewUtils.dpToPx under the name its callers use.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = ViewUtils.dpToPx(dp)
}
