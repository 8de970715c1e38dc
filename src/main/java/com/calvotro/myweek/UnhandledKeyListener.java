package com.calvotro.myweek;

import android.view.KeyEvent;
import android.view.View;

/**
 * Never returns normally, so no boolean result is ever produced.
 */
public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {

    @Override
    public final boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        // Always fails with a NullPointerException when invoked.
        throw null;
    }
}
