package com.calvotro.myweek;

import io.reactivex.functions.Consumer;

/**
 * The Rx consumers the screens pass by kind. The kinds that end a subscription with an error
 * (and kind 11, RxJava's global error handler) print the error; kinds that do a screen's own
 * work come with that screen.
 */
public final class ErrorCallback implements Consumer<Object> {
    public final int kind;

    public ErrorCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            default:
                ((Throwable) value).printStackTrace();
        }
    }
}
