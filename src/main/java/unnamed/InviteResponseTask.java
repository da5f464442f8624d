/*
 * Background half of AddressBookInviteRequest. It parses the reply off the main thread, then on
 * the main thread reports the parsed data on status 200 or passes any other status to the
 * request's handleApiError. The runnable runs last either way.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.lorvira.core.models.BaseResponse;

class InviteResponseTask extends AsyncTask<Void, Void, Void> {
	final AddressBookInviteRequest outer;
	final NetworkResponse response;
	final Runnable runnable;
	private BaseResponse<Object> baseResponse;

	InviteResponseTask(AddressBookInviteRequest outer, NetworkResponse response,
			Runnable runnable) {
		this.outer = outer;
		this.response = response;
		this.runnable = runnable;
	}

	@Override protected Void doInBackground(Void... params) {
		baseResponse = ResponseParser.parseResponse(response, Object.class);
		return null;
	}

	@Override protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		int responseCode = baseResponse.getStatus();
		if (responseCode == 200) {
			if (outer.listener != null) {
				outer.listener.onSuccess(baseResponse.getData(), outer.getApiType(), false);
			}
		} else {
			outer.handleApiError(null);
		}
		runnable.run();
	}
}
