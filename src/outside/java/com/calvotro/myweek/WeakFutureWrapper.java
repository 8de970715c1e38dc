/*
 * Forwards every ListenableFuture call to an inner future, holding its FutureOwner only weakly so
 * the wrapper does not keep the owner reachable.
 */
package com.calvotro.myweek;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFutureWrapper implements ListenableFuture {
    /**
     * The inner future receives this wrapper when it is built.
     */
    public final InnerFuture delegate = new InnerFuture(this);
    public final WeakReference owner;

    public WeakFutureWrapper(FutureOwner futureOwner) {
        this.owner = new WeakReference(futureOwner);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The owner is read before cancelling; if it has been collected, only the inner future is
        // cancelled.
        FutureOwner futureOwner = (FutureOwner) this.owner.get();
        boolean cancel = this.delegate.cancel(mayInterruptIfRunning);
        // The owner is reset only when this call actually cancelled; when the inner cancel returns
        // false, key, future and cancellationFuture are left as they were.
        if (cancel && futureOwner != null) {
            futureOwner.key = null;
            futureOwner.future = null;
            futureOwner.cancellationFuture.set(null);
        }
        return cancel;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, timeUnit);
    }
}
