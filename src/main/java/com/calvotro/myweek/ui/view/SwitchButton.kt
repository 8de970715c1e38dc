package com.calvotro.myweek.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/**
 * On/off switch of the setting rows and the drawer. applyChecked shows a stored value without
 * telling the check listener, so restoring a setting does not act as a user change.
 */
class SwitchButton(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {
    private var checkListener: CompoundButton.OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Kept so applyChecked can put it back after the silent change.
        checkListener = listener
        super.setOnCheckedChangeListener(listener)
    }

    fun applyChecked(checked: Boolean) {
        // Detached through super so checkListener itself is not overwritten with null.
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(checkListener)
    }
}
