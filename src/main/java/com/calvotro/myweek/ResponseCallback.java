/*
 * Handles a Retrofit call for HonoredModel by passing the response and its UpdateHelper to a
 * DispatchBlock that runs on a shared cached thread pool.
 */
package com.calvotro.myweek;

import com.calvotro.clover_app.models.HonoredModel;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback<HonoredModel> {
    public final UpdateHelper responder;

    public ResponseCallback(UpdateHelper responder) {
        this.responder = responder;
    }

    @Override
    public final void onResponse(Call<HonoredModel> call, Response<HonoredModel> apiResponse) {
        // The pool is created on the first response and then reused through the static field.
        if (ColorDotResolver.executor == null) {
            ColorDotResolver.executor = Executors.newCachedThreadPool();
        }
        final Executor executor = ColorDotResolver.executor;

        // Kind 5 selects the work DispatchBlock does, and that work runs on a pool thread rather
        // than the thread Retrofit calls back on.
        Runnable dispatchBlock = new DispatchBlock(5, apiResponse, responder);
        executor.execute(dispatchBlock);
    }

    @Override
    public final void onFailure(Call<HonoredModel> call, Throwable t) {
    }
}
