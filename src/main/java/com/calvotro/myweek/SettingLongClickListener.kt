package com.calvotro.myweek

import android.view.View
import com.calvotro.myweek.ui.activity.SettingActivity

/** Long press on the settings' version row: opens the hidden presentation-debug screen over it. */
class SettingLongClickListener(@JvmField val activity: SettingActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Added over the whole content and put on the back stack, so Back removes it again.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, PresentationDebugFragment())
            .addToBackStack(null)
            .commit()
        // Returning true consumes the press, so no click follows it.
        return true
    }
}
