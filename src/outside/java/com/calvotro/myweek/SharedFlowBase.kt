/*
 * Keeps subscriber slot bookkeeping for a shared flow; freeSlot releases one slot under the
 * instance lock and resets resetIndex once no subscription remains.
 */
package com.calvotro.myweek

abstract class SharedFlowBase {
    @JvmField
    var slots: Array<FlowSlotBase?>? = null

    // number of subscribed slots
    @JvmField
    var subscriptionCount = 0

    @JvmField
    var resetIndex = 0

    fun freeSlot(slot: SharedFlowSlot) {
        synchronized(this) {
            subscriptionCount -= 1
            if (subscriptionCount == 0) {
                resetIndex = 0
            }
            // this must be a SharedFlowImpl
            this as SharedFlowImpl<*>
            SharedFlowSlot.fieldUpdater.set(slot,null)
        }
    }

}
