/*
 * Fetches the current user's profile with a GET and, on a 200 status, persists it locally before
 * announcing it. The profile is saved, its id stored, the account table purged and refilled from
 * the profile's accounts, and an Instagram account token handed to InstagramSession. A
 * ProfileUpdatedEvent is then posted on the default EventBus and the callback gets the Profile. A
 * missing parse result becomes status 500, a database failure -1, other statuses keep their value,
 * all via onFailCode; Volley errors go to onError.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Account;
import com.lorvira.core.orm.entities.Profile;
import com.zalrevo.logger.IMMLog;
import com.zalrevo.volley.requests.ImmRawRequest;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.Iterator;

public class ProfileRequest implements Response.ErrorListener, Response.Listener<NetworkResponse> {

    private static final String TAG = ProfileRequest.class.getName();

    private Context context;
    private SimpleCallback<Profile> callback;


    public ProfileRequest(Context context, SimpleCallback<Profile> callback) {
        this.context = context;
        this.callback = callback;
    }


    public void dispatchAsync(Object tag) {
        IMMLog.d(TAG, "[RequestProfile] dispatchAsync");

        ImmRawRequest request = RequestManager.createRawRequest(
                Request.Method.GET,
                context.getResources().getString(StringIds.user_profile),
                this, this);

        RequestManager.enqueue(request, tag);
    }

    @Override
    public void onResponse(NetworkResponse response) {
        final BaseResponse baseResponse = ResponseParser.parseResponse(response, Profile.class);

        if (baseResponse == null) {
            // A reply that could not be parsed is reported with code 500.
            notifyStatus(500);
            return;
        }

        if (baseResponse.getStatus() != 200) {
            notifyStatus(baseResponse.getStatus());
        } else {
            try {

                ProfileStore.saveProfile(((Profile) baseResponse.getData()));

                CredentialStore.saveProfileId(((Profile) baseResponse.getData()).getId());

                // Purging first removes accounts absent from the new profile; the loop below then
                // re-creates the ones it lists.
                DaoFactory.getInstance().getAccountDAO().purge();
                if (((Profile) baseResponse.getData()).getAccounts() != null) {

                    Iterator iterator = ((Profile) baseResponse.getData()).getAccounts().iterator();
                    while (iterator.hasNext()) {
                        Account account = (Account) iterator.next();
                        // Only a non-empty token on an account typed exactly "Instagram" is used;
                        // if several match, the last one iterated wins.
                        if (account != null && account.getType() != null && account.getType().equals("Instagram") && account.getToken() != null && !account.getToken().isEmpty())
                            InstagramSession.getInstance().setToken(account.getToken());

                        // Links each stored account back to the profile just saved.
                        account.setProfile((Profile) baseResponse.getData());

                        DaoFactory.getInstance().getAccountDAO().createOrUpdate(account);
                    }
                }

            } catch (SQLException e) {
                // Steps already done, such as saving the profile or purging accounts, are not
                // undone; no event is posted and no success is reported.
                notifyStatus(-1);
                e.printStackTrace();
                return;
            }

            // Posted only after all writes succeed, so subscribers read the updated data.
            EventBus.getDefault().post(new ProfileUpdatedEvent());

            // The callback is cast to the raw type because getData on the raw BaseResponse returns
            // Object.
            if (callback != null) {
                ((SimpleCallback) callback).onSuccess(baseResponse.getData(), ApiEndpoint.USER_PROFILE, false);
            }
        }
    }

    private void notifyStatus(int status) {
        if (callback != null) {
            callback.onFailCode(ApiEndpoint.USER_PROFILE, status);
        }
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {

        ApiErrorType apiError = ApiErrorMapper.fromVolleyError(volleyError);
        ApiErrorMapper.logError(TAG, apiError, volleyError);

        notifyError(apiError);

    }

    private void notifyError(ApiErrorType ApiEndpointError) {

        if (callback != null) {
            callback.onError(ApiEndpoint.USER_PROFILE, ApiEndpointError);
        }

    }
}
