/*
 * Static wrappers that each build one profile or account request. createProfile forwards its
 * thirteen values and callback to ProfileEditRequest and starts it with dispatchAsync. The other
 * two methods pass the data to setData instead.
 */
package unnamed;

import android.content.Context;

public class ProfileMutations {

	public static void createProfile (String userName,
			String facebookId, String obfuscatedGaiaId,
			String emailObfuscated, String firstName, String lastName, String gender,
			boolean dateOfBirth, boolean profilePicture,
			String facebookProfilePictureUri,
			String fullName, String gaiaId,
			String imageHeight, SimpleCallback followersResponseListener, Object data) {
		// The arguments are passed in the same order as this method's parameters, so the two lists
		// must stay aligned.
		new ProfileEditRequest( userName,
				 facebookId,  obfuscatedGaiaId,
				 emailObfuscated,  firstName,  lastName,  gender,
				 dateOfBirth,  profilePicture,
				 facebookProfilePictureUri,
				 fullName,  gaiaId,
				 imageHeight,  followersResponseListener).dispatchAsync(data);
	}

	public static void updatePassword(final Context activity, String oldPassword, String newPassword, final SimpleCallback followersResponseListener, Object data){
		new ChangePasswordRequest(activity, oldPassword, newPassword, followersResponseListener).setData(data);
	}

	public static void deletePost(final Context context, int accountId, final SimpleCallback deleteAccountResponseListener, Object data){
        // accountId is the only identifier passed to the request.
        new DeleteAccountRequest(context, accountId, deleteAccountResponseListener).setData(data);
	}

}
