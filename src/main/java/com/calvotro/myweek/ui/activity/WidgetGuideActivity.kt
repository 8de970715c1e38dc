/*
 * Displays the widget guide page, whose toolbar shows a back icon and a title. The only
 * interaction is the back button, which WidgetGuideClickListener handles with code 0.
 */
package com.calvotro.myweek.ui.activity

import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.R
import com.calvotro.myweek.WidgetGuideActivityBinding
import com.calvotro.myweek.WidgetGuideClickListener
import com.calvotro.myweek.onClick

class WidgetGuideActivity : BaseActivity<WidgetGuideActivityBinding>() {
    override fun createBinding(): WidgetGuideActivityBinding {
        return WidgetGuideActivityBinding.inflate(layoutInflater)
    }
    
    override fun initViews() {
        // Setup toolbar
        
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.title.text = getString(R.string.title_widget_guide)
    }
    
    /**
     * This screen reads no intent extras or preferences, so the method does nothing.
     */
    override fun initData() {
        // No data to initialize
    }
    
    override fun initListeners() {
        // Back button click listener
        binding.toolbar.buttonLeft.onClick(
            WidgetGuideClickListener(this, 0)
        )
    }
}
