/*
 * Volley retry policy whose starting timeout and retry limit are integer resources, read from the
 * app context once per instance. Each retry call counts an attempt and rethrows the error once the
 * count passes the limit.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;

public class ApiRetryPolicy implements RetryPolicy {

    public static final String TAG = ApiRetryPolicy.class.getSimpleName();

    private int attemptCount;
    private int timeoutMs = Asap54.getAppContext().getResources().getInteger(IntegerResourceIds.volley_timeout);
    private final int maxRetries = Asap54.getAppContext().getResources().getInteger(IntegerResourceIds.volley_retries);
    private final float backoffMultiplier = 0;

	@Override
	public int getCurrentTimeout() {
		return timeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return attemptCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
	    if(error instanceof AuthFailureError) {
        }

		attemptCount++;
		// With the multiplier fixed at 0 the timeout never grows, so every attempt uses the
		// resource value.
		timeoutMs += (timeoutMs * backoffMultiplier);

		if (!hasRetriesLeft())
			throw error;
	}

	protected boolean hasRetriesLeft() {
        // With a limit of 2, the first and second retries return normally and the third throws.
        return (attemptCount <= maxRetries);
    }
}
