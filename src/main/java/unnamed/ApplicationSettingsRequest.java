package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class ApplicationSettingsRequest extends ApiRequest {

	private Context context;
	private SimpleCallback<Object> listener;
	private String url;

	public ApplicationSettingsRequest(Context context, SimpleCallback<Object> listener, String url) {
		this.context = context;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.APPLICATION_SETTINGS;
	}

	@Override
	protected void processData(Object data) {

		ImmRawRequest request = RequestManager.createRawRequest(Request.Method.GET, url, this, this);
		request.setPriority(Request.Priority.IMMEDIATE);
		RequestManager.addToRequestQueue(request, null);
	}

	@Override
	protected void handleResponse(NetworkResponse rawResponse, Runnable runnable) {

		IMMLog.d("", "[RequestApplicationSettings] dispatchAsync");
	}

	@Override
	protected String getLogTag() {
		return null;
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return this.listener;
	}

	@Override
	public void setData(Object data) {
		IMMLog.d("","[RequestApplicationSettings] dispatchAsync");

	}
}
