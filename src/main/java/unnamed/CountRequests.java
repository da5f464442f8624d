/*
 * fetchCount builds a ReportAbuseRequest from the context, count and callback, then passes the
 * requester to its setData.
 */
package unnamed;

import android.content.Context;

public class CountRequests {

	public static void fetchCount(Context adApplicationContext, int messageCount,
			SimpleCallback c, Object requester) {
		new ReportAbuseRequest(adApplicationContext, messageCount, c).setData(requester);
		
	}

}
