/*
 * Sends this result receiver across a Parcel as a binder. writeToParcel creates a ResultStub
 * around this object on first use and writes that stub's binder. onResult is an empty hook for
 * subclasses.
 */
package com.calvotro.myweek;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultParcelable implements Parcelable {
    public IResultCallback binder;

    public static final Parcelable.Creator<ResultParcelable> CREATOR;

    static {
        CREATOR = new ResultParcelableCreator(0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public void onResult(int code, Bundle result) {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Synchronized so that concurrent writes create only one stub, which later writes reuse.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ResultStub(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
