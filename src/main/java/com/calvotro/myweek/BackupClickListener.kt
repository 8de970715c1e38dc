package com.calvotro.myweek

import android.text.format.DateFormat
import android.view.View
import java.util.Calendar

/** "Backup" of the backup list (kind 0): writes a new backup named by the time, then reloads the list. */
class BackupClickListener(val kind: Int, val fragment: CSBackupFragment, val listView: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The name has one-second resolution, so two taps within the same second give the same
        // file name.
        val fileName = DateFormat.format("yyyy_MM_dd_HHmmss", Calendar.getInstance().time).toString() + ".mwabak"
        fragment.backupHost!!.exportBackup(fragment.requireActivity(), fileName, true)
        // The list reloads right after the export call returns; backupHost must be set or the !!
        // throws.
        fragment.loadBackups()
    }
}
