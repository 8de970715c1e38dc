/*
 * Combines the fragment contract and lifecycle ownership into one listener type.
 */
package com.calvotro.myweek;

public interface BaseListener extends FragmentContract, androidx.lifecycle.LifecycleOwner {
}
