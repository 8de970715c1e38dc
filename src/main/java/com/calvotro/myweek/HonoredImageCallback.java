package com.calvotro.myweek;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A goodies picture of the "More" page, loaded: kinds 0 and 1 the left and right picture of a
 * pair, kind 2 the full-width bottom picture, whose height follows the bitmap's aspect ratio.
 * The picture then opens its link when tapped (the app scheme first, when there is one).
 */
public final class HonoredImageCallback implements ImageLoader.Callback {
    public final HonoredView view;
    public final ImageView image;
    public final String schemes;
    public final String url;
    public final int kind;

    public HonoredImageCallback(HonoredView view, ImageView image, String url, int kind) {
        // Without schemes a tap opens only the url.
        this(view, image, null, url, kind);
    }

    public HonoredImageCallback(HonoredView view, ImageView image, String schemes, String url, int kind) {
        this.view = view;
        this.image = image;
        this.schemes = schemes;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Kind 2 only. A zero-width bitmap keeps the height, so nothing divides by zero. A 1080 px
        // wide view and a 600x300 bitmap give 1080 * 300 / 600 = 540 px.
        if (kind == 2 && bitmap.getWidth() > 0) {
            image.getLayoutParams().height = image.getWidth() * bitmap.getHeight() / bitmap.getWidth();
        }
        image.setImageBitmap(bitmap);
        // The tap works only once the picture has loaded.
        image.setOnClickListener(v -> view.open(schemes, url));
    }
}
