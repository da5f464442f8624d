/*
 * Shows a password-reset form with one email field and an OK button, and swaps in a waiting screen
 * once a valid address is submitted. Each time the fragment becomes visible it sets the action bar
 * title and a back button. The email field's IME action or Enter key clicks the OK button, so both
 * paths reach OkClickListener, which validates the text and either shows a toast or commits a
 * ForgotPasswordWaitFragment through the child fragment manager. The wait fragment gets a
 * WaitDismissListener that removes it again through that same manager. The listeners read okButton
 * and emailField, so onActivityCreated must have run before any of them fires.
 */
package com.lorvira.android.fragments.forgotpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.components.ImmEditText;

import unnamed.ActionBarTab;
import unnamed.ToastMessage;
import android.view.KeyEvent;
import android.widget.TextView;
import android.support.v4.app.FragmentTransaction;
import com.lorvira.android.fragments.loading.ForgotPasswordWaitFragment;
import unnamed.EmailValidator;
import unnamed.ValidationStatus;
import unnamed.DismissListener;

public class ForgotPasswordFragment extends BaseAsapFragment {

    /**
     * Set in onActivityCreated; EmailEditorActionListener clicks it through performClick, so the
     * keyboard path and the tap path run the same handler.
     */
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

    @Override
    public void onVisibilityChanged(boolean firstTimeShown) {

        // Runs on every visibility change, not only the first (firstTimeShown is not read), so the
        // title and back button are rebuilt each time.
        getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.forgot_password_title));
        ActionBarTab backTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        backTab.setOnClickListener(new BackClickListener(this));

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

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Both views are looked up only here, so the fields stay null until the activity is
        // created.
        okButton = (ImmButton) getView().findViewById(R.id.btn_ok);
        emailField = (ImmEditText) getView().findViewById(R.id.editText_email);

        emailField.setOnEditorActionListener(new EmailEditorActionListener(this));


        okButton.setOnClickListener(new OkClickListener(this));


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This needs an attached activity. The caller in OkClickListener checks getActivity()
     * first.
     */
    void showMessage(String message) {

        ToastMessage.makeToast(getActivity(), message).show();
    }

    /**
     * Both null checks let this run while the helper or its action bar is absent; then it does
     * nothing.
     */
    final void hideLoading() {
        // The bar is set to GONE and then also asked to hide with the flag true and a null second
        // argument.
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setVisibility(View.GONE);
            getActivityHelper().getActionBarView().hide(true, null);
        }
    }

    static class BackClickListener implements View.OnClickListener {

        BackClickListener(ForgotPasswordFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // With no attached activity the click is ignored, since both following calls go
            // through it.
            if (fragment.getActivity() != null) {
                // The action bar is hidden before the back press, so it is already gone when the
                // previous screen returns.
                fragment.hideLoading();
                fragment.getActivity().onBackPressed();
            }
        }

        final ForgotPasswordFragment fragment;
    }

    static class EmailEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
    {

        EmailEditorActionListener(ForgotPasswordFragment owner)
        {
            fragment = owner;
        }

        public boolean onEditorAction(TextView textview, int actionId, KeyEvent event)
        {
            boolean flag = false;
            // Because && binds tighter than ||, the null check on event guards only the Enter
            // test. A search or done action fires even when event is null. Enter fires only on
            // key-down. Any other action returns false and leaves default handling to the view.
            if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            {
                fragment.okButton.performClick();
                flag = true;
            }
            return flag;
        }

        final ForgotPasswordFragment fragment;
    }

    static class OkClickListener
    implements android.view.View.OnClickListener
    {

        OkClickListener(ForgotPasswordFragment owner)
        {
            fragment = owner;
        }

        public void onClick(View v)
        {
            // The callback's run is empty, so nothing extra happens once the keyboard hides. The
            // text is read right after this call returns.
            fragment.hideKeyboardThen(fragment.emailField, new NoOpKeyboardCallback(this));
            String mail = fragment.emailField.getText().toString();
            // Any status other than OK counts as invalid, and the toast needs an attached activity
            // to read the string.
            if(EmailValidator.validate(mail).getStatus() != ValidationStatus.OK)
            {
                if (fragment.getActivity() != null) {
                    fragment.showMessage(fragment.getActivity().getString(R.string.invalid_email_message));
                }
            } else {
                Bundle handler = new Bundle();
                handler.putString("email", mail);
                Bundle wait_forgotpassword_fragment = new Bundle();
                wait_forgotpassword_fragment.putBundle("forgotpassword", handler);
                final ForgotPasswordWaitFragment waitFragment = ForgotPasswordWaitFragment.newInstance(wait_forgotpassword_fragment);
                // The dismiss listener is attached before the transaction is committed, so it
                // already exists when the wait fragment appears.
                waitFragment.setRequest(
                new WaitDismissListener(this, waitFragment));
                FragmentTransaction transaction1 = fragment.getChildFragmentManager().beginTransaction();
                transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The wait fragment replaces whatever the child manager holds in contentView.
                transaction1.replace(R.id.contentView, waitFragment);
                transaction1.commit();
            }
        }

        final ForgotPasswordFragment fragment;
    }

    static class NoOpKeyboardCallback
    implements Runnable
    {

        NoOpKeyboardCallback(OkClickListener listener)
        {
            outer = listener;
        }

        public void run()
        {
        }

        final OkClickListener outer;
    }

    static class WaitDismissListener
    implements DismissListener
    {

        WaitDismissListener(OkClickListener listener, ForgotPasswordWaitFragment waitFragment)
        {
            outer = listener;
            this.waitFragment = waitFragment;
        }

        /**
         * Removes exactly the instance captured at construction, with a closing transition.
         */
        public void onDismiss()
        {
            // This uses the same child fragment manager that the wait fragment was added through in
            // OkClickListener.
            FragmentTransaction transaction2 = outer.fragment.getChildFragmentManager().beginTransaction();
            transaction2.remove(waitFragment);
            transaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction2.commit();
        }

        final ForgotPasswordWaitFragment waitFragment;
        final OkClickListener outer;
    }
}
