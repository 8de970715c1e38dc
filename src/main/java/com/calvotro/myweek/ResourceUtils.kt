package com.calvotro.myweek

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ResourceUtils {
    /**
     * ContextCompat resolves the drawable, themed by context, on every platform version.
     */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
