package com.lorvira.android.fragments.forgotpassword;

import com.lorvira.android.fragments.loading.ForgotPasswordWaitFragment;

import android.support.v4.app.FragmentTransaction;

import unnamed.DismissListener;

/**
 * This runs when the wait fragment's request finishes. It keeps the same waitFragment instance so
 * the second child transaction can refer to it.
 */
class ForgotPasswordFragment$3$2
implements DismissListener
{

	ForgotPasswordFragment$3$2(ForgotPasswordFragment$3 _pcls3, ForgotPasswordWaitFragment forgotpasswordwaitfragment)
	{
		outer = _pcls3;
		waitFragment = forgotpasswordwaitfragment;
	}

	public void onDismiss()
	{
		// This uses the same child fragment manager that the wait fragment was added through in
		// ForgotPasswordFragment$3.
		FragmentTransaction transaction2 = outer.fragment.getChildFragmentManager().beginTransaction();
		transaction2.remove(waitFragment);
		transaction2.setTransition(8194);
		transaction2.commit();
	}

	final ForgotPasswordWaitFragment waitFragment;
	final ForgotPasswordFragment$3 outer;
}
