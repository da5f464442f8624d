/*
 * Deletes an account by id: processData sends an HTTP DELETE with no body to an endpoint URL
 * formatted from the account id. handleResponse turns the status inside the parsed reply into
 * onFailCode or onSuccess, then runs the base class's Runnable; transport failures are left to
 * ApiRequest.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class DeleteAccountRequest extends ApiRequest {

    private static final String TAG = DeleteAccountRequest.class.getSimpleName();

    private Context context;
	private int accountId;
    private SimpleCallback callback;

	public DeleteAccountRequest (Context context, int accountId,
                                 SimpleCallback<Object> callback) {
        this.context = context;
		this.accountId = accountId;
        this.callback = callback;
	}

    @Override
    public ApiEndpoint getApiType() {
        return ApiEndpoint.USER_DELETE_ACCOUNT;
    }

    @Override
    protected void processData(Object tag) {
        IMMLog.d(TAG, "[RequestDeleteAccount] dispatchAsync");

        // The string resource is used as a format pattern, so accountId, e.g. 42, is inserted into
        // the URL where the pattern places it.
        ImmRawRequest request = RequestManager.createRawRequest(Request.Method.DELETE,
                context.getResources().getString(StringIds.user_delete_account, accountId),
                this, this);
        request.setRetryPolicy(new ApiRetryPolicy());
        request.setPriority(com.android.volley.Request.Priority.IMMEDIATE);

        RequestManager.enqueue(request, tag);
    }

    @Override
    protected void handleResponse(NetworkResponse response, Runnable runnable) {

		// Parsed with Object.class, so the data handed to onSuccess is whatever generic form the
		// parser produces.
		BaseResponse baseResponse = ResponseParser.parseResponse(response, Object.class);


        if (baseResponse.getStatus()!=200 ) {
            if (callback!=null) {
				callback.onFailCode(getApiType(), baseResponse.getStatus());
			}
		}else {
            if (callback!= null) {
				callback.onSuccess(baseResponse.getData(), getApiType(), false);
			}
		}

		// Runs after either callback branch.
		runnable.run();
    }

    @Override
    protected SimpleCallback<Object> getListener() {
        return callback;
    }

    @Override
    protected String getLogTag() {
        return FollowAllRequest.class.getName();
    }
}
