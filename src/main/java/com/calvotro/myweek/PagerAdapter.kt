package com.calvotro.myweek

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The main screen's pages, in the order they are added. */
@Suppress("DEPRECATION")
class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    /**
     * Positions follow add order; add every page before the pager first asks.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /** Every page that is up loads its data again and is laid out anew (date, time zone or options changed); the week page gets a new view. */
    fun redraw() {
        for (fragment in fragments) {
            if (fragment is CalendarFragment) {
                // Renewed whether or not the page is added.
                fragment.renew()
            } else if (fragment.isAdded) {
                // The month calendar reads the first day of the week in initViews.
                if (fragment is MonthCalendarFragment) fragment.initViews()
                (fragment as? BaseBindingFragment<*>)?.initData()
                // view is null while the page has none, and then nothing is laid out.
                fragment.view?.requestLayout()
            }
        }
    }
}
