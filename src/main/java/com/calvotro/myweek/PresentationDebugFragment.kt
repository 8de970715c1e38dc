/*
 * Shows a debug screen for presentations: the app start state, each presentation item with its
 * stored history as indented JSON, and controls that start AdHandler runs, clear or add debug data
 * and save custom server URLs through AppPreferences. onCreateView inflates rootView, fills the
 * static fields, wires every button and calls refreshInfo. refreshInfo rebuilds both info texts
 * from AppHolder and runs again on resume and after each action that changes stored data. Because
 * refreshInfo reads the lateinit rootView, it must not be called before onCreateView.
 */
package com.calvotro.myweek

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.gson.Gson
import org.json.JSONObject

class PresentationDebugFragment : Fragment() {
    /**
     * Set only in onCreateView; every lookup in refreshInfo goes through it.
     */
    lateinit var rootView: View

    /**
     * Builds the whole text anew on each call, so repeated calls do not pile up old entries.
     */
    fun refreshInfo() {
        val appStartInfoView = rootView.findViewById<TextView>(R.id.text_app_start_info)
        appStartInfoView.text = AppHolder.getAppStateInfo().toString()
        val presentationView = rootView.findViewById<TextView>(R.id.text_presentation)
        // 遍历当前的presentation列表
        val stringBuilder = SpannableStringBuilder()
        val gson = Gson()
        for (item in AppHolder.presentationItems) {
            val presentationName = item.presentationName
            //加粗
            val start = stringBuilder.length
            stringBuilder.append(presentationName)
            stringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, start + presentationName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            stringBuilder.append("\n")
            // Gson output is reparsed by JSONObject only to pretty-print it with a four-space
            // indent.
            stringBuilder.append(JSONObject(gson.toJson(item)).toString(4))
            stringBuilder.append("\n\n")
            // The item's own history, looked up by presentation name, is shown in red under its
            // JSON.
            val history = AppHolder.getHistoryModelByName(item.presentationName)
            val historyJson = gson.toJson(history)
            val historyFormattedString = JSONObject(historyJson).toString(4)
            var start2 = stringBuilder.length
            stringBuilder.append(historyFormattedString)
            stringBuilder.setSpan(ForegroundColorSpan(Color.RED), start2, start2 + historyFormattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 打印历史记录
            if (item.groups != null) {
                // Each group name gets a bold red header followed by that group's history in red,
                // with a blank line between groups.
                for (group in item.groups!!) {
                    stringBuilder.append("\n\n")
                    val groupHistoryText = "Group History: $group"
                    start2 = stringBuilder.length
                    stringBuilder.append(groupHistoryText)
                    stringBuilder.setSpan(StyleSpan(Typeface.BOLD), start2, start2 + groupHistoryText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    stringBuilder.setSpan(ForegroundColorSpan(Color.RED), start2, start2 + groupHistoryText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    stringBuilder.append("\n")
                    val historyText = gson.toJson(AppHolder.getHistoryModelByName(group))
                    val groupHistoryFormattedString = JSONObject(historyText).toString(4)
                    start2 = stringBuilder.length
                    stringBuilder.append(groupHistoryFormattedString)
                    stringBuilder.setSpan(ForegroundColorSpan(Color.RED), start2, start2 + groupHistoryFormattedString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                stringBuilder.append("\n\n")
            }
            stringBuilder.append("\n\n")
        }

        presentationView.text = stringBuilder

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("ARG_PARAM_AD_JSON")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_c_s_presentaiton_debug, container, false)

        // package name
        val packageNameView = rootView.findViewById<TextView>(R.id.text_package_name)
        packageNameView.text = packageNameView.context.packageName

        // is debug
        val isDebugSwitch = rootView.findViewById<Switch>(R.id.switch_is_debug)
        // The callback is invoked with null and its result cast to Boolean, so the switch starts
        // in the current debug state.
        isDebugSwitch.isChecked = AppHolder.appIsDebugCallback.invoke(null) as Boolean
        isDebugSwitch.setOnCheckedChangeListener(AppDebugCheckListener())

        // launch触发
        val triggerLaunchTextView = rootView.findViewById<TextView>(R.id.trigger_launch)
        // Several triggers below make the same AdHandler().start call; each click uses a new
        // AdHandler instance.
        triggerLaunchTextView.setOnClickListener( TriggerClickListener{
            AdHandler().start(it.context, true, showLoading = false)
        })

        // launch 二次触发
        val triggerLaunchDoubleTextView = rootView.findViewById<TextView>(R.id.trigger_launch_double)
        // Starts two separate AdHandler instances back to back on one click.
        triggerLaunchDoubleTextView.setOnClickListener(TriggerClickListener{
            AdHandler().start(it.context, true, showLoading = false)
            AdHandler().start(it.context, true, showLoading = false)
        })

        // foreground 触发
        val triggerForegroundTextView = rootView.findViewById<TextView>(R.id.trigger_foreground)
        triggerForegroundTextView.setOnClickListener(TriggerClickListener{
            AdHandler().start(it.context, true, showLoading = false)
        })

        // url 触发
        val urlTextView = rootView.findViewById<TextView>(R.id.trigger_url)
        urlTextView.setOnClickListener(TriggerClickListener{view->
            var url = AppHolder.getDebugAdInfo()?.customUrl
            if (url.isNullOrEmpty()) {
                view.context.tipToView("url is empty")
                return@TriggerClickListener
            }
            if (!url.startsWith("http")&&!url.startsWith("ftp")) {
                view.context.tipToView("url is not correct")
                return@TriggerClickListener
            }
            // When AppConfig.isDebug() is true the URL is used as entered; otherwise
            // CS_INVOKE_CLOUD_PAGE_REDIRECT_APPEND is added to its end.
            url = if (AppConfig.isDebug()) {
                url
            } else {
                url + AppConstant.CS_INVOKE_CLOUD_PAGE_REDIRECT_APPEND
            }
            // The model is built from the same debug ad info, with only cloudPageUrl replaced by
            // the checked URL.
            val adInfoModel = CSPresentationItemModel.getFromAd(AppHolder.getDebugAdInfo())
            adInfoModel.cloudPageUrl = url
            val adHandler = AdHandler()
            adHandler.start(view.context, adInfoModel, true, resultReceiver = null, true)
        })

        // in view触发
        val triggerInViewTextView = rootView.findViewById<TextView>(R.id.trigger_in_view)
        triggerInViewTextView.setOnClickListener(TriggerClickListener{
            AdHandler().start(it.context, true, showLoading = false)
        })

        // pre in view触发
        val triggerPreInViewTextView = rootView.findViewById<TextView>(R.id.trigger_pre_in_view)
        triggerPreInViewTextView.setOnClickListener(TriggerClickListener{
            // This is the only trigger that calls startPreloadAd instead of start.
            AdHandler().startPreloadAd(it.context)
        })

        // custom 触发
        val triggerCustomTextView = rootView.findViewById<TextView>(R.id.trigger_custom)
        triggerCustomTextView.setOnClickListener(TriggerClickListener{
          AdHandler().start(it.context, true, showLoading = false)
        })

        // 清空App启动信息
        val clearAppStartInfoTextView = rootView.findViewById<TextView>(R.id.clear_app_start_info)
        clearAppStartInfoTextView.setOnClickListener(TriggerClickListener{
            // Clears the cached app start info, then refreshes so the top text shows the new
            // state.
            AdPreferences().cleanCacheForDebug();
            refreshInfo()
        })

        // 清空历史记录
        val clearHistoryTextView = rootView.findViewById<TextView>(R.id.clear_history)
        clearHistoryTextView.setOnClickListener(
            TriggerClickListener {
                // clear all history
                AdHelper.clearAllAdInfo(this)
                refreshInfo()
            }
        )

        // 添加ad info
        val addAdJsonTextView = rootView.findViewById<TextView>(R.id.add_ad_json)
        // Opens an input dialog; an empty entry shows a toast and adds nothing, while any other
        // text is passed to AdHelper.addDebugAdInfo and the view is refreshed.
        addAdJsonTextView.setOnClickListener(TriggerClickListener{ view ->
            view.context.showInputDialog(
                "Add Debug Ad Info",
                "",
                "add debug ad info",
                "add",
                "cancel",
                callback = {
                    if(StringUtils.isEmpty(it)){
                        view.context.tipToView("add debug ad info null")
                        return@showInputDialog
                    }
                    AdHelper.addDebugAdInfo(it, this)
                    refreshInfo()
                })
        })
        // 清除ad info
        val clearAdJsonTextView = rootView.findViewById<TextView>(R.id.clear_ad_json)
        clearAdJsonTextView.setOnClickListener(TriggerClickListener{
            AdHelper.clearDebugAdInfo(this)
            refreshInfo()
        })

        val editCloudPageUrlTextView = rootView.findViewById<TextView>(R.id.edit_cloud_page_url)
        // The three URL fields start out with the values stored in AppPreferences.
        editCloudPageUrlTextView.text = AppPreferences.getCustomCloudPageUrl(editCloudPageUrlTextView.context)


        val editUserUrlTextView = rootView.findViewById<TextView>(R.id.edit_user_url)
        editUserUrlTextView.text = AppPreferences.getCustomUserUrl(editUserUrlTextView.context)

        val editSyncUrlTextView = rootView.findViewById<TextView>(R.id.edit_sync_url)
        editSyncUrlTextView.text = AppPreferences.getCustomSyncUrl(editSyncUrlTextView.context)

        // use for debug
        val useCloudPageUrlTextView = rootView.findViewById<TextView>(R.id.button_use_cloud_page_url)
       // Saves only when the field is not empty, so emptying the field and tapping leaves the
       // stored URL unchanged; the sync and user buttons below follow the same rule.
       useCloudPageUrlTextView.setOnClickListener(TriggerClickListener{
           if (!editCloudPageUrlTextView.text.isNullOrEmpty()) {
               AppPreferences.setCustomCloudPageUrl(it.context, editCloudPageUrlTextView.text.toString())
              it.context.tipToView("set custom cloud page url: ${editCloudPageUrlTextView.text}")
           }
       })

        val useSyncUrlTextView = rootView.findViewById<TextView>(R.id.button_use_sync_url)
        useSyncUrlTextView.setOnClickListener(TriggerClickListener{
            if (!editSyncUrlTextView.text.isNullOrEmpty()) {
                AppPreferences.setCustomSyncUrl(it.context, editSyncUrlTextView.text.toString())
                it.context.tipToView("set custom sync url: ${editSyncUrlTextView.text}")
            }
        })

        val useUserUrlTextView = rootView.findViewById<TextView>(R.id.button_use_user_url)
        useUserUrlTextView.setOnClickListener(TriggerClickListener{
            if (!editUserUrlTextView.text.isNullOrEmpty()) {
                AppPreferences.setCustomUserUrl(it.context, editUserUrlTextView.text.toString())
                it.context.tipToView("set custom user url: ${editUserUrlTextView.text}")
            }
        })

        // Fills the info texts once before the view is returned; onResume refreshes them again.
        refreshInfo()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        refreshInfo()
    }
}
