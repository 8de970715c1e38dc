/*
 * Shows the two notification settings as summaries: the time of the tomorrow notification and the
 * reminder lead time. Both come from preferences with defaults. initData fills the summaries,
 * initViews sets up the toolbar, and each of the three clickable views gets a NotifyClickListener
 * with its own code.
 */
package com.calvotro.myweek.ui.activity

import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.NotificationSettingBinding
import com.calvotro.myweek.NotifyClickListener
import com.calvotro.myweek.R
import com.calvotro.myweek.getPreferences
import com.calvotro.myweek.hide
import com.calvotro.myweek.setClickAction
import java.time.LocalTime
import java.time.format.DateTimeFormatter

class NotificationSettingActivity : BaseActivity<NotificationSettingBinding>() {
    /**
     * Built in initData from the stored hour and minute.
     */
    lateinit var tomorrowNotifyTime: LocalTime
    override fun createBinding() = NotificationSettingBinding.inflate(layoutInflater)

    override fun initData() {
        // With nothing saved, the defaults 21 and 0 give 21:00.
        val tomorrowHour=getPreferences().getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_HOUR",21)
        val tomorrowMinute=getPreferences().getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_MINUTE",0)
        tomorrowNotifyTime= LocalTime.of(tomorrowHour,tomorrowMinute)
        // "a hh:mm" puts the AM/PM marker first with a 12-hour hour. In an English locale, 21:00
        // shows as "PM 09:00".
        binding.menuTomorrowNotifyTime.setSummary(LocalTime.of(tomorrowHour,tomorrowMinute).format(
            DateTimeFormatter.ofPattern("a hh:mm")))

        // The stored index selects an entry of notify_time_before. The default 1 selects the
        // second entry.
        val reminders=resources.getStringArray(R.array.notify_time_before)
        val reminderIndex=getPreferences().getInt(
            "SETTINGS_NOTIFY_TIME_BEFORE_REMINDER",1)


        binding.menuReminderNotifyTime.setSummary(reminders[reminderIndex])
    }

    override fun initListeners() {
        binding.toolbar.buttonLeft.setClickAction(NotifyClickListener(this, 0))
        binding.menuTomorrowNotifyTime.setClickAction(NotifyClickListener(this, 1))
        binding.menuReminderNotifyTime.setClickAction(NotifyClickListener(this, 2))

    }

    override fun initViews() {
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.buttonRight.hide()
        binding.toolbar.title.text = getString(R.string.settings_notification_config)
    }


}
