package com.lorvira.android.fragments.forgotpassword;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * This routes keyboard submit through okButton.performClick, so the keyboard and the button share
 * one validation path.
 */
class ForgotPasswordFragment$2
implements android.widget.TextView.OnEditorActionListener
{

	ForgotPasswordFragment$2(ForgotPasswordFragment forgotpasswordfragment)
	{
		fragment = forgotpasswordfragment;
	}

	/**
	 * The event can be null for editor actions, hence the null check. Returning true only when
	 * handled leaves other keys to default handling.
	 */
	public boolean onEditorAction(TextView textview, int actionId, KeyEvent event)
	{
		boolean flag = false;
		if(actionId == 3 || actionId == 6 || event != null && event.getAction() == 0 && event.getKeyCode() == 66)
		{
			fragment.okButton.performClick();
			flag = true;
		}
		return flag;
	}

	final ForgotPasswordFragment fragment;
}
