/*
 * fetchMessages builds a ResetPasswordRequest from the context, value and callback, then passes
 * the requester to setData.
 */
package unnamed;

import android.content.Context;

public class MessageRequests {

	public static void fetchMessages(final Context applicationContext,
			String value, SimpleCallback messageCallback, Object requester) {
		new ResetPasswordRequest(applicationContext, value, messageCallback).setData(requester);
	}


}
