/*
 * Called by FragmentTransition on the Handler's thread just before commit, with the transaction,
 * container id and fragment, so it can stage operations.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;

import com.zalrevo.commons.ui.fragments.BaseFragment;

public interface OnTransitionListener {
	void onTransition(FragmentTransaction transaction, int id, BaseFragment fragmet);
}
