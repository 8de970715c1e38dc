/*
 * Collects the settings of a bottom-sheet date and time picker and owns the BottomSheetController
 * that shows it. The constructor gives the controller the context, the picker layout and a handler
 * bound to the main looper, then attaches an ActivityHolder that refers back to this config, so
 * the controller's listener can reach these settings.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PickerConfig {
    public final BottomSheetController config;

    public final Integer UNSET_COLOR = -1;
    /**
     * Defaults: blue accent, no background colour, no animation, label and selector hidden, and
     * five visible wheel items.
     */
    public Integer accentColor = Color.BLUE;
    public Integer backgroundColor = null;
    public Integer selectedTextColor;
    public Integer textColor;
    public boolean isAnimated = false;
    public boolean isCurved;
    public boolean isDarkTheme;
    public boolean isFocusable;
    public boolean isMinutesStep;
    public boolean isShowingLabel = false;
    public boolean isTitleVisible;
    public SimpleDateFormat dateFormat;
    public IndexedCallback styling;
    public boolean isSelectorShown = false;
    public boolean isCancelable;
    public Boolean isTodayButtonVisible;
    public SharedListener dialog;
    public Locale locale;
    public Date defaultDate;
    public Date minDate;
    public Date maxDate;
    public String title;
    public String dateLabel;
    public int visibleItemCount = 5;
    public SingleDateAndTimePicker picker;
    public final CalendarHelper listeners = new CalendarHelper(27);
    public PickerConfig(Context ctx) {
        BottomSheetController controller = new BottomSheetController();
        controller.context = ctx;
        controller.layoutId = R.layout.bottom_sheet_picker_bottom_sheet;
        controller.handler = new Handler(Looper.getMainLooper());
    config = controller;
    config.listener = new ActivityHolder(this);
    }
}
