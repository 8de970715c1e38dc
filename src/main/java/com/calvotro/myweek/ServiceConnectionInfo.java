/*
 * Immutable pair of a connected service's component name and the binder it returned.
 */
package com.calvotro.myweek;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceConnectionInfo {
    public final IBinder binder;
    public final ComponentName component;

    public ServiceConnectionInfo(ComponentName componentName, IBinder iBinder) {
        this.component = componentName;
        this.binder = iBinder;
    }
}
