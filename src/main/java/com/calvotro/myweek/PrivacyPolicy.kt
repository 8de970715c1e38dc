package com.calvotro.myweek

/**
 * The privacy-consent gate of the start (AppApplication). This build ships no consent screen (the
 * "user.privacy" presentation is only recorded as shown), so its policy counts as confirmed.
 */
object PrivacyPolicy {
    @JvmStatic
    fun isAutoConfirmed(): Boolean = true
}
