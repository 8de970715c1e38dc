/*
 * Keeps app-wide presentation state in one singleton: the application context, start info,
 * analytics hooks and the list of presentation items. reloadPresentations rebuilds that list from
 * the extra sources and the controllers, keeping one item per name, and then sorts it.
 * showPresentation walks the list in rotation from lastShownIndex, while createPresentationView
 * picks one valid item at random for a container. Both paths skip items in excludedGroups, and
 * each reset clears it. context, currentAppStartInfo, defaultPresentationConfig and
 * currentAdPresentationController are lateinit, so they must be assigned before any method reads
 * them, or an UninitializedPropertyAccessException is thrown.
 */
package com.calvotro.myweek

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.animation.Animator
import android.hardware.SensorEventListener
import com.calvotro.clover_app.helpers.presentation.PriorityDescendingComparator
import com.calvotro.clover_app.helpers.presentation.PriorityDescendingComparatorAlt
import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.calvotro.clover_app.models.presentaion.CSAdItemModel
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object AppHolder {
    /**
     * Start type passed to onAppStart by refreshState and startAppPresentations.
     */
    var appStartType: Int = 1
    lateinit var currentAppStartInfo: CSAppStartInfoModel
    @JvmStatic lateinit var context: Application
    var primaryPresentationController: (() -> Any?)? = null
    var secondaryPresentationController: (() -> Any?)? = null
    var currentTrigger: String? = null
    lateinit var defaultPresentationConfig: PresentationConfig
    lateinit var currentAdPresentationController: BannerPopupManager
    var extraPresentationSources: List<PresentationController>? = null
    /**
     * Both pickers skip any item that shares at least one group with this set.
     */
    val excludedGroups: LinkedHashSet<String> = linkedSetOf()
    /**
     * Index of the item last shown by showPresentation; -1 makes the next rotation start at index
     * 0.
     */
    var lastShownIndex = -1
    var presentationShowing: Boolean = false
    @JvmField var currentActivity: Activity? = null
    val pendingPresentations: MutableList<Any> = mutableListOf()
    var onShowCallback: Function1<Any?, Any?>? = null
    val dismissedPresentations: MutableList<Any> = mutableListOf()
    var onDismissCallback: Function1<Any?, Any?>? = null
    @JvmField val gson = createGson()

    /**
     * Each adapter is registered for both the primitive and the boxed class because Gson looks
     * adapters up by exact type. This way fields declared as Boolean and Boolean?, or Int and
     * Int?, are parsed the same way.
     */
    private fun createGson(): Gson {
        val booleanFactory = BooleanTypeAdapter()
        val intFactory = IntTypeAdapter()
        val adFactory = AdItemTypeAdapter()
        return GsonBuilder()
            .registerTypeAdapter(Boolean::class.java, booleanFactory)
            .registerTypeAdapter(Boolean::class.javaObjectType, booleanFactory)
            .registerTypeAdapter(Int::class.java, intFactory)
            .registerTypeAdapter(Int::class.javaObjectType, intFactory)
            .registerTypeAdapter(CSAdItemModel::class.java, adFactory)
            .create()
    }
    /** Firebase Analytics of the app (set by the application; null = presentation events go to the own analytics only). */
    @JvmField var firebaseAnalytics: FirebaseAnalytics? = null
    /** Running effect animators and sensor listeners of shown hybrid views. */
    @JvmField val animators: MutableList<Animator> = mutableListOf()
    @JvmField val sensorListeners: MutableList<SensorEventListener> = mutableListOf()
    /** The app's state variables for "contains_in_global_variables" conditions. */
    var loadAppStateInfo: () -> CSAppStateInfoModel = { CSAppStateInfoModel.generateModel(false, locale = Locale.getDefault()) }
    /** The app's local variables for "local_variables" conditions; null skips those conditions. */
    var loadLocalVariables: (() -> Map<String, Number>)? = null
    /** Told of every app start (foreground) before the presentation for it is chosen. */
    @JvmStatic var listener: PresentationListener = PresentationListener { _, _ -> }
    @JvmField var presentationData: Any? = null
    private var debugMode = false
    /** Reads (argument null) or sets (argument Boolean) the app's debug mode; the app may put its own in. */
    @JvmField var appIsDebugCallback: (Any?) -> Any? = { value -> if (value is Boolean) debugMode = value; debugMode }
    /** The debug promotion added on the debug screen (AdHelper), if any. */
    @JvmStatic
    fun getDebugAdInfo(): CSAdItemModel? = AdHelper.debugAdInfo(context)

    @JvmStatic
    fun getPresentationContext(): Application = context

    fun getAppStateInfo(): CSAppStartInfoModel = currentAppStartInfo

    /** A new foreground: the rotation starts over and the start is counted. */
    @JvmStatic
    fun refreshState() {
        // Resetting first makes the next showPresentation start at index 0 with no excluded
        // groups.
        resetPresentationState()
        currentAppStartInfo.onAppStart(context, appStartType)
    }

    /**
     * Rebuilt by reloadPresentations, and names in it are unique.
     */
    val presentationItems: MutableList<CSPresentationItemModel> = mutableListOf()

    /**
     * An item whose name is already present replaces the old one and goes to the end, so the
     * following sort decides its place. For example, adding A, then B, then a new A leaves [B, A].
     */
    private fun addPresentationItem(item: CSPresentationItemModel) {
        val existing = presentationItems.find { it.presentationName == item.presentationName }
        if (existing != null) {
            presentationItems.remove(existing)
        }
        presentationItems.add(item)
    }

    private fun resetPresentationState() {
        lastShownIndex = -1
        excludedGroups.clear()
    }

    fun getHistoryModelByName(name: String): CSPresentationHistoryModel {
        return CSPresentationHistoryModel.getModelByName(context, name)
    }

    @JvmStatic
    fun logPresentation(presentationId: String, action: String?) {
        // Fails fast when the presentation config has not been set up yet
        defaultPresentationConfig
        ResultUtils.trackEvent("Presentation", presentationId, action, null)
        val bundle = Bundle()
        var category = RxUtils.concat(presentationId, "|", action)
        // Only the first 95 characters are kept. For example, a 120-character id and action yield
        // a category of 95 characters.
        if (category.length > 95) {
            category = category.substring(0, 95)
        }
        bundle.putString("item_category", category)
        firebaseAnalytics?.logEvent("Presentation", bundle)
    }

    /**
     * Records the trigger if countTrigger is set, then keeps the items that are in no excluded
     * group, that list displayForm among their triggers or have no triggers, and that are valid
     * for their history. One of them is chosen at random. Returns null when nothing qualifies or
     * when the filter rejects the chosen item's options. The filter must return a Boolean, or the
     * cast throws. lastShownIndex is not touched here.
     */
    fun createPresentationView(container: FrameLayout, displayForm: String, skipLongContent: Boolean, countTrigger: Boolean, filter: Function1<Any?, Any?>?): View? {
        currentTrigger = displayForm
        if (countTrigger) {
            recordTrigger(container, true, displayForm)
        }
        // The group and trigger checks run first, so history is only loaded for items that pass
        // them.
        val valid = presentationItems.filter { item ->
            val groups = item.groups
            if (groups != null && groups.intersect(excludedGroups).isNotEmpty()) return@filter false
            val triggers = item.triggers
            if (triggers != null && !triggers.contains(displayForm)) return@filter false
            PresentationHelper.isItemValid(item, getHistoryModelByName(item.presentationName))
        }
        // randomOrNull gives null for an empty list, so having no valid item means no view.
        val selected = valid.randomOrNull()
        if (selected == null) return null
        // The options come from the chosen item's hybrid parent settings and are false when it has
        // none. Only the filter sees them; showInView receives the skipLongContent argument.
        val config = PresentationLayoutOptions().apply {
            this.skipLongContent = false
            this.includeBottomInset = false
            selected.hybrid?.let {
                this.skipLongContent = it.getParent_skip_long_content()
                this.includeBottomInset = it.getParent_include_bottom_inset()
            }
        }
        // Without a filter the presentation is always shown
        if (filter == null || filter.invoke(config) as Boolean) {
            return selected.showInView(container, skipLongContent)
        }
        return null
    }

    /**
     * Shows at most one item: the first one after lastShownIndex that is not group-excluded,
     * matches displayForm and agrees to show. Once the last index has been reached, the rotation
     * resets first. For example, with 3 items and lastShownIndex 2 the next call starts again at
     * index 0, and with lastShownIndex 0 it tries index 1, then index 2 if index 1 declines. If no
     * item shows, lastShownIndex stays as it was.
     */
    @JvmStatic
    fun showPresentation(activity: Activity, displayForm: String) {
        currentTrigger = displayForm
        recordTrigger(null, false, displayForm)
        if (lastShownIndex >= presentationItems.size - 1) {
            resetPresentationState()
        }
        presentationItems.forEachIndexed { i, item ->
            if (lastShownIndex < i) {
                val groups = item.groups
                if (groups != null && groups.intersect(excludedGroups).isNotEmpty()) return@forEachIndexed
                // Items without triggers keep these two start triggers from now on, which also
                // limits them to those forms in later createPresentationView calls.
                if (item.triggers == null) {
                    item.triggers = listOf("app_launch", "app_foreground")
                }
                val triggers = item.triggers
                if (triggers == null || triggers.contains(displayForm)) {
                    // A false result moves on to the next index instead of stopping.
                    if (item.showPresentation(activity, displayForm)) {
                        lastShownIndex = i
                        return
                    }
                }
            }
        }
    }

    /**
     * When inView is true, view must be a non-null FrameLayout, or the cast throws.
     */
    fun recordTrigger(view: View?, inView: Boolean, displayForm: String) {
        if (inView) {
            val container = view as FrameLayout
            // Nothing is recorded while an in-view presentation is already on screen
            val tagged = container.children.find { it.getTag() == "CSTagInview" }
            if (tagged?.getTag(R.id.cs_tag_onpresent) != null) return
        }
        // Always reached for non-view triggers, and for in-view triggers unless the check above
        // returned.
        AppPreferences.addTriggerTime(context, displayForm)
    }

    /**
     * Does the same reset and start count as refreshState, then asks for an app_launch
     * presentation.
     */
    fun startAppPresentations(activity: Activity) {
        resetPresentationState()
        currentAppStartInfo.onAppStart(context, appStartType)
        showPresentation(activity, "app_launch")
    }

    /**
     * Synchronized on AppHolder, so two reloads cannot interleave their clear and add steps.
     */
    @Synchronized
    fun reloadPresentations() {
        resetPresentationState()
        presentationItems.clear()
        val controllers = mutableListOf<PresentationController>(
            PresentationHolder(defaultPresentationConfig.target)
        )
        // The Api33 provider joins only on API level 33 and above; currentAdPresentationController
        // is always the last controller.
        if (Build.VERSION.SDK_INT >= 33) {
            controllers.add(Api33PresentationProvider(defaultPresentationConfig.target))
        }
        controllers.add(currentAdPresentationController)

        // Items from the extra sources go in first and are sorted with
        // PriorityDescendingComparator. Controller items added afterwards replace extras that have
        // the same name, and the whole list is then sorted with PriorityDescendingComparatorAlt,
        // so that second sort sets the final order. sortWith is stable, so ties keep the order in
        // which they were added.
        extraPresentationSources?.let { extras ->
            extras.forEach { source ->
                source.preparePresentations(currentAppStartInfo).forEach { addPresentationItem(it as CSPresentationItemModel) }
            }
            if (presentationItems.size > 1) {
                presentationItems.sortWith(PriorityDescendingComparator())
            }
        }

        controllers.forEach { controller ->
            controller.preparePresentations(currentAppStartInfo).forEach { addPresentationItem(it as CSPresentationItemModel) }
        }
        if (presentationItems.size > 1) {
            presentationItems.sortWith(PriorityDescendingComparatorAlt())
        }
    }
}
