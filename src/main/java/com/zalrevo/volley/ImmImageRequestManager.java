package com.zalrevo.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.zalrevo.volley.cache.CacheHelper;

/**
 * This class takes care of all the images download RequestQueue and such.
 *
 * It has an internal {@link ImageLoader} that you can either use directly or with the helper methods provided.
 */
public class ImmImageRequestManager {

    /**
     * Every request this class queues gets this tag, so cancelPendingRequests with this class's
     * simple name cancels all of them.
     */
    private static final String TAG = ImmImageRequestManager.class.getSimpleName();

    protected static RequestQueue mRequestQueue;
    protected static ImageLoader mImageLoader;
    protected static ImageCache mImageCache;

    /**
     * Save a reference to the {@link RequestQueue} and the {@link ImageCache}, and use them to init {@link ImageLoader}.
     *
     * <p><strong>TIP: </strong> Usually you want to use the same {@link RequestQueue} for all your requests,
     * ideally you want to use only one instance.</p>
     *
     * @param context the application context
     * @param requestQueue the queue the image requests are added to
     * @param imageCache the cache used by the {@link ImageLoader}
     */
    public static void init(Context context, RequestQueue requestQueue, ImageCache imageCache) {
        // save a ref to both
        mRequestQueue = requestQueue;
        // This must run before any image method. Until then the queue, loader and cache are null,
        // and getImageAsync, getImageSync and getImageFromCache dereference them.
        mImageCache = imageCache;
        mImageLoader = new ImageLoader(mRequestQueue, mImageCache);
    }

    /**
     *
     * @return The default request queue, <code>null</code> until {@link #init(Context, RequestQueue, ImageCache)} is called.
     */
    private static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     *
     * @return An {@link ImageLoader} instance initialized with the default {@link RequestQueue} and {@link ImageCache}.
     */
    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     *
     * @return An {@link ImageCache} instance.
     */
    public static ImageCache getImageCache() {
        return mImageCache;
    }

    /**
     * Adds the specified request to the global queue, using the default TAG.
     *
     * @param req A not <code>null</code> {@link Request}.
     */
    private static <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // Throws NullPointerException if init has not been called.
        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     * @param tag the tag of the requests
     */
    public static void cancelPendingRequests(Object tag) {
        // Before init there is nothing to cancel, so this does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Utility method to create an {@link ImageRequest} usable for immagine caching with {@link ImageLoader}.
     *
     * @param url Image url.
     * @param listener The listener to notify of the response.
     * @param errorListener The listener to notify in case of error.
     * @param maxWidth Maximum allowed image width.
     * @param maxHeight Maximum allowed image height.
     *
     * @return A correctly configured {@link ImageRequest}.
     */
    public static ImageRequest createImageRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener, int maxWidth, int maxHeight) {
        // bitmaps are always decoded as RGB_565
        return new ImageRequest(url, listener, maxWidth, maxHeight, Bitmap.Config.RGB_565, errorListener);
    }

    /**
     *
     * @param imageView a not <code>null</code> {@link ImageView}, it will be the one displayed
     * with the downloaded image
     * @param defaultImageResId a default image to be shown, while waiting for the request to be successful,
     * in case of error with the request.
     * @param errorImageResId a default image to be shown if you had an error with the request.
     * @return an {@link ImageListener} that updates the given {@link ImageView}
     */
    public static ImageListener getImageListener(ImageView imageView, int defaultImageResId, int errorImageResId) {
        return ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
    }

    /**
     * Loads the image asynchronously through the internal {@link ImageLoader}.
     *
     * @param url the url of the image you want to load.
     * @param listener a not <code>null</code> {@link ImageListener}, which will be notified once the image
     * is downloaded.
     */
    public static void getImageAsync(String url, ImageListener listener) {
        getImageLoader().get(url, listener);
    }

    /**
     * Returns the image from the cache or, if missing, downloads it blocking the calling thread.
     *
     * @param url the url of the image you want to load.
     * @param maxWidth Maximum allowed image width.
     * @param maxHeight Maximum allowed image height.
     * @return the image, or <code>null</code> if it could not be loaded
     */
    public static Bitmap getImageSync(String url, int maxWidth, int maxHeight) {

        // The key includes maxWidth and maxHeight, so the same url cached at another size is a
        // miss here.
        Bitmap bitmap = getImageFromCache(url, maxWidth, maxHeight);

        if (bitmap == null) {
            // push a request to get this image
            RequestFuture<Bitmap> future = RequestFuture.newFuture();

            // The future serves as both the listener and the error listener, so either outcome
            // completes it. A maxWidth or maxHeight of 0 leaves that dimension unscaled.
            ImageRequest request = createImageRequest(url, future, future, maxWidth, maxHeight);
            addToRequestQueue(request);

            // get() waits with no timeout. It is completed on the queue's delivery thread, which
            // is the main thread in Volley's default setup, so calling this from that thread never
            // returns. Any failure, including an interrupt or a request error wrapped in an
            // ExecutionException, is logged and leaves bitmap null.
            try {
                bitmap = future.get();
            } catch (Exception e) {
                Log.e(TAG, "[RequestManager] error getting image sync", e);
            }
        }

        // A downloaded bitmap is only returned here; it is not put into the image cache.
        return bitmap;
    }

    /**
     * This looks only in the cache, never on the network, and returns null on a miss. It requires
     * init first, since getImageCache() is null until then.
     */
    public static Bitmap getImageFromCache(String url, int maxWidth, int maxHeight) {
        String key = CacheHelper.getImageCacheKey(url, maxWidth, maxHeight);
        return getImageCache().getBitmap(key);
    }

}
