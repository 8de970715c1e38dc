package com.calvotro.myweek

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

object TextAppearanceUtils {
    /**
     * The device's id as hex: ANDROID_ID, or (where the system gives none) a random id made once
     * and kept in the app's prefs.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // An empty ANDROID_ID is treated like a missing one.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.let { if (it.isNotEmpty()) return it }
        // The fallback id lives in the alert prefs, so clearing them makes a new id.
        val prefs = AppPreferences.getAlertPreferences(context)
        // The generated id is 32 hex digits once its dashes are removed. It is saved only when
        // first made.
        return prefs.getString("CS_PREFERENCE_DEVICE_ID", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("CS_PREFERENCE_DEVICE_ID", it).apply() }
    }

    /** The id the promotion server knows this device by (app_udid). */
    @JvmStatic
    fun getUdid(context: Context): String = getDeviceId(context)
}
