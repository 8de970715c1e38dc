package com.calvotro.myweek;

import android.widget.LinearLayout;

import com.calvotro.myweek.ui.view.DrawableCenterButton;
import com.calvotro.myweek.ui.view.RangeSeekBar;
import com.calvotro.myweek.ui.view.SwitchButton;

/** Binding of the main screen's drawer (in activity_main). */
public final class DrawerBinding {
    /**
     * Every field is final, so one binding describes one inflated drawer for its whole life; views
     * made again need a new binding.
     */
    public final LinearLayout root;
    public final DrawableCenterButton buttonAddEvent;
    public final DrawableCenterButton buttonShare;
    public final LinearLayout drawerItemCalendar;
    public final LinearLayout drawerItemMore;
    public final LinearLayout drawerItemReminder;
    public final LinearLayout drawerItemRoutine;
    public final RangeSeekBar rangeSeekBar;
    public final SwitchButton switchCompactMode;
    public final SwitchButton switchDoubleWeekMode;

    /**
     * The views come in already found. None is checked for null here, so a missing one fails only
     * where it is first used.
     */
    public DrawerBinding(LinearLayout root, DrawableCenterButton buttonAddEvent, DrawableCenterButton buttonShare,
                         LinearLayout drawerItemCalendar, LinearLayout drawerItemMore, LinearLayout drawerItemReminder,
                         LinearLayout drawerItemRoutine, RangeSeekBar rangeSeekBar, SwitchButton switchCompactMode,
                         SwitchButton switchDoubleWeekMode) {
        this.root = root;
        this.buttonAddEvent = buttonAddEvent;
        this.buttonShare = buttonShare;
        this.drawerItemCalendar = drawerItemCalendar;
        this.drawerItemMore = drawerItemMore;
        this.drawerItemReminder = drawerItemReminder;
        this.drawerItemRoutine = drawerItemRoutine;
        this.rangeSeekBar = rangeSeekBar;
        this.switchCompactMode = switchCompactMode;
        this.switchDoubleWeekMode = switchDoubleWeekMode;
    }
}
