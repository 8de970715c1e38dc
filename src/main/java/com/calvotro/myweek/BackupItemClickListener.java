package com.calvotro.myweek;

import android.content.Context;
import android.view.View;

import com.calvotro.clover_app.models.CSBackupListItem;

/** Row tap of the backup list (kind 0): opens the row's options. */
public final class BackupItemClickListener implements View.OnClickListener {
    public final CSBackupListItem.BaseCategoryViewHolder holder;
    public final CSBackupListItem item;
    public final Context context;
    public final int kind;

    public BackupItemClickListener(CSBackupListItem.BaseCategoryViewHolder holder, CSBackupListItem item, Context context, int kind) {
        this.holder = holder;
        this.item = item;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind is not read; every tap goes to the holder's static onItemClick with the tapped
        // view.
        CSBackupListItem.BaseCategoryViewHolder.onItemClick(holder, item, context, view);
    }
}
