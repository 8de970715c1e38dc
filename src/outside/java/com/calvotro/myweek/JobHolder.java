/*
 * BaseJob subclass that wraps a JobHandle and declines a retry for every error.
 */
package com.calvotro.myweek;

public final class JobHolder extends BaseJob {

    public JobHolder(JobHandle state) {
        super(state);
    }

    @Override // com.calvotro.myweek.BaseJob
    public boolean shouldRetry(Throwable error) {
        return false;
    }
}
