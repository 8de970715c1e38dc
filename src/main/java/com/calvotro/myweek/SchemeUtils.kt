package com.calvotro.myweek

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Only looks the intent up in the package manager. Nothing is launched, so no activity starts.
 */
object SchemeUtils {
    /** True when some installed app opens [scheme] (e.g. "someapp://"). */
    @JvmStatic
    fun canOpenScheme(context: Context, scheme: String): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).resolveActivity(context.packageManager) != null
}
