/*
 * Handles each key event by passing it to the dialog's superDispatchKeyEvent and returning that
 * call's boolean result.
 */
package com.calvotro.myweek;

import android.view.KeyEvent;

public final class KeyEventForwarder implements KeyEventHandler {
    public final AppDialog handler;

    public KeyEventForwarder(AppDialog handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(KeyEvent keyEvent) {
        return handler.superDispatchKeyEvent(keyEvent);
    }
}
