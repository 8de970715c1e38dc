/*
 * A runnable whose caseIndex 0 throws a NullPointerException at once, while any other index loads
 * the EmojiManager instance inside a platform trace section.
 */
package com.calvotro.myweek;

import android.os.Trace;

public final class EmojiInitRunnable implements Runnable {
    public final int caseIndex;

    public EmojiInitRunnable(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.caseIndex;
        if (i == 0) {
            throw null;
        } else {
            // endSection sits in finally, so the trace section is closed even when load throws,
            // keeping the begin and end calls paired.
            try {
                int traceLevel = TraceSupport.level;
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                // Loading happens only when an instance already exists; otherwise the runnable
                // records an empty trace section.
                if (EmojiManager.instance != null) {
                    EmojiManager.get().load();
                }
            } finally {
                int traceLevel = TraceSupport.level;
                Trace.endSection();
            }
        }
    }
}
