package com.calvotro.myweek

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object CommonViewUtils {

    /** Inflates layout with the inflater of parent's context. */
    @JvmStatic
    fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)

    /**
     * Null parts print as "null": withPrefix(null, "a") gives "nulla". The same holds for the two
     * helpers below.
     */
    @JvmStatic
    fun withPrefix(prefix: String?, text: String?): String = prefix + text

    @JvmStatic
    fun appendText(text: String?, suffix: String?): String = text + suffix

    @JvmStatic
    fun buildMessage(message: String?, detail: String?): String = message + detail
}
