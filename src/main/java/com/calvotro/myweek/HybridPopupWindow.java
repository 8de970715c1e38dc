package com.calvotro.myweek;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/** The window a popup presentation shows in, over the activity's decor view, on a dimmed background. */
public final class HybridPopupWindow extends PopupWindow {
    public final Activity activity;

    public HybridPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        // An alpha of 0x66 out of 0xFF is black at about 40%, so the screen below stays visible
        // but dimmed.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x66, 0, 0, 0)));
    }
}
