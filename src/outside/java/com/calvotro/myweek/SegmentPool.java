/*
 * Caches segments for reuse in buckets chosen by thread ID. Each bucket is a lock-free stack whose
 * head's limit holds the bucket's cached byte total. While obtain pops from a bucket it parks the
 * shared empty segment there, and recycle drops any segment that finds it.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SegmentPool {
    /**
     * Rounds 2×cores−1 down to a power of two so that masking by bucketCount−1 picks a bucket; 4
     * cores give 7, which becomes 4.
     */
    public static final int bucketCount = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
    public static final AtomicReference[] buckets;
    public static final BufferSegment emptySegment = new BufferSegment(new byte[0], 0, 0, false);

    static {
        AtomicReference[] references = new AtomicReference[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            references[i] = new AtomicReference();
        }
        buckets = references;
    }

    public static final void recycle(BufferSegment segment) {
        Intrinsics.checkNotNullParameter(segment, "segment");
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (segment.shared) {
            return;
        }
        AtomicReference atomicReference = buckets[(int) (Thread.currentThread().getId() & (bucketCount - 1))];
        BufferSegment first = (BufferSegment) atomicReference.get();
        if (first == emptySegment) {
            return;
        }
        // Each push adds 8192, so the 65536 cap allows 8 segments per bucket: an empty bucket
        // gives a limit of 8192, and the next push gives 16384.
        int cachedSize = first == null ? 0 : first.limit;
        if (cachedSize >= 65536) {
            return;
        }
        segment.next = first;
        segment.pos = 0;
        segment.limit = cachedSize + 8192;
        // If another thread changed the head in the meantime, this segment is simply not cached.
        while (!atomicReference.compareAndSet(first, segment)) {
            if (atomicReference.get() != first) {
                segment.next = null;
                return;
            }
        }
    }

    public static final BufferSegment obtain() {
        AtomicReference atomicReference = buckets[(int) (Thread.currentThread().getId() & (bucketCount - 1))];
        BufferSegment lock = emptySegment;
        BufferSegment first = (BufferSegment) atomicReference.getAndSet(lock);
        if (first == lock) {
            return new BufferSegment();
        }
        if (first == null) {
            atomicReference.set(null);
            return new BufferSegment();
        }
        atomicReference.set(first.next);
        first.next = null;
        first.limit = 0;
        return first;
    }
}
