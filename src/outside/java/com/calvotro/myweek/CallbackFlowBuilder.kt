/*
 * Runs block on the producer scope, then requires the scope's channel to be closed for sending,
 * and throws IllegalStateException otherwise.
 */
package com.calvotro.myweek

internal class CallbackFlowBuilder<T>(context: FlowContext) : ChannelFlow<T>(context, DispatcherHolder.dispatcher, -2, 1)  {
    lateinit var producer: ArityFunction

    override suspend fun collectTo(scope: ProducerScope<T>) {
        block(scope)
        // An open channel means the block returned without closing it.
        if ((scope as ProducerMarker).channel.isClosedForSend == false) {
            val msg =
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details."
            throw IllegalStateException(msg)
        }
    }
}
