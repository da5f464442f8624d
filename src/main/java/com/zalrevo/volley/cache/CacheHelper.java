package com.zalrevo.volley.cache;

import android.content.Context;
import android.util.DisplayMetrics;

public class CacheHelper {

    /**
     * The result is in bytes. For example, a 1080 x 1920 screen gives 1080 * 1920 * 4 * 3 =
     * 24,883,200 bytes, about 24 MB.
     */
    public static int getIdealCacheSizeForBitmaps(Context context) {

        // Get method arguments from current configuration
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The ideal cache size is the memory space we need to store the bitmaps needed by the app:
        // the screen pixels multiplied by the bytes used for a single pixel (4),
        // for three screens.
        return width * height * 4 * 3;
    }

    /**
     * Creates a cache key for use with the {@link com.android.volley.toolbox.ImageLoader} cache.
     * The key is made of the maximum width, the maximum height and the url of the image, so the same
     * image requested with different sizes gets different keys.
     *
     * @param url The url of the image.
     * @param maxWidth The maximum width for which the image will be cached.
     * @param maxHeight The maximum height for which the image will be cached.
     * @return the cache key
     */
    public static String getImageCacheKey(String url, int maxWidth, int maxHeight) {
        // For example, url "a.png" with 100 and 200 gives "#W100#H200a.png". The extra 12
        // characters presize the builder for the markers and digits, and longer numbers just grow
        // it. A null url throws NullPointerException. Lookups only hit if this format matches the
        // keys the ImageLoader stores bitmaps under.
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url).toString();
    }

}
