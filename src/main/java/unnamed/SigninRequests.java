/*
 * Three static sign-in wrappers, each of which builds one request and starts it with dispatch, not
 * the setData or dispatchAsync calls used elsewhere.
 */
package unnamed;

import android.content.Context;

import com.lorvira.core.models.SigninTwitter;

public class SigninRequests {

	public static void signupWithEmail (Context context, String signinUsername,
		String singinFacebookToken, String obfuscatedGaiaId, SimpleCallback followersResponseListener, Object requester) {
		new UserRegisterRequest(context,
				signinUsername,
				singinFacebookToken,
				obfuscatedGaiaId,
				followersResponseListener).dispatch(requester);		
	}

    public static void loginWithFacebook(Context context, String facebookId, SimpleCallback r, Object data) {
        // This builds a UserImageUploadRequest from facebookId. AccountRequests.loginWithFacebook
        // has the same name but builds a FacebookLoginRequest.
        new UserImageUploadRequest(context, facebookId, r).dispatch(data);
    }

    public static void loginWithTwitter(Context context, SigninTwitter signinTwitter, SimpleCallback r, Object data) {
                new UserRegisterTwitterRequest(context, signinTwitter, r).dispatch(data);
    }
	

}
