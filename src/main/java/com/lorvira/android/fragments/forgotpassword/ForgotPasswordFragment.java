package com.lorvira.android.fragments.forgotpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.components.ImmEditText;

import unnamed.ActionBarTab;
import unnamed.ToastMessage;

/**
 * Forgot-password screen. The OK button or the keyboard's submit action validates the typed email
 * and, if it is valid, shows a wait fragment inside this fragment's own child fragment manager.
 */
public class ForgotPasswordFragment extends BaseAsapFragment {

    ImmButton okButton;

    ImmEditText emailField;

    public ForgotPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public String getFragmentName() {
        return ForgotPasswordFragment.class.getName();
    }

    /**
     * This runs on every show, and a new back tab is created and added to the title bar each time.
     */
    @Override
    public void onVisibilityChanged(boolean firstTimeShown) {

        getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.forgot_password_title));
        ActionBarTab backTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        backTab.setOnClickListener(new ForgotPasswordFragment$1(this));

    }

    public void onIndexChanged(int index) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHidden() {

    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    /**
     * The views are looked up here because getView() returns the view inflated in onCreateView.
     * Both listeners need okButton and emailField, so these fields are set before any user input
     * can reach them.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        okButton = (ImmButton) getView().findViewById(R.id.btn_ok);
        emailField = (ImmEditText) getView().findViewById(R.id.editText_email);

        emailField.setOnEditorActionListener(new ForgotPasswordFragment$2(this));


        okButton.setOnClickListener(new ForgotPasswordFragment$3(this));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This needs an attached activity. The caller in ForgotPasswordFragment$3 checks getActivity()
     * first.
     */
    void showMessage(String message) {

        ToastMessage.makeToast(getActivity(), message).show();
    }

    /**
     * This does nothing unless the host controller, header view and title bar all exist. Otherwise
     * it hides the whole header view, not just the title bar.
     */
    final void hideLoading() {
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setVisibility(View.GONE);
            getActivityHelper().getActionBarView().hide(true, null);
        }
    }
}
