package com.calvotro.myweek

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.calvotro.myweek.ui.view.SwipeBackLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Drag callback shared by bottom sheets (type 0), side sheets (type 1) and [SwipeBackLayout] (type 2).
 */
class DragCallback(val target: Any, val type: Int) : MathUtils() {
   /**
    * Side sheets (type 1) keep the default vertical range because they only move sideways.
    */
   override fun getViewVerticalDragRange(child: View): Int {
      return when (type) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            if (baseView.I) {
               baseView.T
            } else {
               baseView.G
            }
         }
         1 -> super.getViewVerticalDragRange(child)
         2 -> {
            val baseView = target as SwipeBackLayout
            baseView.verticalDragRange
         }
         else -> super.getViewVerticalDragRange(child)
      }
   }

   /**
    * Bottom sheets (type 0) keep the default horizontal range because they only move vertically.
    */
   override fun getViewHorizontalDragRange(child: View): Int {
      return when (type) {
         0 -> super.getViewHorizontalDragRange(child)
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            baseView.l + baseView.o
         }
         2 -> {
            val baseView = target as SwipeBackLayout
            baseView.horizontalDragRange
         }
         else -> super.getViewHorizontalDragRange(child)
      }
   }

   /**
    * Views are matched by identity, never by equality. Type 2 captures only dragView.
    */
   override fun tryCaptureView(child: View, pointerId: Int): Boolean {
      when (type) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            if (baseView.L == 1 || baseView.a0) {
               return false
            }
            // A tracked child that can still scroll toward its top keeps the gesture, so the sheet
            // itself is not captured.
            if (baseView.L == 3 && baseView.Y == pointerId) {
               val scrollingChild = baseView.V?.get() as View?
               if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                  return false
               }
            }
            System.currentTimeMillis()
            return baseView.U?.get() === child
         }
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            return baseView.h != 1 && baseView.p?.get() === child
         }
         else -> {
            val baseView = target as SwipeBackLayout
            return child === baseView.dragView
         }
      }
   }

   /**
    * Type 2 stores its result in clampedLeft as a side effect, and onViewReleased resets it.
    */
   override fun clampViewPositionHorizontal(child: View, left: Int): Int {
      return when (type) {
         0 -> child.left
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            TextAppearanceUtils.clamp(
               left,
               baseView.a.o(),
               baseView.a.n()
            )
         }

         else -> {
            val baseView = target as SwipeBackLayout
            baseView.clampedLeft = baseView.paddingLeft
            if (baseView.canSwipe) {
               // Edge 1 allows [paddingLeft, horizontalDragRange]. With padding 0 and range 300,
               // left 350 becomes 300 and left -20 becomes 0.
               if (baseView.dragEdge == 1) {
                  baseView.clampedLeft = max(left, baseView.paddingLeft)
                  baseView.clampedLeft = min(
                     baseView.clampedLeft,
                     baseView.horizontalDragRange
                  )
               } else if (baseView.dragEdge == 2) {
                  // Edge 2 mirrors this: [-horizontalDragRange, paddingRight].
                  baseView.clampedLeft = max(left, (-baseView.horizontalDragRange))
                  baseView.clampedLeft = min(
                     baseView.clampedLeft,
                     baseView.paddingRight
                  )
               }
            }

            baseView.clampedLeft
         }
      }
   }

   override fun onViewDragStateChanged(state: Int) {
      when (type) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            if (state == 1 && baseView.K) {
               baseView.C(1)
            }
         }
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            if (state == 1 && baseView.g) {
               baseView.r(1)
            }
         }

         else -> {
            val baseView = target as SwipeBackLayout
            if (state == 0) {
               // A fully swiped-away layout closes its activity
               if (baseView.swipeListener != null && baseView.dragFraction != 0.0f && baseView.dragFraction == 1.0F) {
                  // The listener's delegate must be a SwipeBackLayout whose context is an
                  // Activity, or this cast throws.
                  val activity = (baseView.swipeListener?.delegate as SwipeBackLayout).context as Activity
                  activity.finish()
               }
            }
         }
      }
   }

   override fun onViewPositionChanged(changedView: View, left: Int, top: Int) {
      when (type) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            baseView.u(top)
         }
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            val view = baseView.q?.get() as View?
            if (view != null) {
               val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
               if (marginLayoutParams != null) {
                  baseView.a.M(marginLayoutParams, changedView.left, changedView.right)
                  view.layoutParams = marginLayoutParams
               }
            }

            if (baseView.u.isNotEmpty()) {
               baseView.a.b(left)

               for (callback in baseView.u) {
                  TypeChecks.checkCast(callback)
                  throw NullPointerException()
               }
            }

         }

         else -> {
            // Only the offset along the drag edge counts. Edges 1 and 2 are horizontal; 4 and 8
            // are vertical.
            val horizontalOffset = abs(left)
            val verticalOffset = abs(top)
            val baseView = target as SwipeBackLayout
            if (baseView.dragEdge == 1 || baseView.dragEdge == 2) {
               // With range 400 and left -100, the fraction is 0.25. A zero range yields Infinity
               // or NaN rather than an exception.
               baseView.dragFraction = horizontalOffset * 1.0f / baseView.horizontalDragRange
            } else if (baseView.dragEdge == 4 || baseView.dragEdge == 8) {
               baseView.dragFraction = verticalOffset * 1.0f / baseView.verticalDragRange
            }

            if (baseView.swipeListener != null) {
               val swipeBackLayout = baseView.swipeListener?.delegate as SwipeBackLayout
               // The delegate is redrawn so it reflects the new fraction.
               swipeBackLayout.invalidate()
            }
         }
      }
   }

   override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
      when (type) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            // Branches below only override this default; whichever value is chosen is passed on
            // unchanged.
            var targetState = 6
            if (yvel < 0.0F) {
               if (!baseView.b) {
                  val top = releasedChild.top
                  System.currentTimeMillis()
                  if (top <= baseView.E) {
                     targetState = 3
                  }
               } else {
                  targetState = 3
               }
            } else if (baseView.I && baseView.D(releasedChild, yvel)) {
               if (abs(xvel) < abs(yvel) && yvel > baseView.d) {
                  targetState = 5
               } else if (releasedChild.top <= (baseView.x() + baseView.T) / 2) {
                  if (baseView.b ||
                     abs(releasedChild.top - baseView.x()) < abs(releasedChild.top - baseView.E)
                  ) {
                     targetState = 3
                  }
               } else {
                  targetState = 5
               }
            } else if (yvel != 0.0F && !(abs(xvel) > abs(yvel))) {
               if (baseView.b ||
                  abs(releasedChild.top - baseView.E) >= abs(releasedChild.top - baseView.G)
               ) {
                  targetState = 4
               }
            } else {
               val top = releasedChild.top
               if (baseView.b) {
                  targetState = if (abs(top - baseView.D) < abs(top - baseView.G)) 3 else 4
               } else if (top < baseView.E) {
                  if (top < abs(top - baseView.G)) {
                     targetState = 3
                  }
               } else if (abs(top - baseView.E) >= abs(top - baseView.G)) {
                  targetState = 4
               }
            }
            baseView.E(targetState, releasedChild, true)
         }
         1 -> {
            val behavior = target as SideSheetBehavior<*>
            // Default target for type 1, replaced by 5 only in the branches below.
            var targetState = 3
            if (!behavior.a.x(xvel)) {
               if (behavior.a.L(releasedChild, xvel)) {
                  if (behavior.a.B(xvel, yvel) || behavior.a.z(releasedChild)) {
                     targetState = 5
                  }
               } else if (xvel == 0.0F || !(abs(xvel) > abs(yvel))) {
                  val left = releasedChild.left
                  if (abs(left - behavior.a.l()) >= abs(left - behavior.a.m())) {
                     targetState = 5
                  }
               } else {
                  targetState = 5
               }
            }
            behavior.t(targetState, releasedChild, true)
         }

         else -> {
            val layout = target as SwipeBackLayout
            // Clamped values and the touched edge are cleared before the canSwipe check, so they
            // reset even when swiping is off.
            layout.clampedTop = 0
            layout.clampedLeft = 0
            val canSwipe = layout.canSwipe
            SwipeBackLayout.setTouchedEdge(layout, -1)
            if (!canSwipe) {
               return
            }

            val threshold = layout.velocityThreshold
            val edge = layout.dragEdge
            // A fling needs speed beyond the threshold in the edge's direction. With edge 2 and
            // threshold 1000, xvel must be below -1000. Other edge values never fling.
            val flung = when (edge) {
               1 -> xvel > threshold
               2 -> xvel < -threshold
               4 -> yvel > threshold
               else -> edge == 8 && yvel < -threshold
            }

            // Flung or dragged far enough: slide out, otherwise slide back
            if (flung || layout.dragFraction >= layout.finishThreshold) {
               // Slides out by the full range along the edge. With finishThreshold 0.5, a fraction
               // of 0.6 slides out even with zero velocity. Edges other than 1, 2, 4 and 8 do not
               // settle.
               when (edge) {
                  1 -> layout.settleToLeft(layout.horizontalDragRange)
                  2 -> layout.settleToLeft(-layout.horizontalDragRange)
                  4 -> layout.settleToTop(layout.verticalDragRange)
                  8 -> layout.settleToTop(-layout.verticalDragRange)
               }
            } else {
               when (edge) {
                  // Slides back to the padding, the resting position.
                  1, 2 -> layout.settleToLeft(layout.paddingLeft)
                  4, 8 -> layout.settleToTop(layout.paddingTop)
               }
            }
         }
      }
   }

   /**
    * Type 0 bounds top by x() below and its own vertical drag range above. Type 1 pins top.
    */
   override fun clampViewPositionVertical(child: View, top: Int): Int {
      return when (type) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            TextAppearanceUtils.clamp(
               top,
               baseView.x(),
               getViewVerticalDragRange(child)
            )

         }
         1 -> child.top
         else -> {
            val baseView = target as SwipeBackLayout
            baseView.clampedTop = baseView.paddingTop
            if (baseView.canSwipe) {
               // Edge 4 allows [paddingTop, verticalDragRange]; edge 8 allows [-verticalDragRange,
               // paddingBottom]. With edge 8 and range 500, top -600 becomes -500.
               if (baseView.dragEdge == 4) {
                  baseView.clampedTop = max(top, baseView.paddingTop)
                  baseView.clampedTop = min(
                     baseView.clampedTop,
                     baseView.verticalDragRange
                  )
               } else if (baseView.dragEdge == 8) {
                  baseView.clampedTop = max(top, (-baseView.verticalDragRange))
                  baseView.clampedTop = min(
                     baseView.clampedTop,
                     baseView.paddingBottom
                  )
               }
            }

            baseView.clampedTop
         }
      }
   }

   /**
    * Only type 2 records the touched edge; release resets it to -1.
    */
   override fun onEdgeTouched(edgeFlags: Int) {
      when (type) {
         2 -> SwipeBackLayout.setTouchedEdge(target as SwipeBackLayout, edgeFlags)
         else -> return
      }
   }
}
