package com.calvotro.myweek

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager

object ContextUtils {
    /** Whether an app with this package name is installed. */
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        // A null or empty name is reported as not installed without asking the package manager.
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** The activity a view's context belongs to. */
    @JvmStatic
    fun getActivity(context: Context): Activity {
        var current = context
        // This unwraps wrappers until an Activity is found or the chain ends.
        while (current !is Activity && current is ContextWrapper) current = current.baseContext
        // A context with no activity underneath, such as the application, throws
        // ClassCastException here.
        return current as Activity
    }
}
