/*
 * Posts a list of email addresses to the invite endpoint. processData serializes the list and
 * enqueues a high-priority POST with this object as its listeners. handleResponse hands the reply
 * to InviteResponseTask, which parses it off the main thread and then notifies this request's
 * listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.io.IOException;
import java.util.List;

public class AddressBookInviteRequest extends ApiRequest {
    private static final String TAG = AddressBookInviteRequest.class.getName();
    private Context context;
	/**
	 * Package-private because InviteResponseTask reads it directly when it reports success.
	 */
	SimpleCallback<Object> listener;

	/**
	 * Serialized as it stands, so three addresses become a JSON array of three strings and an
	 * empty list sends [].
	 */
	private List<String> emails;

	public AddressBookInviteRequest(Context context, List<String> emails, SimpleCallback<Object> listener) {
		this.context = context;
		this.emails = emails;
		this.listener = listener;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SOCIAL_ADDRESSBOOK_FRIENDS_INVITE;
	}

	@Override
	protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestAddressBookInviteResults] dispatchAsync");
		Resources appResources = Asap54.getAppContext().getResources();
		String url = appResources.getString(StringIds.social_post_addressbook_friends_invite);

		ObjectMapper objectMapper = new ObjectMapper();
		// A failed serialization only prints the trace; the null body is still set and the request
		// is still enqueued.
		String contactsString = null;
		try {
			contactsString = objectMapper.writeValueAsString(emails);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImmRawRequest immVolleyRequest = RequestManager.createRawRequest(Method.POST, url, this, this);

		immVolleyRequest.setRetryPolicy(new ApiRetryPolicy());
		immVolleyRequest.setPriority(Priority.IMMEDIATE);
		immVolleyRequest.setJsonBody(contactsString);
		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override protected void handleResponse(NetworkResponse response, Runnable runnable) {
		// Parsing moves into a AsyncTask. That task, not this method, calls the listener and
		// runs the runnable.
		new InviteResponseTask(this, response, runnable).execute();
	}


	@Override protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return AddressBookInviteRequest.class.getName();
	}
}
