package com.calvotro.clover_app.models.presentaion

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.google.gson.annotations.JsonAdapter

/**
 * A presentation's config plus render and show callbacks, which must be assigned before use.
 */
open class CSPresentationItemModel(
        var presentationName: String
) : CSPresentationConditionsModel() {
    var groups: List<String>? = null // group 的名字数组，一个 presentation 可以在多个 groups 下
    var is_concurrent: Boolean = false
    var trigger_after_pre_download: Boolean = false
    var trigger_after_pre_download_timeout: Double = 0.0
    var priority: Int = 10
    var remove_groups_in_queue: List<String>? = null
    var removed_if_has_groups_in_queue: List<String>? = null
    var status: Int = 0
    var conditions: CSPresentationConditionsModel? = null
    /**
     * The concrete hybrid subclass is chosen by CSHybridSerializer at deserialization.
     */
    @JsonAdapter(CSHybridSerializer::class)
    var hybrid: CSAdBaseHybridModel? = null // 由 CSHybridSerializer 按类型反序列化
    var dismiss_when_link: Boolean = false
    var raw_conditions: List<CSPresentationConditionsModel>? = null

    /**
     * Calling showInView before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var showInView: (FrameLayout, CSPresentationItemModel, Boolean) -> View // Boolean 表示是否为预先展示
    fun showInView(parent: FrameLayout, isPreShow: Boolean) = showInView(parent, this, isPreShow)
    /**
     * Returns whether the presentation was actually shown for the given trigger string.
     */
    lateinit var showPresentation: (Activity, CSPresentationItemModel, String) -> Boolean
    fun showPresentation(activity: Activity, trigger: String) = showPresentation(activity, this, trigger)

    /** The page this presentation opens (debug cloud-page promotions). */
    var cloudPageUrl: String? = null

    companion object {
        /** A presentation for a debug promotion (an empty one when there is none). */
        @JvmStatic
        fun getFromAd(ad: CSAdItemModel?): CSPresentationItemModel = ad ?: CSAdItemModel("debug")
    }
}
