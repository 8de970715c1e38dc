package com.calvotro.myweek

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.calvotro.myweek.ui.activity.LockActivity
import com.calvotro.myweek.ui.activity.LockSettingActivity
import com.calvotro.myweek.ui.activity.NotificationSettingActivity
import com.calvotro.myweek.ui.activity.SettingActivity
import com.calvotro.myweek.ui.activity.WebViewActivity
import com.calvotro.myweek.ui.activity.WidgetConfigureActivity
import com.calvotro.myweek.ui.activity.WidgetGuideActivity
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale
import com.calvotro.myweek.ui.activity.BackupActivity

/**
 * The settings' rows, by [kind]. In SettingActivity: 0 notification settings, 1 backup, 2-7 the web
 * pages (feedback, about us, terms, privacy, user privacy, SDK list), 8 version, 9 password (lock
 * settings, answered on 24264), 10 back, 11 first day of week, 12 widget options, 13 widget guide.
 * In LockSettingActivity: 0 back, 1 change the gesture (LockActivity in set-up mode).
 */
class SettingClickListener(@JvmField val activity: Activity, @JvmField val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val owner = activity
        // On the lock settings screen, kind 0 closes it and any other kind opens gesture set-up.
        if (owner is LockSettingActivity) {
            if (kind == 0) owner.finish() else owner.startActivity(Intent(owner, LockActivity::class.java).putExtra("MODE", 1))
            return
        }
        // Any other owner must be a SettingActivity, or this cast throws ClassCastException.
        val settings = owner as SettingActivity
        // Kinds outside 0 to 13 do nothing.
        when (kind) {
            0 -> settings.startActivity(Intent(settings, NotificationSettingActivity::class.java))
            1 -> settings.startActivity(Intent(settings, BackupActivity::class.java))
            in 2..7 -> {
                // Row -> page index of AndroidUtils.apiUrl
                val page = intArrayOf(0, 1, 5, 6, 3, 2)[kind - 2]
                // getInstance may return null. Then the page opens with a null URL extra.
                val url = UpdateHelper.getInstance(settings)?.buildUrlWithParams(page)
                settings.startActivity(Intent(settings, WebViewActivity::class.java).putExtra("PARAM_URL", url))
            }
            // The same version 0.1.13 and build 43 appear in UpdateHelper's URLs.
            8 -> ViewUtils.showToast(settings, "0.1.13(Build 43)")
            // The lock settings' result comes back on request code 24264.
            9 -> settings.startActivityForResult(Intent(settings, LockSettingActivity::class.java), 24264)
            10 -> settings.finish()
            11 -> {
                val values = arrayOf(DayOfWeek.SATURDAY.value, DayOfWeek.SUNDAY.value, DayOfWeek.MONDAY.value)
                val names = values.map { DayOfWeek.of(it).getDisplayName(TextStyle.FULL, Locale.getDefault()) }.toTypedArray()
                // A stored day that is not in values gives -1, and then no row is checked. Sunday
                // is the default.
                val checked = values.indexOf(settings.propertyInt("SETTINGS_FIRST_DAY_OF_WEEK", DayOfWeek.SUNDAY.value))
                // Kind 2 makes the dialog listener save the day. names and values share their
                // indices.
                AlertDialog.Builder(settings)
                    .setTitle(R.string.settings_first_day_of_week)
                    .setSingleChoiceItems(names, checked, SettingDialogClickListener(settings, names, values, 2))
                    .show()
            }
            12 -> settings.startActivity(Intent(settings, WidgetConfigureActivity::class.java))
            13 -> settings.startActivity(Intent(settings, WidgetGuideActivity::class.java))
        }
    }
}
