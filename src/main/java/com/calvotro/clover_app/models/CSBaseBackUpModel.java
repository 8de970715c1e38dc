/*
 * Abstract base that holds a backup's timestamp and version code, both set by the constructor. The
 * setters chain but return CSBaseBackUpModel, so a subclass setter cannot follow them in a chain
 * without a cast.
 */
package com.calvotro.clover_app.models;

public abstract class CSBaseBackUpModel {
    private long mTimeStamp;
    private int mVersionCode;

    public CSBaseBackUpModel(long timeStamp, int versionCode) {
        this.mTimeStamp = timeStamp;
        this.mVersionCode = versionCode;
    }

    public long getTimeStamp() {
        return this.mTimeStamp;
    }

    public int getVersionCode() {
        return this.mVersionCode;
    }

    public CSBaseBackUpModel setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
        return this;
    }

    public CSBaseBackUpModel setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
        return this;
    }
}
