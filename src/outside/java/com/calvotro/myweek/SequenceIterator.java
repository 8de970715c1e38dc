/*
 * Yields items lazily in one of two ways, chosen by the constructor. In mode 0 it pulls from a
 * MappedSequence's items iterator and returns each item passed through its transform. In mode 1 it
 * walks views in preorder, depth-first. Here current iterates the level being walked and source is
 * a stack of suspended parent-level iterators. remove is always refused.
 */
package com.calvotro.myweek;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterator that either maps the items of a MappedSequence or walks a view and its descendants depth-first
public final class SequenceIterator implements Iterator, Sequence {
    /**
     * In mode 1 this is replaced when descending into children or climbing back to a parent level.
     */
    public Iterator current;
    public final Object source;
    public final int mode; // 0: maps the items of a MappedSequence, 1: walks a view tree

    public SequenceIterator(MappedSequence source) {
        this.mode = 0;
        this.source = source;
        this.current = source.items.iterator();
    }

    public SequenceIterator(ArrayIterator iterator) {
        this.mode = 1;
        // An empty stack that will hold parent-level iterators waiting to resume.
        this.source = new ArrayList();
        this.current = iterator;
    }

    /**
     * In mode 1 this is accurate because next() climbs out of exhausted levels before returning.
     * An exhausted current therefore means the whole walk is done.
     */
    public boolean hasNext() {
        switch (mode) {
            case 0: return this.current.hasNext();
            default: return this.current.hasNext();
        }
    }

    public Object next() {
        switch (mode) {
            case 0: {
                MappedSequence sequence = (MappedSequence) this.source;
                Object item = this.current.next();
                return sequence.transform.invoke(item);
            }
            default: {
                Object current = this.current.next();
                View view = (View) current;
                ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
                Iterator childIterator = null;
                if (group != null) {
                    childIterator = new ArrayIterator(group, 9); // view children iterator
                }
                ArrayList stack = (ArrayList) this.source;
                // Descends only into a group that has children. The parent-level iterator is
                // pushed so it resumes after the subtree. Example: a level iterating [A, C], where
                // A contains B, returns A, then B, then C.
                if (childIterator != null && childIterator.hasNext()) {
                    stack.add(this.current);
                    this.current = childIterator;
                } else {
                    // After a leaf, this pops back up through every finished level so the next
                    // call continues at the nearest unfinished ancestor.
                    while (!this.current.hasNext() && !stack.isEmpty()) {
                        this.current = (Iterator) CollectionUtils.last(stack);
                        if (stack.isEmpty())
                            throw new NoSuchElementException("List is empty.");
                        stack.remove(ListUtils.lastIndex(stack));
                    }
                }
                // The view is returned before any of its descendants, which gives preorder.
                return current;
            }
        }
    }

    public void remove() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
