package com.calvotro.myweek

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps AppHolder.currentActivity on the activity in front. The first activity resumed after the
 * start shows the launch presentations, without counting the start again; later returns to the
 * foreground are AppLifecycleObserver's.
 */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Per tracker instance, this turns true once and never back. So only the first resume shows
     * the launch presentations.
     */
    private var launched = false

    override fun onActivityResumed(activity: Activity) {
        AppHolder.currentActivity = activity
        if (!launched) {
            launched = true
            // the start was counted when the application made its start info
            AppHolder.showPresentation(activity, "app_launch")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // A new activity resumes before the old one is destroyed. Clearing only when the destroyed
        // one is still current keeps the new one.
        if (AppHolder.currentActivity === activity) {
            AppHolder.currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
