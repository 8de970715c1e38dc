/*
 * Adapts a BufferedSource to java.io.InputStream. Mode 0 treats the source as an in-memory Buffer
 * that is read until empty. Any other mode treats it as a RealBufferedSource, which throws once
 * closed and, when its buffer is empty, refills it from the underlying source in reads of up to
 * 8192 bytes.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} over a {@link Buffer} (mode 0) or a {@link RealBufferedSource} (other modes).
 */
public final class SourceInputStream extends InputStream {
    public final int mode;
    public final BufferedSource source;

    public SourceInputStream(BufferedSource bufferedSource, int mode) {
        this.mode = mode;
        this.source = bufferedSource;
    }

    @Override
    public final int available() throws IOException {
        switch (this.mode) {
            case 0:
                // The byte count is a long and is capped, so a buffer of 3,000,000,000 bytes
                // reports Integer.MAX_VALUE.
                return (int) Math.min(((Buffer) this.source).size, Integer.MAX_VALUE);
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (realBufferedSource.closed) {
                    throw new IOException("closed");
                }
                return (int) Math.min(realBufferedSource.buffer.size, Integer.MAX_VALUE);
        }
    }

    @Override
    public final void close() throws IOException {
        switch (this.mode) {
            case 0:
                // Closing has no effect in mode 0, and the buffer can still be read afterwards.
                return;
            default:
                ((RealBufferedSource) this.source).close();
                return;
        }
    }

    @Override
    public final int read() throws IOException {
        switch (this.mode) {
            case 0:
                Buffer buffer = (Buffer) this.source;
                if (buffer.size > 0) {
                    // Masking turns a signed byte into 0 to 255, so 0xFF reads as 255 and cannot
                    // be taken for the -1 end-of-stream value.
                    return buffer.readByte() & 255;
                }
                return -1;
            default:
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (realBufferedSource.closed) {
                    throw new IOException("closed");
                }
                Buffer buffer2 = realBufferedSource.buffer;
                // Only an empty buffer triggers a refill, and -1 comes back only when the
                // underlying source reports end of stream.
                return (buffer2.size == 0 && realBufferedSource.source.read(buffer2, 8192L) == -1) ? -1 : realBufferedSource.buffer.readByte() & 255;
        }
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                return ((Buffer) this.source) + ".inputStream()";
            default:
                return ((RealBufferedSource) this.source) + ".inputStream()";
        }
    }

    @Override
    public final int read(byte[] bArr, int offset, int byteCount) throws IOException {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(bArr, "sink");
                return ((Buffer) this.source).read(bArr, offset, byteCount);
            default:
                Intrinsics.checkNotNullParameter(bArr, "data");
                RealBufferedSource realBufferedSource = (RealBufferedSource) this.source;
                if (realBufferedSource.closed) {
                    throw new IOException("closed");
                }
                // Bounds are checked against the array before any refill, so a bad offset or count
                // fails without consuming input.
                OffsetChecks.checkOffsetAndCount(bArr.length, offset, byteCount);
                Buffer buffer = realBufferedSource.buffer;
                // At most one refill happens per call, so a read can return fewer bytes than
                // byteCount even before the end of the stream.
                return (buffer.size == 0 && realBufferedSource.source.read(buffer, 8192L) == -1) ? -1 : realBufferedSource.buffer.read(bArr, offset, byteCount);
        }
    }
}
