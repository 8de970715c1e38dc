/*
 * Drives a SwipeBackLayout through ViewDragHelper, which asks this callback what it may capture,
 * where the view may move and what happens on release. Only the layout's dragView is captured. The
 * clamp methods keep its left or top within the padding and drag range for the current dragEdge
 * and store that value on the layout. onViewPositionChanged turns the offset into dragFraction,
 * onViewReleased settles the view out or back, and once the helper is idle at fraction 1 the
 * activity is finished.
 */
package com.calvotro.myweek

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper
import com.calvotro.myweek.ui.view.SwipeBackLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Drag callback of [SwipeBackLayout] (type 2). Its bottom-sheet (type 0) and side-sheet (type 1) branches
 * are kept in src/outside/java (DragCallbackSheetKinds.kt).
 */
class DragCallback(val target: Any, val type: Int) : ViewDragHelper.Callback() {
   /**
    * Type 2 drags vertically within verticalDragRange.
    */
   override fun getViewVerticalDragRange(child: View): Int {
      // A positive range lets ViewDragHelper treat vertical moves past the touch slop as drags.
      return when (type) {
         2 -> {
            val baseView = target as SwipeBackLayout
            baseView.verticalDragRange
         }
         else -> super.getViewVerticalDragRange(child)
      }
   }

   /**
    * Type 2 drags sideways within horizontalDragRange.
    */
   override fun getViewHorizontalDragRange(child: View): Int {
      return when (type) {
         2 -> {
            val baseView = target as SwipeBackLayout
            baseView.horizontalDragRange
         }
         else -> super.getViewHorizontalDragRange(child)
      }
   }

   /**
    * Every type takes this path, and any child other than dragView is refused.
    */
   override fun tryCaptureView(child: View, pointerId: Int): Boolean {
      when (type) {
         else -> {
            val baseView = target as SwipeBackLayout
            return child === baseView.dragView
         }
      }
   }

   override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
      return when (type) {
         else -> {
            val baseView = target as SwipeBackLayout
            // Starts from paddingLeft, so when canSwipe is false or the edge is 4 or 8 the view
            // stays at that left. Edge 1 allows paddingLeft to horizontalDragRange, and edge 2
            // allows -horizontalDragRange to paddingRight. For example, with paddingLeft 0, range
            // 800 and edge 1, a left of -40 gives 0, 500 stays 500, and 900 gives 800.
            baseView.clampedLeft = baseView.paddingLeft
            if (baseView.canSwipe) {
               if (baseView.dragEdge == 1) {
                  baseView.clampedLeft = max(left, baseView.paddingLeft)
                  baseView.clampedLeft = min(
                     baseView.clampedLeft,
                     baseView.horizontalDragRange
                  )
               } else if (baseView.dragEdge == 2) {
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
         else -> {
            val baseView = target as SwipeBackLayout
            // Idle follows the settle that onViewReleased starts.
            if (state == ViewDragHelper.STATE_IDLE) {
               // A fully swiped-away layout closes its activity
               if (baseView.swipeListener != null && baseView.dragFraction != 0.0f && baseView.dragFraction == 1.0F) {
                  // The listener's delegate must be a SwipeBackLayout whose context is an
                  // Activity, or these casts throw.
                  val activity = (baseView.swipeListener?.delegate as SwipeBackLayout).context as Activity
                  activity.finish()
               }
            }
         }
      }
   }

   override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
      when (type) {
         else -> {
            // Offsets are taken as absolute values, so drags in the negative direction also give
            // positive fractions. For example, edge 2 with range 800 and left -200 gives 0.25.
            val horizontalOffset = abs(left)
            val verticalOffset = abs(top)
            val baseView = target as SwipeBackLayout
            if (baseView.dragEdge == 1 || baseView.dragEdge == 2) {
               baseView.dragFraction = horizontalOffset * 1.0f / baseView.horizontalDragRange
            } else if (baseView.dragEdge == 4 || baseView.dragEdge == 8) {
               baseView.dragFraction = verticalOffset * 1.0f / baseView.verticalDragRange
            }

            // The delegate is invalidated so that it redraws for the new fraction.
            if (baseView.swipeListener != null) {
               val swipeBackLayout = baseView.swipeListener?.delegate as SwipeBackLayout
               swipeBackLayout.invalidate()
            }
         }
      }
   }

   override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
      when (type) {
         else -> {
            val layout = target as SwipeBackLayout
            // The clamped values and the touched edge are reset on every release, even when
            // canSwipe is false.
            layout.clampedTop = 0
            layout.clampedLeft = 0
            val canSwipe = layout.canSwipe
            SwipeBackLayout.setTouchedEdge(layout, -1)
            if (!canSwipe) {
               return
            }

            val threshold = layout.velocityThreshold
            val edge = layout.dragEdge
            // A fling counts only when it moves in the edge's direction faster than
            // velocityThreshold. For example, with threshold 1000 and edge 2, an xvel of -1500 is
            // a fling but 1500 is not.
            val flung = when (edge) {
               1 -> xvel > threshold
               2 -> xvel < -threshold
               4 -> yvel > threshold
               else -> edge == 8 && yvel < -threshold
            }

            // Flung or dragged far enough: slide out, otherwise slide back
            if (flung || layout.dragFraction >= layout.finishThreshold) {
               // For example, with edge 1, range 800 and finishThreshold 0.5, a release at
               // fraction 0.6 without a fling settles to left 800. That gives fraction 1 and, once
               // idle, finishes the activity.
               when (edge) {
                  1 -> layout.settleToLeft(layout.horizontalDragRange)
                  2 -> layout.settleToLeft(-layout.horizontalDragRange)
                  4 -> layout.settleToTop(layout.verticalDragRange)
                  8 -> layout.settleToTop(-layout.verticalDragRange)
               }
            } else {
               // Sliding back returns to the padding, the same rest position that the clamp
               // methods use.
               when (edge) {
                  1, 2 -> layout.settleToLeft(layout.paddingLeft)
                  4, 8 -> layout.settleToTop(layout.paddingTop)
               }
            }
         }
      }
   }

   /**
    * Type 2 clamps top to its padding and vertical drag range (see clampViewPositionHorizontal).
    */
   override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
      return when (type) {
         else -> {
            val baseView = target as SwipeBackLayout
            // Edge 4 allows paddingTop to verticalDragRange, and edge 8 allows -verticalDragRange
            // to paddingBottom. Any other edge, or canSwipe false, pins top to paddingTop.
            baseView.clampedTop = baseView.paddingTop
            if (baseView.canSwipe) {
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

   override fun onEdgeTouched(edgeFlags: Int, pointerId: Int) {
      when (type) {
         // The flags stay stored on the layout until onViewReleased sets them back to -1.
         2 -> SwipeBackLayout.setTouchedEdge(target as SwipeBackLayout, edgeFlags)
         else -> return
      }
   }
}
