package com.calvotro.myweek

import android.graphics.Bitmap
import android.util.LruCache
import android.widget.ImageView

/**
 * The app-wide image holder the promotions draw from: bitmaps already loaded, by url. [instance]
 * stays null until the application sets one up; promotions then show no pictures.
 */
class AppContainer {
    class CachedBitmap(val bitmap: Bitmap)

    class MemoryCache {
        /**
         * Holds at most 32 bitmaps, counted per entry rather than by size; past that, the least
         * recently used is evicted.
         */
        val cache = LruCache<String, CachedBitmap>(32)
    }

    /** Puts the cached bitmap of a url into an image view (nothing on a miss or a null url). */
    inner class ImageLoader {
        inner class Request(private val url: String?) {
            fun into(view: ImageView) {
                // Only reads the cache; on a miss the view keeps its current image.
                url?.let { memoryCache.cache.get(it) }?.let { view.setImageBitmap(it.bitmap) }
            }
        }

        fun load(url: String?): Request = Request(url)
    }

    val memoryCache = MemoryCache()
    val imageLoader = ImageLoader()

    companion object {
        @JvmField
        var instance: AppContainer? = null
    }
}
