/*
 * Runs block once as a suspendable step with no stored context: label 0 invokes it with receiver
 * and this continuation, label 1 hands back the resumed value, and any later resume throws.
 */
package com.calvotro.myweek

internal class UninterceptedCoroutine(completion: ResultListener, @JvmField val block: ArityFunction, @JvmField val receiver: Any?): CoroutineBase(completion) {
  @JvmField
  var label = 0

  override fun invokeSuspend(result: Any?): Any? {
    when (label) {
      0 -> {
        label = 1
        ResultUtils.throwOnFailure(result);return block.invoke(receiver, this)
      }
      1 -> {
        label = 2
        ResultUtils.throwOnFailure(result);return result
      }
      else -> throw IllegalStateException("This coroutine had already completed")
    }
  }

}
