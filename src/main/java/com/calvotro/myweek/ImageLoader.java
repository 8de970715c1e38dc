package com.calvotro.myweek;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the cross-promotion pictures (banner alerts, the "More" page's apps and goodies) through the
 * app's Picasso (LoaderHolder, built at start) and hands the bitmap to the callback on the main
 * thread. An empty url, no loader yet or a failed load gives no call.
 */
public final class ImageLoader {
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * One shared loader; instance points to it unless replaced.
     */
    public static final ImageLoader DEFAULT = new ImageLoader();

    /** The loader the banner alerts use; null shows them without pictures. */
    public static ImageLoader instance = DEFAULT;

    // Picasso holds its targets weakly: each one stays here until its load ends.
    private final Set<Target> loading = new HashSet<>();

    public void load(Callback callback, String url) {
        Picasso picasso = LoaderHolder.instance;
        // No Picasso yet, or no url: no load and no callback.
        if (picasso == null || url == null || url.isEmpty()) {
            return;
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removed first, so the set holds only loads still running.
                loading.remove(this);
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // No picture: the view keeps its placeholder.
                loading.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Added before the load starts, since a cached bitmap can arrive during into() itself.
        loading.add(target);
        picasso.load(url).into(target);
    }
}
