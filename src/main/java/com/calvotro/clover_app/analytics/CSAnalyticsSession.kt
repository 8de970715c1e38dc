/*
 * Builds an analytics session record and serializes it to JSON with Gson. The constructor takes
 * app id and version from the configuration, the locale language, and a device id reshaped into
 * UUID layout, and fixes the session start time in Unix seconds. Callers use updateSession to roll
 * to a new session id after inactivity, and build to refresh the elapsed duration and produce
 * JSON. Both methods share the mutable time, duration and session_id fields, so updateSession sees
 * the duration computed at the last build.
 */
package com.calvotro.clover_app.analytics

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import com.calvotro.myweek.AnalyticsSessionConfiguration
import com.calvotro.myweek.BigIntegerUtils
import com.calvotro.myweek.DeviceInfo
import com.calvotro.myweek.EmptyHolder
import com.calvotro.myweek.TextAppearanceUtils
import com.calvotro.myweek.TimeZoneInfo
import com.google.gson.Gson
import java.math.BigInteger
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class CSAnalyticsSession(context: Context,val app_target: String,configuration: AnalyticsSessionConfiguration){
    val app_id: String
    val app_version: String
    /**
     * Seconds from session start to the last build; it starts at 0 and only refreshDuration
     * changes it.
     */
    var duration: Long
    val lang: String
    val platform = "android"
    var session_id = UUID.randomUUID().toString()
    var time: Long = (System.currentTimeMillis() / 1000)
    val device_uuid: String
    val app: EmptyHolder
    val device: DeviceInfo
    val timezone: TimeZoneInfo

    /**
     * Stores now minus start in seconds: a start of 1000 and a now of 1300 give 300. A zero or
     * negative result leaves the old value.
     */
    private fun refreshDuration() {
        val duration = (System.currentTimeMillis() / 1000) - time
        if (duration > 0) {
            this.duration = duration
        }
    }

    fun updateSession() {
        // 60 * 15 = 900 seconds. Only a gap since the last report (start plus duration) longer than
        // that starts a new session id and resets the start time.
        val timeHasMoreThan15Minutes = ((System.currentTimeMillis() / 1000) - time - duration) > (60 * 15)
        // With a start of 1000 and a duration of 300, the session rolls over only once now passes
        // 2200.
        if (timeHasMoreThan15Minutes) {
            this.session_id = UUID.randomUUID().toString()
            this.time = (System.currentTimeMillis() / 1000)
        }
    }
    /**
     * Duration is refreshed before serializing; otherwise the JSON would carry the value from the
     * previous build.
     */
    fun build():String {
        refreshDuration()
        return Gson().toJson(this)
    }
    init {
        this.app_id = configuration.appId
        this.app_version = configuration.appVersion
        this.lang = Locale.getDefault().language

        var did = TextAppearanceUtils.getDeviceId(context)
        // Reformat the hex device id as a UUID-style string; on failure the raw id is kept
        try {
            var hex_did = did
            // Only the first 32 hex digits (128 bits) are kept for the five groups.
            if (did.length > 32) {
                hex_did = did.substring(0, 32)
            }
            // Non-hex or empty input throws here, and the catch keeps the raw id.
            var strBigInt = BigInteger(hex_did.lowercase(), 16)
            println("raw hex: "+strBigInt.toString(10))
            if (did.length < 32) {
                strBigInt = BigIntegerUtils.padToLength(strBigInt,did.length)
            }

            // Groups bits 127-96, 95-80, 79-64, 63-48 and 47-0, so
            // 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef.
            val format           = "%08x-%04x-%04x-%04x-%012x"
            did = String.format(
                    format,
                                    strBigInt.shiftRight( 96).and(BigInteger.valueOf(0xFFFF_FFFFL)).toLong(),
                    (strBigInt.shiftRight( 80).and(BigInteger.valueOf(0xFFFF))).toLong(),
                    (strBigInt.shiftRight( 64).and(BigInteger.valueOf(0xFFFF))).toLong(),
                    (strBigInt.shiftRight( 48).and(BigInteger.valueOf(0xFFFF))).toLong(),
                                    strBigInt.and(BigInteger.valueOf(0xFFFF_FFFF_FFFFL)).toLong()
            )

        } catch (e: Exception) {
        }
        this.device_uuid = did
        this.app = EmptyHolder()
        configuration.appBuild.toString()
        val version = android.os.Build.VERSION.RELEASE
        val brand = android.os.Build.BRAND
        val model = android.os.Build.MODEL
        val lang = Locale.getDefault().isO3Language
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display: android.view.Display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        val density = Resources.getSystem().displayMetrics.density.toString()
        this.device = DeviceInfo()

        this.duration = 0
        this.timezone = TimeZoneInfo()
        TimeZone.getDefault().id
        (TimeZone.getDefault().rawOffset / 1000).toString()
    }
}
