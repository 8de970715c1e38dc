/*
 * Kotlin no-argument function that calls reportFullyDrawn on the stored activity and returns null
 * as its result.
 */
package com.calvotro.myweek;

import kotlin.jvm.functions.Function0;

public final class ReportFullyDrawnAction implements Function0 {
    public final BaseComponentActivity activity;

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }

    public ReportFullyDrawnAction(androidx.fragment.app.m activity) {
        this.activity = activity;
    }
}
