/*
 * Loads one page of posts for a tag by blocking on a Volley future, stores them locally and hands
 * them to the callback sorted by date. runRequest formats the URL from the tag, the page and the
 * constant 18, then waits for the reply. Each path it returns through ends in one of onFailCode,
 * onError or onSuccess.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.RequestFuture;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Fetches the posts of a tag from the API, sorted by date.
 *
 */
public class FetchTagPostsRequest extends LoginTask<List<Post>>
{
	private static final String TAG = GetPostRequest.class.getSimpleName();
	private String tag;
	private int page;

	public FetchTagPostsRequest(ResponseListener<List<Post>> listener,int page, String tag)
	{
		super(listener);
		this.tag = tag;
		this.page = page;
	}

	@Override
	public ApiEndpoint getRequestType()
	{
		return ApiEndpoint.TAG_POSTS;
	}

	/**
	 * Loads the tag's posts synchronously and passes them to the callback.
	 */
	@Override
	public void runRequest(SimpleCallback<List<Post>> callback)
	{
		List<Post> list = null;

		String urlConstruction = Asap54.getAppContext().getResources().getString(StringIds.social_tags_post, tag, page, 18);

		RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
		// The future serves as both listener and error listener, so get() below returns the reply,
		// or throws ExecutionException when Volley reports an error.
		ImmRawRequest request = RequestManager.createRawRequest(Method.GET, urlConstruction, future, future);
		RequestManager.enqueue(request);

		try
		{
			BaseResponse<List<Post>> response = ResponseParser.parseListResponse(future.get(), null, Post.class);

			if (response.getStatus() != 200)
			{
				callback.onFailCode(ApiEndpoint.TAG_POSTS,response.getStatus());
				return;
			}
			else
			{
				// Posts are written to local storage in the order the server sent them, before the
				// sort below.
				PostQueries.storePosts(response.getData(), true, false, false, false);
				list = response.getData();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
			return;
		}
		catch (ExecutionException e)
		{
			e.printStackTrace();
			callback.onError(getRequestType(), ApiErrorType.UNKNOWN_ERROR);
			return;
		}
		
		// The list is null only when a 200 reply carries no data, so the sort is skipped.
		// onSuccess is reached only after a 200 status.
		if (list != null)
		{
		// Sorting is ascending by date, so a post with an earlier date comes before a later one; a
		// null entry compares as equal to every other entry.
		Collections.sort(list, new Comparator<Post>()
		{
			@Override
			public int compare(Post lhs, Post rhs)
			{
				return compareByDate(lhs, rhs);
			}

			public int compareByDate(Post lhs, Post rhs)
			{
				if (lhs == null || rhs == null)
				{
					return 0;
				}
				return lhs.getDate().compareTo(rhs.getDate());
			}
		});
		}
		
		// On the success path this can pass a null list, when a 200 reply carried no data.
		callback.onSuccess(list, ApiEndpoint.TAG_POSTS, false);
	}

}
