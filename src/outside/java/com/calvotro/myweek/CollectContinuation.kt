package com.calvotro.myweek

/** Produces the values of [flow] in this scope and emits them all to [collector]. */
internal suspend fun TaskScope.collectSafely(
    collector: ValueCollector,
    flow: BufferedFlow
) {
    // -3 falls back to the default buffered capacity (-2)
    val capacity = if (flow.capacity == -3) -2 else flow.capacity
    val node = BufferedFlowCollectTask(flow, null)
    // The channel uses the resolved capacity together with the flow's overflow policy.
    val channel = ChannelSupport.createChannel(capacity, flow.onBufferOverflow, 4)
    val context = ChannelSupport.newContext(this, flow.context)
    val producer = ProducerTask(context, channel)
    // The producer starts before emitAll, so values fill the channel while the collector drains
    // it.
    producer.start(3, producer, node)
    SupportFunctions.emitAll(collector, producer, true)
}
