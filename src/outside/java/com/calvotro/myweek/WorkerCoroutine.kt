package com.calvotro.myweek

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.completeForegroundInfo(resultFuture: WorkResultFuture) {
    // This worker provides no foreground info.
    val foregroundInfo: Any = throw IllegalStateException("Not implemented")
    resultFuture.future.set(foregroundInfo)
}
