/*
 * Lets the user link or unlink Facebook and Instagram from a screen of two toggles. A Facebook
 * link goes through the SDK login, then a server availability check with the token. An unlink goes
 * through a server call instead. Both end by fetching the profile again and redrawing the toggles
 * from its accounts. Instagram is unlinked only locally, by clearing the InstagramSession. A
 * ListStateController overlay is set to PLEASEWAIT while a request runs, and every callback path
 * that ends a request sets it back to NORMAL.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.ErrorMessage;
import com.lorvira.core.orm.entities.Profile;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import unnamed.AccessTokenCallback;
import unnamed.AccountRequests;
import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BaseCallback;
import unnamed.CredentialStore;
import unnamed.ApiErrorMapper;
import unnamed.FacebookLoginHelper;
import unnamed.GenderImageHelper;
import unnamed.InstagramLoginLauncher;
import unnamed.InstagramLoginListener;
import unnamed.InstagramSession;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.ProfileStore;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;
import unnamed.ValidationRequests;

public class ManageAccountsFragment extends BaseAsapFragment implements InstagramLoginListener
{
	/**
	 * Holds the profile whose account list drives the Facebook toggle. It is set from
	 * Asap54.getCurrentProfile() at startup and replaced from ProfileStore after each successful
	 * refetch.
	 */
	Profile p;
	private LinearLayout mainLayout;

	ToggleButton facebookToggle;
	ToggleButton instagramToggle;

	private TextView facebookStateText;
	private TextView instagramStateText;

	private ImageView image;

	ListStateController loadingOverlay;

	@Override
	public String getFragmentName() {
		return ManageAccountsFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manage_accounts, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mainLayout = (LinearLayout) getView()
				.findViewById(R.id.mainLayout);
		facebookToggle = (ToggleButton) getView().findViewById(
				R.id.toggleConnectFacebook);
		facebookStateText = (TextView) getView().findViewById(
				R.id.txtFacebookAccountState);

		instagramToggle = (ToggleButton) getView().findViewById(
				R.id.toggleConnectInstagram);
		instagramStateText = (TextView) getView().findViewById(
				R.id.txtInstagramAccountState);

		image = (ImageView) getView().findViewById(R.id.image_view);

		// Setup the loading overlay
		loadingOverlay = ListStateController.create(this, mainLayout, new ActivityCheck() {
			@Override
			public boolean isActivityAttached() {
				return getActivity() != null;
			}
		});

		// The toggles are first drawn from the cached profile, before any network call.
		p = Asap54.getCurrentProfile();
		refreshAccounts();

		facebookToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already flipped the toggle, so isChecked() gives the state the
				// user asked for, not the old one.
				if (facebookToggle.isChecked() == true) {
					loadingOverlay.setState(LoadingState.PLEASEWAIT);
					connectFacebook();
				} else {
					disconnectFacebook();
				}
			}
		});

		instagramToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (instagramToggle.isChecked() == true) {
					loadingOverlay.setState(LoadingState.PLEASEWAIT);
					// The overlay is set to PLEASEWAIT here, but no code in this class sets it
					// back after the Instagram login.
					InstagramLoginLauncher.openInstagramLogin(getNavigator(), getBaseActivity().getContainerId(), ManageAccountsFragment.this, null);
				} else {
					// Unlinking Instagram makes no server call, so the state text is updated right
					// away.
					disconnectInstagram();
					updateInstagramState();
				}
			}
		});
	}

	/**
	 * Created on each Facebook connect attempt. Login results reach it only through
	 * onActivityResult below.
	 */
	CallbackManager callbackManager;

	final void connectFacebook() {
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						handleLoginResult(loginResult);

					}

					public void handleLoginResult(LoginResult loginResult) {
						// If there is no current access token, or it has no token string, nothing
						// further happens here and the overlay stays on PLEASEWAIT.
						if (AccessToken.getCurrentAccessToken() != null
								&& AccessToken.getCurrentAccessToken()
										.getToken() != null) {
							CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken()
									.getToken());
							Bundle loginMessageBundle = new Bundle();
							loginMessageBundle.putString(
									"facebookAccessToken", AccessToken
											.getCurrentAccessToken().getToken());
							Bundle trackingBundle = new Bundle();
							trackingBundle.putBundle("signinfacebook",
									loginMessageBundle);
							
							CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());
							linkFacebook(AccessToken.getCurrentAccessToken().getToken());
							
						}
					}

					@Override
					public void onCancel() {
						loadingOverlay.setState(LoadingState.NORMAL);
						showError(ApiErrorType.AUTH_ERROR);
					}

					@Override
					public void onError(FacebookException e) {
						loadingOverlay.setState(LoadingState.NORMAL);
						showError(ApiErrorType.AUTH_ERROR);
					}
				});

		// The login opens a separate SDK screen, and its result returns through onActivityResult.
		LoginManager.getInstance().logInWithPublishPermissions(this,
				Arrays.asList("publish_actions"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Without this forwarding, the FacebookCallback registered in connectFacebook would never
		// be called.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Checks the token with the server. On success the profile is fetched again, and the Facebook
	 * toggle is then redrawn from the returned accounts.
	 */
	private void linkFacebook(final String token) {
		AnalyticsTracker.trackEvent(AnalyticsEvent.LinkFacebook);
		loadingOverlay.setState(LoadingState.PLEASEWAIT);

		ValidationRequests.checkAvailability(getActivity(),
				token,
				new BaseCallback<Object, ErrorMessage>() {

			@Override
			public boolean onFailCode(ApiEndpoint request, BaseResponse<ErrorMessage> e, int responseCode) {
				// A failed link unchecks the toggle so that it matches the account's real state.
				updateFacebookState(false);
				loadingOverlay.setState(LoadingState.NORMAL);
				ApiErrorType error = ApiErrorMapper.fromStatusCode(responseCode);
				showError(error);
				
				return true;
			}

					@Override
					public void onSuccess(Object o, ApiEndpoint req,
							boolean isFromDiskCache) {
						// connectInstagram only refetches the profile, which is how the newly
						// linked Facebook account shows up in the toggles.
						connectInstagram();
					}

					@Override
					public boolean onError(ApiEndpoint request, BaseResponse<ErrorMessage> e,
							ApiErrorType code) {
						// Status 458: re-authenticate with Facebook, then link with the new token
						if (e != null && e.getStatus() == 458)
						{
							FacebookLoginHelper.logoutFacebook();
							FacebookLoginHelper.loginWithFacebook(getActivity(), ManageAccountsFragment.this, new AccessTokenCallback() {
								
								@Override
								public void onTokenReceived(String newToken) {
									CredentialStore.saveFacebookToken(newToken);
									linkFacebook(newToken);
								}
							});
						}
						else
						{
							updateFacebookState(false);
							loadingOverlay.setState(LoadingState.NORMAL);
							showError(code);
						}
						return true;
					}

				}, getFragmentName());

	}

	/**
	 * Disconnects the Facebook account
	 */
	final void disconnectFacebook() {
		// Mirrors linkFacebook. On failure the toggle is set back to connected, because the user's
		// uncheck was not applied on the server.
		AnalyticsTracker.trackEvent(AnalyticsEvent.UnlinkFacebook);
		loadingOverlay.setState(LoadingState.PLEASEWAIT);

		ValidationRequests.checkNotification(getActivity(),
				new BaseCallback<Object, ErrorMessage>() 
				{

					@Override
					public boolean onFailCode(ApiEndpoint request, BaseResponse<ErrorMessage> e,
							int responseCode) 
					{
						updateFacebookState(true);
						loadingOverlay.setState(LoadingState.NORMAL);
						ApiErrorType error = ApiErrorMapper.fromStatusCode(responseCode);
						showError(error);
						return true;
					}

					@Override
					public void onSuccess(Object o, ApiEndpoint req,
							boolean isFromDiskCache) 
					{
						// The locally stored Facebook token is cleared only after the server
						// accepts the unlink.
						CredentialStore.saveFacebookToken(null);
						connectInstagram();
					}

					@Override
					public boolean onError(ApiEndpoint request, BaseResponse<ErrorMessage> e,
							ApiErrorType code) 
					{
						// Status 458: re-authenticate with Facebook, then retry the unlink
						if (e != null && e.getStatus() == 458)
						{
							FacebookLoginHelper.logoutFacebook();
							FacebookLoginHelper.loginWithFacebook(getActivity(), ManageAccountsFragment.this, new AccessTokenCallback() {
								
								@Override
								public void onTokenReceived(String newToken) {
									CredentialStore.saveFacebookToken(newToken);
									// Retries the whole unlink once a fresh token is stored, and
									// the overlay stays on PLEASEWAIT meanwhile.
									disconnectFacebook();
								}
							});
						}
						else
						{
							updateFacebookState(true);
							loadingOverlay.setState(LoadingState.NORMAL);
							showError(code);
						}
							
						return true;
					}

				}, getFragmentName());
	}
	
	final void disconnectInstagram() {
		InstagramSession.getInstance().clearSession();
		InstagramSession.getInstance().setToken(null);
	}
	
	final void connectInstagram() {
		// Fetches the profile from the server, then reloads it from local storage. On an
		// SQLException the stack trace is printed and the toggles are not redrawn.
		AccountRequests.fetchProfile(getActivity(), new SimpleCallback() {
			@Override
			public void onSuccess(Object o, ApiEndpoint req, boolean isFromDiskCache) {
				loadingOverlay.setState(LoadingState.NORMAL);
				try {
					p = ProfileStore.loadProfile();
					refreshAccounts();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean onFailCode(ApiEndpoint req, int code) {
				// Failures still redraw from the last known profile, which undoes the state the
				// toggle showed while it waited.
				loadingOverlay.setState(LoadingState.NORMAL);
				refreshAccounts();
				ApiErrorType error = ApiErrorMapper.fromStatusCode(code);
				showError(error);
				return true;
			}


			@Override
			public boolean onError(ApiEndpoint req, ApiErrorType code) {
				loadingOverlay.setState(LoadingState.NORMAL);
				refreshAccounts();
				showError(code);
				return true;
			}

		}, false, this);

	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		// Redraws the toggles whenever the page becomes visible, so changes made elsewhere show
		// up.
		refreshAccounts();
	}

	public void onPageSelected(int position) {
	}

	public void onPageReset() {
	}

	@Override
	public void setupActionBar() {
		if (getActivity() != null) {
			getActivityHelper().getActionBarView().setTitle(
					getString(R.string.page_title_social_networks));
			// A single left button that acts as back. Any right buttons are cleared.
			ActionBarTab cancelLayout = new ActionBarTab(this);
			getActivityHelper().getActionBarView().setLeftButtons(cancelLayout, true);
			getActivityHelper().getActionBarView().setRightButtons(null, true);
			cancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}

			});

		}
	}

	private void updateFacebookState(boolean connected) {
		// Skipped when the fragment is detached, because getString needs an attached activity and
		// async callbacks may arrive late.
		if (getActivity() != null) {
			if (connected) {
				facebookToggle.setChecked(true);
				facebookStateText
						.setText(getString(R.string.manage_accounts_connected));
			} else {
				facebookToggle.setChecked(false);
				facebookStateText
						.setText(getString(R.string.manage_accounts_not_connected));
			}
		}
	}

	final void updateInstagramState() {
		// Instagram counts as connected only if the session is logged in and also holds a non-null
		// token.
		if (InstagramSession.getInstance().isLoggedIn() && InstagramSession.getInstance().getToken() !=null) {
			instagramToggle.setChecked(true);
			instagramStateText
					.setText(R.string.manage_accounts_connected);
		} else {
			instagramToggle.setChecked(false);
			instagramStateText
					.setText(R.string.manage_accounts_not_connected);
		}
	}

	final void refreshAccounts() {
		// Starts from not connected and switches to connected only if a matching account is found.
		// For example, accounts [Twitter, Facebook] end as connected.
		updateFacebookState(false);

		if (p != null) {
			Collection<com.lorvira.core.orm.entities.Account> accounts = p
					.getAccounts();
			if (accounts != null) {
				for (com.lorvira.core.orm.entities.Account a : accounts) {
					// The type is compared as the exact, case-sensitive string "Facebook".
					if (a.getType() != null && a.getType().equals("Facebook")) {
						updateFacebookState(true);
						// A Facebook account that cannot be removed disables the toggle, so the
						// user cannot try to unlink it.
						if (a.isRemovable() == false) {
							facebookToggle.setEnabled(false);
						}
					}
				}
			}

			GenderImageHelper.setImage(image, p.getGender());
		}

		updateInstagramState();
	}

	private void showError(ApiErrorType error) {
		// Only three error types get their own message, and every other type falls through to the
		// generic unknown-error text.
		switch (error) {
		case NO_CONNECTION:
			showMessage(getString(R.string.error_no_connection));
			break;
		case UNAUTHORIZED:
			showMessage(getString(R.string.error_authentication));
			break;
		case USERNAME_OR_EMAIL_ALREADY_REGISTERED:
			showMessage(getString(R.string.error_facebook_already_linked));
			break;
		default:
			showMessage(getString(R.string.error_unknown));
			break;
		}
	}

	private void showMessage(String message) {
		ToastMessage.makeToast(getActivity(), message).show();
	}
}
