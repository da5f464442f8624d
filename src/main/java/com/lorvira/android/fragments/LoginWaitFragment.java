/*
 * Runs the server sequence for a single sign-in or sign-up and reports back to its parent only
 * when something fails. loadData picks one flow from the arguments bundle, clears local data, and
 * sends the matching account request with this fragment as the callback. Each success lands in
 * onSuccess, which switches on the endpoint. Login and register successes funnel into
 * continueAfterLogin, then the profile, then the social feed; a featured-posts success opens the
 * dashboard. Any fail code or error shows a toast and calls finishLoading, which hands control
 * back through the LoginListener.
 */
package com.lorvira.android.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.lorvira.android.R;
import com.lorvira.android.activities.DashboardActivity;
import com.lorvira.android.fragments.loading.GenericLoadingFragment;
import com.lorvira.android.pushnotifications.GcmRegisterIntentService;
import com.lorvira.core.models.SigninFacebook;
import com.lorvira.core.models.SigninTwitter;
import com.lorvira.core.orm.entities.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountRequests;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.CredentialStore;
import unnamed.ApiErrorMapper;
import unnamed.FeedRequests;
import unnamed.LoginListener;
import unnamed.PopularImagesRequest;
import unnamed.Refreshable;
import unnamed.ResponseListener;
import unnamed.SigninRequests;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;

/**
 * responsible for doing all the necessary server requests, and inform the parent of its result using LoginListener
 */
public class LoginWaitFragment extends GenericLoadingFragment implements SimpleCallback<Object>, Refreshable {

	/**
	 * Receives onLoginComplete after a failure; finishLoading calls it directly, so
	 * setLoginListener must be called before any request started by loadData can fail.
	 */
	private LoginListener loginListener;

	private boolean loginInProgress = false;
	/**
	 * When true, continueAfterLogin skips the profile request and calls onSuccess with
	 * USER_PROFILE itself.
	 */
	private boolean profileLoaded = false;

	private boolean showLoadingScreen = true;
	private String imagePath;

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * putAll copies the caller's keys into a new Bundle, so keys added or removed on the caller's
	 * bundle later don't change these arguments. loadData expects its flow data nested under one
	 * of its keys, for example extras.putBundle("signinfacebook", ...).
	 */
	public static LoginWaitFragment newInstance(Bundle parameters) {
		LoginWaitFragment loginWaitFragment = new LoginWaitFragment();
		Bundle b = new Bundle();
		b.putAll(parameters);
		loginWaitFragment.setArguments(b);
		return loginWaitFragment;
	}

	@Override
	public void loadData() {
		Bundle extras = getArgumentsBundle();
		
		Bundle signinBundle = extras.getBundle("signin");
		Bundle signupBundle = extras.getBundle("signup");
		Bundle signinTwitterBundle = extras.getBundle("signintwitter");
		Bundle signupTwitterBundle = extras.getBundle("signuptwitter");
		Bundle signinFacebookBundle = extras.getBundle("signinfacebook");
		
		// Only the first key found, in this order, is used: signin, signup, signintwitter,
		// signuptwitter, signinfacebook. With none present, no request is sent and no callback
		// ever fires.
		if (signinBundle != null) {
			loginWithPassword(signinBundle);
		} else if (signupBundle != null) {
			registerWithEmail(signupBundle);
		} else if (signinTwitterBundle != null) {
			AnalyticsTracker.trackEvent(AnalyticsEvent.TwitterSignIn);
			// A Twitter sign-in sends no request of its own here and goes straight to the profile
			// step.
			continueAfterLogin();
		} else if (signupTwitterBundle != null) {
			registerWithTwitter(signupTwitterBundle);
		} else if(signinFacebookBundle != null) {
			loginWithFacebook(signinFacebookBundle);
		}
	}


	private void loginWithPassword(Bundle signInBundle) {
		String username = signInBundle.getString("username");
		String password = signInBundle.getString("password");

		// purgeLocalData must succeed before the request is sent. If it returns false, status 0
		// goes to onFailCode, so the user sees whatever error that code maps to and the listener
		// is still told.
		if (AccountRequests.purgeLocalData()) {
			AccountRequests.loginWithPassword(getActivity(), username, password, this, this);
		} else {
			onFailCode(ApiEndpoint.USER_LOGIN, 0);
		}
	}

	private void registerWithEmail(Bundle signUpBundle) {
		String password = signUpBundle.getString("password");
		String email = signUpBundle.getString("email");
		String gender = signUpBundle.getString("gender");
		imagePath = signUpBundle.getString("imagePath");

		if (AccountRequests.purgeLocalData()) {
			SigninRequests.signupWithEmail(getActivity(), password, email, gender, this, this);
		} else {
			onFailCode(ApiEndpoint.USER_REGISTER, 0);
		}
	}

	private void registerWithTwitter(Bundle signUpBundle) {
		SigninTwitter signinTwitter = (SigninTwitter) signUpBundle.getSerializable("signintwitter_object");

		if (AccountRequests.purgeLocalData()) {
			SigninRequests.loginWithTwitter(getActivity(), signinTwitter, this, this);
		} else {
			onFailCode(ApiEndpoint.USER_REGISTER_TWITTER, 0);
		}
	}

	private void loginWithFacebook(Bundle facebookBundle) {
		String facebookAccessToken = facebookBundle.getString("facebookAccessToken");

		if(AccountRequests.purgeLocalData()) {
			AccountRequests.loginWithFacebook(getActivity(), facebookAccessToken, this, this);
		} else {
			onFailCode(ApiEndpoint.USER_LOGIN_FACEBOOK, 0);
		}
	}

	@Override
	public void onSuccess(Object response, ApiEndpoint apiEndpoint, boolean isRefresh) {
		// Callbacks that arrive after the fragment has left its activity are dropped, because
		// every following step needs the activity.
		if(getActivity() != null) {
			switch (apiEndpoint) {
				case USER_LOGIN:
					Map<String, String> properties = new HashMap<>();
					properties.put("userType", "appAccount");

					AnalyticsTracker.trackEvent(AnalyticsEvent.Login, properties);

					GcmRegisterIntentService.start(getActivity());

					continueAfterLogin();
				break;
				case USER_REGISTER:
					AnalyticsTracker.trackEvent(AnalyticsEvent.AccountCreatedEmail, true);
					AnalyticsTracker.trackEvent(AnalyticsEvent.AccountCreatedAll);

					GcmRegisterIntentService.start(getActivity());

					continueAfterLogin();
				break;
				// An image upload success continues the chain without analytics or GCM
				// registration.
				case USER_UPLOAD_USER_IMAGE:
					continueAfterLogin();
				break;
				case USER_LOGIN_FACEBOOK:
					// The cast means a Facebook login success must deliver a SigninFacebook.
					// isFirstAccess chooses between the account-created events and a plain Login
					// event.
					boolean firstAccess = ((SigninFacebook)response).isFirstAccess();
					if(firstAccess) {
						AnalyticsTracker.trackEvent(AnalyticsEvent.AccountCreatedFacebook);
						AnalyticsTracker.trackEvent(AnalyticsEvent.AccountCreatedAll);
					} else {
						Map<String, String> mProperties = new HashMap<>();
						mProperties.put("userType", "facebookAccount");

						AnalyticsTracker.trackEvent(AnalyticsEvent.Login, mProperties);
					}

					GcmRegisterIntentService.start(getActivity());

					continueAfterLogin();
				break;
				case USER_REGISTER_TWITTER:
					GcmRegisterIntentService.start(getActivity());

					continueAfterLogin();
				break;
				case USER_PROFILE:
					// The profile step marks the user logged in before the feed is requested.
					CredentialStore.setUserLogged(true);

					loadSocialFeed();
				break;
				case SOCIAL_FEED:
					// A SOCIAL_FEED success asks the feed loader again; only a
					// SOCIAL_FEATURED_POSTS success moves on toward the dashboard.
					loadSocialFeed();
				break;
				case SOCIAL_FEATURED_POSTS:
					boolean firstRun = CredentialStore.isFirstRunForCoachMarks();
					// On the first coach-mark run, the popular images are fetched before the
					// dashboard opens. If that fetch fails, the flag is cleared so the next run
					// skips it, and the dashboard opens anyway.
					if(firstRun) {
						PopularImagesRequest popularImagesRequest = new PopularImagesRequest(new SimpleCallback() {
							@Override
							public void onSuccess(Object response, ApiEndpoint request, boolean isRefresh) {
								startDashboard();
							}

							@Override
							public boolean onFailCode(ApiEndpoint request, int statusCode) {
								CredentialStore.setFirstRunForCoachMarks(false);
								startDashboard();
								return false;
							}

							@Override
							public boolean onError(ApiEndpoint request, ApiErrorType errorType) {
								CredentialStore.setFirstRunForCoachMarks(false);
								startDashboard();
								return false;
							}
						});
						popularImagesRequest.setData(null);
					} else {
						startDashboard();
					}
				break;
			}
		}
	}

	/**
	 * Finishing the login activity keeps it off the back stack. The transition is set after finish
	 * so it applies to the closing animation. Once the fragment has left its activity nothing opens.
	 */
	public void startDashboard() {
		if(getActivity() != null) {
			Intent intent = new Intent(getActivity(), DashboardActivity.class);
			startActivity(intent);

			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_down_up, R.anim.zero_anim);
		}
	}

	/**
	 * Shared post-login step. Calling onSuccess with USER_PROFILE reuses the same handler a real
	 * profile response would reach.
	 */
	public void continueAfterLogin() {
		if(!profileLoaded) {
			AccountRequests.fetchProfile(getActivity(), this, false, this);
		} else {
			onSuccess(null, ApiEndpoint.USER_PROFILE, false);
		}
	}

	/**
	 * The listener forwards every callback to this fragment's own handlers, so feed results go
	 * through the same endpoint switch and feed failures get the same toast and finishLoading.
	 * onResult passes the list through unchanged.
	 */
	public void loadSocialFeed() {
		FeedRequests.loadItems(getActivity(), new ResponseListener<List<Post>>() {

			@Override
			public void onStart(ApiEndpoint requestEndpoint) {
			}

			@Override
			public List<Post> onResult(List<Post> result, ApiEndpoint requestEndpoint) {
				return result;
			}

			@Override
			public void onSuccess(List<Post> result, ApiEndpoint requester) {
				LoginWaitFragment.this.onSuccess(result, requester, false);
			}

			@Override
			public boolean onFailCode(ApiEndpoint requester, int failureCode) {
				return LoginWaitFragment.this.onFailCode(requester, failureCode);
			}

			@Override
			public boolean onError(ApiEndpoint requester, ApiErrorType errorType) {
				return LoginWaitFragment.this.onError(requester, errorType);
			}
		}, true, this);
	}

	@Override
	public boolean onFailCode(ApiEndpoint apiEndpoint, int statusCode) {
		// Converts the status code to an ApiErrorType, so fail codes and errors share one message
		// path.
		ApiErrorType errorType = ApiErrorMapper.fromStatusCode(statusCode);

		showLoginError(apiEndpoint, errorType);
		finishLoading();

		return true;
	}

	@Override
	public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType errorType) {
		showLoginError(apiEndpoint, errorType);
		finishLoading();

		return true;
	}

	/**
	 * Reached only from the failure paths; in NewOnboardFragment the listener removes this
	 * fragment.
	 */
	public void finishLoading() {
		loginListener.onLoginComplete();
	}

	public void onShow() {

	}

	@Override
	public void onHidden() {

	}

	@Override
	public String getFragmentName() {
		return LoginWaitFragment.class.getName();
	}

	public void setToolbarHidden(boolean hidden) {
		
	}

	public void onProgress(int progress) {

	}

	private void showLoginError(ApiEndpoint apiEndpoint, ApiErrorType errorType) {
		// Skipped when the fragment isn't added, since getString needs an attached context.
		// PRE_CONDITION_FAILED has its own message only for Facebook login; for any other endpoint
		// it falls back to the unknown-error text.
		if (isAdded()) {
			switch (errorType) {
				case NO_CONNECTION:
					showMessage(getString(R.string.error_no_connection));
				break;
				case UNAUTHORIZED:
					showMessage(getString(R.string.error_authentication));
				break;
				case USERNAME_OR_EMAIL_ALREADY_REGISTERED:
					showMessage(getString(R.string.signup_username_or_email_already_registered));
				break;
				case PRE_CONDITION_FAILED:
					if(apiEndpoint == ApiEndpoint.USER_LOGIN_FACEBOOK) {
						showMessage(getString(R.string.error_facebook_permissions));
					} else {
						showMessage(getString(R.string.error_unknown));
					}
				break;
				default:
					showMessage(getString(R.string.error_unknown));
				break;
			}
		}
	}

	private void showMessage(String message) {
		ToastMessage.makeToast(getActivity(), message).show();
	}
}
