package com.calvotro.myweek

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.calvotro.myweek.ui.widget.ReminderWidget
import com.calvotro.myweek.ui.widget.RoutineWidget

/**
 * Brings the home-screen widgets up to date after the data they show changed: a reminder saved
 * (track), another week table chosen (complete), the widget options changed (refresh) and the
 * refresh work (updateReminderWidget, updateRoutineWidget).
 */
object WidgetUpdater {
    private val REMINDER_WIDGET = ReminderWidget::class.java
    private val ROUTINE_WIDGET = RoutineWidget::class.java

    /** Sends the widget an update for every instance placed on the home screen. */
    private fun update(widget: Class<*>) {
        val context = AppContextProvider.context
        val component = ComponentName(context, widget)
        // The array is empty when no instance is placed, and the broadcast is still sent with it.
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(component)
        // Setting the component sends the update broadcast only to this widget's provider, not to
        // other apps' widgets.
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }

    @JvmStatic
    fun updateReminderWidget() = update(REMINDER_WIDGET)

    @JvmStatic
    fun updateRoutineWidget() = update(ROUTINE_WIDGET)

    @JvmStatic
    fun refresh() {
        updateReminderWidget()
        updateRoutineWidget()
    }

    /**
     * track and complete both do the same full refresh of both widgets.
     */
    @JvmStatic
    fun track() = refresh()

    @JvmStatic
    fun complete() = refresh()
}
