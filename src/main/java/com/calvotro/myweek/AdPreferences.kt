package com.calvotro.myweek

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel

/** Debug handle on the stored app-start info (launch counts, install/update times). */
class AdPreferences {
    /** Starts the launch counting over, as on a new install. */
    fun cleanCacheForDebug() {
        val context = AppHolder.context
        // Removes the start info stored under "key", so the next read starts from nothing.
        AppPreferences.getPresentationPreferences(context).edit().remove("key").apply()
        // Only lastVersionCode carries over; every other start field returns to its default.
        AppHolder.currentAppStartInfo = CSAppStartInfoModel(lastVersionCode = AppHolder.currentAppStartInfo.lastVersionCode)
    }
}
