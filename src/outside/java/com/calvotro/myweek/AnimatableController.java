/*
 * Starts and stops the held Animatable according to kind: kind 0 calls it directly, while any
 * other kind first casts it to AnimatedImage, so a non-zero kind requires that type or the call
 * throws ClassCastException.
 */
package com.calvotro.myweek;

import android.graphics.drawable.Animatable;

public final class AnimatableController extends Checks {
    public final int kind;
    public final Animatable animatable;

    public AnimatableController(Animatable animatable, int kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    @Override
    public void startAnimation() {
        switch (this.kind) {
            default:
                ((AnimatedImage) this.animatable).start();
                return;
            case 0:
                this.animatable.start();
                return;
        }
    }

    @Override
    public void stopAnimation() {
        switch (this.kind) {
            default:
                ((AnimatedImage) this.animatable).stop();
                return;
            case 0:
                this.animatable.stop();
                return;
        }
    }
}
