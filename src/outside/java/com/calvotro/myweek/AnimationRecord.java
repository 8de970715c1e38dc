/*
 * Mutable holder tying an Animator to its target view, transition name, captured values, window ID
 * and owner.
 */
package com.calvotro.myweek;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class AnimationRecord {
    public View target;
    public String transitionName;
    public CapturedValues values;
    public WindowId windowId;
    public AnimationOwner owner;
    public Animator animator;
}
