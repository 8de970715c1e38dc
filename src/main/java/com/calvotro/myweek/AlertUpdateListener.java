package com.calvotro.myweek;

import android.animation.ValueAnimator;

/** The banner alert's fade (kind 2): the animated value 0..1 is its alpha. */
public final class AlertUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BannerAlertView alertView;
    public final int kind;

    public AlertUpdateListener(BannerAlertView alertView, int kind) {
        this.alertView = alertView;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects a float animator; an int-valued animator would throw ClassCastException
        // here.
        alertView.setAlpha((Float) animation.getAnimatedValue());
    }
}
