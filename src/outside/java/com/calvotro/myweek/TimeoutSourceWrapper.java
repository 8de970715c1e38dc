/*
 * Wraps an upstream input so that each chunk read is also copied into an output buffer. At end of
 * input that buffer is closed, and a read failure or an early close aborts the request. Both
 * actions require closed to be false and set it, so together they happen at most once.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class TimeoutSourceWrapper implements DataSource {
    public boolean closed;
    public final OutputBuffer buffer;
    public final InputBuffer upstream;
    public final AbortableRequest timeoutHandler;

    public TimeoutSourceWrapper(InputBuffer upstream, AbortableRequest timeoutHandler, CacheOutputBuffer buffer) {
        this.upstream = upstream;
        this.timeoutHandler = timeoutHandler;
        this.buffer = buffer;
    }

    @Override
    public final long read(DataBuffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            long bytesRead;
            try {
                // Lets the IOException be caught although the call declares no checked exception.
                if (false) {
                    throw (IOException) null;
                }
                bytesRead = this.upstream.read(sink, byteCount);
            } catch (IOException e) {
                if (!this.closed) {
                    this.closed = true;
                    this.timeoutHandler.abort();
                }
                throw e;
            }
            OutputBuffer output = this.buffer;
            // End of input (-1) closes the output buffer once and passes -1 on.
            if (bytesRead == -1L) {
                if (!this.closed) {
                    this.closed = true;
                    output.close();
                }
                return -1L;
            }
            // The new bytes are the last bytesRead bytes of sink, so copying starts at sink.size -
            // bytesRead. For example, a sink of 100 bytes after a 30-byte read copies offsets 70
            // to 99, and emit then pushes them on.
            sink.copyTo(output.getBuffer(), sink.size - bytesRead, bytesRead);
            output.emit();
            return bytesRead;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final TimeoutPolicy timeout() {
        return this.upstream.timeout();
    }

    @Override
    public final void close() throws IOException {
        // When the helper call returns false, the request is aborted and marked closed. Upstream
        // is closed in every case.
        if (!this.closed && !EmptyBytes.discardRemaining(this, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.timeoutHandler.abort();
        }
        this.upstream.close();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
