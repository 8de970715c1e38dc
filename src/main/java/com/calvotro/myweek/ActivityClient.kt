package com.calvotro.myweek

import android.app.Application

/** The application's client of its activities, set up first at start (AppApplication.onCreate). */
object ActivityClient {
    @JvmField
    var initialized: Boolean = false

    @JvmField
    var application: Application? = null

    @JvmField
    var state: ActivityClientState? = null
}

/** The client's state; a fresh one at every start. */
class ActivityClientState
