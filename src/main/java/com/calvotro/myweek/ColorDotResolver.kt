package com.calvotro.myweek

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Colours, colour dots, runtime permissions and the shared background executor.
 */
object ColorDotResolver {

    /** The colour dots in the order of R.array.color_selects; a colour id is an index here. */
    private val COLOR_DOTS = intArrayOf(
        R.drawable.color_dot_0, R.drawable.color_dot_1, R.drawable.color_dot_2, R.drawable.color_dot_3,
        R.drawable.color_dot_4, R.drawable.color_dot_5, R.drawable.color_dot_6, R.drawable.color_dot_7
    )

    /** Created on first use and then shared. */
    @JvmField
    var executor: Executor? = null

    /**
     * The pool is created on first call and then reused by every caller.
     */
    @JvmStatic
    fun getExecutor(): Executor {
        if (executor == null) {
            // A cached pool starts threads on demand and reuses idle ones.
            executor = Executors.newCachedThreadPool()
        }
        return executor!!
    }

    /**
     * getColor, resolveColor and resolve(context, id) are the same call under three names.
     */
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun resolveColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun resolve(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    /**
     * The dot drawable of a reminder's or routine's colour id. The owner id is not part of the
     * choice.
     */
    @JvmStatic
    fun resolve(colorId: Int, ownerId: String): Int = COLOR_DOTS[colorId]

    /**
     * The result is null when the resource has no colour state list.
     */
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    /**
     * True after the user has denied once without choosing not to be asked again.
     */
    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * Kotlin equality: two nulls are equal, and a single null is unequal to anything.
     */
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}
