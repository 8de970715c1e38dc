/*
 * Forwards the framework's Animatable2 start and end callbacks to the AnimationListener given at
 * construction, passing the same Drawable through, so an AnimationListener can follow an animated
 * drawable.
 */
package com.calvotro.myweek;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class AnimationCallbackAdapter extends Animatable2.AnimationCallback {
    public final AnimationListener listener;

    public AnimationCallbackAdapter(AnimationListener listener) {
        super();
        this.listener = listener;
    }
    @Override
    public final void onAnimationEnd(Drawable d) {
        listener.onAnimationEnd(d);
    }

    @Override
    public final void onAnimationStart(Drawable d) {
        listener.onAnimationStart(d);
    }
}
