/*
 * Binds long, double, string, blob or null values to numbered parameters; extends Closeable so
 * holders release it when done.
 */
package com.calvotro.myweek;

import java.io.Closeable;

public interface StatementBinder extends Closeable {

    void bindLong(int bindIndex, long value);

    void bindNull(int bindIndex);

    void bindDouble(int bindIndex, double value);

    void bindString(int bindIndex, String value);

    void bindBlob(int bindIndex, byte[] value);
}
