package com.calvotro.myweek;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * Picks one ViewCompatImpl at class load by SDK level, and both static methods delegate to it. The
 * static block also builds the TRANSLATION_ALPHA animation property.
 */
public abstract class ViewBoundsCompat {
  public static final ViewCompatImpl IMPL;
  public static final AnimationProperty TRANSLATION_ALPHA;

  static {
    ViewCompatImpl impl;
    int i = Build.VERSION.SDK_INT;
    // The checks run from newest to oldest, so SDK 26 gets ViewCompatApi23 and SDK 21 falls
    // through to the base ViewCompatImpl.
    if (i >= 29) {
      impl = new ViewCompatApi29(22);
    } else if (i >= 23) {
      impl = new ViewCompatApi23(22);
    } else if (i >= 22) {
      impl = new ViewCompatApi22(22);
    } else {
      impl = new ViewCompatImpl(22);
    }
    IMPL = impl;
    TRANSLATION_ALPHA = new AnimationProperty(9, "translationAlpha", Float.class);
    new AnimationProperty(10, "clipBounds", Rect.class);
  }

  public static void setBoundsCompat(View view, int left, int top, int right, int bottom) {
    IMPL.setBounds(view, left, top, right, bottom);
  }

  public static void setLayerTypeCompat(View view, int layerType) {
    IMPL.setLayerType(view, layerType);
  }
}
