/*
 * Screen where the user types a code and a new password. onCreate shows the action bar with the
 * header logo, setupActionBar adds a back button that forwards to the activity's back handling,
 * and onHidden clears that button again. The OK listener set in onActivityCreated checks both
 * fields with ResetPasswordValidator. A failed check shows the validator's message as a toast; a
 * passed check nests both values in a bundle under "insertcode" and slides in
 * ForgotPasswordWaitFragment.
 */
package com.lorvira.android.fragments.forgotpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.loading.ForgotPasswordWaitFragment;

import unnamed.ActionBarButton;
import unnamed.ActionBarConfigurer;
import unnamed.ResetPasswordValidator;
import unnamed.ToastMessage;
import unnamed.ValidationResult;
import unnamed.ValidationStatus;

public class InsertCodeFragment extends BaseAsapFragment implements ActionBarConfigurer {

    /**
     * Bound in onActivityCreated and read on every OK click, so each click validates the text as
     * it is at that moment.
     */
    EditText codeInput, passwordInput;
    private Button okButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_insert_code, container, false);
    }
    @Override
    public String getFragmentName() {
        return InsertCodeFragment.class.getSimpleName();
    }

    public void handleBackPressed(boolean superOnBackPressed) {
    }

    public void handleKeyDown(int keyCode) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before touching the action bar when there is no activity helper or no action bar
        // view, so the calls below never dereference null.
        if(getActivityHelper() == null || getActivityHelper().getActionBarView() == null) {
            return;
        }
        if(getActivityHelper().getActionBarView() != null){
            getActivityHelper().getActionBarView().setVisibility(View.VISIBLE);
            getActivityHelper().getActionBarView().setLogo(R.drawable.logotipo_header);
        }
    }

    @Override
    public void setupActionBar() {
        getActivityHelper().getActionBarView().setBackgroundColor(getResources().getColor(R.color.purple1));
        getActivityHelper().getActionBarView()
                .setLogo(R.drawable.logotipo_header);
        ActionBarButton backButton=new ActionBarButton(this);
        getActivityHelper().getActionBarView()
                .setLeftButtons(backButton, true);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fragment may already be detached when the click arrives; getActivity() is
                // then null and the press is ignored.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    public void showActionBarButtons() {

    }

    @Override
    public void onHidden() {
        // Passing null removes the back button that setupActionBar installed.
        getActivityHelper().getActionBarView().setLeftButtons(null, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // definir el boton
        okButton= (Button) getView().findViewById(R.id.btn_ok);
        codeInput=(EditText) getView().findViewById(R.id.editText_code);
        passwordInput=(EditText) getView().findViewById(R.id.editText_password);
        // Captured because inside the anonymous listener "this" is the listener, while
        // addFragmentAnimated needs the fragment itself.
        final BaseAsapFragment fragment=this;
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Runnable is empty, so nothing is chained after the keyboard call; validation
                // below runs in this same click handler regardless.
                hideKeyboardThen(codeInput, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                final String code=codeInput.getText().toString();
                final String password=passwordInput.getText().toString();
                // Both strings go to the validator exactly as typed, with no trimming, and any
                // status other than OK counts as an error.
                final ValidationResult result=ResetPasswordValidator.validate(code, password);
                if(result.getStatus()!=ValidationStatus.OK){
                    // The message is a string resource id that needs an attached activity to
                    // resolve; when detached, the error is dropped without a toast.
                    if(getActivity()!=null){
                        showError(getActivity().getString(result.getMessageResId()));
                    }

                }else{
                    // The wait fragment gets an outer bundle whose only key "insertcode" holds an
                    // inner bundle with "code" and "password", e.g. code "1234" ends up under
                    // insertcode/code.
                    Bundle codeAndPasswordBundle =new Bundle();
                    codeAndPasswordBundle.putString("code", code);
                    codeAndPasswordBundle.putString("password", password);
                    Bundle container=new Bundle();
                    container.putBundle("insertcode", codeAndPasswordBundle);
                    ForgotPasswordWaitFragment loadFragment=ForgotPasswordWaitFragment.newInstance(container);
                    // Adds the wait fragment over this one in R.id.contentView with four slide
                    // animations, keeping this fragment as the source.
                    getNavigator().addFragmentAnimated(
                            fragment,
                            loadFragment,
                            R.id.contentView, R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in,
                            R.anim.slide_left_right_out, false);
                }

            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void showError(final String message) {
        // The toast is created against getActivity(), which is only guaranteed non-null on the
        // path in the click handler that checks it.
        ToastMessage popup=ToastMessage.makeToast(getActivity(), message);
        popup.show();
    }
}
