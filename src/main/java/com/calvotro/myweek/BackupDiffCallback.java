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

    /**
     * Every pair counts as the same item, so only areContentsTheSame decides whether a row is
     * rebound.
     */
    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    /**
     * Only titles are compared. Changes in any other field do not mark the row as changed.
     */
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        List lst = this.oldItems;
        DiffCallback.checkNotNull(lst);
        Object obj = lst.get(oldItemPosition);
        String oldTitle = ((CSBackupListItem) obj).getTitle();
        List lst2 = this.newItems;
        DiffCallback.checkNotNull(lst2);
        obj = lst2.get(newItemPosition);
        String newTitle = ((CSBackupListItem) obj).getTitle();
        return DiffCallback.areEqual(oldTitle, newTitle);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public final int getNewListSize() {
        List lst = this.newItems;
        if (lst != null) {
            return lst.size();
        }
        return 0;
    }

    @Override
    public final int getOldListSize() {
        List lst = this.oldItems;
        if (lst != null) {
            return lst.size();
        }
        return 0;
    }
}
