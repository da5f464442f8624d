/*
 * Sends the device's contacts to the server and hands the matched users back to the listener.
 * processData turns each contact pair into a map with an "id" and an "email" key, serializes the
 * list to JSON with Jackson and enqueues a high-priority POST with this object as its listeners.
 * handleResponse then parses the reply into a UsersAddressBookContainer and routes it to the
 * listener by status.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.UsersAddressBookContainer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class AddressBookFriendsRequest extends ApiRequest {
	private static final String TAG = AddressBookFriendsRequest.class.getName();
	private Context context;
	private SimpleCallback<Object> listener;
	/**
	 * Each pair holds the contact id on the left and the email on the right; both sides are read
	 * with toString, so neither may be null.
	 */
	private List<Pair<String, String>> contacts;

	public AddressBookFriendsRequest(Context context, List<Pair<String, String>> contacts,
			SimpleCallback<Object> listener) {
		this.context = context;
		this.contacts = contacts;
		this.listener = listener;
	}

	@Override
	public ApiEndpoint getApiType() {
		return ApiEndpoint.SOCIAL_ADDRESSBOOK_FRIENDS;
	}

	@Override
	protected void processData(Object tag) {
		IMMLog.d(TAG, "[RequestAddressBookFriendsResults] dispatchAsync");
		Resources resources = Asap54.getAppContext().getResources();
		String url = resources.getString(StringIds.social_get_addressbook_friends);

		// Two contacts give a JSON array of two objects, each with exactly the keys id and email,
		// in the list's order.
		List<Map<String, String>> addressBook = new ArrayList<Map<String, String>>();
		for (Pair<String,String> contact: contacts){
			Map<String, String> contactMap = new HashMap<String, String>();
			contactMap.put("id", contact.getLeft().toString());
			contactMap.put("email", contact.getRight().toString());
			addressBook.add(contactMap);
		}

		ObjectMapper objectMapper = new ObjectMapper();
		// If serialization throws, only the stack trace is printed; contactsString stays null, is
		// still passed to setJsonBody, and the request is still enqueued.
		String contactsString = null;
		try {
			contactsString = objectMapper.writeValueAsString(addressBook);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImmRawRequest immVolleyRequest = RequestManager.createRawRequest(Method.POST, url, this, this);
		immVolleyRequest.setRetryPolicy(new ApiRetryPolicy());
		immVolleyRequest.setPriority(Priority.IMMEDIATE);
		immVolleyRequest.setJsonBody(contactsString);
		RequestManager.enqueue(immVolleyRequest, tag);
	}

	@Override
	protected void handleResponse(NetworkResponse response, Runnable runnable) {
		// Only status 200 counts as success, so any other code, including other 2xx codes, goes to
		// onFailCode. The runnable runs last on both paths, after the listener.
		BaseResponse<UsersAddressBookContainer> addressbook = ResponseParser.parseResponse(response, UsersAddressBookContainer.class);
		int responseCode = addressbook.getStatus();
		if (responseCode != 200) {
			if (listener != null) {
				listener.onFailCode(getApiType(), responseCode);
			}
		} else {
			if (listener != null) {
				listener.onSuccess(addressbook.getData(), getApiType(), false);
			}
		}
		runnable.run();
	}

	@Override protected SimpleCallback<Object> getListener() {
		return listener;
	}

	@Override protected String getLogTag() {
		return AddressBookFriendsRequest.class.getName();
	}


}
