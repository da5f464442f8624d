package com.lorvira.android.fragments.forgotpassword;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvira.android.R;
import com.lorvira.android.fragments.loading.ForgotPasswordWaitFragment;

import unnamed.EmailValidator;
import unnamed.ValidationStatus;

class ForgotPasswordFragment$3
implements android.view.View.OnClickListener
{

	ForgotPasswordFragment$3(ForgotPasswordFragment forgotpasswordfragment)
	{
		fragment = forgotpasswordfragment;
	}

	/**
	 * The email is read after hideKeyboard is called. An invalid address only shows a toast, and
	 * only while an activity is attached.
	 */
	public void onClick(View v)
	{
		fragment.hideKeyboardThen(fragment.emailField, new ForgotPasswordFragment$3$1(this));
		String mail = fragment.emailField.getText().toString();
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
            // The finish callback is attached before the fragment goes into any transaction, so it
            // is set from the start.
            waitFragment.setRequest(
			new ForgotPasswordFragment$3$2(this, waitFragment));
            FragmentTransaction transaction1 = fragment.getChildFragmentManager().beginTransaction();
            transaction1.setTransition(4097);
            // The wait fragment is placed into R.id.contentView through this fragment's child
            // manager, not the activity's.
            transaction1.replace(R.id.contentView, waitFragment);
            transaction1.commit();
        }
	}

	final ForgotPasswordFragment fragment;
}
