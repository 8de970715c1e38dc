// Kept out of the build: the bottom-sheet (type 0) and side-sheet (type 1) branches of DragCallback.
// They are Material's BottomSheetBehavior / SideSheetBehavior drag callbacks, written against obfuscated
// library members, and no own code constructs DragCallback with type 0 or 1. Each block below is the
// branch cut from the method named before it. Not compiled.

// from override fun getViewVerticalDragRange(child: View): Int {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            if (baseView.I) {
               baseView.T
            } else {
               baseView.G
            }
         }
         1 -> super.getViewVerticalDragRange(child)

// from override fun getViewHorizontalDragRange(child: View): Int {
         0 -> super.getViewHorizontalDragRange(child)
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            // The horizontal range is the sum of two fields. Type 0 keeps the default range.
            baseView.l + baseView.o
         }

// from override fun tryCaptureView(child: View, pointerId: Int): Boolean {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            // A state of 1 or the a0 flag refuses capture before any child is looked at.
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
            // Capture needs the very same view object, not an equal one; a cleared or missing
            // reference refuses.
            return baseView.U?.get() === child
         }
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            // The same identity test as type 0, after refusing state 1.
            return baseView.h != 1 && baseView.p?.get() === child
         }

// from override fun clampViewPositionHorizontal(child: View, left: Int): Int {
         0 -> child.left
         /**
          * Type 0 returns child.left, so only type 1 moves sideways; its left is clamped between
          * two bounds read from a.
          */
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            TextAppearanceUtils.clamp(
               left,
               baseView.a.o(),
               baseView.a.n()
            )
         }


// from override fun onViewDragStateChanged(state: Int) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            // State 1 is ViewDragHelper's dragging state, so the call happens only when a drag
            // begins while the flag is set.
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


// from override fun onViewPositionChanged(changedView: View, left: Int, top: Int) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            // Only the new top is forwarded; left is not used by type 0.
            baseView.u(top)
         }
         1 -> {
            val baseView = target as SideSheetBehavior<*>
            val view = baseView.q?.get() as View?
            if (view != null) {
               val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
               if (marginLayoutParams != null) {
                  baseView.a.M(marginLayoutParams, changedView.left, changedView.right)
                  // Assigning the params back makes the view request a new layout, so the margin
                  // change takes effect.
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


// from override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            // Branches below only override this default; whichever value is chosen is passed on
            // unchanged.
            var targetState = 6
            // A negative yvel is an upward fling, because y grows downward on Android.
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
               // A mostly vertical downward fling faster than d goes to 5.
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
               // Reached with zero yvel or a mostly horizontal release, so position alone decides.
               val top = releasedChild.top
               if (baseView.b) {
                  // A tie goes to 4, since the test is a strict <.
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
            // When x(xvel) is true, the default 3 stands and position is not looked at.
            if (!behavior.a.x(xvel)) {
               if (behavior.a.L(releasedChild, xvel)) {
                  if (behavior.a.B(xvel, yvel) || behavior.a.z(releasedChild)) {
                     targetState = 5
                  }
               } else if (xvel == 0.0F || !(abs(xvel) > abs(yvel))) {
                  val left = releasedChild.left
                  // A tie goes to 5, since the test is >=.
                  if (abs(left - behavior.a.l()) >= abs(left - behavior.a.m())) {
                     targetState = 5
                  }
               } else {
                  targetState = 5
               }
            }
            behavior.t(targetState, releasedChild, true)
         }


// from override fun clampViewPositionVertical(child: View, top: Int): Int {
         0 -> {
            val baseView = target as BottomSheetBehavior<*>
            // Top is bounded by x() and the vertical drag range. Type 1 keeps child.top, so only
            // type 0 moves vertically.
            TextAppearanceUtils.clamp(
               top,
               baseView.x(),
               getViewVerticalDragRange(child)
            )

         }
         1 -> child.top
