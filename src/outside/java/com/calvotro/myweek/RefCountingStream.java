/*
 * Stream wrapper that, on its first close, releases one reference to a pool entry under the pool's
 * lock. It recycles the entry once no references remain and removal is pending.
 */
package com.calvotro.myweek;

import java.io.IOException;

public final class RefCountingStream extends FilterStream {

    public final PoolEntry entry;
    public final LoadState pool;
    public boolean closed;

    public RefCountingStream(StreamSource source, LoadState pool, PoolEntry entry){
        super(source);
        this.pool = pool;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // super.close runs on every call, but the closed flag releases the reference only once.
        // Two streams on one entry take its count from 2 to 0, and only the second close can
        // recycle it.
        if (!closed) {
            closed = true;
            synchronized (pool) {
                if (--entry.refCount == 0 && entry.pendingRemoval) {
                    pool.recycle(entry);
                }
            }
        }
    }


}
