/*
 * Declares a single-method contract that maps a ConvertInput to a ConvertOutput.
 */
package com.calvotro.myweek;

public interface Converter {
    ConvertOutput convert(ConvertInput input);
}
