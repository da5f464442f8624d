/*
 * Login screen that signs the user in with an email and password or through Facebook. onCreateView
 * inflates the layout, and onActivityCreated looks up its views and wires listeners that call
 * loginWithEmail or loginWithFacebook. Both paths put the credentials in a nested Bundle and show
 * a LoginWaitFragment in R.id.teste, then remove it when its listener reports completion. The
 * Facebook path depends on onActivityResult passing results to the CallbackManager created in
 * loginWithFacebook. onCreate shows the action bar and hideLoginWait hides it again.
 */
package com.lorvira.android.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.LoginWaitFragment;
import com.lorvira.android.fragments.forgotpassword.ForgotPasswordFragment;
import com.lorvira.core.Asap54;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.components.ImmEditText;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.Arrays;

import unnamed.ActionBarTab;
import unnamed.CredentialStore;
import unnamed.LoginListener;
import unnamed.ToastMessage;
import unnamed.ValidationRequests;

public class EmailLoginFragment extends BaseAsapFragment {

	@Override
	public String getFragmentName() {
		return EmailLoginFragment.class.getName();
	}
	/**
	 * Stays null until the first Facebook attempt, and a new one is created on each attempt;
	 * onActivityResult checks for null before forwarding to it.
	 */
	private CallbackManager callbackManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.email_login_fragment_new,
				container, false);
		return root;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The helper or its action bar view may be missing, so the action bar is shown only when
		// both exist.
		if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
			getActivityHelper().getActionBarView().setVisibility(View.VISIBLE);
			getActivityHelper().getActionBarView().show(true, null);
		}
	}

	@Override
	public void onHidden() {

	}

	/**
	 * Assigned in onActivityCreated; the listeners and loginWithEmail expect these fields to be
	 * set by then.
	 */
	ImmEditText usernameField, passwordField;
	ImmButton loginButton;
	private ImmButton forgotPasswordButton;
	private ImmTextView seePasswordButton;
	private LinearLayout facebookButton;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() returns the layout that onCreateView inflated, because onActivityCreated runs
		// after onCreateView.
		usernameField = (ImmEditText) getView().findViewById(
				R.id.usernameEditText);
		passwordField = (ImmEditText) getView().findViewById(
				R.id.passwordEditText);
		loginButton = (ImmButton) getView().findViewById(R.id.loginButton);

		forgotPasswordButton = (ImmButton) getView().findViewById(
				R.id.btnForgotPassword);
		seePasswordButton = (ImmTextView) getView().findViewById(
				R.id.seePasswordButton);
		facebookButton = (LinearLayout) getView().findViewById(R.id.btFacebook);

		// Shows the password in plain text while the button is held down
		seePasswordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean handled = false;

				// With an empty password field the touch is not consumed and handled stays false,
				// so nothing toggles.
				if (passwordField.length() != 0) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Changing the input type can reset the typeface and cursor, so the cursor
						// is moved back to the end and the username field's typeface is copied to
						// keep both fields matching.
						passwordField
								.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						passwordField.setSelection(passwordField.length());
						passwordField.setTypeface(usernameField.getTypeface());
						handled = true;
						break;
					case MotionEvent.ACTION_UP:
						// Releasing the button masks the password again with the same cursor and
						// typeface handling.
						passwordField.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						passwordField.setSelection(passwordField.length());
						passwordField.setTypeface(usernameField.getTypeface());
						handled = true;
						break;
					}

				}

				return handled;
			}
		});

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Runnable is empty, so loginWithEmail runs at once without waiting for the
				// keyboard to close.
				hideKeyboardThen(usernameField,
						new Runnable() {
							@Override
							public void run() {

							}
						});
				loginWithEmail();
			}
		});

		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;

				// Search, Done, or a hardware Enter key-down all submit the form. event is null
				// for plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					// Goes through the button so the keyboard and a tap share one path, including
					// the keyboard hiding.
					loginButton.performClick();
					handled = true;

				}
				return handled;
			}
		});

		forgotPasswordButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ForgotPasswordFragment forgotPasswordFrag = new ForgotPasswordFragment();
				// Adds the reset screen into R.id.contentView with slide animations while keeping
				// this fragment.
				getNavigator().addFragment(EmailLoginFragment.this, forgotPasswordFrag,
						R.id.contentView, R.anim.slide_right_left_in,
						R.anim.slide_right_left_out, R.anim.slide_left_right_in,
						R.anim.slide_left_right_out);

			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				loginWithFacebook();

			}
		});

	}

	/**
	 * Checks the username first and then the password. For example, an empty username shows the
	 * email-empty toast and returns without checking the password.
	 */
	final void loginWithEmail() {
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();

		if (username == null || username.isEmpty()) {
			// The toast needs an attached activity; the method returns whether or not a message
			// was shown.
			if (getActivity() != null)
				showMessage(getActivity().getResources().getString(
						R.string.signup_precondition_user_email_empty));
			return;
		}

		if (password == null || password.isEmpty()) {
			if (getActivity() != null)
				showMessage(getActivity().getResources().getString(
						R.string.signup_precondition_pass_empty));
			return;
		}

		// Results in params = {"signin": {"username": ..., "password": ...}}, which is passed to
		// LoginWaitFragment.newInstance.
		Bundle b = new Bundle();
		b.putString("username", username);
		b.putString("password", password);
		Bundle params = new Bundle();
		params.putBundle("signin", b);

		final LoginWaitFragment fragment = LoginWaitFragment
				.newInstance(params);
		// Removes the wait fragment through the child fragment manager, the same manager that adds
		// it below.
		fragment.setLoginListener(new LoginListener() {

			@Override
			public void onLoginComplete() {

				FragmentTransaction ct = getChildFragmentManager().beginTransaction();
				ct.remove(fragment);
				ct.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				ct.commit();
			}
		});

		FragmentTransaction ct = getChildFragmentManager().beginTransaction();
		ct.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// replace clears anything already in R.id.teste, so a second tap swaps in a new wait
		// fragment rather than stacking one.
		ct.replace(R.id.teste, fragment);
		ct.commit();
	}

	/**
	 * Registers the callback on the shared LoginManager, then starts the login flow with four read
	 * permissions. The outcome comes back through onActivityResult and the callbackManager.
	 */
	final void loginWithFacebook() {

		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {

						// Uses the current access token rather than loginResult. When the token or
						// its string is null, the success callback does nothing.
						if (AccessToken.getCurrentAccessToken() != null
								&& AccessToken.getCurrentAccessToken()
										.getToken() != null) {
							// Stores the token, then builds params = {"signinfacebook":
							// {"facebookAccessToken": token}} for the wait fragment.
							CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken()
									.getToken());

							Bundle b = new Bundle();
							b.putString(
									"facebookAccessToken",
									AccessToken.getCurrentAccessToken()
											.getToken());


                            final LoginWaitFragment fragment;
							Bundle params = new Bundle();
							params.putBundle("signinfacebook", b);
							fragment = LoginWaitFragment.newInstance(params);
							fragment.setLoginListener(new LoginListener() {

								@Override
								public void onLoginComplete() {


									// This path adds and removes the wait fragment with
									// getFragmentManager(), not the child manager the email path
									// uses.
									FragmentTransaction ct = getFragmentManager().beginTransaction();
									ct.remove(fragment);
									ct.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
									ct.commit();
								}
							});

							FragmentTransaction ct = getFragmentManager().beginTransaction();
							ct.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							ct.replace(R.id.teste, fragment);
							ct.commit();

							// Runs right after the wait fragment is committed, using the same
							// token and null for both remaining arguments.
							ValidationRequests.checkAvailability(
									(Asap54.getInstance()), AccessToken.getCurrentAccessToken().getToken(),
									null, null);

						}

					}

					@Override
					public void onCancel() {
						
						// Neither cancellation nor an error changes the screen.
						LoginBehavior command = LoginManager.getInstance().getLoginBehavior();
						String reason = command.toString();
					}

					@Override
					public void onError(FacebookException error) {
					}

				});

		LoginManager.getInstance().logInWithReadPermissions(this,
				Arrays.asList("email", "user_birthday", "user_location", "user_friends"));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The null check covers results that arrive before any Facebook login has been started.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onVisibilityChanged(boolean isAdapted) {

		// Each visibility change builds a new tab, installs it as the left action bar button and
		// sets the login title.
		ActionBarTab tab = new ActionBarTab(this);

		getActivityHelper().getActionBarView().setLeftButtons(tab, true);

		getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.login_title));

		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the action bar before going back, but only while the fragment is attached
				// to an activity.
				if (getActivity() != null) {
					hideLoginWait();
					getActivity().onBackPressed();
				}
			}
		});

	}

	public void onIndexChanged(int prevIndex) {

	}

	@Override
	public void onResume() {
		super.onResume();


	}

	private void showMessage(String message) {
		// Uses getActivity() as the context; the callers in loginWithEmail check that it is
		// non-null first.
		ToastMessage.makeToast(getActivity(), message).show();
	}

	final void hideLoginWait() {
		// Reverses what onCreate does to the action bar, under the same null checks.
		if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
			getActivityHelper().getActionBarView().setVisibility(View.GONE);
			getActivityHelper().getActionBarView().hide(true, null);
		}
	}

}
