package com.calvotro.myweek.ui.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.calvotro.myweek.ReminderWidgetFactory

/** Serves the reminder widget's list. */
class ReminderWidgetRemoteViewService : RemoteViewsService() {
    /**
     * Each bind gets a new factory, given the application context and the intent that bound the
     * service.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ReminderWidgetFactory(applicationContext, intent)
}
