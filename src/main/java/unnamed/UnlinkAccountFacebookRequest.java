/*
 * Removes the link to the external account by POSTing to a fixed URL with no parameters. It
 * reports to a BaseCallback held directly, since getListener returns null. Successful replies go
 * through handleResponse, which calls onSuccess for 200 and onFailCode with the parsed reply and
 * status otherwise. Failed ones go through handleVolleyError, which maps the error, runs the
 * runnable and then passes the mapped type and any parsed error body to the listener.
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

public class UnlinkAccountFacebookRequest extends ApiRequest
{
	private static final String	TAG	= UnlinkAccountFacebookRequest.class.getSimpleName();

	private BaseCallback		listener;
	private Context				context;

	public UnlinkAccountFacebookRequest(final Context context, final BaseCallback listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.SOCIAL_UNLINK_ACCOUNT_FACEBOOK;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG, "[RequestUnLinkAccountFacebook] dispatchAsync");

		final String urlConstruction = context.getResources().getString(StringIds.social_unlinkaccount_facebook);
		final ImmRawRequest r = RequestManager.createRawRequest(Method.POST, urlConstruction, this, this);
		r.setRetryPolicy(new DefaultRetryPolicy());
		r.setPriority(Priority.IMMEDIATE);

		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable)
	{
		BaseResponse<EmptyResponse> emptyresponse = ResponseParser.parseResponse(response, EmptyResponse.class);
		boolean error = emptyresponse.getStatus() != 200;
		if (!error)
		{
			if (listener != null)
			{
				listener.onSuccess(emptyresponse.getData(), getApiType(), false);
			}
		}
		else if (listener != null)
		{
			listener.onFailCode(getApiType(), emptyresponse, emptyresponse.getStatus());
		}
		runnable.run();
	}

	@Override
	protected boolean handleVolleyError(VolleyError error, Runnable runnable)
	{
		ApiErrorType type = ApiErrorMapper.fromVolleyError(error);
		ApiErrorMapper.logError(TAG, type, error);
		runnable.run();
		BaseResponse<ErrorMessage> errorMessageResponse = null;
		int status = -1;
		// Only a failure that carries a body is parsed; otherwise the listener receives a null
		// response.
		if (error.networkResponse != null && error.networkResponse.data != null)
		{
			errorMessageResponse = ResponseParser.parseResponse(error.networkResponse, ErrorMessage.class);
			status = error.networkResponse.statusCode;
		}
		return notifyFailure(type, errorMessageResponse, status);
	}

	private boolean notifyFailure(ApiErrorType type, BaseResponse<ErrorMessage> baseResponse, int status)
	{
		boolean retry = false;
		if (listener != null)
		{
			// The listener's return value is not used, so this request answers false to retry
			// whatever the listener returns.
			listener.onError(getApiType(), baseResponse, type);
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
