/*
 * Forwards touches from a larger delegate area to one view and remaps their coordinates into that
 * view. A gesture is forwarded only if it goes down inside delegateBounds. Later moves and ups
 * keep going to the view while pressed is set. While a move or up stays within the slop-grown area
 * but falls outside targetBounds, it is placed at the view's centre. Otherwise the event's offset
 * from targetBounds' top-left corner is used.
 */
package com.calvotro.myweek;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
  /**
   * Set when a down lands in delegateBounds and cleared by a cancel. It decides whether later
   * moves, ups and cancels are forwarded.
   */
  public boolean pressed;
  public final int touchSlop;
  public final Rect delegateBounds;
  public final Rect slopBounds;
  public final Rect targetBounds;
  public final View delegateView;

  public ExpandedTouchDelegate(View view, Rect delegateBounds, Rect targetBounds) {
    super(delegateBounds, view);
    this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    this.delegateBounds = new Rect();
    this.slopBounds = new Rect();
    this.targetBounds = new Rect();
    this.delegateBounds.set(delegateBounds);
    this.slopBounds.set(delegateBounds);
    // A negative inset grows the rectangle by touchSlop on every side. With a slop of 8,
    // (0,0,100,50) becomes (-8,-8,108,58).
    int inset = -this.touchSlop;
    this.slopBounds.inset(inset, inset);
    this.targetBounds.set(targetBounds);
    this.delegateView = view;
  }

  @Override // android.view.TouchDelegate
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    int x = (int) motionEvent.getX();
    int y = (int) motionEvent.getY();
    int action = motionEvent.getAction();
    boolean handled = false;
    boolean sendToDelegate = true;
    boolean hit = true;
    // A down only counts when it starts inside the delegate bounds.
    if (action != MotionEvent.ACTION_DOWN) {
      if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
        if (action != MotionEvent.ACTION_CANCEL) {
          // Any other action code, including unmasked pointer-down or pointer-up actions, is never
          // forwarded.
          sendToDelegate = false;
        } else {
          // A cancel is forwarded only if a press had begun, and it ends that press.
          sendToDelegate = this.pressed;
          this.pressed = false;
        }
      } else {
        sendToDelegate = this.pressed;
        // Moving outside the slop-expanded area no longer counts as a hit
        if (sendToDelegate && !this.slopBounds.contains(x, y)) {
          hit = false;
        }
      }
    } else if (!this.delegateBounds.contains(x, y)) {
      sendToDelegate = false;
    } else {
      this.pressed = true;
    }
    if (sendToDelegate) {
      Rect rect = this.targetBounds;
      View view = this.delegateView;
      float locationX;
      int locationY;
      // A forwarded event inside the slop area but outside targetBounds is moved to the view's
      // centre. One that has left the slop area keeps its true offset, which can fall outside the
      // view.
      if (hit && !rect.contains(x, y)) {
        // Integer division runs before widening to float, so a width of 75 gives 37.0.
        locationX = view.getWidth() / 2;
        locationY = view.getHeight() / 2;
      } else {
        // Example: with targetBounds at left 100 and top 200, a touch at (130, 220) reaches the
        // view as (30, 20).
        locationX = x - rect.left;
        locationY = y - rect.top;
      }
      motionEvent.setLocation(locationX, locationY);
      handled = view.dispatchTouchEvent(motionEvent);
    }
    return handled;
  }
}
