/*
 * An abstract helper whose two untyped fields, state and host, take different roles depending on
 * the constructor used. They can hold a context with a menu-item map built on first use, a
 * BackAction host with one broadcast receiver, a list seeded with a DefaultEntry, or two
 * SparseIntArray caches. Subclasses supply span counts, span sizes, the intent filter, refresh and
 * reset. getRowCount and getRowOffset replay span sizes from position 0 to place an item in a
 * grid. Each method casts the fields to one fixed type, so callers must use only the methods that
 * match how the object was built.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.content.IntentFilter;
import android.util.SparseIntArray;
import android.view.MenuItem;

import java.util.ArrayList;

public abstract class SpanLayoutHelper {
    public Object state;
    public Object host;

    public SpanLayoutHelper(BackAction host) {
        this.host = host;
    }

    public SpanLayoutHelper(Context context) {
        this.state = context;
    }

    public SpanLayoutHelper(int type) {
        switch (type) {
            // Type 3 stores a one-element list in host; any other type sets up two empty
            // SparseIntArray caches.
            case 3: {
                ArrayList list = new ArrayList();
                this.host = list;
                list.add(new DefaultEntry());
                return;
            }
            default:
                this.state = new SparseIntArray();
                this.host = new SparseIntArray();
                return;
        }
    }

    public abstract void refresh();

    public abstract int getSpanCount();

    public abstract int getSpanSize(int position);

    public abstract void reset();

    public abstract IntentFilter createFilter();

    public void unregisterReceiver() {
        AppBroadcastReceiver receiver = (AppBroadcastReceiver) this.state;
        // Does nothing when no receiver is held, so a second call is harmless.
        if (receiver != null) {
            // Context throws IllegalArgumentException for a receiver that is not registered; it is
            // ignored here so that state is still cleared.
            try {
                ((BackAction) this.host).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.state = null;
        }
    }

    public MenuItem wrapMenuItem(MenuItem item) {
        if (!(item instanceof NativeMenuItem)) {
            return item;
        }

        NativeMenuItem nativeItem = (NativeMenuItem) item;
        // The map is created on first use.
        if (((DateEventMap) this.host) == null) {
            this.host = new DateEventMap();
        }

        MenuItem wrapper = (MenuItem) ((DateEventMap) this.host).getOrDefault(nativeItem, null);
        // Each native item gets one wrapper, which later calls reuse.
        if (wrapper == null) {
            wrapper = new MenuItemWrapper((Context) this.state, nativeItem);
            ((DateEventMap) this.host).put(nativeItem, wrapper);
        }

        return wrapper;
    }

    /**
     * Returns the zero-based row that holds position by replaying span sizes, and an item that
     * overflows a row starts the next one. For example, sizes 2,1,2 with spanCount 3: after 2 and
     * 1 the row is full (rows=1, used=0), and position 2 needs 2, where 0+2<=3, so it is in row 1.
     */
    public int getRowCount(int position, int spanCount) {
        int spanSize = getSpanSize(position);
        int spanUsed = 0;
        int rows = 0;
        for (int i = 0; i < position; i++) {
            int r = getSpanSize(i);
            spanUsed += r;
            if (spanUsed == spanCount) {
                rows++;
                spanUsed = 0;
            }
            else if (spanUsed > spanCount) {
                rows++;
                spanUsed = r;
            }
        }

        // The item itself wraps to a new row if it does not fit in the space left.
        if (spanUsed + spanSize > spanCount) {
            rows++;
        }

        return rows;
    }

    /**
     * Returns the span column where position starts, using the same packing; a full-width item
     * always starts at 0. For example, sizes 1,1,2 with spanCount 3 leave an offset of 2 after two
     * items, and 2+2>3, so position 2 wraps to 0.
     */
    public int getRowOffset(int position, int spanCount) {
        int spanSize = getSpanSize(position);
        if (spanSize == spanCount) {
            return 0;
        }

        int off = 0;
        for (int i = 0; i < position; i++) {
            int r = getSpanSize(i);
            off += r;
            if (off == spanCount) {
                off = 0;
            }
            else if (off > spanCount) {
                off = r;
            }
        }

        if (spanSize + off > spanCount) {
            off = 0;
        }

        return off;
    }

    public void registerReceiver() {
        // Drops any earlier receiver first so that at most one stays registered.
        unregisterReceiver();
        IntentFilter filter = createFilter();
        // A filter with no actions registers nothing.
        if (filter.countActions() == 0) {
            return;
        }
        if (((AppBroadcastReceiver) this.state) == null) {
            this.state = new AppBroadcastReceiver(this, 0);
        }
        ((BackAction) this.host).context.registerReceiver((AppBroadcastReceiver) this.state, filter);
    }

    /**
     * Empties the state SparseIntArray, which only the int constructor's default path creates.
     */
    public void clearCache() {
        ((SparseIntArray) this.state).clear();
    }
}
