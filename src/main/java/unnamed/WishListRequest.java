/*
 * Fetches the user's full wish list with a GET and hands the parsed data to the callback on status
 * 200. Other statuses go to handleStatus rather than to the callback. Nothing is stored locally,
 * unlike in the id request.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.WishList;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class WishListRequest extends ApiRequest
{
	private static final String	TAG	= WishListRequest.class.getName();

	private Context				context;
	private SimpleCallback<Object> callback;

	/**
	 * Constructor
	 * 
	 * @param callback
	 *            the event listener
	 */
	public WishListRequest(final Context context, final SimpleCallback<Object> callback)
	{
		this.context = context;
		this.callback = callback;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.USER_WISHLIST;
	}

	@Override
	protected void processData(final Object tag)
	{
		IMMLog.d(TAG, "[RequestWishList] handleDispatchAsync");

		final String urlConstruction = context.getResources().getString(StringIds.user_wishlist);
		final ImmRawRequest r = RequestManager.createRawRequest(Request.Method.GET, urlConstruction, this, this);

		// The ApiRetryPolicy from createRawRequest is kept, since no policy is set here.
		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(final NetworkResponse networkResponse, final Runnable runnable)
	{
		BaseResponse<WishList> response = ResponseParser.parseResponse(networkResponse, WishList.class);
		boolean error = response.getStatus() != 200;
		if (!error)
		{
			if (callback != null)
			{
				callback.onSuccess(response.getData(), getApiType(), false);
			}
		}
		else
		{
			handleStatus(response.getStatus());
		}
		// Runs after either outcome, once the callback or handleStatus has returned.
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
		return FollowAllRequest.class.getName();
	}
}
