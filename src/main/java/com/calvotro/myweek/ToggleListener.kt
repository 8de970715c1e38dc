package com.calvotro.myweek

import android.app.Activity
import android.content.Intent
import androidx.core.content.edit
import com.calvotro.myweek.ui.activity.LockActivity
import com.calvotro.myweek.ui.activity.LockSettingActivity

/**
 * The lock settings' switches: 0 gesture lock (on: set a pattern in LockActivity's set-up mode,
 * answered on 12321; off: SETTINGS_LOCK_ENABLED false), 1 fingerprint (PREFERENCE_IS_FINGER).
 */
class ToggleListener(@JvmField val activity: LockSettingActivity, @JvmField val kind: Int) : ItemSettingListener {
    override fun onCheckChanged(checked: Boolean) {
        when (kind) {
            // Switching on stores nothing here. It only starts set-up, and the answer comes on
            // request code 12321.
            0 -> if (checked) {
                activity.startActivityForResult(Intent(activity, LockActivity::class.java).putExtra("MODE", 1), 12321)
            } else {
                // Switching off takes effect at once: the field, the pref, the menu state and the
                // result all change.
                activity.lockEnabled = false
                activity.getPreferences().edit { putBoolean("SETTINGS_LOCK_ENABLED", false) }
                activity.updateMenuState(false)
                activity.setResult(Activity.RESULT_OK)
            }
            else -> {
                activity.fingerprintEnabled = checked
                // The in-memory flag and the stored pref are both set, so they agree without a
                // reload.
                AppPreferences.fingerEnabled = checked
                AppPreferences.getAlertPreferences(activity).edit { putBoolean("PREFERENCE_IS_FINGER", checked) }
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }
}
