/*
 * Runs block once as a suspendable step: the first resume calls it with receiver and this
 * continuation, the second returns the value it resumed with, and any later resume throws.
 */
package com.calvotro.myweek

internal class ContextualCoroutine(completion: ResultListener, context: CoroutineJob, @JvmField val block: ArityFunction, @JvmField val receiver: Any?) :
    ContextContinuationImpl(completion,context){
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
