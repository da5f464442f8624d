/*
 * Requests the color list with a GET and leaves parsing and storage to ColorsParseTask. Callers
 * get no callback: getListener returns null and getApiType returns UNKNOWN, so results reach the
 * app only through what that task saves.
 */
package unnamed;

import android.content.res.Resources;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class ColorsRequest extends ApiRequest {
	private static final String TAG = ColorsRequest.class.getName();

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.UNKNOWN;
	}

	@Override
	public boolean shouldRetry() {
		return true;
	}

	@Override
	protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestFollowing] dispatchAsync");
		Resources appResources = Asap54.getAppContext().getResources();
		String url = appResources.getString(StringIds.service_get_colors);

		// This uses createRawRequestUnencoded, while the other requests in this package use
		// createRawRequest.
		ImmRawRequest request = RequestManager.createRawRequestUnencoded(Method.GET, url, this, this);
		request.setRetryPolicy(new ApiRetryPolicy());
		request.setPriority(Priority.IMMEDIATE);
		RequestManager.enqueue(request, tag);
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		new ColorsParseTask(this, response, runnable).execute();
	}

	@Override protected SimpleCallback<Object> getListener() {
		return null;
	}

	@Override protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}



}
