package com.lorvira.android.fragments.forgotpassword;

import android.view.View;

/**
 * Back tab handler. A click while the fragment is detached is ignored.
 */
class ForgotPasswordFragment$1 implements View.OnClickListener {

    ForgotPasswordFragment$1(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.hideLoading();
            fragment.getActivity().onBackPressed();
        }
    }

    final ForgotPasswordFragment fragment;
}
