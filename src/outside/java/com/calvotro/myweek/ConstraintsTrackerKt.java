/*
 * Starts constraint tracking for a work spec as a coroutine launched on the given dispatcher, tied
 * to a job it creates and returns. The log tag is built once, with a prefix, when the class loads.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConstraintsTrackerKt {
    public static final String TAG;

    static {
        String s = LogFactory.tagWithPrefix("WorkConstraintsTracker");
        Intrinsics.checkNotNullExpressionValue(s, "tagWithPrefix(\"WorkConstraintsTracker\")");
        TAG = s;
    }

    public static final ConstraintsJob trackWorkConstraints(ActivityHolder $this$trackWorkConstraints, WorkSpec spec, TaskDispatcher dispatcher, ConstraintsListener listener) {
        Intrinsics.checkNotNullParameter($this$trackWorkConstraints, "<this>");
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The returned job is the one the launch scope is built from, so the launched block runs
        // under it.
        final ConstraintsJob job = ViewUtils.createJob();
        BackStackBuilderKt.launch$default(AppContextHolder.toScope(CoroutineScopes.withJob(dispatcher, job)), null, new TrackWorkConstraintsBlock($this$trackWorkConstraints, spec, listener, null), 3);
        return job;
    }
}
