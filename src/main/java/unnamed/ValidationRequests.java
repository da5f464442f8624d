/*
 * Two wrappers that build a link or unlink request with a BaseCallback carrying ErrorMessage and
 * pass the requester to setData. checkAvailability also forwards the user name.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.models.ErrorMessage;

public class ValidationRequests {

    public static void checkAvailability(Context context, String userName, BaseCallback<Object, ErrorMessage> r, Object data) {
        new LinkFacebookAccountRequest(context, userName, r).setData(data);
    }

    public static void checkNotification(Context context, BaseCallback<Object, ErrorMessage> callback, Object data) {
        new UnlinkAccountFacebookRequest(context, callback).setData(data);
    }

}
