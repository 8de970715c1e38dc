package com.calvotro.myweek

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.calvotro.myweek.ui.activity.MainActivity

/** The drawer opens only from the toolbar's button; while it is open it can be swiped shut. */
class DrawerListener(private val activity: MainActivity) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        // Unlocked while open, so a swipe can close it.
        activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawerView)
    }

    override fun onDrawerClosed(drawerView: View) {
        // Locked closed again, so an edge swipe cannot open it; a call to openDrawer still can.
        activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerView)
    }
}
