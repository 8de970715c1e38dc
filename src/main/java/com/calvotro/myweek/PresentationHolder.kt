package com.calvotro.myweek

import android.app.Activity
import android.app.Application
import android.view.View
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel

/**
 * The app's own (local) presentations. None is defined in this build: the app's privacy and guide
 * presentations ("user.privacy", "user.guide") are only recorded as shown by the application.
 */
open class PresentationHolder(@JvmField val context: Application) : PresentationController(context) {
    override fun buildPresentationItems(appStartInfo: CSAppStartInfoModel): ArrayList<*> = presentations

    /**
     * Returning null means PresentationCallback adds nothing to the frame and hands null back.
     */
    override fun createPresentationView(view: View, item: CSPresentationItemModel, popupListener: PopupListener): View? = null

    /**
     * This does nothing, so PresentationCallback returns the showing flag unchanged, which it had
     * just checked was false.
     */
    override fun showPresentation(activity: Activity, item: CSPresentationItemModel, resultListener: PopupResultListener, completionCallback: CompletionCallback) {}
}
