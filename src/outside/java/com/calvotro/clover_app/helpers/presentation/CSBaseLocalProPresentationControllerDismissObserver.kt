/*
 * On ON_DESTROY of the observed lifecycle, removes the shared floating popup view at once through
 * the window manager of the view's own context, then clears the reference so a later destroy finds
 * nothing to remove.
 */
package com.calvotro.clover_app.helpers.presentation

import android.content.Context
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.calvotro.myweek.FloatingPopup

class CSBaseLocalProPresentationControllerDismissObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        FloatingPopup.contentView?.let {
            val wm = it.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.removeViewImmediate(it)
            FloatingPopup.contentView = null
        }
    }
}
