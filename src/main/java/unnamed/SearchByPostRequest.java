/*
 * Searches for posts matching a query string and returns the parsed SearchData to an optional
 * callback. processData URL-encodes the query into the endpoint and sends a multipart POST whose
 * searchCriteria part is a small JSON object. handleResponse parses the reply on a background
 * thread through AsyncTask, delivers the result in onPostExecute, then runs the completion
 * runnable. The body status is not inspected, so whatever data the parser yields goes to
 * onSuccess.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.SearchData;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalrevo.logger.IMMLog;

import org.apache.http.entity.ContentType;

public class SearchByPostRequest extends ApiRequest<SearchData> {

	private static final String TAG = GetPostRequest.class.getSimpleName();

	private String query;

	SimpleCallback<SearchData> callback;

	public SearchByPostRequest(String query, SimpleCallback<SearchData> callback) {
		this.query = query;
		this.callback = callback;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SOCIAL_GET_SEARCH_BY_POST;
	}

	@Override
	public void processData(Object tag) {
		IMMLog.d(TAG, "[RequestSearchByPost] dispatchAsync");

		// Uri.encode escapes spaces and reserved characters, so a query such as "red dress"
		// becomes "red%20dress" before it is formatted into the URL.
		String url = Asap54.getAppContext().getResources().getString(StringIds.service_get_browse_by_post, Uri.encode(query));
		JsonNodeFactory f = JsonNodeFactory.instance;
		ObjectMapper objectMapper = new ObjectMapper();

		ObjectNode body = f.objectNode();
		// The criteria part always holds {"gender":"female"}. The search text itself travels only
		// in the URL.
		body.put("gender", "female");

		String json = body.toString();

		ErrorAwareMultipartRequest r = RequestManager.createMultipartRequest(Request.Method.POST, url, this, this);

		r.addBodyParam("searchCriteria", json, ContentType.APPLICATION_JSON);
		r.setRetryPolicy(new ApiRetryPolicy());
		r.setPriority(Request.Priority.IMMEDIATE);
		RequestManager.enqueue(r, tag);
	}

	@Override
	public void handleResponse(NetworkResponse response, final Runnable runnable) {

		// Parse off the main thread, then report back
		new AsyncTask<Void, Void, Void>(){

			// Written in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute
			// only after doInBackground returns, so the field is set by then.
			BaseResponse<SearchData> parsedResponse;

			@Override
			protected Void doInBackground(Void... params) {
				parsedResponse = ResponseParser.parseResponse(response, SearchData.class);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (callback != null) {
					// Called on the main thread, after parsing has finished.
					callback.onSuccess(parsedResponse.getData(), getApiType(), false);
				}
				runnable.run();
			}
		}.execute();

	}


	@Override
	protected SimpleCallback<SearchData> getListener() {
		return callback;
	}

	@Override
	protected String getLogTag() {
		return FollowAllRequest.class.getName();
	}
}
