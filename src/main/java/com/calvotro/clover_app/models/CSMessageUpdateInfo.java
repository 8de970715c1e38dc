/*
 * Carries the outcome of an update-info request: an UpdateInfoModel, a success flag that defaults
 * to true, or both, set through the chaining setters.
 */
package com.calvotro.clover_app.models;

public class CSMessageUpdateInfo {
    UpdateInfoModel mInfo;
    boolean mIsSuccess = true;

    public UpdateInfoModel getInfo() {
        return this.mInfo;
    }

    public boolean isSuccess() {
        return this.mIsSuccess;
    }

    public CSMessageUpdateInfo setInfo(UpdateInfoModel updateInfoModel) {
        this.mInfo = updateInfoModel;
        return this;
    }

    public CSMessageUpdateInfo setSuccess(boolean isSuccess) {
        this.mIsSuccess = isSuccess;
        return this;
    }

    /**
     * Leaves success at true, even when info is null.
     */
    public CSMessageUpdateInfo(UpdateInfoModel info) {
        this.mInfo = info;
    }

    /**
     * Leaves info null, so callers must check it even when true is passed.
     */
    public CSMessageUpdateInfo(boolean isSuccess) {
        this.mIsSuccess = isSuccess;
    }
}
