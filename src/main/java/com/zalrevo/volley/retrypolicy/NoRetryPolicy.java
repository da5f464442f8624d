package com.zalrevo.volley.retrypolicy;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley's default timeout, with no retry.
 */
public class NoRetryPolicy extends DefaultRetryPolicy {

    public NoRetryPolicy() {
        super(DEFAULT_TIMEOUT_MS, 0, 0);
    }
}
