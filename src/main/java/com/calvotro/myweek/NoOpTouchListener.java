/*
 * Touch listener that returns true, consuming every touch event it receives without acting on it.
 */
package com.calvotro.myweek;

import android.view.MotionEvent;
import android.view.View;

public final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
