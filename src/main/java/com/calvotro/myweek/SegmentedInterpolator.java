package com.calvotro.myweek;

import android.animation.TimeInterpolator;

/**
 * Splits the output into {@code segmentCount} equal steps; each step advances over its own segment length.
 */
public final class SegmentedInterpolator implements TimeInterpolator {

    public int totalDuration;
    public int segmentCount;
    public int[] segmentLengths;

    @Override
    public final float getInterpolation(float f) {
        // Rounds to the nearest tick. For example, f = 0.5 with totalDuration 7 gives t = 4.
        int t = (int) ((f * this.totalDuration) + 0.5f);
        int n = this.segmentCount;
        int[] lengths = this.segmentLengths;
        int i;
        for (i = 0; i < n; ++i) {
            int tick = lengths[i];
            if (t < tick) {
                break;
            }
            t -= tick;
        }
        // Each finished segment adds 1/n. The current one adds its elapsed share of its own length,
        // over n. With lengths {1,5}, total 6 and t = 4, this is 1/2 + (3/5)/2. Past the last
        // segment it gives n/n = 1.
        return (i >= n ? 0f : t / ((float) lengths[i]) / n) + (i / ((float) n));
    }
}
