package com.calvotro.myweek.ui.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.calvotro.myweek.RoutineWidgetFactory

/** Serves the routine widget's list. */
class RoutineWidgetRemoteViewService : RemoteViewsService() {
    /**
     * Each bind gets a new factory, given the application context and binding intent.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = RoutineWidgetFactory(applicationContext, intent)
}
