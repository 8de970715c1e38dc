package com.calvotro.myweek

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvotro.clover_app.models.CSBackupListItem

/** Makes the backup list's row holders, wired to the list's presenter and the backup manager. */
class BackupItemHandler(val context: Context) {
    var listener: OnDeleteSuccessListener? = null
    var backupHost: BackupManager? = null

    /**
     * viewType is the row's layout id, inflated unattached. listener and backupHost are read at
     * each call, so set them before rows are made.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        CSBackupListItem.BaseCategoryViewHolder(
            LayoutInflater.from(context).inflate(viewType, parent, false), listener, backupHost
        )
}
