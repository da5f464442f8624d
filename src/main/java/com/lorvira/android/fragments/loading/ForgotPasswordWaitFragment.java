/*
 * Loading screen for a password reset: when GenericLoadingFragment calls loadData, it reads the
 * email from the "forgotpassword" bundle in its arguments and sends the request with itself as
 * callback. On USER_REQUEST_RESET_PASSWORD success it toasts a success message and pops the
 * content view's stack; a failure code or error toasts a message and calls the DismissListener
 * given through setRequest.
 */
package com.lorvira.android.fragments.loading;

import android.os.Bundle;

import com.lorvira.android.R;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.DismissListener;
import unnamed.MessageRequests;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;

public class ForgotPasswordWaitFragment extends GenericLoadingFragment implements SimpleCallback<Object> {
    /**
     * Must be set through setRequest before a failure, an error or a missing email, since
     * dismissLoading calls it without a null check.
     */
    private DismissListener request;

    public void setRequest(DismissListener request) {
        this.request = request;
    }

    public static ForgotPasswordWaitFragment newInstance(Bundle data) {
        ForgotPasswordWaitFragment f = new ForgotPasswordWaitFragment();
        f.setArguments(data);
        return f;
    }

    public void onStateChanged(int newState) {

    }

    @Override
    public void loadData() {
        // Without a "forgotpassword" bundle no request is sent and the screen stays up.
        Bundle data = getArgumentsBundle().getBundle("forgotpassword");
        if (data != null) {
            requestReset(data);
        }
    }

    private void requestReset(Bundle data) {
        if (data != null) {
            String email = data.getString("email");
            if (email != null) {
                MessageRequests.fetchMessages(getActivity(), email, this, this);
            } else {
                showError(getString(R.string.error_unknown));
                dismissLoading();
            }
        }
    }

    @Override
    public void onSuccess(Object response, ApiEndpoint endpoint, boolean isTest) {
        // The response may arrive after the fragment has left its activity; then, and for any
        // other endpoint, nothing is shown.
        if (getActivity() != null) {
            switch (endpoint) {
                case USER_REQUEST_RESET_PASSWORD:
                    showResetSuccess();
                    break;
            }
        }
    }

    @Override
    public boolean onFailCode(ApiEndpoint endpoint, int code) {
        if (getActivity() != null) {
            switch (endpoint) {
                case USER_REQUEST_RESET_PASSWORD:
                    showError(getString(R.string.error_unknown));
                    break;
            }
        }
        // Runs even when detached or for another endpoint, unlike the toast.
        dismissLoading();
        return true;
    }

    public boolean dismissLoading() {
        // The listener removes this fragment; the forgot password screen stays for another try.
        request.onDismiss();
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
        if (getActivity() != null) {
            switch (endpoint) {
                case USER_REQUEST_RESET_PASSWORD:
                    // Only NO_CONNECTION gets its own message; every other error type shows the
                    // unknown error.
                    if (error == ApiErrorType.NO_CONNECTION) {
                        showError(getString(R.string.error_no_connection));
                    } else {
                        showError(getString(R.string.error_unknown));
                    }
                    break;
            }
        }
        dismissLoading();
        return true;
    }

    private void showResetSuccess() {
        showError(getString(R.string.reset_password_success));
        // This fragment sits in the forgot password screen, so one pop leaves both.
        getNavigator().popStack(R.id.contentView);
    }


    private void showError(String error) {
        ToastMessage.makeToast(getActivity(), error).show();
    }

    @Override
    public String getFragmentName() {
        return ForgotPasswordWaitFragment.class.getSimpleName();
    }

    public void setupToolbar(boolean refresh) {
    }
}
