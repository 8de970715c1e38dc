/*
 * Adapts a CarouselLayoutManager to the OrientationHelperBase contract for one axis, chosen by
 * kind. Each getter switches on kind and returns either a fixed 0 or a value read from, or
 * computed from, the layout manager's fields and methods. Kind 0 answers one axis, and every other
 * kind answers the other axis.
 */
package com.calvotro.myweek;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper extends OrientationHelperBase {
  public final int kind;
  public final CarouselLayoutManager layoutManager;

  public CarouselOrientationHelper(CarouselLayoutManager manager, int kind) {
    // Kind 1 passes 0 to the base class, and every other kind passes 1.
    super(kind == 1 ? 0 : 1);
    this.kind = kind;
    this.layoutManager = manager;
  }

  @Override
  public final int getContainerSize() {
    switch (this.kind) {
      case 0:
        return 0;
      default:
        return this.layoutManager.G();
    }
  }

  @Override
  public final int getEnd() {
    switch (this.kind) {
      case 0:
        return this.layoutManager.o;
      default: {
        androidx.recyclerview.widget.d dVar = this.layoutManager;
        // For non-zero kinds, the end is field o minus the value returned by D().
        return dVar.o - dVar.D();
      }
    }
  }

  @Override
  public final int getEndAfterPadding() {
    switch (this.kind) {
      case 0: {
        androidx.recyclerview.widget.d dVar = this.layoutManager;
        return dVar.n - dVar.F();
      }
      default:
        return this.layoutManager.n;
    }
  }

  @Override
  public final int getStart() {
    switch (this.kind) {
      case 0:
        return this.layoutManager.E();
      default:
        return 0;
    }
  }

  @Override
  public final int getStartOffset() {
    switch (this.kind) {
      case 0:
        return 0;
      default: {
        CarouselLayoutManager manager = this.layoutManager;
        // The start offset is field n only when I0() is true, and 0 otherwise.
        return manager.I0() ? manager.n : 0;
      }
    }
  }
}
