package com.calvotro.myweek;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Binding of the shared bars: the screens' toolbar (layout_toolbar: buttonLeft, title,
 * buttonRight) and the tabs' week bar (layout_week_calendar_bar: yearWeekText, weekNumberText,
 * weekSwitch). bind() looks every view up; the ones the bound bar does not hold stay null.
 */
public final class ToolbarBinding {
    public final View root;
    public final ImageButton buttonLeft;
    public final ImageButton buttonRight;
    public final TextView title;
    public final View yearWeekText;
    public final View yearText;
    public final View weekNumberText;
    public final View weekSwitch;
    public final View notifySwitch;

    /**
     * root must be non-null. A view the bound bar lacks leaves its field null.
     */
    private ToolbarBinding(View root) {
        this.root = root;
        this.buttonLeft = root.findViewById(R.id.buttonLeft);
        this.buttonRight = root.findViewById(R.id.buttonRight);
        this.title = root.findViewById(R.id.title);
        this.yearWeekText = root.findViewById(R.id.yearWeekText);
        // yearText is the same view as yearWeekText, not a separate one.
        this.yearText = this.yearWeekText;
        this.weekNumberText = root.findViewById(R.id.weekNumberText);
        this.weekSwitch = root.findViewById(R.id.weekSwitch);
        // notifySwitch is the same view as weekSwitch.
        this.notifySwitch = this.weekSwitch;
    }

    public static ToolbarBinding bind(View view) {
        return new ToolbarBinding(view);
    }
}
