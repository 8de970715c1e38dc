/*
 * Forwards to PopupWindow.getMaxAvailableHeight for the largest height a popup can use at its
 * anchor, given a vertical offset.
 */
package com.calvotro.myweek;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowHeight {
    public static int getMaxAvailableHeight(PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomDecorations) {
        return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
    }
}
