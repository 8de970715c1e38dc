/*
 * Cancels a continuation when the parent job is cancelled. It uses the job's cancellation
 * exception and ignores the cause argument, and invoke only forwards to onCancelled.
 */
package com.calvotro.myweek

class CancelHandler(
  val continuation: ErrorReporter
) : CompletionNode() {
  override fun onCancelled(cause: Throwable?) {
    val exception = parentJob().cancellationException()
    if (continuation.isReusable()) {
      val reusable = continuation.delegate as ReusableContinuation
      // The state changes only by compare-and-set. If it already holds a Throwable, the call ends
      // without cancelling. Any other state is cleared to null before cancel runs. A failed CAS
      // retries while the state is unchanged, and otherwise the loop rereads the state.
      loop@ while (true) {
        val updater = ReusableContinuation.stateUpdater
        val state = updater.get(reusable)
        val claimed = AppContextProvider.reusableClaimed
        if (state == claimed) {
          // A claimed continuation keeps the exception so it is cancelled later
          do {
            if (updater.compareAndSet(reusable, claimed, exception)) {
              return
            }
          } while (updater.get(reusable) === claimed)
          continue
        }
        if (state is Throwable) {
          return
        }
        do {
          if (updater.compareAndSet(reusable, state, null)) {
            break@loop
          }
        } while (updater.get(reusable) === state)
      }
    }
    continuation.cancel(exception)
    // Only a continuation that is not reusable is detached.
    if (!continuation.isReusable()) {
      continuation.detach()
    }
  }

  override fun invoke(cause: Throwable?) {
    onCancelled(cause)
  }
}
