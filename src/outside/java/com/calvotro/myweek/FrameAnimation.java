/*
 * Plays an AnimationDrawable by animating its "currentIndex" property with an ObjectAnimator. A
 * FrameInterpolator carries each frame's own duration, so each frame stays on screen for its own
 * time. reverse, start and cancel pass straight to that animator.
 */
package com.calvotro.myweek;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;

public final class FrameAnimation extends Intrinsics {
    public final boolean autoReverse;
    public final ObjectAnimator animator;

    public FrameAnimation(AnimationDrawable animationDrawable, boolean reverse, boolean autoReverse) {
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        // Reverse swaps the ends: with five frames, forward runs 0 to 4 and reverse runs 4 to 0.
        int fromIndex = reverse ? numberOfFrames - 1 : 0;
        int toIndex = reverse ? 0 : numberOfFrames - 1;
        FrameInterpolator interpolator = new FrameInterpolator();
        int numberOfFrames2 = animationDrawable.getNumberOfFrames();
        interpolator.frameCount = numberOfFrames2;
        int[] frameTimes = interpolator.frameTimes;
        // An existing array is reused when it is long enough; otherwise a new one sized to the
        // frame count replaces it.
        if (frameTimes == null || frameTimes.length < numberOfFrames2) {
            interpolator.frameTimes = new int[numberOfFrames2];
        }
        int[] frameTimes2 = interpolator.frameTimes;
        int totalDuration = 0;
        for (int i = 0; i < numberOfFrames2; i++) {
            // In reverse, durations are stored in playback order, so slot 0 holds the last frame's
            // duration.
            frameTimes2[i] = animationDrawable.getDuration(reverse ? (numberOfFrames2 - i) - 1 : i);
            totalDuration += frameTimes2[i];
        }
        // The sum becomes the animator's duration; frames of 100, 200 and 100 ms give 400 ms.
        interpolator.totalDuration = totalDuration;
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(animationDrawable, "currentIndex", new int[]{fromIndex, toIndex});
        // When this animator starts, running ObjectAnimators with the same target and property are
        // cancelled.
        objectAnimator.setAutoCancel(true);
        objectAnimator.setDuration(interpolator.totalDuration);
        objectAnimator.setInterpolator(interpolator);
        this.autoReverse = autoReverse;
        this.animator = objectAnimator;
    }

    @Override
    public final void reverse() {
        this.animator.reverse();
    }

    @Override
    public final void start() {
        this.animator.start();
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }

    @Override
    public final boolean getAutoReverse() {
        return this.autoReverse;
    }
}
