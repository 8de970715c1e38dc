package com.calvotro.myweek

import com.squareup.picasso.Picasso

/** The app's image loader, built at start (AppApplication.onCreate). */
object LoaderHolder {
    /**
     * Null until AppApplication.onCreate sets it, so read it only after start.
     */
    @JvmField
    var instance: Picasso? = null
}
