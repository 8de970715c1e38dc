package com.calvotro.myweek

import android.app.Activity
import com.calvotro.myweek.ui.activity.LockActivity

/**
 * Joins the lock fragments to LockActivity: 0 fingerprint recognised and 2 pattern drawn (or a new
 * one set) return RESULT_OK; 1 fingerprint error falls back to the pattern.
 */
class LockCallback(@JvmField val activity: LockActivity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                // Passes on activity.lockMode, so the pattern screen checks or sets a pattern as
                // this lock was asked to.
                val fragment = GestureLockFragment.newInstance(activity.lockMode)
                // Kind 2, so a drawn pattern ends the screen with RESULT_OK.
                fragment.callback = LockCallback(activity, 2)
                activity.currentFragment = fragment
                // commitAllowingStateLoss doesn't throw if the error arrives after the activity
                // saved its state.
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, "lock")
                    .commitAllowingStateLoss()
            }
            else -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
