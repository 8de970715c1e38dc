package com.calvotro.myweek;

import android.widget.ImageView;

/**
 * Posted on a goodies pair's left (0) or right (1) picture once it is laid out: the picture is
 * made as tall as it is wide.
 */
public final class ImageViewTask implements Runnable {
    public final ImageView image;
    public final int kind;

    public ImageViewTask(ImageView image, int kind) {
        this.image = image;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The width is 0 until layout. requestLayout applies the new height.
        image.getLayoutParams().height = image.getWidth();
        image.requestLayout();
    }
}
