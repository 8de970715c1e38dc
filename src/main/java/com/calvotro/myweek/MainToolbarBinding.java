package com.calvotro.myweek;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

/** Binding of the main screen's toolbar (in activity_main): the week-table title on page 0, a page title otherwise. */
public final class MainToolbarBinding {
    public final Toolbar root;
    public final ImageButton buttonLeft;
    public final ImageButton buttonRight;
    public final AppCompatButton buttonTextLeft;
    /**
     * The week-table title, shown on page 0.
     */
    public final ToolbarItemBinding toolbarItemMyWeek;
    /**
     * Shown instead of toolbarItemMyWeek on every other page.
     */
    public final LinearLayout toolbarItemTitle;
    public final TextView toolbarItemTitleText;

    /**
     * Looks nothing up: every view passed in must come from the same toolbar in activity_main.
     */
    public MainToolbarBinding(Toolbar root, ImageButton buttonLeft, ImageButton buttonRight, AppCompatButton buttonTextLeft,
                           ToolbarItemBinding toolbarItemMyWeek, LinearLayout toolbarItemTitle, TextView toolbarItemTitleText) {
        this.root = root;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.buttonTextLeft = buttonTextLeft;
        this.toolbarItemMyWeek = toolbarItemMyWeek;
        this.toolbarItemTitle = toolbarItemTitle;
        this.toolbarItemTitleText = toolbarItemTitleText;
    }
}
