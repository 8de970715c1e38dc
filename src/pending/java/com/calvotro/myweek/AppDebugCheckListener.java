package com.calvotro.myweek;

import android.widget.CompoundButton;

/**
 * Forwards the checked state to the shared debug callback; the callback is used without a null
 * check.
 */
public final class AppDebugCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PresentationManager manager = PresentationManager.INSTANCE;
        SingleArgFunction callback = PresentationManager.appIsDebugCallback;
        callback.invoke(Boolean.valueOf(z));
    }
}
