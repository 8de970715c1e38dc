/*
 * Abstract Resources base whose constructor hands null to the one-argument superclass constructor.
 */
package com.calvotro.myweek;

import android.content.res.Resources;

public abstract class BaseResources extends Resources {
    protected BaseResources() {
        super(null);
    }
}
