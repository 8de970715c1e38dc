package com.calvotro.myweek;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of a settings row (item_setting_base), the content of MenuItemView.
 */
public final class ItemSettingBaseBinding {
    public final View root;
    public final ImageView icon;
    public final TextView title;
    public final TextView subTitle;
    public final TextView summary;
    public final CompoundButton switcher;
    public final ImageView iconRight;

    private ItemSettingBaseBinding(View root) {
        this.root = root;
        // findViewById gives null for an id the row layout lacks, so that field stays null.
        this.icon = root.findViewById(R.id.icon);
        this.title = root.findViewById(R.id.title);
        this.subTitle = root.findViewById(R.id.subTitle);
        this.summary = root.findViewById(R.id.summary);
        this.switcher = root.findViewById(R.id.switcher);
        this.iconRight = root.findViewById(R.id.iconRight);
    }

    /**
     * Binds an already inflated row; nothing is inflated or attached here.
     */
    public static ItemSettingBaseBinding bind(View view) {
        return new ItemSettingBaseBinding(view);
    }
}
