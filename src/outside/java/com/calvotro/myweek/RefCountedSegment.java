/*
 * A linked-list segment whose single atomic int packs two counters: pointers in the upper 16 bits
 * and cleaned slots in the lower bits. The segment counts as removed when the packed value equals
 * getMaxSlots(), meaning no pointers and every slot cleaned, and a next segment exists.
 */
package com.calvotro.myweek;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class RefCountedSegment extends LinkedListNode implements IncompleteMarker {

    public static final AtomicIntegerFieldUpdater<RefCountedSegment> POINTERS_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(RefCountedSegment.class, "cleanedAndPointers");


    /**
     * Upper 16 bits count pointers to this segment; lower bits count cleaned slots.
     */
    private volatile int cleanedAndPointers;
    public final long id;
    public RefCountedSegment(long id,  RefCountedSegment prev, int pointers) {
        super(prev);
        this.id = id;
        // A segment starts with no cleaned slots; with 2 pointers the packed value is 2 << 16 =
        // 131072.
        this.cleanedAndPointers = pointers << 16;
    }

    public abstract int getMaxSlots();
    public abstract void onSlotRemoved(int index, CoroutineScopeHolder scope);
    @Override
    public final boolean isRemoved() {
        return POINTERS_UPDATER.get(this) == getMaxSlots() && getNext() != null;
    }

    public final boolean decrementPointers() {
        // Subtracts one pointer (65536); true means this step left the segment removable, as when
        // 65536 + 32 drops to 32 with getMaxSlots() at 32 and a next segment present.
        return POINTERS_UPDATER.addAndGet(this, -65536) == getMaxSlots() && getNext() != null;
    }
    public final void incrementPointers() {
        // Adds one to the low cleaned count, not to the pointer count, and unlinks the segment
        // once the whole packed value reaches SEGMENT_SIZE, which needs zero pointers.
        if (POINTERS_UPDATER.incrementAndGet(this) == SegmentConstants.SEGMENT_SIZE) {
            remove();
        }
    }
    public final boolean tryIncrementPointers() {
        int i;
        do {
            i = POINTERS_UPDATER.get(this);
            // Refuses a new pointer to a removed segment; otherwise the compare-and-set retries
            // until no other thread has changed the value in between.
            if (i == getMaxSlots() && getNext() != null) {
                return false;
            }
        } while (!POINTERS_UPDATER.compareAndSet(this, i, i + 65536));
        return true;
    }
}
