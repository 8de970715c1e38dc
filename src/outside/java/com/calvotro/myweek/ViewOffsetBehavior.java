/*
 * Lays out a child through CoordinatorLayout, then records its laid-out top and left in a
 * ViewOffsetHelper created on first layout and reapplies the offsets. An offset stored in
 * pendingOffset before layout is applied once and then cleared.
 */
package com.calvotro.myweek;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
    public ViewOffsetHelper offsetHelper;
    public int pendingOffset;

    public ViewOffsetBehavior() {
        this.pendingOffset = 0;
    }

    /**
     * Leaves pendingOffset at its default of 0, the same as the no-arg constructor.
     */
    public ViewOffsetBehavior(int ignored) {
    }

    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        ViewOffsetHelper temp;
        if (this.offsetHelper == null) {
            temp = new ViewOffsetHelper();
            temp.view = child;
            this.offsetHelper = temp;
        }

        temp = this.offsetHelper;
        // The position is captured after each layout so that offsets are applied relative to the
        // new position.
        temp.layoutTop = ((View) temp.view).getTop();
        temp.layoutLeft = ((View) temp.view).getLeft();
        this.offsetHelper.applyOffsets();
        int offset = this.pendingOffset;
        if (offset != 0) {
            temp = this.offsetHelper;
            // Skips reapplying when the helper already holds this offset.
            if (temp.offset != offset) {
                temp.offset = offset;
                temp.applyOffsets();
            }

            this.pendingOffset = 0;
            return true;
        }
        else {
            return true;
        }
    }
}
