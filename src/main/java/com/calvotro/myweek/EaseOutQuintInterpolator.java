/*
 * Ease-out interpolator that returns 1 + (t - 1)^5 for every mode: t = 0 gives 0, t = 0.5 gives
 * 0.96875 and t = 1 gives 1, so motion starts fast and slows toward the end.
 */
package com.calvotro.myweek;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int mode;

    public EaseOutQuintInterpolator(int mode) {
        this.mode = mode;
    }

    @Override
    public final float getInterpolation(float f) {
        switch (this.mode) {
            case 1:
                f -= 1.0f;
                return 1.0f + f * f * f * f * f;
            default:
                f -= 1.0f;
                return 1.0f + f * f * f * f * f;
            case 0:
                f -= 1.0f;
                return 1.0f + f * f * f * f * f;
        }
    }
}
