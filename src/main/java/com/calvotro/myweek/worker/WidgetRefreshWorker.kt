/*
 * Background WorkManager job that asks WidgetUpdater to refresh the reminder widget, then the
 * routine widget, and reports success.
 */
package com.calvotro.myweek.worker

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.calvotro.myweek.WidgetUpdater

class WidgetRefreshWorker (context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        WidgetUpdater.updateReminderWidget()
        WidgetUpdater.updateRoutineWidget()
        // Success is returned without checking either update's outcome.
        return Result.success()
    }
}
