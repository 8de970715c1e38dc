/*
 * Iterator over LinkedEntry nodes from a start node to an end node, end included, stepping along
 * prev links in direction 0 and along next links otherwise. As a RemovalListener it moves its
 * cursor and its end bound off any node that is removed.
 */
package com.calvotro.myweek;

import java.util.Iterator;

public final class NodeIterator extends RemovalListener implements Iterator {
    public final int direction;
    public LinkedEntry end;
    public LinkedEntry next;

    public NodeIterator(LinkedEntry entry, LinkedEntry entry2, int direction) {
        super();
        this.direction = direction;
        this.end = entry2;
        this.next = entry;
    }

    @Override
    // com.calvotro.myweek.RemovalListener
    public final void onNodeRemoved(LinkedEntry entry) {
        // When the removed node is both the cursor and the end, it was the last node left to
        // visit, so iteration stops.
        if (this.end == entry && entry == this.next) {
            this.next = null;
            this.end = null;
        }
        LinkedEntry linkedEntry = this.end;
        if (linkedEntry == entry) {
            // The end bound steps back toward the start, against the travel direction.
            this.end = getForwardChild(linkedEntry);
        }
        LinkedEntry linkedEntry2 = this.next;
        if (linkedEntry2 == entry) {
            this.next = linkedEntry2 != this.end && this.end != null ? getBackwardChild(linkedEntry2) : null;
        }
    }

    public final LinkedEntry getForwardChild(LinkedEntry entry) {
        switch (this.direction) {
            case 0:
                return entry.next;
            default:
                return entry.prev;
        }
    }

    public final LinkedEntry getBackwardChild(LinkedEntry entry) {
        switch (this.direction) {
            case 0:
                return entry.prev;
            default:
                return entry.next;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        LinkedEntry node = this.next;
        LinkedEntry linkedEntry = this.end;
        // Returns the current node and advances. Reaching the end node, or a cleared end, sets
        // next to null, so hasNext turns false.
        this.next = node != linkedEntry && this.end != null ? getBackwardChild(node) : null;
        return node;
    }
}
