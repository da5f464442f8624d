/*
 * Sends a POST to the Instagram unlink endpoint and finishes through InstagramUnlinkTask. The
 * endpoint URL is resolved from the Context given at construction. No retry policy is set, no
 * callback is kept, and the response body is not read. The only outcome visible to the caller is
 * completion running.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.zalrevo.volley.requests.ImmRawRequest;

public class InstagramUnlinkRequest extends ApiRequest {

    //region Fields
    private Context context;
    //endregion

    //region Constructor
    public InstagramUnlinkRequest(Context ctx) {
        // Used in processData to resolve the endpoint string, so it must still be usable when the
        // request is dispatched.
        this.context = ctx;
    }
    //endregion

    //region Override
    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.UNKNOWN;
    }

    @Override
    protected void processData(Object tag) {
        final ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.POST,
                context.getResources().getString(StringIds.instagram_unlink_account),
                this,
                this);
        request.setPriority(Request.Priority.IMMEDIATE);
        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(final NetworkResponse response, final Runnable completion) {
        // Only completion is passed on; the task runs it on the main thread in onPostExecute.
        new InstagramUnlinkTask(this,completion).execute();
    }

    @Override
    protected SimpleCallback getListener() {
        // This request holds no callback, so there is no listener to return.
        return null;
    }

    @Override
    protected String getLogTag() {
        return InstagramUnlinkRequest.class.getName();
    }


//endregion

}
