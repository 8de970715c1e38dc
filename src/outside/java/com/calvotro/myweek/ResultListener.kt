package com.calvotro.myweek

/**
 * Receives a possibly null result through onResult and exposes an optional CoroutineJob.
 */
interface ResultListener<T> {
  fun onResult(value: T?)
  fun getDispatcher(): CoroutineJob?
}
