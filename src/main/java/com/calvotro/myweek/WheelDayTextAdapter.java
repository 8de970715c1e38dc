/*
 * Supplies wheel labels for dates: the item at a position is cast to LocalDate and shown as the
 * today string when it equals the current date, otherwise formatted with the day_format pattern
 * from resources.
 */
package com.calvotro.myweek;

import com.calvotro.myweek.ui.view.picker.WheelDayPicker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class WheelDayTextAdapter extends WheelItemAdapter {
    public final WheelDayPicker picker;

    public WheelDayTextAdapter(WheelDayPicker wheelDayPicker) {
        super();
        this.picker = wheelDayPicker;
    }

    @Override
    public final String getItemText(int position) {
        LocalDate localDate = (LocalDate)getItem(position);
        String result;
        if (localDate.isEqual(LocalDate.now())) {
            result = this.picker.getContext().getString(R.string.text_today);
        } else {
            // The pattern is read from resources and compiled on each call.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(this.picker.getContext().getString(R.string.day_format));
            result = localDate.format(formatter);
        }

        return result;
    }
}
