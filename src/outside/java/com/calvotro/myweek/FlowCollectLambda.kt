/*
 * Passes each invocation's argument to the wrapped service's a method and suspends until it
 * returns.
 */
package com.calvotro.myweek

class FlowCollectLambda<T>(
        private val service: wa<T>
) : Any() {
    suspend operator fun invoke(scope: Kx<T>) {
        service.a(scope)
    }
}
