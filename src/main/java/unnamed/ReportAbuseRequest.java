/*
 * Sends an abuse report as a GET whose URL is formatted from the abuse id. It reports status 200
 * as success with null data and any other status through onFailCode, then runs the runnable.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.models.BaseResponse;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

public class ReportAbuseRequest extends ApiRequest
{
	private static final String	TAG	= ReportAbuseRequest.class.getName();

	private Context				context;
	private int					abuseId;
	private SimpleCallback<Object> callback;

	public ReportAbuseRequest(Context context, int abuseID, SimpleCallback<Object> callback)
	{
		this.context = context;
		this.abuseId = abuseID;
		this.callback = callback;
	}

	@Override
	public ApiEndpoint getApiType()
	{
		return ApiEndpoint.SOCIAL_REPORT_ABUSE;
	}

	@Override
	protected void processData(Object tag)
	{
		IMMLog.d(TAG, "[RequestReportAbuse] dispatchAsync");
		final String urlConstruction = context.getResources().getString(StringIds.social_report_abuse, abuseId);
		final ImmRawRequest r = RequestManager.createRawRequest(Method.GET, urlConstruction, this, this);
		// No retry policy is set here, so the ApiRetryPolicy from createRawRequest stays in
		// effect.
		r.setPriority(Priority.IMMEDIATE);
		RequestManager.enqueue(r, tag);
	}

	@Override
	protected void handleResponse(final NetworkResponse networkResponse, final Runnable runnable)
	{
		BaseResponse<Object> response = ResponseParser.parseResponse(networkResponse, Object.class);
		boolean error = response.getStatus() != 200;
		if (!error)
		{
			if (callback != null)
			{
				// The reply is parsed only for its status; the callback always receives null data.
				callback.onSuccess(null, getApiType(), false);
			}
		}
		else
		{
			if (callback != null)
			{
				callback.onFailCode(getApiType(), response.getStatus());
			}
		}
		// Runs after the callback on both paths, including when the callback is null.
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
