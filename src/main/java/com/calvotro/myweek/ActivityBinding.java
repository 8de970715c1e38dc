package com.calvotro.myweek;

import android.view.View;

/**
 * A screen's view binding: the root view that BaseActivity and BaseBindingFragment show.
 */
public interface ActivityBinding {
    /**
     * Each binding shown here returns the root view it was built with.
     */
    View getRoot();
}
