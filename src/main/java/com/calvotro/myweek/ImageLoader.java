package com.calvotro.myweek;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the cross-promotion pictures (banner alerts, the "More" page's apps and goodies): the
 * picture at a url is fetched on the shared background executor and the bitmap is handed to the
 * callback on the main thread. An empty url, a failed request or an unreadable picture gives no call.
 */
public final class ImageLoader {
    public interface Callback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static final ImageLoader DEFAULT = new ImageLoader();

    /** The loader the banner alerts use; null shows them without pictures. */
    public static ImageLoader instance = DEFAULT;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(Callback callback, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ColorDotResolver.getExecutor().execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) {
                    mainHandler.post(() -> callback.onBitmapLoaded(bitmap));
                }
            } catch (Exception e) {
                // No picture: the view keeps its placeholder.
            }
        });
    }
}
