/*
 * Runs f and passes its result to g.i, or passes any Throwable it throws to g.j.
 */
package com.calvotro.myweek

import androidx.work.CoroutineWorker

suspend fun CoroutineWorker.doWork() {
  try {
    val result = f()
    g.i(result)
  } catch (throwable: Throwable) {
    g.j(throwable)
  }
}
