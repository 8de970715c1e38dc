package com.calvotro.myweek

object ScreenUtils {
    /**
     * toInt() drops any fraction rather than rounding, so 2.75 becomes 2.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = ViewUtils.dpToPx(dp).toInt()
}
