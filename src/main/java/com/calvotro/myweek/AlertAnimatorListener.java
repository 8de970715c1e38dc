package com.calvotro.myweek;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

/** The end of the banner alert's fade (kind 7): faded out, the banner is removed from the screen. */
public final class AlertAnimatorListener extends AnimatorListenerAdapter {
    public final BannerAlertView alertView;
    public final int kind;

    public AlertAnimatorListener(BannerAlertView alertView, int kind) {
        this.alertView = alertView;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only a banner that is fully faded and still attached is removed. A fade ended at partial
        // alpha, for example by a cancel, leaves it in place.
        if (alertView.getAlpha() == 0.0f && alertView.getParent() != null) {
            ((ViewGroup) alertView.getParent()).removeView(alertView);
        }
    }
}
