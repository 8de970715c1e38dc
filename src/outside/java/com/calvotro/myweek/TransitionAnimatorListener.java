/*
 * Animator listener with two modes, chosen by which constructor runs. Mode 0 adds starting
 * animators to a transition's currentAnimators and, on end, removes them from there and from a
 * ListenerList. Mode 1 acts only on end: it sets the stored animation's fraction to 1 and calls
 * InsetsHelper.dispatchInsets on the view.
 */
package com.calvotro.myweek;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    /**
     * Holds the TransitionBase in mode 0 and the View in mode 1, while target holds the
     * ListenerList or the InsetsAnimationState, so each cast is only valid for its mode.
     */
    public final Object host;
    public final Object target;

    public TransitionAnimatorListener(TransitionBase transition, ListenerList arraySet) {
        super();
        this.mode = 0;
        this.host = transition;
        this.target = arraySet;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                ((TransitionBase) this.host).currentAnimators.add(animator);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                ((ListenerList) this.target).remove(animator);
                ((TransitionBase) this.host).currentAnimators.remove(animator);
                return;
            default:
                ((InsetsAnimationState) this.target).animation.setFraction(1.0f);
                InsetsHelper.dispatchInsets((View) this.host);
                return;
        }
    }

    public TransitionAnimatorListener(InsetsAnimationState insetsAnimationState, View view) {
        super();
        this.mode = 1;
        this.target = insetsAnimationState;
        this.host = view;
    }
}
