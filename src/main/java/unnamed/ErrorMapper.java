/*
 * mapError turns a response with status 426, the UPDATE_AVAILABLE code, into an
 * UpdateAvailableError after sending an update-available local broadcast. Any other error is
 * returned unchanged through ErrorPassthrough, including null or an error without a network
 * response.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.lorvira.core.Asap54;

public class ErrorMapper {

    public static VolleyError mapError(VolleyError error) {

        if ( error!= null && error.networkResponse !=null && (error.networkResponse.statusCode ==ApiErrorType.UPDATE_AVAILABLE.getCode())) {
        	Intent intent = new Intent("com.lorvira.core.utils.BroadCastTags.UPDATE_AVAILABLE");
			LocalBroadcastManager.getInstance(Asap54.getAppContext())
			.sendBroadcast(intent);
            return  new UpdateAvailableError(error.networkResponse);
        }

        return ErrorPassthrough.passthrough(error);
    }
}
