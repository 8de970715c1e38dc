package com.calvotro.myweek;

import androidx.work.RxWorker;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * An observer that takes the only result from the {@link io.reactivex.Single}
 * and uses it to set the value of a {@link CompletableFuture2}.
 */
public final class SingleToFutureObserver implements SingleObserver, Runnable {
    /**
     * A cancel on this future runs run() through the listener added in the constructor.
     */
    public final CompletableFuture2 future = new CompletableFuture2();
    public Disposable disposable;

    public SingleToFutureObserver() {
        future.addListener(this, RxWorker.g);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public final void onError(Throwable throwable) {
        future.setException(throwable);
    }

    @Override
    public final void onSuccess(Object value) {
        future.set(value);
    }

    @Override
    public final void run() {
        // Dispose the subscription once the future has been cancelled
        if (future.value instanceof FutureCancellation) {
            // The future can be cancelled before onSubscribe has run, and then there is nothing to
            // dispose yet.
            if (this.disposable != null) {
                this.disposable.dispose();
            }
        }
    }
}
