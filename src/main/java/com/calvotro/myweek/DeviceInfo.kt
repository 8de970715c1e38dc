package com.calvotro.myweek

import android.content.res.Resources
import android.os.Build
import java.util.Locale

/** The device part of an analytics session (sent as JSON). */
class DeviceInfo {
    /**
     * An absent Build value is sent as "" rather than null.
     */
    val os_version: String = Build.VERSION.RELEASE ?: ""
    val brand: String = Build.BRAND ?: ""
    val model: String = Build.MODEL ?: ""
    /**
     * This is a three-letter ISO 639-2 code, for example "eng" rather than "en".
     */
    val lang: String = Locale.getDefault().isO3Language
    /**
     * Pixel sizes are taken when the object is built and do not follow later rotation.
     */
    val screen_width: Int = Resources.getSystem().displayMetrics.widthPixels
    val screen_height: Int = Resources.getSystem().displayMetrics.heightPixels
    val density: String = Resources.getSystem().displayMetrics.density.toString()
}
