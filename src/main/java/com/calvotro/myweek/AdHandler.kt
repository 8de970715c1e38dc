package com.calvotro.myweek

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.ResultReceiver
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel

/** Fires presentation flows from the debug screen. */
class AdHandler {
    /** Runs the launch presentations in [context]'s activity (a new rotation, counted as a start). */
    fun start(context: Context, fromDebug: Boolean, showLoading: Boolean) {
        (context as? Activity)?.let { AppHolder.startAppPresentations(it) }
    }

    /** Opens [model]'s cloud page. */
    fun start(context: Context, model: CSPresentationItemModel, fromDebug: Boolean, resultReceiver: ResultReceiver?, showLoading: Boolean) {
        // A model without a cloud page opens nothing.
        val url = model.cloudPageUrl ?: return
        // NEW_TASK because context may not be an Activity; a non-Activity start without it throws.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Reloads the presentations (promotions from the cached JSON). */
    fun startPreloadAd(context: Context) {
        AppHolder.reloadPresentations()
    }
}
