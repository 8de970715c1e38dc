/*
 * Base for image decoders: subclasses report which requests they accept and decode them, by
 * default with no retries and no network use. The static helpers prepare BitmapFactory options:
 * createDecodeOptions may ask for a bounds-only pass, and calculateInSampleSize then sets the
 * downsampling factor and clears that flag for the real decode.
 */
package com.calvotro.myweek;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

public abstract class BitmapDecoder {
    public abstract boolean canHandle(ImageRequest request);
    public abstract DecodeResult decode(ImageRequest request, int networkPolicy);

    /**
     * Takes the requested height before the width. A zero request uses the other side alone.
     * Example: an image 4000 wide by 3000 high, requested at 1000 by 1000, gives ratios 4 and 3,
     * so centerInside picks 4 and otherwise 3. Images already within bounds get 1.
     */
    public static void calculateInSampleSize(int reqHeight, int reqWidth, int height, int width, BitmapFactory.Options options, ImageRequest request) {
        int sampleSize;
        if (width > reqWidth || height > reqHeight) {
            if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else {
                int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                sampleSize = request.centerInside ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
            }
        } else {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }

    public static BitmapFactory.Options createDecodeOptions(ImageRequest request) {
        boolean isBitmapBounds = request.needsBounds();
        Bitmap.Config config = request.config;
        boolean hasConfig = config != null;

        if (isBitmapBounds || hasConfig || request.purgeable) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = isBitmapBounds;
            options.inInputShareable = request.purgeable;
            options.inPurgeable = request.purgeable;
            if (hasConfig) {
                options.inPreferredConfig = config;
            }
            return options;
        }
        // Null when no option needs setting, so callers must handle null options.
        return null;
    }

    public int getRetryCount() {
        return 0;
    }

    public boolean isNetworkAllowed(NetworkInfo networkInfo) {
        return false;
    }
}
