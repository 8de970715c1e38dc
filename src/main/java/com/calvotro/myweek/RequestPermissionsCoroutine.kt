package com.calvotro.myweek

import android.content.Context

import com.calvotro.myweek.ui.activity.SettingActivity

/**
 * Passes the permission result to the shared backup manager, creating it on first use.
 */
suspend fun SettingActivity.requestPermissionsCoroutine(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
) {
    val context: Context = this
    // Lazily create the shared manager, bound to the application context.
    if (BackupManager2.instance == null) {
        // Double-checked locking: the second null test stops two threads each creating a manager.
        synchronized(BackupManager2.lock) {
            if (BackupManager2.instance == null) {
                val created = BackupManager2()
                // The application context is kept so the manager does not hold this activity.
                created.context = context.applicationContext
                BackupManager2.instance = created
            }
        }
    }
    val manager = BackupManager2.instance
    manager?.onRequestPermissionsResult(this, requestCode, grantResults)
}
