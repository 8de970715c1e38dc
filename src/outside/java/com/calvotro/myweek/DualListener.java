package com.calvotro.myweek;

/**
 * Combines both listener roles in one type.
 */
public interface DualListener extends PrimaryListener, SecondaryListener {
}
