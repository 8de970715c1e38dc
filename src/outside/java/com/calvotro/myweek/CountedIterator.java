/*
 * Read-only iterator whose mode is fixed by the constructor that runs. The single field remaining
 * is the skip budget in mode 0 and the next index in mode 1, where it starts at zero. Skipping is
 * put off until the first hasNext or next call, and remove always throws.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * Mode 0 skips the first {@code remaining} elements of a sequence; mode 1 pairs each element
 * with its index.
 */
public final class CountedIterator implements Iterator, MappedMarker {
    public final int mode;
    public final Iterator source;
    public int remaining;

    public CountedIterator(SkippingSequence sequence) {
        this.mode = 0;
        this.source = sequence.sequence.iterator();
        this.remaining = sequence.count;
    }

    public CountedIterator(Iterator it) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(it, "iterator");
        this.source = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                while (true) {
                    int i = this.remaining;
                    Iterator it = this.source;
                    // Once the budget is spent or the source runs out, the answer comes from the
                    // source; with count 2 over a, b, c, this loop discards a and b and then
                    // reports true for c.
                    if (i <= 0 || !it.hasNext()) {
                        return it.hasNext();
                    }
                    it.next();
                    this.remaining--;
                }
            default:
                return this.source.hasNext();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                while (true) {
                    int i = this.remaining;
                    Iterator it = this.source;
                    if (i <= 0 || !it.hasNext()) {
                        // If the source ends while elements are still being skipped, this call
                        // throws whatever the source throws when it is exhausted.
                        return it.next();
                    }
                    it.next();
                    this.remaining--;
                }
            default:
                int i = this.remaining;
                this.remaining = i + 1;
                // The index has wrapped past Integer.MAX_VALUE into negative numbers, so an
                // overflow is reported before any element is taken.
                if (i < 0) {
                    CollectionsUtils.throwIndexOverflow();
                    throw null;
                }
                Object next = this.source.next();
                return new IndexedItem(i, next);
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
