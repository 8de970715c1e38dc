/*
 * Runs one-time setup at class load. It fixes debugMode at 0 and builds a stack trace element
 * named after StackBoundary from the current frame's file and line. It then resolves two canonical
 * class names, each falling back to a fixed coroutine class name when the lookup throws.
 */
package com.calvotro.myweek;

public abstract class CoroutineDebugHelper {
    public static final int debugMode;

    static {
        debugMode = 0;
        Throwable marker = new Exception();
        String simpleName = StackBoundary.class.getSimpleName();
        StackTraceElement element = marker.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object continuationName;
        try {
            continuationName = BaseContinuation.class.getCanonicalName();
        } catch (Throwable e) {
            // A failed lookup is wrapped as a failure value instead of being thrown, so class
            // initialization carries on and the fallback below applies.
            continuationName = ResultFactory.createFailure(e);
        }
        // Fall back to the known class names when the lookup failed
        String baseContinuationName = (String) (ResultInspector.exceptionOrNull(continuationName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : continuationName);
        Object helperName;
        try {
            helperName = CoroutineDebugHelper.class.getCanonicalName();
        } catch (Throwable e) {
            helperName = ResultFactory.createFailure(e);
        }
        String recoveryName = (String) (ResultInspector.exceptionOrNull(helperName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : helperName);
    }
}
