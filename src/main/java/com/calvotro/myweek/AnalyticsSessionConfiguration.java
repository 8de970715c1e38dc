/*
 * Immutable value holding an app id, a version string and a build number, all fixed to the same
 * constants by the only constructor. Equality compares all three fields and the hash combines
 * them, so any two instances made here compare equal.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsSessionConfiguration {
    public final String appId;
    public final String appVersion;
    public final int appBuild;

    public AnalyticsSessionConfiguration() {
        this.appId = "YOUR_APP_ID";
        this.appVersion = "0.1.13";
        this.appBuild = 43;
    }

    public int hashCode() {
        // The id's hash times 31 goes to HashUtils.mix along with the version, and the build
        // number is added to its result.
        return (HashUtils.mix(this.appId.hashCode() * 31, 31, this.appVersion)) + this.appBuild;
    }

    public String toString() {
        return "CSAnalyticsSessionConfiguration(app_id=" + this.appId + ", app_version=" + this.appVersion + ", app_build=" + this.appBuild + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AnalyticsSessionConfiguration) {
            AnalyticsSessionConfiguration other = (AnalyticsSessionConfiguration) obj;
            if (Intrinsics.areEqual(this.appId, other.appId) && Intrinsics.areEqual(this.appVersion, other.appVersion) && this.appBuild == other.appBuild) {
                return true;
            }
        }
        return false;
    }

}
