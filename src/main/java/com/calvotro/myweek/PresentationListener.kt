package com.calvotro.myweek

import android.app.Application

/** Told when the app comes to the foreground, before a presentation is chosen for it. */
fun interface PresentationListener {
    /**
     * data may be null, and implementations must accept that.
     */
    fun onAppStart(context: Application, data: Any?)
}
