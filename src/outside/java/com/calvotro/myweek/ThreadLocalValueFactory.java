/*
 * Supplies a fresh per-thread value whose type is chosen by kind, so each thread gets its own
 * buffer, StringBuilder, Random or SimpleDateFormat. This matters most for the formats, since
 * SimpleDateFormat is not safe to share between threads. Kinds outside 0 to 5 get a PooledBuffer,
 * the same as kind 5.
 */
package com.calvotro.myweek;

import j$.util.DesugarTimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalValueFactory extends ThreadLocal {
    public final int kind;

    public ThreadLocalValueFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        DateFormat format;
        switch (this.kind) {
            case 0:
                return new ScratchBuffer();
            case 1:
                return new StringBuilder("Picasso-");
            case 2:
                format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Strict parsing makes an out-of-range field, such as a 32nd day, fail instead of
                // rolling into the next month.
                format.setLenient(false);
                format.setTimeZone(Util.GMT);
                return format;
            case 3:
                return new Random();
            case 4:
                format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                // The trailing Z is only a quoted literal, so this UTC zone is what makes the
                // printed time actually UTC.
                format.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
                return format;
            case 5:
                return new PooledBuffer();
        }

        return new PooledBuffer();
    }
}
