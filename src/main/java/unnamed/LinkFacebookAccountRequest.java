/*
 * Links an external account to the user by POSTing a URL formatted from an access token. Results
 * go straight to a BaseCallback rather than through getListener, which returns null.
 * handleResponse covers replies that Volley delivered as successful. handleVolleyError covers
 * failed ones, reading the error body when there is one and turning a 409 status into a specific
 * error type.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.ErrorMessage;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

public class LinkFacebookAccountRequest extends ApiRequest
{
	private static final String	TAG	= LinkFacebookAccountRequest.class.getSimpleName();

	private BaseCallback		listener;
	private Context				context;
	private String				accessToken;

	public LinkFacebookAccountRequest(final Context context, final String accessToken, final BaseCallback listener)
	{
		this.context = context;
		this.accessToken = accessToken;
		this.listener = listener;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.SOCIAL_LINK_ACCOUNT_FACEBOOK;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG, "[RequestLinkAccountFacebook] dispatchAsync");

		final String urlConstruction = context.getResources().getString(StringIds.social_linkaccount_facebook, accessToken);
		final ImmRawRequest r = RequestManager.createRawRequest(Method.POST, urlConstruction, this, this);
		r.setRetryPolicy(new DefaultRetryPolicy());
		r.setPriority(Priority.IMMEDIATE);

		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable)
	{
		BaseResponse<Object> baseResponse = ResponseParser.parseResponse(response, Object.class);
		// A reply that fails to parse counts as an error, the same as a non-200 status.
		boolean error = baseResponse == null || baseResponse != null && baseResponse.getStatus() != 200;
		if (!error)
		{
			if (listener != null)
			{
				listener.onSuccess(baseResponse.getData(), getApiType(), false);
			}
		}
		else if (listener != null)
		{
			// When parsing failed, the status falls back to the raw HTTP code from the network
			// response.
			listener.onFailCode(getApiType(), baseResponse, baseResponse != null ? baseResponse.getStatus() : response.statusCode);
		}
		runnable.run();
	}

	@Override
	protected boolean handleVolleyError(VolleyError error, Runnable runnable)
	{
		ApiErrorType type = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, type, error);
		// The runnable runs before the listener is told of the failure, whereas in handleResponse
		// it runs last.
		runnable.run();
		BaseResponse<ErrorMessage> errorMessageResponse = null;
		// Stays -1 when no reply body came back, for example after a timeout, and the mapped error
		// type is then passed on unchanged.
		int status = -1;
		if (error.networkResponse != null && error.networkResponse.data != null)
		{
			errorMessageResponse = ResponseParser.parseResponse(error.networkResponse, ErrorMessage.class);
			status = error.networkResponse.statusCode;
		}
		return notifyFailure(type, errorMessageResponse, status);
	}

	private boolean notifyFailure(ApiErrorType type, BaseResponse<ErrorMessage> baseResponse,int status)
	{
		boolean retry = false;
		if (listener != null)
		{
			// A 409 reply replaces the mapped type with USERNAME_OR_EMAIL_ALREADY_REGISTERED. The
			// listener's return value becomes the retry answer, and false is returned when there
			// is no listener.
			if(status == 409)
			{
				retry = listener.onError(ApiEndpoint.SOCIAL_LINK_ACCOUNT_FACEBOOK, baseResponse, ApiErrorType.USERNAME_OR_EMAIL_ALREADY_REGISTERED);
			}else {
			retry = listener.onError(ApiEndpoint.SOCIAL_LINK_ACCOUNT_FACEBOOK, baseResponse, type);
			}
		}
		return retry;
	}

	@Override
	protected SimpleCallback<Object> getListener()
	{
		return null;
	}

	@Override
	protected String getLogTag()
	{
		return FollowAllRequest.class.getName();
	}
}
