package com.calvotro.myweek.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import com.calvotro.myweek.R
import com.calvotro.myweek.buildBackStackIntents
import com.calvotro.myweek.ui.activity.MainActivity
import com.calvotro.myweek.ui.activity.RoutineDetailActivity
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity
import com.calvotro.myweek.ui.service.RoutineWidgetRemoteViewService

/**
 * 루틴 위젯
 * 루틴들을 목록 형태로 표시합니다.
 */
class RoutineWidget : AppWidgetProvider() {

    /**
     * Same wiring as ReminderWidget, but bound to the routine list and its own service.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // For each widget that needs an update, build and apply its views
        for (appWidgetId in appWidgetIds) {
            // Create an Intent to launch MainActivity
            val mainIntent = Intent(context, MainActivity::class.java)
            // The widget id as request code keeps it apart from other widgets' MainActivity
            // pending intents, so FLAG_CANCEL_CURRENT drops only this widget's earlier one.
            val mainPendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                mainIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val widgetConfigIntent = Intent(context, WidgetConfigureActivity::class.java)
            val widgetConfigPendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                widgetConfigIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val serviceIntent = Intent(context, RoutineWidgetRemoteViewService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Encoding this intent (with the widget id) as its data URI keeps the adapter
                // intent distinct per widget, since extras are not part of intent equality.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            val detailIntent = Intent(context, RoutineDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // FLAG_MUTABLE lets each row's fill-in intent merge into this template; an immutable
            // template would discard it.
            val routineDetailIntent = PendingIntent.getActivities(
                context, appWidgetId, buildBackStackIntents(context, detailIntent),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            val views = RemoteViews(context.packageName, R.layout.widget_routine).apply {
                setOnClickPendingIntent(R.id.header, mainPendingIntent)
                setOnClickPendingIntent(R.id.buttonSetting, widgetConfigPendingIntent)
                setRemoteAdapter(R.id.listEvent, serviceIntent)
                setPendingIntentTemplate(R.id.listEvent, routineDetailIntent)
                setEmptyView(R.id.listEvent, R.id.emptyView)
            }
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // Forces the list to reload its data after the views are applied.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listEvent)
        }
    }
}
