/*
 * Passes each check-state change of a compound button on to the callback stored in
 * AppHolder.appIsDebugCallback.
 */
package com.calvotro.myweek;

import kotlin.jvm.functions.Function1;

import android.widget.CompoundButton;

public final class AppDebugCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The static field is read on every change, so whichever callback it holds at that moment
        // gets the boxed Boolean.
        Function1 callback = AppHolder.appIsDebugCallback;
        callback.invoke(Boolean.valueOf(isChecked));
    }
}
