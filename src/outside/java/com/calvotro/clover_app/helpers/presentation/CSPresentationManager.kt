/*
 * Holds app-wide presentation state and picks which presentation to show. rebuildPresentationItems
 * gathers items from every configured controller into one priority-sorted list.
 * showPresentationForTrigger walks that list from where it last stopped, while
 * showRandomPresentation picks one eligible item at random for a frame. The launch and foreground
 * entry points reset the walk position and the active groups, record the app start, then present
 * for their trigger. context, the configuration, the ad controller and currentAppStartInfo are
 * lateinit and must be set before these calls.
 */
package com.calvotro.clover_app.helpers.presentation

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.hardware.SensorEventListener
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.calvotro.myweek.AdItemTypeAdapter
import com.calvotro.myweek.AdPresentationController
import com.calvotro.myweek.BooleanTypeAdapter
import com.calvotro.myweek.IntTypeAdapter
import com.calvotro.myweek.PresentationConfig
import com.calvotro.myweek.PresentationController
import com.calvotro.myweek.PresentationOptions
import com.calvotro.myweek.PresentationRules
import com.calvotro.myweek.PresentationTriggers
import com.calvotro.myweek.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder

@SuppressLint("StaticFieldLeak")
object CSPresentationManager {

    lateinit var context: Application

    lateinit var currentAppStartInfo: CSAppStartInfoModel
    lateinit var appStateInfo: () -> CSAppStateInfoModel
    lateinit var presentationCounts: () -> MutableMap<String, Int>
    var launchCount: Int = 1
    lateinit var defaultPresentationConfig: PresentationConfig
    lateinit var currentAdPresentationController: AdPresentationController
    var presentationControllers: List<PresentationController>? = null
    private var currentTrigger: String? = null
    /**
     * An item whose groups overlap this set is skipped by both presentation paths; items without
     * groups are never blocked by it.
     */
    val activeGroups: MutableSet<String> = mutableSetOf()
    /**
     * Index of the last item visited by showPresentationForTrigger; -1 makes the next walk start
     * at index 0.
     */
    private var lastShownIndex = -1
    val presentationItems = mutableListOf<CSPresentationItemModel>()
    var isPresenting = false
    var currentActivity: Activity? = null

    private val animators = mutableListOf<Animator>()
    private val sensorListeners = mutableListOf<SensorEventListener>()

    var shouldPresentCallback: ((Boolean) -> Boolean)? = null

    var actionCallback: ((String?) -> Unit)? = null

    private val gson: Gson

    /**
     * The same Boolean and Int adapters are registered for both the primitive and the boxed class,
     * because Gson matches adapters by exact type.
     */
    init {
        val booleanAdapter = BooleanTypeAdapter()
        val intAdapter = IntTypeAdapter()
        gson = GsonBuilder()
            .registerTypeAdapter(Boolean::class.java, booleanAdapter)
            .registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
            .registerTypeAdapter(Int::class.java, intAdapter)
            .registerTypeAdapter(Int::class.javaObjectType, intAdapter)
            .registerTypeAdapter(CSAdItemModel::class.java, AdItemTypeAdapter())
            .create()
    }

    /**
     * Synchronized, so two rebuilds cannot interleave their clear and add steps. The final order
     * is descending priority, and because the sort is stable, equal-priority items keep their
     * insertion order: items from presentationControllers first, then those from the main, extra
     * and ad controllers.
     */
    @Synchronized
    fun rebuildPresentationItems() {
        presentationItems.clear()
        val tempItems = arrayListOf<PresentationController>()

        // The main and extra controllers are optional, but the ad controller is always added, so
        // currentAdPresentationController must be initialised before a rebuild.
        defaultPresentationConfig.mainController()?.let { tempItems.add(it) }
        defaultPresentationConfig.extraController()?.let { tempItems.add(it) }
        tempItems.add(currentAdPresentationController)
        presentationControllers?.let { controllers ->
            controllers.forEach { controller ->
                controller.getPresentationItems(currentAppStartInfo).forEach { item -> presentationItems.add(item) }
            }
            presentationItems.sortWith(PriorityDescendingComparator())
        }
        tempItems.forEach { controller ->
            controller.getPresentationItems(currentAppStartInfo).forEach { item -> presentationItems.add(item) }
        }

        presentationItems.sortWith(PriorityDescendingComparatorAlt())
    }

    /**
     * Returns the view of a randomly chosen eligible item, or null when no item is eligible or the
     * callback declines. Unlike showPresentationForTrigger, it ignores lastShownIndex.
     */
    fun showRandomPresentation(
        frame: FrameLayout,
        trigger: String,
        hostActivity: Boolean,
        cs_configureForHybrid: Boolean,
        callback: ((PresentationOptions) -> Boolean)?
    ): View? {
        currentTrigger = trigger
        // In hybrid mode the trigger is recorded before selection, unless the frame already holds
        // an active in-view presentation.
        if (cs_configureForHybrid) {
            dispatchPresentEvent(frame, true, trigger)
        }

            val eligibleItems = presentationItems.withIndex().filter {
                (_, item) ->
                val isGroupEligible = item.groups == null || item.groups?.intersect(activeGroups).isNullOrEmpty()
                val isTriggerEligible = item.triggers == null || item.triggers?.contains(trigger) ?: true

                // The rules check runs last, so the history lookup happens only for items that
                // pass both the group and the trigger tests.
                isGroupEligible && isTriggerEligible &&
                    PresentationRules.canPresent(item, findHistoryByName(item.presentationName))
            }.map { it.value }

            val selectedPresentation = eligibleItems.randomOrNull()
            var presentationView: View? = null

            selectedPresentation?.let {
                val params = PresentationOptions()
                    it.hybrid?.let {
                    hybrid ->
                    params.skipLongContent = hybrid.parent_skip_long_content
                    params.includeBottomInset = hybrid.parent_include_bottom_inset
                }

                // With no callback the item is shown; a callback that returns false leaves
                // presentationView null.
                if (callback?.invoke(params) ?: true) {
                    presentationView = it.showInView(frame, hostActivity)
                }
            }

            return presentationView

    }

    /**
     * Makes the next showPresentationForTrigger walk start at index 0 and unblocks every group.
     */
    fun resetPresentationState() {
        lastShownIndex = -1
        activeGroups.clear()
    }

    fun findHistoryByName(name: String): CSPresentationHistoryModel? =
        CSPresentationHistoryModel.getModelByName(context, name)

    fun reportPresentationAction(presentationId: String, action: String) {
        defaultPresentationConfig.onPresentationAction(presentationId, action)
    }

    fun getTriggerCount(triggerName: String): Int {
        return PresentationTriggers.count(context, triggerName)
    }

    /**
     * Each item visited advances lastShownIndex, even when it is skipped, and the walk returns at
     * the first item whose showPresentation returns true.
     */
    fun showPresentationForTrigger(activity: Activity?, trigger: String) {
        currentTrigger = trigger
        dispatchPresentEvent(null, false, trigger)
        // A walk that has already reached the last index starts over. For example, with 3 items
        // and lastShownIndex 2, the state resets and index 0 is tried first; with lastShownIndex
        // 0, only items 1 and 2 are tried.
        if (lastShownIndex >= presentationItems.size - 1) resetPresentationState()
        // Continues after the item shown last and stops at the first one that is presented
        presentationItems.forEachIndexed {
            index, item ->
            if (lastShownIndex >= index) return@forEachIndexed
            lastShownIndex = index
            if (item.groups != null && !item.groups?.intersect(activeGroups).isNullOrEmpty()) return@forEachIndexed
            // The default triggers are written into the item itself, so they remain for later
            // walks and for showRandomPresentation.
            if (item.triggers == null) item.triggers = listOf("app_launch", "app_foreground")
            if (item.triggers != null && !item.triggers!!.contains(trigger)) return@forEachIndexed
            // activity must be non-null once any item reaches this point, or the !! throws.
            if (item.showPresentation(activity!!)) return
        }
    }

    /**
     * Identical to onAppForeground except for the trigger name.
     */
    fun onAppLaunch(activity: Activity) {
        resetPresentationState()
        currentAppStartInfo.onAppStart(context, launchCount)
        showPresentationForTrigger(activity, "app_launch")
    }

    fun onAppForeground(activity: Activity) {
        resetPresentationState()
        currentAppStartInfo.onAppStart(context, launchCount)
        showPresentationForTrigger(activity, "app_foreground")
    }

    /**
     * On process start, reruns the foreground flow for currentActivity when one is set; the stop
     * handler does nothing.
     */
    class ApplicationLifecycle : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onAppStart() {
            Log.d("CSPresentationManager", "onAppStart $currentActivity")
            currentActivity?.let { onAppForeground(it) }
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onAppBackground() {
        }
    }

    /**
     * With scheduled true, view must be a non-null FrameLayout or the cast throws, and only the
     * first child tagged CSTagInview is checked for the cs_tag_onpresent tag.
     */
    fun dispatchPresentEvent(view: View?, scheduled: Boolean, trigger: String?) {
        if (scheduled) {
            // Nothing is recorded while an in-view presentation is already showing
            val inView = (view as FrameLayout).children.firstOrNull { it.tag == "CSTagInview" }
            if (inView?.getTag(R.id.cs_tag_onpresent) != null) {
                return
            }
        }
        PresentationTriggers.record(context, trigger)
    }

}
