/*
 * Builds a high-priority Volley GET and, in handleResponse, takes the raw reply it gets back. The
 * request goes to the settings endpoint, whose address comes from a string resource, unless a URL
 * was passed in. Parsing runs in an AsyncTask. The parsed result is kept in the task's field and
 * read in onPostExecute, which picks the callback method by status and runs the runnable last. A
 * non-null url switches both processData and handleResponse to the path that sends the request and
 * does not parse the reply.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.ApplicationSettings;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

/**
 * Fetches application settings with a GET request. The response is parsed in the background and
 * passed to the callback as success or failure. Built with a URL, it only sends a GET to that URL
 * (a server-side event) and ignores the reply.
 */
public class ApplicationSettingsRequest extends ApiRequest {

	private Context context;

	static final String TAG = ApplicationSettingsRequest.class.getSimpleName();

	SimpleCallback <Object> callback;
	/**
	 * Non-null only when set by the three-argument constructor.
	 */
	private String url;

	public ApplicationSettingsRequest(Context context, SimpleCallback<Object> callback) {
		this.context=context;
		this.callback=callback;
	}

	public ApplicationSettingsRequest(Context context, SimpleCallback<Object> listener, String url) {
		this.context = context;
		this.callback = listener;
		this.url = url;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.APPLICATION_SETTINGS;
	}

	@Override
	protected void processData(Object tag) {
		if (url != null) {
			ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET, url, this, this);
			request.setPriority(Request.Priority.IMMEDIATE);
			// Queued without a tag, unlike the enqueue call below, which passes the caller's tag.
			RequestManager.addToRequestQueue(request, null);
			return;
		}
		IMMLog.d(TAG, "[RequestApplicationSettings] dispatchAsync");

		ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET,
				context.getResources().getString(StringIds.application_settings),
				this, this);
		request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

		RequestManager.enqueue(request, tag);
	}

	@Override
	protected void handleResponse (final NetworkResponse response, final Runnable runnable) {
		if (url != null) {
			IMMLog.d("", "[RequestApplicationSettings] dispatchAsync");
			return;
		}
		new AsyncTask<Void, Void, Void>() {

			// Written on the worker thread in doInBackground and read in onPostExecute, which
			// AsyncTask runs after doInBackground returns.
			private BaseResponse<ApplicationSettings> result;

			@Override
			protected Void doInBackground(Void... voids) {
				Log.v("[RequestApplicationSettings] onResponse", BitmapUtil.bytesToString(response.data));
				result = ResponseParser.parseResponse(response, ApplicationSettings.class);

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

				// Any status other than exactly 200, such as 204 or 500, goes to onFailCode with
				// that status. With a null callback, only the runnable runs.
				if (result.getStatus() != 200) {
					IMMLog.d(TAG, "[onResponse] RequestApplicationSettingsError:"+result.getStatus());
					if (callback!=null) {
						callback.onFailCode(getApiType(),
								result.getStatus());
					}

				}else {
					if (callback!=null) {
						callback.onSuccess(result.getData(), getApiType(), false);
					}
				}

				// Runs after either branch, once the callback has returned.
				runnable.run();
			}
		}.execute();
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return callback;
	}

	@Override
	protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}


}
