package com.calvotro.myweek

import android.content.Context
import androidx.fragment.app.Fragment
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.google.gson.JsonSyntaxException

/** Debug-screen actions on the presentation data: shown history and a debug promotion (JSON). */
object AdHelper {
    /**
     * Stored in the alert preferences, not in the presentation preferences.
     */
    private const val KEY_DEBUG_AD = "CS_PREFERENCE_DEBUG_AD_JSON"

    /** Forgets every presentation's history, so caps start again. */
    @JvmStatic
    fun clearAllAdInfo(fragment: Fragment) {
        CSPresentationHistoryModel.clearAll(fragment.requireContext())
    }

    /** Keeps a promotion JSON (one CSAdItemModel) to try from the debug screen. */
    @JvmStatic
    fun addDebugAdInfo(json: String, fragment: Fragment) {
        // Not checked here; debugAdInfo returns null on read if the JSON does not parse.
        AppPreferences.getAlertPreferences(fragment.requireContext()).edit().putString(KEY_DEBUG_AD, json).apply()
    }

    @JvmStatic
    fun clearDebugAdInfo(fragment: Fragment) {
        AppPreferences.getAlertPreferences(fragment.requireContext()).edit().remove(KEY_DEBUG_AD).apply()
    }

    /** The kept debug promotion, null when none or when its JSON does not read. */
    @JvmStatic
    fun debugAdInfo(context: Context): CSAdItemModel? {
        // apply() updates the in-memory preferences at once, so a value just saved is read back
        // here.
        val json = AppPreferences.getAlertPreferences(context).getString(KEY_DEBUG_AD, null) ?: return null
        return try {
            // Only a syntax error gives null; other Gson exceptions are not caught.
            AppHolder.gson.fromJson(json, CSAdItemModel::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
