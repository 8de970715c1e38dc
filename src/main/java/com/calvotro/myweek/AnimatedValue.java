/*
 * Holds one animation's fixed type, interpolator and duration plus a mutable progress value;
 * callers set the progress and read it back reshaped by the interpolator.
 */
package com.calvotro.myweek;

import android.view.animation.Interpolator;

public abstract class AnimatedValue {
    public final Interpolator interpolator;
    public float progress;
    public final long duration;
    public final int type;

    public AnimatedValue(int type, Interpolator interpolator, long duration) {
        this.type = type;
        this.interpolator  = interpolator;
        this.duration = duration;
    }

    public int getType() {
        return this.type;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * With no interpolator the raw progress comes back unchanged, so a null interpolator gives
     * linear timing.
     */
    public float getInterpolatedProgress() {
        return this.interpolator != null ? this.interpolator.getInterpolation(this.progress) : this.progress;
    }
}
