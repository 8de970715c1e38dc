/*
 * Keeps a host view visually still while the platform animates window insets, and reports each
 * animation frame to the host. The callbacks run in a fixed order. onPrepare records the host's
 * on-screen Y before the insets change. onStart measures the new Y and offsets the view by the
 * difference. onProgress updates each running animation's fraction and passes the wrapped insets
 * with those states to InsetsHost.dispatchInsets. onEnd clears the offset. Per-animation state
 * lives in animationStates, is created lazily by getAnimationState, and is dropped in onEnd.
 * InsetsHost.startY carries the pre-change position from onPrepare to onStart.
 */
package com.calvotro.myweek;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
  /**
   * Reused every frame to avoid allocating a new list; runningAnimationsView is the read-only
   * wrapper handed to the host.
   */
  public ArrayList runningAnimations;
  public List runningAnimationsView;
  public final InsetsHost host;
  /**
   * Maps each platform animation to its InsetsAnimationState. Entries are added by
   * getAnimationState and removed in onEnd.
   */
  public final HashMap animationStates = new HashMap<>();

  public InsetsAnimationCallback(InsetsHost insetsHost) {
    // Dispatch mode 0 is DISPATCH_MODE_STOP, so the animation is not passed on to the host's child
    // views.
    super(0);
    this.host = insetsHost;
  }

  public final InsetsAnimationState getAnimationState(WindowInsetsAnimation windowInsetsAnimation) {
    InsetsAnimationState animationState = (InsetsAnimationState) this.animationStates.get(windowInsetsAnimation);
    if (animationState == null) {
      animationState = new InsetsAnimationState(0, null, 0L);
      if (Build.VERSION.SDK_INT >= 30) {
        // The adapter is created only on API 30 or later. onProgress reads it for every running
        // animation.
        animationState.adapter = new InsetsAnimationAdapter(windowInsetsAnimation);
      }
      this.animationStates.put(windowInsetsAnimation, animationState);
    }
    return animationState;
  }

  @Override // android.view.WindowInsetsAnimation.Callback
  public final void onEnd(WindowInsetsAnimation windowInsetsAnimation) {
    getAnimationState(windowInsetsAnimation);
    InsetsHost insetsHost = this.host;
    ((View) insetsHost.hostView).setTranslationY(0.0f);
    this.animationStates.remove(windowInsetsAnimation);
  }

  @Override // android.view.WindowInsetsAnimation.Callback
  public final void onPrepare(WindowInsetsAnimation windowInsetsAnimation) {
    getAnimationState(windowInsetsAnimation);
    InsetsHost insetsHost = this.host;
    View hostView = (View) insetsHost.hostView;
    int[] location = (int[]) insetsHost.locationOnScreen;
    hostView.getLocationOnScreen(location);
    // Index 1 of the location array is the Y coordinate on screen. onStart compares against this
    // value.
    insetsHost.startY = location[1];
  }

  @Override // android.view.WindowInsetsAnimation.Callback
  public final WindowInsets onProgress(WindowInsets windowInsets, List list) {
    ArrayList arrayList = this.runningAnimations;
    if (arrayList == null) {
      ArrayList arrayList2 = new ArrayList(list.size());
      this.runningAnimations = arrayList2;
      this.runningAnimationsView = Collections.unmodifiableList(arrayList2);
    } else {
      // Cleared every frame so the host sees only the animations running in this frame.
      arrayList.clear();
    }
    // Walks the platform list backwards, so states are added in reverse. [a, b] gives [stateB,
    // stateA].
    for (int size = list.size() - 1; size >= 0; size--) {
      WindowInsetsAnimation windowInsetsAnimation = (WindowInsetsAnimation) list.get(size);
      InsetsAnimationState animationState = getAnimationState(windowInsetsAnimation);
      float fraction = windowInsetsAnimation.getFraction();
      // The fraction is pushed into the adapter before dispatch, so the host reads this frame's
      // progress.
      animationState.adapter.setFraction(fraction);
      this.runningAnimations.add(animationState);
    }
    InsetsHost insetsHost = this.host;
    WindowInsetsCompat wrap = WindowInsetsCompat.h(null, windowInsets);
    // The host receives the read-only view, which reflects the list filled just above.
    insetsHost.dispatchInsets(wrap, this.runningAnimationsView);
    return wrap.toWindowInsets();
  }

  @Override // android.view.WindowInsetsAnimation.Callback
  public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation windowInsetsAnimation, WindowInsetsAnimation.Bounds bounds) {
    getAnimationState(windowInsetsAnimation);
    InsetsHost insetsHost = this.host;
    InsetsCompat lowerBound = InsetsCompat.of(bounds.getLowerBound());
    InsetsCompat upperBound = InsetsCompat.of(bounds.getUpperBound());
    View hostView = (View) insetsHost.hostView;
    int[] location = (int[]) insetsHost.locationOnScreen;
    hostView.getLocationOnScreen(location);
    int currentY = location[1];
    // Keep the view where it was before the insets changed
    hostView.setTranslationY(insetsHost.translationY = insetsHost.startY - currentY);
    BoundsFactory.prepare();
    // Returns the same lower and upper bounds it received, so the animation's range is unchanged.
    return BoundsFactory.create(lowerBound.toPlatformInsets(), upperBound.toPlatformInsets());
  }
}
