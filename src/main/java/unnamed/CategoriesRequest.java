/*
 * Fetches category data for one of three named kinds and stores it locally through
 * CategoriesResponseTask. processData builds the URL from the category string and enqueues a
 * high-priority GET. The response is parsed and saved in the background before the listener is
 * told.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class CategoriesRequest extends ApiRequest {
	private static final String TAG = CategoriesRequest.class.getName();
	SimpleCallback<Object> listener;
    /**
     * Package-private so CategoriesResponseTask can read and reset it; a null value is replaced
     * with "ImageSearch" both here and in that task.
     */
    String category;

    public CategoriesRequest (SimpleCallback<Object> listener, String category) {
		this.listener = listener;
        this.category = category;
	}

	@Override
	public boolean shouldRetry() {
		return true;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SOCIAL_GET_CATEGORIES;
	}

	@Override
	protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestCategories] dispatchAsync");

        // The default is written back into the field, so the task later sees the same name that
        // built the URL.
        if (category == null) {
            category = "ImageSearch";
        }

        // Only ImageSearch, ImageRefine and TextRefine are matched, and each is passed to the same
        // string resource as its argument; for "TextRefine", for example, the URL is
        // service_categories formatted with "TextRefine".
        String url = null;
		if(category.equals("ImageSearch")) {
			url = Asap54.getAppContext().getResources().getString(StringIds.service_categories, "ImageSearch");
		} else if(category.equals("ImageRefine")) {
			url = Asap54.getAppContext().getResources().getString(StringIds.service_categories, "ImageRefine");
		} else if(category.equals("TextRefine")) {
			url = Asap54.getAppContext().getResources().getString(StringIds.service_categories, "TextRefine");
		} 
		
		ImmRawRequest immVolleyRequest =
				RequestManager.createRawRequest(Method.GET, url, this, this);
		immVolleyRequest.setRetryPolicy(new ApiRetryPolicy());
		immVolleyRequest.setPriority(Priority.IMMEDIATE);

		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		new CategoriesResponseTask(this, response, runnable).execute();
		
	}

	@Override
	protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}
}
