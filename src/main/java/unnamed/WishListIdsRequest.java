/*
 * Fetches the ids in the user's wish list with a GET, saves the parsed result to the local
 * database and then passes it to the callback. Errors go through handleStatus with the reply's
 * status, with 500 when the reply cannot be parsed, or with -1 when the database write fails.
 * Whether a retry is allowed follows the cacheable flag given at construction.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.SimpleWishList;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.sql.SQLException;

public class WishListIdsRequest extends ApiRequest
{
    private static final String TAG = WishListIdsRequest.class.getName();

    private Context context;
    private SimpleCallback<Object> callback;
    private final boolean cacheable;

    /**
     * Constructor
     *
     * @param callback
     *            the event listener
     */
    public WishListIdsRequest(final Context context, final SimpleCallback<Object> callback,final boolean cacheable)
    {
        this.context = context;
        this.callback = callback;
        this.cacheable = cacheable;
    }

    @Override
    public boolean shouldRetry() {
        // Returns the flag given at construction, so only requests built as cacheable answer true.
        return cacheable;
    }

    @Override
    public ApiEndpoint getApiType()
    {
        return ApiEndpoint.USER_WISHLIST_IDS;
    }

    @Override
    protected void processData(final Object tag)
    {
        IMMLog.d(TAG, "[RequestSimpleWishList] handleDispatchAsync");

        final String urlConstruction = context.getResources().getString(StringIds.user_wishlist_ids);
        final ImmRawRequest r = RequestManager.createRawRequest(Request.Method.GET, urlConstruction, this, this);

        // No retry policy is set here, so the ApiRetryPolicy from createRawRequest is kept, unlike
        // in the add and remove requests.
        RequestManager.enqueue(r, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse networkResponse, final Runnable runnable)
    {
        BaseResponse<SimpleWishList> response = ResponseParser.parseResponse(networkResponse, SimpleWishList.class);
        // A reply that cannot be parsed is reported as status 500.
        if (response == null){
            handleStatus(500);
            return;
        }
        boolean error = response.getStatus() != 200;
        if (!error)
        {
            try
            {
                // The data is stored before the callback runs, so onSuccess is reported only after
                // createOrUpdate succeeds.
                DaoFactory.getInstance().getSimpleWishListDAO().createOrUpdate(response.getData());
            }
            catch (SQLException e)
            {
                // A failed write is reported as status -1, and the callback gets no success call.
                handleStatus(-1);
                e.printStackTrace();
                return;

            }
            if (callback != null)
            {
                callback.onSuccess(response.getData(), getApiType(), false);
            }
        }
        else
        {
            handleStatus(response.getStatus());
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
