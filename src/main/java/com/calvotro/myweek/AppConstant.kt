package com.calvotro.myweek

/**
 * A const val is inlined into its callers at compile time, so changing it needs those callers
 * rebuilt.
 */
object AppConstant {
    /** Suffix a cloud-page url gets outside debug mode; this build knows no redirect form, so none. */
    const val CS_INVOKE_CLOUD_PAGE_REDIRECT_APPEND = ""
}
