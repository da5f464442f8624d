package com.lorvira.android.fragments.forgotpassword;

/**
 * This is the empty callback passed to hideKeyboard. The click handler does not wait for it and
 * goes on to validate at once.
 */
class ForgotPasswordFragment$3$1
implements Runnable
{

	ForgotPasswordFragment$3$1(ForgotPasswordFragment$3 _pcls3)
	{
		outer = _pcls3;
	}

	public void run()
	{
	}

	final ForgotPasswordFragment$3 outer;
}
