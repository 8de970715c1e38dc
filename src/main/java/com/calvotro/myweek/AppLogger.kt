package com.calvotro.myweek

import android.util.Log

/**
 * The screens' event log: one line per user action, tagged with the screen's class name.
 */
object AppLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        // Debug level only; nothing is filtered here.
        Log.d(tag, msg)
    }
}
