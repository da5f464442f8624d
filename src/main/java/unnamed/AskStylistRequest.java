/*
 * send builds the request and passes the tag to setData. processData posts to the stylist URL with
 * immediate priority, enqueued under that tag. handleResponse parses the reply, reports success or
 * the status code to the callback, and then runs the given runnable.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

/**
 * Asks a personal stylist for help with an image search, by its search id.
 */
public class AskStylistRequest extends ApiRequest
{
	private static final String	TAG	= AskStylistRequest.class.getName();

	private Context				context;
	private int					searchId;
	private SimpleCallback<Object> callback;

	public AskStylistRequest(Context context, SimpleCallback<Object> callback, int searchId)
	{
		this.context = context;
		this.callback = callback;
		this.searchId = searchId;
	}

	public static void send(Context context, SimpleCallback<Object> callback, int searchId, Object tag)
	{
		new AskStylistRequest(context, callback, searchId).setData(tag);
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.ASK_STYLIST;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG, "[RequestAskStylist] dispatchAsync");
		// The search id is formatted into the URL string resource.
		final String url = context.getResources().getString(StringIds.service_post_help_from_personal_stylist, searchId);
		final ImmRawRequest r = RequestManager.createRawRequest(Method.POST, url, this, this);
		r.setPriority(Priority.IMMEDIATE);
		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(final NetworkResponse networkResponse, final Runnable runnable)
	{
		BaseResponse<Object> response = ResponseParser.parseResponse(networkResponse, Object.class);
		if (callback != null)
		{
			// Only status 200 counts as success. Success is reported with null data, since the
			// reply body is not used, and any other status goes to onFailCode with that code.
			if (response.getStatus() == 200)
			{
				callback.onSuccess(null, getApiType(), false);
			}
			else
			{
				callback.onFailCode(getApiType(), response.getStatus());
			}
		}
		// Runs even when the callback is null, and always after the callback has been told.
		runnable.run();
	}

	@Override
	protected SimpleCallback<Object> getListener()
	{
		return callback;
	}

	@Override
	protected String getLogTag()
	{
		return TAG;
	}
}
