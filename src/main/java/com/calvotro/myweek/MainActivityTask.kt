package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.MainActivity

/** Steps run on the main screen's thread. Kind 0: the "new" badge on the "More" tab (page 4). */
class MainActivityTask(private val activity: MainActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Page 4 is the More tab; the empty text carries no count.
            0 -> DateTimeUtils.showBadge(activity.binding.bottomNavigation, 4, "")
        }
    }
}
