/*
 * Follows a batch of users in one POST. processData sets the Asap54 ready flag, serializes the id
 * list as the JSON body and enqueues the request. handleResponse starts FollowAllResponseTask and
 * clears the flag; that task updates follow state and then calls onFollowAllResponse to notify the
 * listener. ids and feedModels are package-private so the task can read them.
 */
package unnamed;

import android.content.res.Resources;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.genres.IFeedModel;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.List;

public class FollowAllRequest extends ApiRequest {
	private static final String TAG = FollowAllRequest.class.getName();
	private SimpleCallback<Object> listener;
    final List<Integer> ids;
	final List<IFeedModel> feedModels;

	public FollowAllRequest(SimpleCallback<Object> listener, List<Integer> ids, List<IFeedModel> feedModels) {
		this.listener = listener;
        this.ids = ids;

		this.feedModels = feedModels;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.FIND_FRIENDS_FOLLOW_ALL;
	}
    
	@Override protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestFollowAll] dispatchAsync");
		// The flag is set before sending and cleared in handleResponse right after the task is
		// started, not when the task finishes.
		Asap54.setReady(true);
		Resources appResources = Asap54.getAppContext().getResources();
		String url = appResources.getString(StringIds.social_follow_all);

		ImmRawRequest immVolleyRequest =
				RequestManager.createRawRequest(Method.POST, url, this, this);
		immVolleyRequest.setRetryPolicy(new ApiRetryPolicy());
		immVolleyRequest.setPriority(Priority.IMMEDIATE);

		ObjectMapper objectMapper = ObjectMapperHolder.getSharedMapper();
		try {
			// Ids [3, 5] give the body "[3,5]". If serialization throws, nothing is enqueued and
			// no callback is made.
			String jsonBody = objectMapper.writeValueAsString(ids);
			immVolleyRequest.setJsonBody(jsonBody);
			RequestManager.enqueue(immVolleyRequest, tag);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		new FollowAllResponseTask(this, response, runnable).execute();
		Asap54.setReady(false);
	}

	/**
	 * FollowAllResponseTask calls this only after status 200; a different status passed here gives
	 * onError with no error message.
	 */
	public void onFollowAllResponse(BaseResponse<Object> baseResponse) {
		if (listener != null) {
			if (baseResponse.getStatus() == 200) {
				listener.onSuccess(baseResponse.getData(), ApiEndpoint.FIND_FRIENDS_FOLLOW_ALL,
						false);
			} else {
				listener.onError(getApiType(), null);
			}
		}
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}
}
