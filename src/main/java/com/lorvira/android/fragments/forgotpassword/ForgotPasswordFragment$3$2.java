package com.lorvira.android.fragments.forgotpassword;

import com.lorvira.android.fragments.loading.ForgotPasswordWaitFragment;

import unnamed.FragmentTransaction;
import unnamed.RequestCallback;

/**
 * This runs when the wait fragment's request finishes. It keeps the same waitFragment instance so
 * the second child transaction can refer to it.
 */
class ForgotPasswordFragment$3$2
implements RequestCallback
{

	ForgotPasswordFragment$3$2(ForgotPasswordFragment$3 _pcls3, ForgotPasswordWaitFragment forgotpasswordwaitfragment)
	{
		outer = _pcls3;
		waitFragment = forgotpasswordwaitfragment;
	}

	public void onRequestFinished()
	{
		// This uses the same child fragment manager that the wait fragment was added through in
		// ForgotPasswordFragment$3.
		FragmentTransaction transaction2 = outer.fragment.getChildFragmentManager().a();
		transaction2.a(waitFragment);
		transaction2.a(8194);
		transaction2.a();
	}

	final ForgotPasswordWaitFragment waitFragment;
	final ForgotPasswordFragment$3 outer;
}
