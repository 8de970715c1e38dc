package com.calvotro.myweek

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/** The splash overlay has faded out: it leaves the window, then [endAction] runs. */
class SplashAnimatorListener(private val decorView: ViewGroup, private val overlay: View, private val endAction: Runnable) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Also runs after a cancel. The overlay is removed before endAction, so the action sees a
        // window without it.
        decorView.removeView(overlay)
        endAction.run()
    }
}
