package com.calvotro.myweek;

import android.view.View;
import android.widget.TextView;

/**
 * Binding of a toolbar title item (layout_toolbar_item).
 */
public final class ToolbarItemBinding {
    public final View root;
    public final TextView titleView;

    private ToolbarItemBinding(View root) {
        this.root = root;
        // titleView is null when the bound view holds no R.id.titleView.
        this.titleView = root.findViewById(R.id.titleView);
    }

    public static ToolbarItemBinding bind(View view) {
        return new ToolbarItemBinding(view);
    }
}
