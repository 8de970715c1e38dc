/*
 * A concrete BaseConstraintController that only passes its ConstraintTracker to the superclass.
 */
package com.calvotro.myweek;

public final class TrackerConstraintController extends BaseConstraintController {
   public TrackerConstraintController(ConstraintTracker tracker) {
      super(tracker);
   }
}
