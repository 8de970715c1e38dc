/*
 * Shows the widget settings screen. initData fills the show-finished switch and the reminder time
 * range summary from preferences. initListeners wires the back button and the time range row to
 * WidgetConfigureClickListener codes 0 and 1, and gives the switch an ActivityHolder as its
 * listener.
 */
package com.calvotro.myweek.ui.activity

import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.ActivityHolder
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.R
import com.calvotro.myweek.WidgetConfigureActivityBinding
import com.calvotro.myweek.WidgetConfigureClickListener
import com.calvotro.myweek.onClick
import com.calvotro.myweek.property
import com.calvotro.myweek.propertyInt

class WidgetConfigureActivity : BaseActivity<WidgetConfigureActivityBinding>() {
    
    override fun createBinding(): WidgetConfigureActivityBinding {
        return WidgetConfigureActivityBinding.inflate(layoutInflater)
    }
    
    override fun initData() {
        // Initialize show finished event preference
        binding.menuShowFinishedEvent.setSwitchChecked(property("SETTINGS_WIDGET_SHOW_FINISHED_EVENT", true))
        
        // Initialize reminder time range
        val timeRangeArray = resources.getStringArray(R.array.time_range_of_reminder)
        // The stored value indexes the time_range_of_reminder array and defaults to 3, the fourth
        // entry. A value outside the array's bounds throws ArrayIndexOutOfBoundsException.
        val index = propertyInt("SETTINGS_WIDGET_REMINDER_TIME_RANGE", 3)
        val timeRangeText = timeRangeArray[index]
        binding.menuReminderTimeRange.setSummary(timeRangeText)
    }
    
    override fun initListeners() {
        // Back button
        binding.toolbar.buttonLeft.onClick(WidgetConfigureClickListener(this, 0))
        
        // Show finished event switch
        binding.menuShowFinishedEvent.listener = ActivityHolder(this)
        
        // Reminder time range menu item
        binding.menuReminderTimeRange.onClick(WidgetConfigureClickListener(this, 1))
    }
    
    override fun initViews() {
        // Set up toolbar
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.title.text = getString(R.string.settings_widget_config)
    }
}
