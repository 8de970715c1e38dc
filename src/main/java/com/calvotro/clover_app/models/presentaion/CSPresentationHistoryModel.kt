/*
 * Keeps a per-presentation record of shows and dismissals, keyed by presentationName and held both
 * in the AppPreferences.extras cache and as Gson JSON in private SharedPreferences. Callers fetch
 * a record with getModelByName, then onPresent or onDismiss stamp the time, raise counters and
 * write it back through saveModel. Reads try the cache first, then the stored JSON, then a zeroed
 * new record.
 */
package com.calvotro.clover_app.models.presentaion

import android.content.Context
import android.util.Log
import com.calvotro.myweek.AppHolder
import com.calvotro.myweek.AppPreferences

data class CSPresentationHistoryModel @JvmOverloads constructor(
        val presentationName: String,
        // 展示时传的时间戳
        var last_present: Long = 0,
        // 关闭时传的时间戳
        var last_dismiss: Long = 0,
        // 上次 dismiss 时的 AppLaunchTime
        var last_dismiss_app_launch_times: Int = 0,
        // 从更新开始到现在展示了多少次
        var times_from_update: Int = 0,
        // 从安装开始到现在展示了多少次
        var times_from_install: Int = 0,
        // 从更新开始到现在关闭了多少次
        var dismiss_times_from_update: Int = 0,
        // 从安装开始到现在关闭了多少次
        var dismiss_times_from_install: Int = 0,
        var last_show_version: Int = 0,
        var last_show_trigger_times: Int = 0,
        var foreground_times_while_presenting: Int = 0
) {
    /**
     * Java callers may pass only a context, and the start info then comes from
     * AppHolder.getAppStateInfo().
     */
    @JvmOverloads
    fun onPresent(context: Context, currentAppStartInfo: CSAppStartInfoModel = AppHolder.getAppStateInfo()) {
        last_present = System.currentTimeMillis()
        last_show_version = currentAppStartInfo.lastVersionCode
        // Runs only while a trigger is current; with none, last_show_trigger_times keeps its
        // earlier value.
        AppHolder.currentTrigger?.let { triggerKey ->
            val times = AppPreferences.triggerTimes[triggerKey] ?: 0
            // A trigger key never written to this store reads as 0.
            last_show_trigger_times = context.applicationContext.getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY",Context.MODE_PRIVATE).getInt(triggerKey, 0)
            AppPreferences.presentationTimes[AppHolder.currentTrigger!!] = times
        }
        times_from_update += 1
        times_from_install += 1
        // Saving writes both stores; without it the JSON copy would not include this show.
        saveModel(context, this)
    }

    fun onDismiss(context: Context) {
        last_dismiss = System.currentTimeMillis()
        // Stores the install launch count at dismissal, not a time.
        last_dismiss_app_launch_times = AppHolder.getAppStateInfo().appInstallLaunchTimes
        dismiss_times_from_update += 1
        dismiss_times_from_install += 1
        saveModel(context, this)
    }

    companion object {
        fun clearAll(context: Context) {
            Log.d("PresentationHistory", "clearHistory: ")
            AppPreferences.extras.clear()
            // Empties the whole extras map as well as every saved record, so later reads start
            // from zeroed records.
            context.applicationContext.getSharedPreferences("PREFERENCE_NAME_PRESENTAIOTN_HISTORY",Context.MODE_PRIVATE).edit().clear().apply()
        }

        fun deleteModelByName(context: Context, presentationName: String) {
            Log.d("PresentationHistory", "deleteHistory: $presentationName")
            AppPreferences.extras.remove(presentationName)
            context.applicationContext.getSharedPreferences("PREFERENCE_NAME_PRESENTAIOTN_HISTORY",Context.MODE_PRIVATE).edit().remove(presentationName).apply()
        }

        fun getModelByName(context: Context, presentationName: String): CSPresentationHistoryModel {
            // The cast throws if extras holds another type under this name; a missing entry falls
            // through to the stored JSON.
            val model = AppPreferences.extras[presentationName] as CSPresentationHistoryModel?
                    ?: context.applicationContext.getSharedPreferences("PREFERENCE_NAME_PRESENTAIOTN_HISTORY",Context.MODE_PRIVATE).getString(presentationName, null)?.let {
                        AppPreferences.gson.fromJson(it, CSPresentationHistoryModel::class.java)
                    } ?: CSPresentationHistoryModel(presentationName)
            Log.d("PresentationHistory", "getHistoryModel: $model")
            return model
        }

        fun saveModel(context: Context, model: CSPresentationHistoryModel) {
            Log.d("PresentationHistory", "saveHistory: $model")
            // The cache keeps this same instance, so later getModelByName calls return it and see
            // its changes even before the next save.
            AppPreferences.extras[model.presentationName] = model
            context.applicationContext.getSharedPreferences("PREFERENCE_NAME_PRESENTAIOTN_HISTORY",Context.MODE_PRIVATE).edit().putString(model.presentationName, AppPreferences.gson.toJson(model)).apply()
        }
    }
}
