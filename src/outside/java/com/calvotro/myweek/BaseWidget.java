/*
 * Base for widgets that pass only nulls and zero to BaseLayout's constructor.
 */
package com.calvotro.myweek;

public abstract class BaseWidget extends BaseLayout implements Bindable {
    protected BaseWidget() {
        super(null, null, null, null, 0);
    }
}
