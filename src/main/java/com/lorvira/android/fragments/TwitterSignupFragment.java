/*
 * Collects an email address to finish a Twitter signup. newInstance stores a SigninTwitter under
 * "signinTwitterObj", and onCreate reads it back. When the entered email passes validation, it is
 * set on that object, and the object is passed on to LoginWaitFragment inside nested bundles. The
 * action bar gets a back button that logs a cancel event. onHidden removes that button again.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.models.SigninTwitter;

import unnamed.ActionBarTab;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.EmailValidator;
import unnamed.FragmentCallbacks;
import unnamed.ToastMessage;
import unnamed.ValidationResult;
import unnamed.ValidationStatus;

/**
 * Collect the user's email address in order to complete the Signup procedure
 */
public class TwitterSignupFragment extends BaseAsapFragment implements FragmentCallbacks {

    /**
     * Signup data received through the arguments; the register click adds the email to it before
     * passing it on.
     */
    SigninTwitter signinTwitter;

    /**
     * Declared as a TextView but bound to the EditText txtEmail, so only getText() is used on it.
     */
    TextView emailField;
    private Button registerButton;

    public TwitterSignupFragment() {

    }

    @Override
    public void onChooserTypeChanged(int chooserType) {
        /* Do nothing */
    }

    /**
     * Puts the object in the arguments bundle so onCreate can recover it after the fragment is
     * recreated.
     */
    public static TwitterSignupFragment newInstance(SigninTwitter signinTwitter) {
        TwitterSignupFragment fragment = new TwitterSignupFragment();
        Bundle args = new Bundle();

        args.putSerializable("signinTwitterObj", signinTwitter);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments bundle, signinTwitter keeps its previous value.
        if (getArgumentsBundle() != null) {
            signinTwitter = (SigninTwitter) getArgumentsBundle().getSerializable("signinTwitterObj");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_twitter_signup, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() is only non-null after onCreateView has
        // returned the inflated layout.
        emailField = (EditText) getView().findViewById(R.id.txtEmail);

        registerButton = (Button) getView().findViewById(R.id.btnCompleteRegistration);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidationResult
                        validationResult = EmailValidator.validate(emailField.getText().toString());

                // Any status other than OK shows the validator's message resource. The activity
                // check guards getString when the fragment is detached.
                if (validationResult.getStatus() != ValidationStatus.OK) {
                    if (getActivity() != null) showMessage(getActivity().getString(validationResult.getMessageResId()));
                } else {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.TwitterEnterMail);

                    signinTwitter.setEmail(emailField.getText().toString());

                    // The object goes inside an inner bundle keyed "signintwitter_object", which
                    // is wrapped under "signuptwitter" in the bundle LoginWaitFragment receives.
                    Bundle signinBundle = new Bundle();
                    signinBundle.putSerializable("signintwitter_object", signinTwitter);

                    Bundle signupBundle = new Bundle();
                    signupBundle.putBundle("signuptwitter", signinBundle);

                    LoginWaitFragment loginWaitFragment = LoginWaitFragment.newInstance(signupBundle);
                    // Shows the wait screen in R.id.contentView with fade animations.
                    getNavigator().addFragmentAnimated(TwitterSignupFragment.this, loginWaitFragment, R.id.contentView, R.anim.fade_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.fade_out, true);
                }

            }
        });

    }

    @Override
    public String getFragmentName() {
        return TwitterSignupFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Do nothing.
    }

    @Override
    public void setupActionBar() {
        getActivityHelper().getActionBarView().setLogo(R.drawable.logo_navbar);
        getActivityHelper().getActionBarView().setRightButtonsVisible(false, null);

        // The back button logs TwitterCancelMail and then hands control to the activity's normal
        // back handling.
        final ActionBarTab backButton = new ActionBarTab(this);

        getActivityHelper().getActionBarView().setLeftButtons(backButton, true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.TwitterCancelMail);
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Clears the left buttons that setupActionBar set, so the back button does not stay on another
     * screen.
     */
    @Override
    public void onHidden() {
        getActivityHelper()
                .getActionBarView()
                .setLeftButtons(null, true);
    }

    private void showMessage(String message) {
        ToastMessage.makeToast(getActivity(), message).show();
    }

}
