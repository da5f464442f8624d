/*
 * Sends a POST with no body to the create-post endpoint for one post id and reports the outcome by
 * status. No retry policy or priority is set, so the request keeps whatever createRawRequest gives
 * it.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.volley.requests.ImmRawRequest;

public class CreatePostRequest extends ApiRequest {
	private static final String TAG = CreatePostRequest.class.getName();
	private final int postId;
	private SimpleCallback<Object> listener;

	public CreatePostRequest(int postId, SimpleCallback<Object> listener) {
		this.postId = postId;
		this.listener = listener;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.IMAGE_SEARCH_CREATE_POST;
	}

	@Override protected void processData(Object tag) {
		// The id is formatted into the service_create_post resource string, so post id 42 gives
		// that URL with 42 in place of the argument.
		String url =
				Asap54.getAppContext().getResources().getString(StringIds.service_create_post, this.postId);
		ImmRawRequest immVolleyRequest = RequestManager.createRawRequest(Method.POST, url, this, this);
		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		// The body is parsed into a BaseResponse only for its status; on 200 the listener gets the
		// raw NetworkResponse, not the parsed data. The result of parseValue below is not kept.
		BaseResponse<Object> createPostResponse = ResponseParser.parseResponse(response, Object.class);
		ResponseParser.parseValue(response);
		int responseCode = createPostResponse.getStatus();
		if (responseCode != 200) {
			if (listener != null) {
				listener.onFailCode(getApiType(), responseCode);
			}
		} else {
			if (listener != null) {
				listener.onSuccess(response, getApiType(), false);
			}
		}
		runnable.run();
	}

	@Override protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}
}
