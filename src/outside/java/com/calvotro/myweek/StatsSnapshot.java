/*
 * Record of twenty-one long counters built on SchemaListener. Its copy override moves every field
 * from one instance to another. Its constructor passes the slot count and write flag straight to
 * the base class.
 */
package com.calvotro.myweek;

public final class StatsSnapshot extends SchemaListener {
    /**
     * Each counter starts at 0 until it is assigned or copied into.
     */
    public long firstValue;
    public long secondValue;
    public long thirdValue;
    public long fourthValue;
    public long fifthValue;
    public long sixthValue;
    public long seventhValue;
    public long eighthValue;
    public long ninthValue;
    public long tenthValue;
    public long eleventhValue;
    public long twelfthValue;
    public long thirteenthValue;
    public long fourteenthValue;
    public long fifteenthValue;
    public long sixteenthValue;
    public long seventeenthValue;
    public long eighteenthValue;
    public long nineteenthValue;
    public long twentiethValue;
    public long twentyFirstValue;

    // Copies every counter of one snapshot record into another.
    @Override
    public final void copy(SchemaListener from, SchemaListener to) {
        // Both arguments must be StatsSnapshot instances; any other SchemaListener subtype throws
        // ClassCastException before a field is written.
        StatsSnapshot src = (StatsSnapshot) from;
        StatsSnapshot dst = (StatsSnapshot) to;
        dst.firstValue = src.firstValue;
        dst.secondValue = src.secondValue;
        dst.thirdValue = src.thirdValue;
        dst.fourthValue = src.fourthValue;
        dst.fifthValue = src.fifthValue;
        dst.sixthValue = src.sixthValue;
        dst.seventhValue = src.seventhValue;
        dst.eighthValue = src.eighthValue;
        dst.ninthValue = src.ninthValue;
        dst.tenthValue = src.tenthValue;
        dst.eleventhValue = src.eleventhValue;
        dst.twelfthValue = src.twelfthValue;
        dst.thirteenthValue = src.thirteenthValue;
        dst.fourteenthValue = src.fourteenthValue;
        dst.fifteenthValue = src.fifteenthValue;
        dst.sixteenthValue = src.sixteenthValue;
        dst.seventeenthValue = src.seventeenthValue;
        dst.eighteenthValue = src.eighteenthValue;
        dst.nineteenthValue = src.nineteenthValue;
        dst.twentiethValue = src.twentiethValue;
        dst.twentyFirstValue = src.twentyFirstValue;
    }

    /**
     * Both arguments go to SchemaListener unchanged; nothing in this class reads them.
     */
    public StatsSnapshot(int validSlots, boolean writeMode) {
        super(validSlots, writeMode);
    }
}
