package com.calvotro.myweek;

/**
 * Decides whether a single candidate is kept.
 */
public interface ItemFilter {
    boolean accept(FilterCandidate candidate);
}
