/*
 * An EditText that ignores touches while disabled: it returns false so the touch is not consumed.
 */
package com.calvotro.myweek.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

class CustomEditText : EditText {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return isEnabled && super.onTouchEvent(event)
    }
}
