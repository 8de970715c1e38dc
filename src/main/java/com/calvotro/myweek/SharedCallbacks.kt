package com.calvotro.myweek

import android.view.View

/** Shared callbacks the screens pass: rightButtonClick for a toolbar's right button that does nothing on that screen. */
object SharedCallbacks {
    /**
     * The lambda returns Unit, so callers get a non-null value although the type allows null.
     */
    @JvmField
    val rightButtonClick: (View) -> Any? = { }
}
