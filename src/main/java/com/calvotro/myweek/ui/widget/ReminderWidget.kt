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
import com.calvotro.myweek.ui.activity.ReminderDetailActivity
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity
import com.calvotro.myweek.ui.service.ReminderWidgetRemoteViewService

/**
 * 루틴 알림 위젯
 * 알림들을 목록 형태로 표시합니다.
 */
class ReminderWidget : AppWidgetProvider() {

    /**
     * Builds and applies the views for every id passed in; an empty array makes no update at all.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // For each widget that needs an update, build and apply its views
        for (appWidgetId in appWidgetIds) {
            // Create an Intent to launch MainActivity
            val mainIntent = Intent(context, MainActivity::class.java).apply {
                // MainActivity reads this extra to choose its opening screen; the routine widget
                // sends none.
                putExtra("START_FRAGMENT_ID", 1)
            }
            // The widget id as request code keeps each widget's pending intents apart;
            // FLAG_CANCEL_CURRENT replaces only that widget's earlier ones.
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

            val serviceIntent = Intent(context, ReminderWidgetRemoteViewService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Setting the data to this intent's URI string (with the widget id) gives each
                // widget's service intent a distinct identity; extras alone are ignored when intents
                // are compared.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            val detailIntent = Intent(context, ReminderDetailActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from outside an activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The template must be mutable so the fill-in intent of each list row can add its own
            // extras when tapped.
            val reminderDetailIntent = PendingIntent.getActivities(
                context, appWidgetId, buildBackStackIntents(context, detailIntent),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            )

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            val views = RemoteViews(context.packageName, R.layout.widget_reminder).apply {
                setOnClickPendingIntent(R.id.header, mainPendingIntent)
                setOnClickPendingIntent(R.id.buttonSetting, widgetConfigPendingIntent)
                setRemoteAdapter(R.id.listReminder, serviceIntent)
                setPendingIntentTemplate(R.id.listReminder, reminderDetailIntent)
                // The empty view is shown while the adapter reports no rows.
                setEmptyView(R.id.listReminder, R.id.emptyView)
            }
            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // Makes the remote adapter fetch its rows again; updateAppWidget alone may keep the
            // cached list.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listReminder)
        }
    }
}
