/*
 * Sends the current and the new password typed here to ProfileMutations.updatePassword and reports
 * the outcome by toast. The fields and the loading-state controller are bound in
 * onActivityCreated. The Save button that starts changePassword is placed by setupActionBar, so
 * the save path depends on both having run. While the request is out the content shows a
 * please-wait state, and every callback branch first puts it back to normal.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.ProfileMutations;
import unnamed.SaveActionBar;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;

/**
 * Changes the account's password: the current one and the new one go to the change password
 * request; the server refuses a wrong current password.
 */
public class ChangePasswordFragment extends BaseAsapFragment {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    /**
     * Switches the content layout between please-wait and normal. It is given an ActivityCheck
     * that reports whether the fragment is still attached.
     */
    ListStateController listStateController;

    @Override
    public String getScreenTag() {
        // The class name is this screen's tag, and changePassword hands it on with the request.
        return ChangePasswordFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        oldPasswordEdit = (EditText) getView().findViewById(R.id.txtOldPassword);
        newPasswordEdit = (EditText) getView().findViewById(R.id.txtNewPassword);
        listStateController = ListStateController.create(this, (LinearLayout) getView().findViewById(R.id.content),
                new ActivityCheck() {
                    @Override
                    public boolean isActivityAttached() {
                        return getActivity() != null;
                    }
                });
    }

    /**
     * Nothing is set up while detached. The left side holds a back tab and the right side a Save
     * button that starts changePassword.
     */
    public void setupActionBar() {
        if (getActivity() == null) {
            return;
        }
        getActivityHelper().getActionBarView().setTitle(getString(R.string.change_password_title));

        ActionBarTab backTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
        backTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        SaveActionBar saveBar = new SaveActionBar(this);
        saveBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        getActivityHelper().getActionBarView().setRightButtons(saveBar, true);
    }

    /**
     * On success the screen closes; a refused current password stays here with a message.
     */
    final void changePassword() {
        // The fields are not checked here, so empty input is sent as it is.
        hideKeyboard(newPasswordEdit);
        listStateController.setState(LoadingState.PLEASEWAIT);
        // Both passwords are read as typed, without trimming, so leading or trailing spaces are
        // part of them.
        ProfileMutations.updatePassword(getActivity(), oldPasswordEdit.getText().toString(),
                newPasswordEdit.getText().toString(), new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(Object response, ApiEndpoint caller, boolean fromCache) {
                        listStateController.setState(LoadingState.NORMAL);
                        // The screen closes by back press only while attached; the loading state
                        // is reset either way.
                        if (getActivity() != null) {
                            showToast(getString(R.string.change_password_done));
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint caller, int statusCode) {
                        listStateController.setState(LoadingState.NORMAL);
                        if (getActivity() != null) {
                            showToast(getString(R.string.change_password_refused));
                        }
                        return true;
                    }

                    @Override
                    public boolean onError(ApiEndpoint caller, ApiErrorType errorType) {
                        listStateController.setState(LoadingState.NORMAL);
                        if (getActivity() == null) {
                            return true;
                        }
                        // A BAD_REQUEST error also reads as a refused current password. No
                        // connection gets its own message, and every other type shows the generic
                        // error.
                        if (errorType == ApiErrorType.BAD_REQUEST) {
                            showToast(getString(R.string.change_password_refused));
                        } else if (errorType == ApiErrorType.NO_CONNECTION) {
                            showToast(getString(R.string.error_no_connection));
                        } else {
                            showToast(getString(R.string.error_unknown));
                        }
                        return true;
                    }
                }, getScreenTag());
    }

    /**
     * While detached the message is dropped.
     */
    private void showToast(String message) {
        if (getActivity() != null) {
            ToastMessage.makeToast(getActivity(), message).show();
        }
    }
}
