package com.calvotro.myweek

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.calvotro.myweek.data.entity.EventItem
import com.calvotro.myweek.data.entity.Reminder
import com.calvotro.myweek.data.entity.ZCity
import com.calvotro.myweek.ui.activity.CalendarDetailActivity
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity
import com.calvotro.myweek.ui.activity.LockActivity

/**
 * Click actions of the screens by kind; target is what the kind works on. 15: the lock screen's back
 * button closes it; 2: the backup screen's back button closes it;
 * 3: a backup was restored; 9: the city picker's cities are loaded (target is its Presenter);
 * 7: the month calendar's reminders of the built range are loaded (target is its CalendarHelper, kind 14);
 * 6: the calendar day detail's reminders are loaded (target is its Presenter, kind 12).
 */
class ActionHandler(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Unit {
    /**
     * The kinds are separate ifs on distinct values, so at most one branch runs. Each casts target
     * and p to the types its kind expects, so a mismatched pair throws ClassCastException. An
     * unknown kind does nothing.
     */
    override fun invoke(p: Any?) {
        if (kind == 15) (target as LockActivity).finish()
        if (kind == 2) (target as Activity).finish()
        if (kind == 9) (((target as Presenter).view) as CityTimeZoneActivity).showCities(p as List<ZCity>)
        if (kind == 7) ((target as CalendarHelper).target as MonthCalendarFragment).binding.calendarView.showEvents(p as List<EventItem>)
        // p is a Pair; only its first element, the reminder list, is used.
        if (kind == 6) ((target as Presenter).view as CalendarDetailActivity).showEvents((p as Pair<*, *>).first as List<Reminder>)
        if (kind == 3) {
            Toast.makeText(target as Context, R.string.backup_restored, Toast.LENGTH_SHORT).show()
            // The main screen's pages reload the restored data.
            listOf("WEEK", "CALENDAR", "REMINDER", "ROUTINE").forEach { target.sendBroadcast(Intent("MAIN_ACTION_REFRESH_$it")) }
        }
    }
}
