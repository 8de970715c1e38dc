package com.calvotro.myweek;

/**
 * Empty marker interface that declares no methods or constants.
 */
public interface PlaceholderMarker {
}
