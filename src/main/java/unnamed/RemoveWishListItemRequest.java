/*
 * Deletes one item from the user's wish list with an HTTP DELETE whose URL is formatted from the
 * item id using the stored context's resources. handleResponse parses the reply and calls
 * onSuccess for status 200 or onFailCode with the status otherwise. It runs the supplied runnable
 * after the callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SearchResult;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.android.volley.DefaultRetryPolicy;

public class RemoveWishListItemRequest extends ApiRequest
{
	private static final String	TAG	= RemoveWishListItemRequest.class.getSimpleName();

	private Context				context;
	private String				itemId;
	private SimpleCallback callback;

	public RemoveWishListItemRequest(final Context context, final SearchResult simpleWishListItem, final SimpleCallback<Object> callback)
	{
		this.context = context;
		// The id is read once here, so a null search result fails at construction.
		this.itemId = simpleWishListItem.getId();
		this.callback = callback;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.USER_WISHLIST_DELETE;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG, "[RequestWishListDelete] dispatchAsync");
		final String urlConstruction = context.getResources().getString(StringIds.user_wishlist_delete, itemId);
		final ImmRawRequest r = RequestManager.createRawRequest(Method.DELETE, urlConstruction, this, this);
		// Volley's default policy replaces the ApiRetryPolicy that createRawRequest set.
		r.setRetryPolicy(new DefaultRetryPolicy());
		r.setPriority(Priority.IMMEDIATE);
		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable)
	{
		BaseResponse<EmptyResponse> emptyResponse = ResponseParser.parseResponse(response, EmptyResponse.class);
		// For example, a 404 reply reaches the callback as onFailCode with 404; nothing is
		// reported when the callback is null.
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
