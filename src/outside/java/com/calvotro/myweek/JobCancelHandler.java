/*
 * Cancellation handler for a stored job. invoke passes its argument on to cancel as the cause.
 * cancel ignores the cause and asks the job to cancel as a child of getState(). tryCancel
 * delegates to getState().cancelIfActive.
 */
package com.calvotro.myweek;

import kotlin.Unit;

public final class JobCancelHandler extends CancelHandler implements ChildJobHandle {

    public final JobNode job;

    public JobCancelHandler(Job child) {
        this.job = child;
    }

    @Override
    public final Object invoke(Object obj) {
        cancel((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final boolean tryCancel(Throwable cause) {
        return getState().cancelIfActive(cause);
    }

    @Override
    public final void cancel(Throwable cause) {
        ((Job) job).cancelChild(getState());
    }
}
