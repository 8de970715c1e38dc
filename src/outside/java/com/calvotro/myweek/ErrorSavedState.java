/*
 * Parcelable saved state that carries an error text and an enabled flag on top of the parent
 * state; the Parcel constructor reads them back in the same order writeToParcel writes them.
 */
package com.calvotro.myweek;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class ErrorSavedState extends ParcelableState {
    public static final Parcelable.Creator<ErrorSavedState> CREATOR = new StateCreator(12);
    public CharSequence errorText;
    public boolean errorEnabled;

    public ErrorSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.errorText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // The flag travels as an int, so true is written as 1 and any other value read back gives
        // false.
        this.errorEnabled = parcel.readInt() == 1;
    }

    @Override
    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + this.errorText + "}";
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(this.errorText, dest, flags);
        dest.writeInt(this.errorEnabled ? 1 : 0);
    }

    /**
     * Wraps an existing superstate; errorText starts null and errorEnabled false until set.
     */
    public ErrorSavedState(Parcelable absSavedState) {
        super(absSavedState);
    }
}
