/*
 * Decides whether a presentation item may be shown right now, and posts grouped reminder
 * notifications. isItemValid treats the item's condition sets as alternatives and hands each to
 * isConditionValid, which applies every present condition as a required check and returns false at
 * the first one that fails. The checks read shared state: history counters and timestamps, app
 * launch and version info from AppHolder, trigger counts from two SharedPreferences files and
 * in-memory AppPreferences maps, the clock, the default locale and time zone, and a random draw.
 * The three trigger helpers share one pattern of reading a count per key and applying a comparison
 * function.
 */
package com.calvotro.myweek

import android.app.PendingIntent
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import java.util.Locale
import java.util.TimeZone

abstract class PresentationHelper {
    companion object {
        @JvmStatic
        fun identityHashHex(value: Any?): String {
            return java.lang.Integer.toHexString(System.identityHashCode(value))
        }

        /**
         * Condition sets are alternatives: one passing set is enough to show the item.
         */
        @JvmStatic
        fun isItemValid(
            item: CSPresentationItemModel,
            history: CSPresentationHistoryModel
        ): Boolean {
            // When raw_conditions is non-null, any() is used, so an empty list makes the item
            // invalid.
            val rawConditions = item.raw_conditions
            return if (rawConditions != null) {
                rawConditions.any {
                    isConditionValid(
                        it, history
                    )
                }
            } else {
                // Without raw_conditions, the item itself is checked as its own single condition
                // set, which needs the item model to be usable as a conditions model.
                isConditionValid(item, history)
            }
        }

        /**
         * Every condition present in the set must hold, and a null getter means that check is
         * skipped. Checks run top to bottom and stop at the first failure, so later checks,
         * including the random pv_percent draw at the end, run only when all earlier ones pass.
         * Recursion through sub_conditions uses the same history.
         */
        @JvmStatic
        fun isConditionValid(
            conditions: CSPresentationConditionsModel,
            history: CSPresentationHistoryModel
        ): Boolean {
            // Sub-conditions are alternatives: at least one must pass. A non-null empty list
            // fails, because any() on an empty collection is false.
            conditions.getSub_conditions()?.let {
                val isAnySubValid = it.any { isConditionValid(it, history) }
                if (!isAnySubValid) {
                    return false
                }
            }

            // A limit of 0 means no limit. Otherwise the count must stay below the limit: with a
            // limit of 3, a times_from_install of 3 blocks the item.
            conditions.getFrom_install_max_show_times()?.let {
                val maxShowTimes = it.toInt()
                if (maxShowTimes != 0 && history.times_from_install >= maxShowTimes) {
                    return false
                }
            }
            // The present-times limits compare against the same counters as the show-times limits
            // above.
            conditions.getFrom_install_max_present_times()?.let {
                val maxPresentTimes = it.toInt()
                if (maxPresentTimes != 0 && history.times_from_install >= maxPresentTimes) {
                    return false
                }
            }
            conditions.getFrom_update_max_show_times()?.let {
                val maxShowTimes = it.toInt()
                if (maxShowTimes != 0 && history.times_from_update >= maxShowTimes) {
                    return false
                }
            }
            conditions.getFrom_update_max_present_times()?.let {
                val maxPresentTimes = it.toInt()
                if (maxPresentTimes != 0 && history.times_from_update >= maxPresentTimes) {
                    return false
                }
            }
            // Dismiss caps follow the same rule: 0 disables the cap, and reaching the cap blocks
            // the item.
            conditions.getFrom_install_max_dismiss_times()?.let {
                val maxShowTimes = it.toInt()
                if (maxShowTimes != 0 && history.dismiss_times_from_install >= maxShowTimes) {
                    return false
                }
            }
            conditions.getFrom_update_max_dismiss_times()?.let {
                val maxShowTimes = it.toInt()
                if (maxShowTimes != 0 && history.dismiss_times_from_update >= maxShowTimes) {
                    return false
                }
            }
            // Requires a minimum number of app launches since the last dismiss.
            conditions.getFrom_last_dismiss_launch_times()?.let {
                val launchTimes = it.toInt()
                // Example: 10 launches in total and the last dismiss at launch 8 gives 2 launches
                // since. A requirement of 3 gives 2 < 3, so the check fails.
                if ((AppHolder.getAppStateInfo().appInstallLaunchTimes - history.last_dismiss_app_launch_times) < launchTimes) {
                    return false
                }
            }
            // The map is keyed by group name and holds a launch count per group, checked against
            // that group's own history from AppHolder. A single group that is still too recent
            // blocks the item. An empty map passes.
            conditions.getFrom_last_dismiss_groups_launch_times()?.let {
                it.any {
                    val historyByGroup = AppHolder.getHistoryModelByName(it.key)
                    val launchTimes = it.value.toInt()
                    (AppHolder.getAppStateInfo().appInstallLaunchTimes - historyByGroup.last_dismiss_app_launch_times) < launchTimes
                }
            }?.let {
                // The outer any() result is carried through a second let, so the return leaves
                // isConditionValid itself and not just the lambda.
                if (it) return false
            }
            // Per-group cool-down in seconds. last_dismiss is in milliseconds, so the difference
            // from currentTimeMillis is divided by 1000 and truncated toward zero.
            conditions.getFrom_last_dismiss_groups_interval()?.let {
                it.any {
                    val historyByGroup = AppHolder.getHistoryModelByName(it.key)
                    val lastDismiss =
                        (System.currentTimeMillis() - historyByGroup.last_dismiss) / 1000
                    val intervalBetweenLastDismisses = it.value.toInt()
                    intervalBetweenLastDismisses > lastDismiss
                }
            }?.let {
                if (it) return false
            }
            // Same cool-down rule as for dismisses, but timed from each group's last presentation.
            conditions.getFrom_last_present_groups_interval()?.let {
                it.any {
                    val historyByGroup = AppHolder.getHistoryModelByName(it.key)
                    val lastPresent =
                        (System.currentTimeMillis() - historyByGroup.last_present) / 1000
                    val intervalBetweenLastPresentations = it.value.toInt()
                    intervalBetweenLastPresentations > lastPresent
                }
            }?.let {
                if (it) return false
            }

            // The app must have been installed at least this many seconds ago. Example: a value of
            // 86400 fails while the install timestamp is less than a day old.
            conditions.getFrom_install_interval()?.let {
                val installInterval = it.toInt()
                val installTime =
                    (System.currentTimeMillis() - AppHolder.getAppStateInfo().appInstallTimeStamp) / 1000
                if (installInterval > installTime) {
                    return false
                }
            }
            // Own cool-down after the last dismiss. Example: an interval of 3600 with a dismiss
            // 1800 s ago gives 3600 > 1800, so the check fails.
            conditions.getFrom_last_dismiss_interval()?.let {
                val lastDismissInterval = it.toInt()
                val dismissInterval = (System.currentTimeMillis() - history.last_dismiss) / 1000
                if (lastDismissInterval > dismissInterval) {
                    return false
                }
            }
            conditions.getFrom_last_present_interval()?.let {
                val lastPresentInterval = it.toInt()
                val presentInterval =
                    (System.currentTimeMillis() - history.last_present) / 1000
                if (lastPresentInterval > presentInterval) {
                    return false
                }
            }
            conditions.getFrom_update_interval()?.let {
                val updateInterval = it.toInt()
                val installTime =
                    (System.currentTimeMillis() - AppHolder.getAppStateInfo().appLastUpdateTimeStamp) / 1000
                if (updateInterval > installTime) {
                    return false
                }
            }
            // Launch counts since install, and in the next check since the last update, must reach
            // the given minimum.
            conditions.getFrom_install_launch_times()?.let {
                val installLaunchTimes = it.toInt()
                if (AppHolder.getAppStateInfo().appInstallLaunchTimes < installLaunchTimes) return false
            }
            conditions.getFrom_update_launch_times()?.let {
                val updateLaunchTimes = it.toInt()
                if (AppHolder.getAppStateInfo().appUpdateLaunchTimes < updateLaunchTimes) return false
            }

            // For each install-trigger condition map, at least one key must satisfy the
            // comparison. Counts come from the PREFERENCE_NAME_TRIGGER_HISTORY preferences file,
            // and a missing key reads as 0.
            conditions.getFrom_install_trigger_times()?.let {
                val anyMatch = anyInstallTriggerMatch(it, TriggerOps.PRIMARY_AT_LEAST)
                if (!anyMatch) {
                    return false
                }
            }

            conditions.getFrom_install_trigger_times_gt()?.let {
                val anyMatch = anyInstallTriggerMatch(it, TriggerOps.PRIMARY_GREATER)
                if (!anyMatch) {
                    return false
                }
            }

            conditions.getFrom_install_trigger_times_gt_or_eq()?.let {
                val anyMatch = anyInstallTriggerMatch(it, TriggerOps.PRIMARY_NOT_BELOW)
                if (!anyMatch) {
                    return false
                }
            }

            conditions.getFrom_install_trigger_times_lt()?.let {
                val anyMatch = anyInstallTriggerMatch(it, TriggerOps.PRIMARY_LESS)
                if (!anyMatch) {
                    return false
                }
            }

            conditions.getFrom_install_trigger_times_lt_or_eq()?.let {
                val anyMatch = anyInstallTriggerMatch(it, TriggerOps.PRIMARY_AT_MOST)
                if (!anyMatch) {
                    return false
                }
            }

            conditions.getFrom_install_trigger_times_eq()?.let {
                val anyMatch = anyInstallTriggerMatch(it, TriggerOps.PRIMARY_EQUAL)
                if (!anyMatch) {
                    return false
                }
            }

            // Session trigger maps use the in-memory AppPreferences.triggerTimes counts rather
            // than the preferences file.
            conditions.getCurrent_session_trigger_times()?.let {
                val allValid = allTriggersMatch(it, TriggerOps.SECONDARY_AT_LEAST)
                if (!allValid) return false
            }
            conditions.getCurrent_session_trigger_times_gt_or_eq()?.let {
                val allValid = allTriggersMatch(it, TriggerOps.SECONDARY_NOT_BELOW)
                if (!allValid) return false
            }
            conditions.getCurrent_session_trigger_times_gt()?.let {
                val allValid = allTriggersMatch(it, TriggerOps.SECONDARY_GREATER)
                if (!allValid) return false
            }
            conditions.getCurrent_session_trigger_times_lt()?.let {
                val allValid = allTriggersMatch(it, TriggerOps.SECONDARY_LESS)
                if (!allValid) return false
            }
            conditions.getCurrent_session_trigger_times_lt_or_eq()?.let {
                val allValid = allTriggersMatch(it, TriggerOps.SECONDARY_AT_MOST)
                if (!allValid) return false
            }
            conditions.getCurrent_session_trigger_times_eq()?.let {
                val allValid = allTriggersMatch(it, TriggerOps.SECONDARY_EQUAL)
                if (!allValid) return false
            }

            // update trigger conditions
            conditions.getFrom_update_trigger_times()?.let {
                // Update-trigger counts come from the separate
                // PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY file, so they are counted apart from
                // the install counts.
                val anyMatch = anyUpdateTriggerMatch(it, TriggerOps.TERTIARY_AT_LEAST)

                if (!anyMatch) {
                    return false
                }
            }
            conditions.getFrom_update_trigger_times_gt_or_eq()?.let {
                val anyMatch = anyUpdateTriggerMatch(it, TriggerOps.TERTIARY_NOT_BELOW)

                if (!anyMatch) {
                    return false
                }
            }
            conditions.getFrom_update_trigger_times_gt()?.let {
                val anyMatch = anyUpdateTriggerMatch(it, TriggerOps.TERTIARY_GREATER)

                if (!anyMatch) {
                    return false
                }
            }
            conditions.getFrom_update_trigger_times_lt()?.let {
                val anyMatch = anyUpdateTriggerMatch(it, TriggerOps.TERTIARY_LESS)

                if (!anyMatch) {
                    return false
                }
            }
            conditions.getFrom_update_trigger_times_lt_or_eq()?.let {
                val anyMatch = anyUpdateTriggerMatch(it, TriggerOps.TERTIARY_AT_MOST)

                if (!anyMatch) {
                    return false
                }
            }
            conditions.getFrom_update_trigger_times_eq()?.let {
                val anyMatch = anyUpdateTriggerMatch(it, TriggerOps.TERTIARY_EQUAL)

                if (!anyMatch) {
                    return false
                }
            }

            // Gap rule: the item is blocked if any key's stored count has not moved more than the
            // gap past history.last_show_trigger_times.
            conditions.getFrom_install_trigger_gap_times()?.let {
                val anyMatch = it.any { (key, value) ->
                    val lastShowedTimes = history.last_show_trigger_times
                    val times = AppHolder.context.applicationContext
                        .getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", Context.MODE_PRIVATE)
                        .getInt(key, 0)
                    // Example: a last shown count of 5 and a gap of 2 block while the count is 7
                    // or less, and allow the item from 8 onward.
                    times <= lastShowedTimes + value
                }

                if (anyMatch) {
                    return false
                }
            }
            // This is the session-scoped gap check, using in-memory counts that default to 0. The
            // logged `times % value` (times itself for a gap of 0) is diagnostic only and plays no
            // part in the decision.
            conditions.getCurrent_session_trigger_gap_times()?.let {
                val anyMatch = it.any { (key, value) ->
                    val lastPresentationTimes = AppPreferences.presentationTimes[key] ?: 0
                    val times = AppPreferences.triggerTimes[key] ?: 0
                    Log.d(
                        "PresentationHistory",
                        "trigger_gap " +
                                "lastTime: $lastPresentationTimes " +
                                "currentTime: $times " +
                                "-> ${if (value == 0) times else times % value}"
                    )
                    times <= lastPresentationTimes + value
                }

                if (anyMatch) {
                    return false
                }
            }

            // bundle vesions
            conditions.getOn_bundle_versions()?.let {
                // Allowed bundle versions are compared as strings, so the list entries must match
                // lastVersionCode.toString() exactly.
                val bundleVersion = AppHolder.getAppStateInfo().lastVersionCode.toString()
                if (!it.contains(bundleVersion)) {
                    return false
                }
            }
            conditions.getBundle_version_gt_or_eq()?.let {
                // A bound that does not parse as an integer is silently ignored, and the check
                // passes.
                it.toIntOrNull()?.let {
                    val version = it.toInt()
                    if (AppHolder.getAppStateInfo().lastVersionCode < version) {
                        return false
                    }
                }
            }
            conditions.getBundle_version_lt_or_eq()?.let {
                it.toIntOrNull()?.let {
                    val version = it.toInt()
                    if (AppHolder.getAppStateInfo().lastVersionCode > version) {
                        return false
                    }
                }
            }

            // The item is blocked if any ignore-scheme can be opened.
            conditions.getIgnore_schemes()?.let {
                it.forEach {
                    if (SchemeUtils.canOpenScheme(AppHolder.context, it)) return false
                }
            }
            // Every listed scheme must be openable. An empty list passes.
            conditions.getSchemes()?.let {
                it.forEach {
                    if (!SchemeUtils.canOpenScheme(
                            AppHolder.context,
                            it
                        )
                    ) return false
                }
            }

            // The allowed values are UTC offsets in seconds. For example, a zone at UTC+2 gives
            // 7200.
            conditions.getTimezones()?.let {
                // rawOffset is the standard offset without daylight saving time, so a zone in
                // summer time still reports its base offset.
                val currentTimezone = TimeZone.getDefault().rawOffset / 1000L
                if (!it.contains(currentTimezone)) {
                    return false
                }
            }

            // This check reloads the app state through loadAppStateInfo instead of using
            // getAppStateInfo like the other checks.
            conditions.getContains_in_global_variables()?.let {
                val globalVariants = AppHolder.loadAppStateInfo()
                it.getUser_variant()?.let {
                    // At least one of the required user variants must appear among the stored
                    // global ones. An empty overlap fails.
                    val userVariants = it.intersect(globalVariants.user_varient)
                    if (userVariants.isEmpty()) {
                        return false
                    }
                }
            }

            // An empty locale list passes. Otherwise only the language part of each entry is
            // matched against the device language.
            conditions.getLocales()?.let {
                val currentLocale = Locale.getDefault()
                if (it.isNotEmpty()) {
                    val currentLanguage = currentLocale.language
                    val localeToMatch = it.find {
                        // Each entry is cut at the first '_' or '-', so "en_US" and "en-GB" both
                        // match any English device locale. Wrapping the part in Locale normalises
                        // the code the same way the device language is normalised.
                        currentLanguage == Locale(it.split('_', '-')[0]).language
                    }

                    if (localeToMatch == null) return false
                }
            }

            // The device list must contain the exact, case-sensitive string "android".
            conditions.getDevices()?.let {
                if (!it.contains("android")) {
                    return false
                }
            }

            // The availability window uses Unix seconds: the item is blocked after available_to
            // and before available_from.
            conditions.getAvaliable_to()?.let {
                val dateTo = it.toLong()
                if (dateTo < System.currentTimeMillis() / 1000) {
                    return false
                }
            }

            conditions.getAvaliable_from()?.let {
                val dateFrom = it.toLong()
                if (dateFrom > System.currentTimeMillis() / 1000) {
                    return false
                }
            }

            // If loadLocalVariables is null or returns null, the whole local-variable check is
            // skipped and passes. Each condition key is tested against every local variable whose
            // name starts the key.
            conditions.getLocalVariables()?.let {
                AppHolder.loadLocalVariables?.invoke()?.let { local_variants ->
                    Log.d("isConditionValid", "in localVariables " + local_variants +" - "+ conditions.getLocalVariables())
                    it.forEach {
                        Log.d("isConditionValid", "localVariables: " + it.key + " - " + it.value)
                        local_variants.forEach { local_variant ->
                            Log.d("isConditionValid", "localMap: " + local_variant.key + " - " + local_variant.value.toInt())
                            // Any key that starts with a variable name but has a suffix not listed
                            // below fails the condition. This includes a key equal to the name,
                            // since its suffix is empty.
                            if (it.key.startsWith(local_variant.key)) {
                                // The suffix after the local variable name selects the comparison
                                when (it.key.substringAfter(local_variant.key, it.key)) {
                                    "_lt" -> {
                                        // Example: a local "level" of 5 with "level_lt": 5 fails,
                                        // because 5 >= 5. With "level_lt": 6 it passes.
                                        if (local_variant.value.toInt() >= it.value.asInt) return false
                                    }
                                    "_gt" -> {
                                        if (local_variant.value.toInt() <= it.value.asInt) return false
                                    }
                                    "_lt_or_eq" -> {
                                        if (local_variant.value.toInt() > it.value.asInt) return false
                                    }
                                    "_gt_or_eq" -> {
                                        if (local_variant.value.toInt() < it.value.asInt) return false
                                    }
                                    "s" -> {
                                        // The "s" suffix expects a JSON array of integers, and the
                                        // local value must equal one of them.
                                        val local = local_variant.value.toInt()
                                        val array = it.value.asJsonArray
                                        var isExistInArray = false
                                        array.forEach {
                                            if (it.asInt == local) isExistInArray = true
                                        }
                                        if (!isExistInArray) {
                                            return false
                                        }
                                    }
                                    else -> return false
                                }
                            }
                        }
                    }
                }
            }
            // This check comes last, so a draw from ProbabilityBucket.defaultSource happens only
            // when every other check has passed. The item passes when the percent is at least the
            // drawn number.
            conditions.getPv_percent()?.let {
                if (it.toInt() < ProbabilityBucket.defaultSource.nextInt()) return false
            }

            // Reached only when no present condition has failed, so a set with every condition
            // null is valid.
            return true
        }

        /**
         * Returns true as soon as one entry's comparison holds, and false for an empty map. Counts
         * come from the in-memory AppPreferences.triggerTimes, with 0 for unknown keys.
         */
        @JvmStatic
        fun allTriggersMatch(
            conditions: Map<String, Int>,
            comparison: (Any?, Any?) -> Any?
        ): Boolean {
            return conditions.any { (key, value) ->
                val times = AppPreferences.triggerTimes[key] ?: 0
                comparison.invoke(times, value) as Boolean
            }
        }

        /**
         * The comparison is called as (stored count, threshold), and its result is cast to
         * Boolean. A non-Boolean result throws ClassCastException.
         */
        @JvmStatic
        fun anyInstallTriggerMatch(conditions: Map<String, Int>, comparison: (Any?, Any?) -> Any?): Boolean {
            return conditions.any { (key, value) ->
                val times = AppHolder.context.applicationContext
                    .getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", Context.MODE_PRIVATE)
                    .getInt(key, 0)
                comparison.invoke(times, value) as Boolean
            }
        }

        /**
         * Same as anyInstallTriggerMatch, but reads counts from the from-update preferences file.
         */
        @JvmStatic
        fun anyUpdateTriggerMatch(
            conditions: Map<String, Int>,
            comparison: (Any?, Any?) -> Any?
        ): Boolean {
            return conditions.any { (key, value) ->
                val times = AppHolder.context.applicationContext
                    .getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE)
                    .getInt(key, 0)
                comparison.invoke(times, value) as Boolean
            }
        }

        /**
         * Posts a reminder notification together with a group summary that shows the full text.
         */
        @JvmStatic
        fun showReminderNotification(
            context: Context,
            title: String?,
            tagId: Int,
            text: String,
            bigText: String?,
            channelId: String?,
            pendingIntent: PendingIntent?
        ) {
            // The child notification's id is the text's hash, so a new reminder with identical
            // text replaces the earlier one instead of adding another.
            val hashCode = text.hashCode()

            // This builder is the group summary: it carries the BigTextStyle with the full text
            // and the title as summary text. channelId!! throws NullPointerException when no
            // channel is given.
            val notificationBuilder = NotificationCompat.Builder(context, channelId!!).apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(text)
                setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                val style = NotificationCompat.BigTextStyle()
                style.bigText(bigText)
                style.setSummaryText(title)
                setStyle(style)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setCategory("reminder")
                setGroup(title)
                // Both notifications use title as the group key, which is what lets this summary
                // collect the child posted below.
                setGroupSummary(true)
                // Both notification builders add flags 16 and 8 (auto cancel, only alert once).
                setAutoCancel(true)
                setOnlyAlertOnce(true)
                setContentIntent(pendingIntent)
                // The collapsed line shows only the first line of bigText. The null-or-empty guard
                // ensures lines() has an element to read.
                if (!bigText.isNullOrEmpty()) {
                    setContentText(
                        bigText.lines()[0])
                }
            }

            // The child notification uses the same icon, colour, priority, group and intent as the
            // summary, but no big-text style.
            val notification = NotificationCompat.Builder(context, channelId!!).apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(text)
                setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setCategory("reminder")
                setGroup(title)
                setAutoCancel(true)
                setOnlyAlertOnce(true)
                setContentIntent(pendingIntent)
                if (!bigText.isNullOrEmpty()) {
                    setContentText(
                        bigText.lines()[0])
                }
            }

            val notificationCompat = NotificationManagerCompat.from(context)

            // The child is posted first, then the summary under tagId. Reusing a tagId replaces
            // the previous summary.
            notificationCompat.notify(
                hashCode,
                notification.build()
            )

            notificationCompat.notify(
                tagId,
                notificationBuilder.build()
            )
        }
    }
}
