package com.zalrevo.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds one global queue for non-image requests. This reference is separate from the one in
 * ImmImageRequestManager, which needs its own init.
 */
public class ImmRequestManager {

    private static final String TAG = ImmRequestManager.class.getSimpleName();

    public static RequestQueue mRequestQueue;

    protected static boolean mLogRequests = false;

    /**
     * Simple way to init the request manager with the default request queue
     * @param context
     * @see #init(com.android.volley.RequestQueue)
     */
    public static void init(Context context) {
        // Each call builds and starts a new queue, so call this once.
        mRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * @param requestQueue
     * A reference to the global request queue.
     */
    public static void init(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    public static void setLogRequests(boolean logRequests) {
        mLogRequests = logRequests;
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Adds the specified request to the global queue, if tag is specified
     * then it is used else Default TAG is used.
     *
     * @param req
     * @param tag
     */
    public static <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Throws NullPointerException if neither init overload has run. A null or empty tag falls
        // back to TAG, so every queued request carries some tag to cancel by.
        getRequestQueue().add(req);
    }

    /**
     * Adds the specified request to the global queue using the Default TAG.
     *
     * @param req
     */
    public static <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     * @param tag
     */
    public static void cancelPendingRequests(Object tag) {
        // Before init there is nothing to cancel, so this does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
