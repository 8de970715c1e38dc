/*
 * Presents an array, an Iterable or an existing Iterator as an item sequence; kind chooses how
 * source is read.
 */
package com.calvotro.myweek;

import java.util.Iterator;

public final class IterableAdapter implements ItemSequence {
    public final int kind;
    public final Object source;

    public IterableAdapter(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // A source that does not match kind throws ClassCastException; an Iterator source returns
        // the same iterator on every call.
        switch (this.kind) {
            case 0:
                return ArrayIterators.forArray((Object[]) this.source);
            case 1:
                return ((Iterable) this.source).iterator();
            default:
                return (Iterator) this.source;
        }
    }
}
