/*
 * Exposes a list through BaseMutableList while storing nothing itself: size, clear and every
 * element access go to the wrapped list, with indices mapped through CollectionUtils first.
 */
package com.calvotro.myweek;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A mutable list view over another list; every index is mapped before it reaches the wrapped list.
 */
public final class OffsetList extends BaseMutableList {
    public final List items;

    public OffsetList(ArrayList arrayList) {
        // The reference is kept rather than copied, so changes show both in the caller's list and
        // in this view.
        this.items = arrayList;
    }

    @Override
    public final void add(int i, Object obj) {
        // Insertion maps through mapPositionIndex while get, set and removeAt use mapElementIndex,
        // since an insert position may also be the end of the list.
        this.items.add(CollectionUtils.mapPositionIndex(this, i), obj);
    }

    @Override
    public final int getSize() {
        return this.items.size();
    }

    @Override
    public final Object removeAt(int i) {
        return this.items.remove(CollectionUtils.mapElementIndex(this, i));
    }

    @Override
    public final Object get(int i) {
        return this.items.get(CollectionUtils.mapElementIndex(this, i));
    }

    @Override
    public final Iterator iterator() {
        // Iterators start at 0 and work through this view, so they see mapped indices.
        return new ListIteratorImpl(this, 0);
    }

    @Override
    public final ListIterator listIterator() {
        return new ListIteratorImpl(this, 0);
    }

    @Override
    public final void clear() {
        this.items.clear();
    }

    @Override
    public final Object set(int i, Object obj) {
        return this.items.set(CollectionUtils.mapElementIndex(this, i), obj);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ListIteratorImpl(this, i);
    }
}
