/*
 * Runs an email signup screen with a gender choice, plus a Facebook login as an alternative path.
 * onActivityCreated binds the views and attaches every listener. The submit handler validates the
 * form with SignupValidation, packs the fields into a nested Bundle, and shows a LoginWaitFragment
 * in the R.id.teste container until its LoginListener removes it again. The two gender booleans
 * are shared by the gender buttons and the submit handler. The Facebook path depends on
 * loginWithFacebook having created callbackManager, because onActivityResult forwards results only
 * to that field.
 */
package com.lorvira.android.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.LoginWaitFragment;
import com.lorvira.core.Asap54;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.util.Arrays;

import unnamed.ActionBarTab;
import unnamed.CredentialStore;
import unnamed.LoginListener;
import unnamed.OnRefreshListener;
import unnamed.SignupResult;
import unnamed.SignupValidation;
import unnamed.ToastMessage;
import unnamed.ValidationCode;
import unnamed.ValidationRequests;

/**
 * Acts as an OnRefreshListener, and each refresh rebuilds the action bar through setupActionBar.
 */
public class EmailSignupFragment extends BaseAsapFragment implements OnRefreshListener {

	//fields
	EditText emailField, passwordField;
	private ImmTextView showPasswordButton;
	private ImmButton submitButton;
	private LinearLayout facebookButton;
	private CallbackManager callbackManager;
	ImageView femaleImage,maleImage;
	ImmTextView femaleLabel,maleLabel;

	// gender male and female
	private LinearLayout femaleButton, maleButton;
	/**
	 * The two click handlers keep at most one of these flags true. When both are false, submit
	 * sends an empty gender string.
	 */
	boolean femaleSelected = false;
	boolean maleSelected = false;

	@Override
	public String getFragmentName() {

		return EmailSignupFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.email_signup_fragment, container,
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is shown only when both the helper and its view exist, so creating the
		// fragment without them is a no-op here rather than a crash.
		if (this.getActivityHelper() != null && this.getActivityHelper().getActionBarView() != null) {
			this.getActivityHelper().getActionBarView().setVisibility(View.VISIBLE);
			this.getActivityHelper().getActionBarView().show(true, null);
		}
	}

	@Override
	public void onHidden() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		emailField = (EditText) getView().findViewById(R.id.emailEditText);
		passwordField = (EditText) getView().findViewById(R.id.passwordEditText);

		femaleButton = (LinearLayout) getView().findViewById(R.id.Female);
		maleButton = (LinearLayout) getView().findViewById(R.id.Male);

		showPasswordButton = (ImmTextView) getView().findViewById(
				R.id.seePasswordButton);
		submitButton = (ImmButton) getView().findViewById(R.id.submitButton);
		facebookButton = (LinearLayout) getView().findViewById(
				R.id.btFacebook);

		femaleImage = (ImageView) getView().findViewById(
				R.id.imgFemale);
		maleImage = (ImageView) getView().findViewById(
				R.id.imgMale);

		femaleLabel = (ImmTextView) getView().findViewById(
				R.id.txtFemale);

		maleLabel = (ImmTextView) getView().findViewById(
				R.id.txtMale);

		// Press and hold reveals the password, and releasing it masks the password again. With an
		// empty field the touch is not consumed, so it passes on to other handlers.
		showPasswordButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (passwordField.length() == 0) {
					return false;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					passwordField
							.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					// Changing the input type moves the caret, so it is put back at the end. The
					// email field's typeface is copied so the visible and masked forms use the
					// same font.
					passwordField.setSelection(passwordField.length());
					passwordField.setTypeface(emailField.getTypeface());
					return true;
				case MotionEvent.ACTION_UP:
					passwordField.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					passwordField.setSelection(passwordField.length());
					passwordField.setTypeface(emailField.getTypeface());
					return true;
					
				}
				// Actions other than down and up, such as move, are left unconsumed and do not
				// change the input type.
				return false;
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because the gender handlers never leave both flags set, at most one of these
				// branches applies. For example, if only male is selected the result is "male",
				// and if neither is selected it is "".
				String gender="";
				
				if(femaleSelected){
					gender="female";
				}
				
				if(maleSelected){
					gender="male";
				}

				SignupResult result = SignupValidation.validateSignup("",
						passwordField.getText().toString(), emailField
								.getText().toString().replaceAll("\\s+$", ""),
								gender);

				// Any code other than OK shows the validation message's string resource as a
				// toast. The check on getActivity skips the toast when the fragment is detached.
				if (result.getCode() != ValidationCode.OK) {
					if (getActivity() != null) {
						showMessage(getActivity().getString(result
								.getMessageId()));
					}
				} else {

					// These keys sit under "signup" in the extras handed to
					// LoginWaitFragment.newInstance. The email is trimmed the same way as in
					// validation, so the validated value and the sent value match.
					Bundle signup = new Bundle();
					signup.putString("username", "");
					signup.putString("password",
							passwordField.getText().toString());
					signup.putString("email", emailField
							.getText().toString().replaceAll("\\s+$", ""));
					signup.putString("gender", gender);

					Bundle extras = new Bundle();
					extras.putBundle("signup", signup);

					final LoginWaitFragment fragment = LoginWaitFragment
							.newInstance(extras);

					// Once login completes, the wait fragment is removed from the same child
					// manager that added it, using a close transition.
					fragment.setLoginListener(new LoginListener() {
						@Override
						public void onLoginComplete() {
							FragmentTransaction ft = getChildFragmentManager()
									.beginTransaction();
							ft.remove(fragment);
							// fragment close transition
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
							ft.commit();
						}
					});

					FragmentTransaction ft = getChildFragmentManager()
							.beginTransaction();

					// fragment open transition
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					// Replace swaps out whatever the R.id.teste container holds, so repeated
					// submits do not stack wait fragments.
					ft.replace(R.id.teste, fragment);
					ft.commit();
				}
			}

		});

		facebookButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWithFacebook();
			}
		});


		// Tapping female toggles it. Selecting it highlights its label and icon and clears a male
		// selection, and tapping it again deselects it and restores the gray style.
		femaleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!femaleSelected){
					femaleSelected=true;
					femaleLabel.setTextColor(getResources().getColor(R.color.gray8));
					femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female_pink));
					if(maleSelected){
						maleSelected=false;
						maleLabel.setTextColor(getResources().getColor(R.color.gray17));
						maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male));
					}
				}else{
					femaleSelected=false;
					femaleLabel.setTextColor(getResources().getColor(R.color.gray17));
					femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female));
				}
			}
		});

		// Mirrors the female handler with the roles swapped, which keeps the two flags mutually
		// exclusive.
		maleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!maleSelected){
					maleSelected=true;	
					maleLabel.setTextColor(getResources().getColor(R.color.gray8));
					maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male_pink));
					if(femaleSelected){
						femaleSelected=false;
						femaleLabel.setTextColor(getResources().getColor(R.color.gray17));
						femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.female));
					}
				}else{
					maleSelected=false;
					maleLabel.setTextColor(getResources().getColor(R.color.gray17));
					maleImage.setImageDrawable(getResources().getDrawable(R.drawable.male));
				}
			}
		});
	}

	/**
	 * The isDirty flag is ignored, and every refresh re-applies the title and back tab.
	 */
	public void onRefresh(boolean isDirty) {
		setupActionBar();
	}

	public void onStateChanged(int state) {

	}

	private void showMessage(String message) {
		ToastMessage.makeToast(getActivity(), message).show();
	}

	@Override
	public void setupActionBar() {
		// Installs a back tab on the left of the action bar and sets the registration title.
		final unnamed.ActionBarTab action = new ActionBarTab(this);
		getActivityHelper().getActionBarView().setLeftButtons(action, true);
		getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.register_title));
		action.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EmailSignupFragment.this.getActivity() != null) {
					// The toolbar is hidden before the back press so the previous screen starts
					// without it.
					hideToolbar();
					EmailSignupFragment.this.getActivity().onBackPressed();
				}
			}
		});
	}
	
	/**
	 * Does the reverse of the show step in onCreate, with the same null guards on the helper and
	 * the action bar view.
	 */
	final void hideToolbar() {
		if (this.getActivityHelper() != null && this.getActivityHelper().getActionBarView() != null) {
			this.getActivityHelper().getActionBarView().setVisibility(View.GONE);
			this.getActivityHelper().getActionBarView().hide(true, null);
		}
	}

	final void loginWithFacebook() {
		// A new CallbackManager is created on each tap and kept in the field, because
		// onActivityResult needs it to route the login result back to the callback registered
		// below.
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onCancel() {
						LoginManager.getInstance().getLoginBehavior().toString();
					}

					@Override
					public void onError(FacebookException e) {
					}

					@Override
					public void onSuccess(LoginResult loginResult) {
						onLoginResult(loginResult);

					}

					public void onLoginResult(
							final com.facebook.login.LoginResult loginResult) {
						// The code goes on only when a current access token with a non-null token
						// string exists. Otherwise success does nothing visible.
						if (AccessToken.getCurrentAccessToken() != null
								&& AccessToken.getCurrentAccessToken()
										.getToken() != null) {
							// The token is saved and then passed to the wait fragment under
							// "signinfacebook" / "facebookAccessToken", unlike the email path's
							// "signup" bundle.
							CredentialStore
									.saveFacebookToken(AccessToken
											.getCurrentAccessToken().getToken());

							Bundle login = new Bundle();

							login.putString(
									"facebookAccessToken",
									AccessToken.getCurrentAccessToken()
											.getToken());

							Bundle extras = new Bundle();
							extras.putBundle("signinfacebook", login);

							final LoginWaitFragment fragment = LoginWaitFragment
									.newInstance(extras);

							fragment.setLoginListener(new LoginListener() {

								@Override
								public void onLoginComplete() {

									// This path adds and removes the wait fragment through
									// getFragmentManager, while the email path uses
									// getChildFragmentManager.
									FragmentTransaction ft = getFragmentManager()
											.beginTransaction();
									ft.remove(fragment);
									// fragment close transition
									ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
									ft.commit();
								}
							});

							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							// fragment open transition
							ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
							ft.replace(R.id.teste, fragment);
							ft.commit();
						
							// Called right after the wait fragment's transaction is committed,
							// with the application context, the token and two null arguments.
							ValidationRequests.checkAvailability((Asap54
									.getAppContext()),AccessToken.getCurrentAccessToken()
									.getToken(), null, null);
						}
					}

    });

		    // Starts the Facebook login with these four read permissions. The outcome arrives
		    // through onActivityResult and then reaches the registered callback.
		    LoginManager.getInstance().logInWithReadPermissions(this,
	        Arrays.asList("email", "user_birthday", "user_location", "user_friends"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The guard covers activity results that arrive before any Facebook login has created the
		// manager.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
