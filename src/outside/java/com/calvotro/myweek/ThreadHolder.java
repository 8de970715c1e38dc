/*
 * EventLoopBase implementation whose getThread returns the thread passed to its constructor.
 */
package com.calvotro.myweek;

public final class ThreadHolder extends EventLoopBase {
    public final Thread thread;

    @Override
    public final Thread getThread() {
        return this.thread;
    }

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }
}
