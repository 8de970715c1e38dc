package com.calvotro.myweek;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.ArrayList;
import java.util.Date;

/**
 * Runs a clamp on a SingleDateAndTimePicker, with kind choosing which bound field to compare
 * against. The date from d() is passed through b.r, as is the bound. Kind 0 acts when the result
 * is before field m, and any other kind acts when it is after field n. When the check holds, every
 * PickerBase in list j is set to its toValue of that bound, so all wheels show the bound.
 */
public final class PickerBoundsClamp implements Runnable {
  public final int kind;
  public final SingleDateAndTimePicker picker;

  public PickerBoundsClamp(SingleDateAndTimePicker singleDateAndTimePicker, int kind) {
    this.kind = kind;
    this.picker = singleDateAndTimePicker;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int i = this.kind;
    SingleDateAndTimePicker singleDateAndTimePicker = this.picker;
    switch (i) {
      case 0: {
        // With no bound set, nothing is checked or changed.
        if (singleDateAndTimePicker.m != null) {
          Date date = singleDateAndTimePicker.d();
          if (singleDateAndTimePicker.b.r(date).before(singleDateAndTimePicker.b.r(singleDateAndTimePicker.m))) {
            // Every wheel is reset, not just the one out of range, so all the wheels agree on the
            // same date.
            for (PickerBase pickerBase : (ArrayList<PickerBase>) singleDateAndTimePicker.j) {
              pickerBase.setValue(pickerBase.toValue(singleDateAndTimePicker.m));
            }
          }
        }
        return;
      }
      default: {
        if (singleDateAndTimePicker.n != null) {
          Date date2 = singleDateAndTimePicker.d();
          if (singleDateAndTimePicker.b.r(date2).after(singleDateAndTimePicker.b.r(singleDateAndTimePicker.n))) {
            for (PickerBase pickerBase2 : (ArrayList<PickerBase>) singleDateAndTimePicker.j) {
              pickerBase2.setValue(pickerBase2.toValue(singleDateAndTimePicker.n));
            }
          }
        }
        return;
      }
    }
  }
}
