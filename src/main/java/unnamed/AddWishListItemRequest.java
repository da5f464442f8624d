/*
 * Adds one item to the user's wish list. It sends a POST whose URL is formatted from a resource
 * string and the item id, then reports the outcome to the callback. The id is copied from the
 * search result at construction, and processData builds and queues the request. handleResponse
 * turns the parsed status into either onSuccess or onFailCode, then runs the supplied runnable.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SearchResult;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

public class AddWishListItemRequest extends ApiRequest
{
	private static final String	TAG	= AddWishListItemRequest.class.getSimpleName();

	private Context				context;
	private String				itemId;
	private SimpleCallback callback;

	public AddWishListItemRequest(final Context context, final SearchResult simpleWishListItem, final SimpleCallback<Object> callback)
	{
		this.context = context;
		// Only the id is kept, so the search result must be non-null here and is not consulted
		// again.
		this.itemId = simpleWishListItem.getId();
		this.callback = callback;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.USER_WISHLIST_ADD;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG, "[RequestWishListAdd] dispatchAsync");
		final String urlConstruction = Asap54.getAppContext().getResources().getString(StringIds.user_wishlist_add, itemId);
		final ImmRawRequest r = RequestManager.createRawRequest(Method.POST, urlConstruction, this, this);
		// Replaces the ApiRetryPolicy that createRawRequest installed with Volley's default
		// policy.
		r.setRetryPolicy(new DefaultRetryPolicy());
		r.setPriority(Priority.IMMEDIATE);
		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable)
	{
		BaseResponse<EmptyResponse> emptyResponse = ResponseParser.parseResponse(response, EmptyResponse.class);
		// Any status other than 200, for example 201 or 404, reaches the callback as a failure
		// code through onFailCode.
		boolean error = emptyResponse.getStatus() != 200;
		if (!error)
		{
			if (callback != null)
			{
				callback.onSuccess(emptyResponse.getData(), getApiType(), false);
			}
		}
		else
		{
			if (callback != null)
			{
				callback.onFailCode(getApiType(), emptyResponse.getStatus());
			}
		}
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
