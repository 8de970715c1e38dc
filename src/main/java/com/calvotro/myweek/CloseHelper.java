package com.calvotro.myweek;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a resource at the end of a use block (Kotlin's closeFinally): a failure while closing is
 * added to the block's own failure rather than hiding it.
 */
public final class CloseHelper {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null resource has nothing to close.
        if (closeable == null) {
            return;
        }
        // With no earlier failure, a failed close propagates: an IOException is wrapped because
        // this method declares none.
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        // Any Throwable from close, even an Error, is attached to cause; the caller rethrows
        // cause.
        try {
            closeable.close();
        } catch (Throwable closeException) {
            cause.addSuppressed(closeException);
        }
    }

    /**
     * This is the same as closeFinally under the name the cursor callers use.
     */
    public static void closeCursor(Closeable cursor, Throwable cause) {
        closeFinally(cursor, cause);
    }
}
