package com.calvotro.myweek

/**
 * Addresses of the app's pages on its promotion server (UpdateHelper.buildInfoUrl and
 * buildUrlWithParams). The debug cloud-page URL (CPKCCU), when set, replaces the server's base.
 */
object AndroidUtils {
    /** By index: 0 feedback, 1 about us, 2 SDK list, 3 user privacy, 4 the honored info, 5 terms, 6 privacy. */
    private val pages = arrayOf("feedback.html", "about.html", "sdk.html", "user_privacy.html", "info", "terms.html", "privacy.html")

    /**
     * An index outside 0..6 throws ArrayIndexOutOfBoundsException. apiUrl(5) gives the base plus
     * "terms.html", so a custom base needs a trailing slash.
     */
    @JvmStatic
    fun apiUrl(index: Int): String = (AppPreferences.customCloudPageUrl ?: "https://static.example/app/") + pages[index]
}
