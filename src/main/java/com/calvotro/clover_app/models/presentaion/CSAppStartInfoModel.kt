/*
 * Keeps launch counts and timestamps across app starts, stored as JSON under "key" in the
 * presentation preferences. getAppStartInfoModel loads or creates the model and calls onAppStart,
 * which bumps the counters and saves, so each call counts as one launch. A raised version code
 * resets the post-update counter and clears the update-trigger history preferences.
 */
package com.calvotro.clover_app.models.presentaion

import android.content.Context
import android.util.Log
import com.calvotro.myweek.AppPreferences

data class CSAppStartInfoModel(
    var lastVersionCode: Int = 0,  //上一次启动时候的包版本号
    var appUpdateLaunchTimes: Int = 0,  //包版本迭代之后启动的次数
    var appInstallLaunchTimes: Int = 0, //安装后启动的次数
    var appInstallTimeStamp: Long = System.currentTimeMillis(),//安装后的时间戳
    var appLastUpdateTimeStamp: Long = 0L, //上一次包版本迭代更新后时间戳
) {
    companion object {
        fun getAppStartInfoModel(context: Context, currentVersionCode: Int): CSAppStartInfoModel {
            val preferences = AppPreferences.getPresentationPreferences(context)
            var model: CSAppStartInfoModel? = null
            val json = preferences.getString("key", null)
            if (json != null) {
                model = AppPreferences.gson.fromJson(json, CSAppStartInfoModel::class.java)
            }
            // With nothing stored, lastVersionCode starts at the current version, so a first
            // install is not treated as an update.
            model = model ?: CSAppStartInfoModel(lastVersionCode = currentVersionCode)
            Log.d("PresentationHistory", "getAppStartInfoModel: $model")
            model.onAppStart(context, currentVersionCode)
            return model
        }

        fun saveModel(context: Context, model: CSAppStartInfoModel) {
            Log.d("PresentationHistory", "saveAppStartInfo: $model")
            AppPreferences.getPresentationPreferences(context).edit()
                .putString("key", AppPreferences.gson.toJson(model)).apply()
        }
    }


    //app启动的时候调用，需要刷新的参数
    fun onAppStart(context: Context, currentVersionCode: Int){
        // Only a higher version code counts as an update: going from 5 to 6 resets
        // appUpdateLaunchTimes to 0, and the increment below makes it 1.
        if (currentVersionCode>lastVersionCode){
            lastVersionCode = currentVersionCode
            //版本迭代了
            appUpdateLaunchTimes = 0
            appLastUpdateTimeStamp = System.currentTimeMillis()
            context.applicationContext.getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE)
                .edit().clear().commit()
        }
        appInstallLaunchTimes++
        appUpdateLaunchTimes++

        saveModel(context,this)
    }

}
