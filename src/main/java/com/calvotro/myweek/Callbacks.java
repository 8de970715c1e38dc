/*
 * Completion callback with one method for success and one for failure.
 */
package com.calvotro.myweek;

public interface Callbacks {
    void onSuccess();
    void onFailure();
}
