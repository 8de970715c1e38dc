package com.calvotro.myweek;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ResponseCallback extends BaseApiCallback {
    public final ChangeNotifier responder;

    public ResponseCallback(ChangeNotifier responder) {
        this.responder = responder;
    }

    @Override
    public final void onResponse(ApiCall call, ApiCallback apiResponse) {
        // A cached pool is created on the first response and reused by later ones.
        if (ColorDotResolver.executor == null) {
            ColorDotResolver.executor = Executors.newCachedThreadPool();
        }
        final Executor executor = ColorDotResolver.executor;

        // The response is handed to the pool, so the responder is not run on the calling thread.
        Runnable dispatchBlock = new DispatchBlock(5, apiResponse, responder);
        executor.execute(dispatchBlock);
    }

    /**
     * A failure dispatches nothing, so the responder receives no call.
     */
    @Override
    public final void onFailure(ApiCall call, Throwable t) {
    }
}
