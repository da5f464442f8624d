/*
 * Collects a username and password and checks that neither is empty. It then passes them in a
 * nested bundle to a LoginWaitFragment, which the navigator adds over the content view. A submit
 * can come from the button or from the keyboard on the password field, and both go through the
 * same button click. Two links push the forgot-password and insert-code screens with slide
 * animations. The action bar loses its buttons when the view is created and is hidden in
 * setupActionBar. On every pause the fragment hands itself to the navigator under a nested
 * email-login id.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.forgotpassword.ForgotPasswordFragment;
import com.lorvira.android.fragments.forgotpassword.InsertCodeFragment;

import unnamed.ActionBarConfigurer;
import unnamed.ToastMessage;

@SuppressWarnings("deprecation")
public class LoginFragment extends BaseAsapFragment implements ActionBarConfigurer {
    Button submitButton;
    EditText usernameField;
    private EditText passwordField;
    private TextView forgotPasswordLink;
    private TextView resetCodeLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_login, container, false);

        // The helper or its action bar view may be absent, so both are checked before clearing
        // buttons; setupActionBar repeats this and also hides the bar.
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setLeftButtons(null, false);
            getActivityHelper().getActionBarView().setRightButtons(null, false);
        }
        return layout;
    }

    public void onToolbarHeightChanged(int i) {

    }

    @Override
    public String getFragmentName() {
        return LoginFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean b) {

    }

    @Override
    public void setupActionBar() {
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setLeftButtons(null, false);
            getActivityHelper().getActionBarView().setRightButtons(null, false);
            getActivityHelper().getActionBarView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up here rather than in onCreateView, so getView() is already
        // non-null; every listener below depends on these assignments.
        submitButton = (Button) getView().findViewById(R.id.submit);
        usernameField = (EditText) getView().findViewById(R.id.username);
        passwordField = (EditText) getView().findViewById(R.id.password);
        forgotPasswordLink = (TextView) getView().findViewById(R.id.btnForgotPassword);
        resetCodeLink = (TextView) getView().findViewById(R.id.btnResetCode);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The runnable is empty and submitLogin runs straight after, so the login does not
                // wait for the keyboard to finish hiding.
                hideKeyboardThen(usernameField,
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                submitLogin();
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                // Matches the IME search or done action, or a hardware Enter key-down; since &&
                // binds tighter than ||, the key checks form one group, and event is null-checked
                // because IME actions may arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Submitting from the keyboard behaves like tapping the submit button
                    submitButton.performClick();
                    handled = true;
                }
                // Returning false for any other action leaves it to the default editor handling,
                // such as moving focus.
                return handled;
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPasswordFragment fragment = new ForgotPasswordFragment();

                // LoginFragment.this is needed because plain this would be the click listener; the
                // new screen is placed in R.id.contentView.
                getNavigator().addFragment(LoginFragment.this, fragment, R.id.contentView,
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });
        resetCodeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertCodeFragment fragment = new InsertCodeFragment();
                getNavigator().addFragment(LoginFragment.this, fragment, R.id.contentView,
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });
    }

    /**
     * Validates in order and shows at most one toast per attempt; for example, with both fields
     * empty only the empty-username message appears and the password is never checked.
     */
    void submitLogin() {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();

        if (username == null || username.isEmpty()) {
            // When the fragment is detached getActivity() is null, and the rejection is then
            // dropped silently with no toast.
            if (getActivity() != null) {
                showToast(getActivity().getResources().getString(R.string.signup_precondition_user_empty));
            }
        } else {
            if (password == null || password.isEmpty()) {
                if (getActivity() != null) {
                    showToast(getActivity().getResources().getString(R.string.signup_precondition_pass_empty));
                }
            } else {
                // The credentials sit in an inner bundle stored under the outer key "signin"; the
                // Facebook path in OnboardFragment uses "signinfacebook" with a token instead.
                Bundle data = new Bundle();
                data.putString("username", username);
                data.putString("password", password);
                Bundle nWBundle = new Bundle();
                nWBundle.putBundle("signin", data);
                LoginWaitFragment loginWaitFragment = LoginWaitFragment.newInstance(nWBundle);
                // Added on top with fade animations, so the login form stays underneath and is
                // returned to when the wait screen is popped.
                getNavigator().addFragment(this, loginWaitFragment, R.id.contentView,
                        R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void showToast(String text) {
        ToastMessage.makeToast(getActivity(), text).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, handing this instance to the navigator under the
        // nestedfragment_email_login id, boxed as an Integer.
        getNavigator().putFragment(Integer.valueOf(R.id.nestedfragment_email_login), this);
    }
}
