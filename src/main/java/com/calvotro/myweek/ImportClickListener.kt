package com.calvotro.myweek

import android.content.Intent
import android.view.View

/** "Import" of the backup list (kind 0): picks a backup file; the result (10302) goes to BackupManager.onActivityResult. */
class ImportClickListener(val fragment: CSBackupFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        // Started from the activity, so the result reaches the activity, not this fragment.
        fragment.requireActivity().startActivityForResult(intent, 10302)
    }
}
