/*
 * Compares two lists of backup list items for a diffing pass, treating every old/new position pair
 * as the same item and deciding whether contents match by title alone.
 */
package com.calvotro.myweek;

import com.calvotro.clover_app.models.CSBackupListItem;

import java.util.List;

public final class BackupDiffCallback extends DiffCallback {
    public final List oldItems;
    public final List newItems;

    public BackupDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Every pair of positions is reported as the same item, so only the title check below
        // tells rows apart.
        return true;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DiffCallback.checkNotNull(this.oldItems);
        // Items are cast to CSBackupListItem, so a list holding another type fails here with
        // ClassCastException.
        String oldTitle = ((CSBackupListItem) this.oldItems.get(oldItemPosition)).getTitle();
        DiffCallback.checkNotNull(this.newItems);
        String newTitle = ((CSBackupListItem) this.newItems.get(newItemPosition)).getTitle();
        return DiffCallback.areEqual(oldTitle, newTitle);
    }

    @Override
    public final int getNewListSize() {
        // A null list counts as empty and reports size 0 instead of failing.
        if (this.newItems != null) {
            return this.newItems.size();
        }
        return 0;
    }

    @Override
    public final int getOldListSize() {
        if (this.oldItems != null) {
            return this.oldItems.size();
        }
        return 0;
    }
}
