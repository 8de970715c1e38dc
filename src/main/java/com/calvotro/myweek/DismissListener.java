package com.calvotro.myweek;

import android.widget.PopupWindow;

/** The popup window's dismiss listener: hands the dismissal to the item's PopupListener. */
public final class DismissListener implements PopupWindow.OnDismissListener {
    private final PopupListener listener;

    public DismissListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // This runs on every dismissal, including a dismiss() made by code.
        listener.invoke();
    }
}
