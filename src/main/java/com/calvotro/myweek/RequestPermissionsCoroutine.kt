/*
 * Hands a SettingActivity permission result to the shared AppBackupManager, creating the manager
 * on first use. The manager is bound to the application context rather than the activity.
 */
package com.calvotro.myweek

import android.content.Context

import com.calvotro.myweek.ui.activity.SettingActivity

suspend fun SettingActivity.requestPermissionsCoroutine(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
) {
    val context: Context = this
    // Lazily create the shared manager, bound to the application context.
    if (AppBackupManager.instance == null) {
        // The second null check inside the lock stops two callers that both saw null from each
        // creating a manager.
        synchronized(AppBackupManager.lock) {
            if (AppBackupManager.instance == null) {
                val created = AppBackupManager()
                created.context = context.applicationContext
                AppBackupManager.instance = created
            }
        }
    }
    val manager = AppBackupManager.instance
    manager?.onRequestPermissionsResult(this, requestCode, grantResults)
}
