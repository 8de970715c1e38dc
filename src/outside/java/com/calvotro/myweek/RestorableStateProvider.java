/*
 * Supplies a Bundle when saved state is collected, in one of two modes set by the constructor.
 * Mode 0 holds a host activity and returns an empty bundle. Mode 1 keeps an ordered set of class
 * names, registers itself with the store under the restarter key, and saves those names as a list
 * under "classes_to_restore".
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class RestorableStateProvider implements SavedStateSource {

    public final int mode;
    public final Object state;

    @Override
    public final Bundle saveState() {
        switch (mode) {
            case 0: {
                Bundle bundle = new Bundle();
                HostActivity hostActivity = (HostActivity) state;
                hostActivity.getStateHost().getClass();
                return bundle;
            }
            default: {
                Bundle bundle2 = new Bundle();
                bundle2.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) state));
                return bundle2;
            }
        }
    }

    public RestorableStateProvider(HostActivity hostActivity) {
        this.mode = 0;
        this.state = hostActivity;
    }

    public RestorableStateProvider(SavedStateStore store) {
        this.mode = 1;
        Intrinsics.checkNotNullParameter(store, "registry");
        this.state = new LinkedHashSet();
        store.registerSource("androidx.savedstate.Restarter", this);
    }
}
