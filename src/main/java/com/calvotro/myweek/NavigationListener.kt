package com.calvotro.myweek

import android.view.MenuItem
import com.calvotro.myweek.ui.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The main screen's bottom bar: a tapped item shows its page with its toolbar (the "More" page
 * also clears its badge, as the drawer's entry does); tapping the shown item again does nothing.
 * As the splash's end action it shows the reminder badge.
 */
@Suppress("DEPRECATION")
class NavigationListener(private val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener, Runnable {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val menu = activity.binding.bottomNavigation.menu
        // first throws NoSuchElementException if the item isn't in the bottom menu.
        val page = (0 until menu.size()).first { menu.getItem(it).itemId == item.itemId }
        // false: no smooth scroll through the pages in between.
        activity.binding.viewPager.setCurrentItem(page, false)
        activity.currentPage = page
        activity.updateToolbarForPage(page)
        if (page == 4) {
            DateTimeUtils.hideBadge(activity.binding.bottomNavigation, 4)
            // Records when the More page was last opened.
            AppContextProvider.getPrefs(activity).edit().putLong("SP_TIME_STAMP", System.currentTimeMillis()).apply()
        }
        activity.updateTodayBadge(page)
        // true lets the item show as selected.
        return true
    }

    /**
     * Empty, so a second tap neither reloads nor scrolls the page.
     */
    override fun onNavigationItemReselected(item: MenuItem) {}

    override fun run() {
        activity.updateReminderBadge()
    }
}
