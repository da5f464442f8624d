/*
 * Shows the first screen for a signed-out user: email sign-up, email login, Facebook login, and a
 * footer with tappable Terms and Privacy links. The layout is inflated in onCreateView and wired
 * in onActivityCreated, and the email taps push their fragments through the navigator. Facebook
 * login registers a callback, starts the SDK login, and depends on onActivityResult to hand the
 * result to that callback. A valid token is then placed under the signinfacebook key for a
 * LoginWaitFragment, which does the server login and is removed when it reports completion.
 * setupActionBar hides the action bar and onHidden shows it again.
 */
package com.lorvira.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.WebViewInfoActivity;
import com.lorvira.android.fragments.login.EmailLoginFragment;
import com.lorvira.android.fragments.login.EmailSignupFragment;
import com.lorvira.core.Asap54;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionBarPanel;
import unnamed.AnalyticsTracker;
import unnamed.CredentialStore;
import unnamed.LinkSpanData;
import unnamed.LoginListener;
import unnamed.OnLinkTapListener;
import unnamed.TextStyleAttributes;
import unnamed.ValidationRequests;

/**
 * the main entry point for a new user, from here he can log in or navigate to other content through
 * the terms and conditions and privacy policy
 */
public class NewOnboardFragment extends BaseAsapFragment {

	private ImmTextView footerText;
	private ImmTextView emailLoginLink;
	private ImmButton emailSignupButton;
	private ImmButton facebookButton;
	/**
	 * Created on each Facebook tap; it is null until the first tap, which is why onActivityResult
	 * checks it.
	 */
	private CallbackManager callbackManager;

	@Override
	public String getFragmentName() {
		return NewOnboardFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_onboard_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sets the first-run flag again each time this screen resumes.
		CredentialStore.setFirstRun(true);

		if (getActivity() != null) {
			Adjust.onResume();
		}

		if (getFragmentName() != null) {
			AnalyticsTracker.trackEvent(getFragmentName());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// Views are looked up here rather than in onCreateView; by this point onCreateView has
		// returned the inflated layout, so getView() has it.
		footerText = (ImmTextView) getView().findViewById(R.id.onboardFooter);
		emailSignupButton = (ImmButton) getView().findViewById(R.id.emailSignupButton);
		emailSignupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEmailSignup();
			}
		});

		facebookButton = (ImmButton) getView().findViewById(R.id.facebookButton);
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWithFacebook();
			}
		});

		emailLoginLink = (ImmTextView) getView().findViewById(R.id.onboardLoginWithEmail);
		emailLoginLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEmailLogin();
			}
		});

		// Each title is used twice: as the footer word that becomes a link, and as the title extra
		// of the info screen it opens. Each LinkSpanData pairs a word with its tap handler and the
		// footer text and link styles.
		String termsAndConditions = getResources().getString(R.string.titleTermsAndConditions);
		String privacyPolicy = getResources().getString(R.string.titlePrivacyPolicy);

		List<LinkSpanData> words = new ArrayList<>();
		words.add(new LinkSpanData(termsAndConditions, true, new OnLinkTapListener() {
			@Override
			public void onLinkTap(String word, int index, View view) {
				// A tap that arrives after the fragment leaves its activity does nothing.
				// Otherwise the info screen opens with a title, the page string resource, and the
				// pre-login toolbar flag.
				if (getActivity() != null) {
					Intent onboardTermsAndConditions = new Intent(getActivity(), WebViewInfoActivity.class);
					onboardTermsAndConditions.putExtra("com.lorvira.android.Constants.TITLE", getResources().getString(R.string.titleTermsAndConditions));
					onboardTermsAndConditions.putExtra("com.lorvira.android.Constants.URL", getActivity().getString(R.string.htmlTermsAndConditions));
					onboardTermsAndConditions.putExtra("com.lorvira.android.Constants.HAVE_TOOLBAR_PRE_LOGIN", true);
					startActivity(onboardTermsAndConditions);
					getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
				}
			}
		}, TextStyleAttributes.getLoginFooterTextAttributes(getActivity()), TextStyleAttributes.getLoginFooterLinkAttributes(getActivity())));

		words.add(new LinkSpanData(privacyPolicy, true, new OnLinkTapListener() {
			@Override
			public void onLinkTap(String word, int index, View view) {
				// Same as the Terms link, but with the privacy-policy title and page resource.
				if (getActivity() != null) {
					Intent onboardPrivacyPolicy = new Intent(getActivity(), WebViewInfoActivity.class);
					onboardPrivacyPolicy.putExtra("com.lorvira.android.Constants.TITLE", getResources().getString(R.string.titlePrivacyPolicy));
					onboardPrivacyPolicy.putExtra("com.lorvira.android.Constants.URL", getActivity().getString(R.string.htmlPrivacyPolicy));
					onboardPrivacyPolicy.putExtra("com.lorvira.android.Constants.HAVE_TOOLBAR_PRE_LOGIN", true);
					startActivity(onboardPrivacyPolicy);
					getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
				}
			}
		}, TextStyleAttributes.getLoginFooterTextAttributes(getActivity()), TextStyleAttributes.getLoginFooterLinkAttributes(getActivity())));
		footerText.setLinkableWords(words);
	}

	/**
	 * Pushes email sign-up over this screen into contentView through the navigator.
	 */
	final void openEmailSignup() {
		EmailSignupFragment afterLoginNavigationFragment = new EmailSignupFragment();
		getNavigator().addFragment(this, afterLoginNavigationFragment, R.id.contentView, R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
	}

	/**
	 * Same navigation as sign-up, but for the email login screen.
	 */
	final void openEmailLogin() {
		EmailLoginFragment emailLoginFragment = new EmailLoginFragment();
		getNavigator().addFragment(this, emailLoginFragment, R.id.contentView, R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
	}

	final void loginWithFacebook() {
		// A new CallbackManager on each tap replaces the one onActivityResult forwards to, so only
		// the latest attempt receives the SDK result.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				handleLoginResult(loginResult);
			}

			@Override
			public void onCancel() {
				LoginBehavior loginBehavior = LoginManager.getInstance().getLoginBehavior();
				String behaviorName = loginBehavior.toString();
			}

			@Override
			public void onError(FacebookException exception) {

			}

			public void handleLoginResult(LoginResult result) {
				// Continues only when the SDK holds a current token with a non-null token string;
				// otherwise the login result has no effect here.
				if(AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null) {
					CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());


					Bundle facebookBundle = new Bundle();
					// The token is nested under the signinfacebook key, the key
					// LoginWaitFragment.loadData checks last.
					facebookBundle.putString("facebookAccessToken", AccessToken.getCurrentAccessToken().getToken());

					Bundle extras = new Bundle();
					extras.putBundle("signinfacebook", facebookBundle);

					final LoginWaitFragment fragment = LoginWaitFragment.newInstance(extras);
					// The wait fragment calls this only after a failure; it removes that fragment
					// so this screen is usable again.
					fragment.setLoginListener(new LoginListener() {
						@Override
						public void onLoginComplete() {
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							fragmentTransaction.remove(fragment);
							// fragment close transition
							fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
							fragmentTransaction.commit();
						}
					});

					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					// fragment open transition
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					// Puts the wait fragment into the R.id.teste container.
					fragmentTransaction.replace(R.id.teste, fragment);
					fragmentTransaction.commit();

					// Sent alongside the wait fragment's login. Both trailing arguments are null,
					// so nothing here receives its outcome.
					ValidationRequests.checkAvailability(Asap54.getAppContext(), AccessToken.getCurrentAccessToken().getToken(), null, null);
				}
			}
		});

		// Starts the SDK login from this fragment with four read permissions; the result comes
		// back through onActivityResult.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "user_birthday", "user_location", "user_friends"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Guards results that arrive before any Facebook tap has created the manager.
		if(callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void setupActionBar() {
		// Clears the left buttons and the title, then hides the bar, but only when both the helper
		// and its bar view exist.
		if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
			getActivityHelper().getActionBarView().setLeftButtons((ActionBarPanel) null, true);
			getActivityHelper().getActionBarView().setTitle((String) null);

			int value = View.GONE;

			getActivityHelper().getActionBarView().setVisibility(value);
			getActivityHelper().getActionBarView().hide(false, null);
		}
	}

	@Override
	public void onHidden() {
		// Undoes setupActionBar so the next screen has a visible toolbar.
		int value = View.VISIBLE;

		getActivityHelper().getActionBarView().setVisibility(value);
		getActivityHelper().getActionBarView().show(false, null);
	}

	public void onProgress(int progress) {

	}
}
