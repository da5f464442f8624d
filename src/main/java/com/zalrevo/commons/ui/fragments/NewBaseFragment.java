package com.zalrevo.commons.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrevo.commons.ui.activities.BaseFragmentActivity;
import com.zalrevo.commons.ui.activities.BaseToolbarFragmentActivity;
import com.zalrevo.volley.ImmRequestManager;

import java.util.List;

import unnamed.ActionBarScaffold;
import unnamed.BroadcastManager;
import unnamed.FragmentNavigator;
import unnamed.LifecycleEvent;
import unnamed.OnRefreshListener;
import unnamed.Refreshable2;

/**
 * The base class for all fragments/views in the app. This class offers a centralized point to customize fragment lifecycle and overall app
 * behavior, like a general handling of progress indicators and option menu selections.
 * 
 */
public abstract class NewBaseFragment extends Fragment {
	/** Arguments key. */
	private static final String ARGUMENTS_KEY = BaseFragment.class.getName() + ".ARGMENTS_MAP";
	
	/** Current lifecycle life cycle event. */
	private LifecycleEvent lifecycleState;
	
	/** A reference to the current BaseFragmentActivity. */
	private BaseFragmentActivity activity;
	
	private Bundle savedInstanceState;
	
	private FragmentNavigator navigator;
	
	private Bundle savedArguments;
	
	private BroadcastReceiver broadcastReceiver;
	
	/** Pending actions to be executed in onActivityCreated */
	private List<Runnable> pendingActions;
	
	private boolean activityCreated;
	
	/**
	 * Sets the visibility of the progress indicator.
	 * 
	 * @param visible
	 *            Whether the progress indicator should be visible or not.
	 */
	public abstract void setProgressVisible(boolean visible);
	
	/**
	 * Stops the pull to refresh.
	 */
	public abstract void stopRefreshing();
	
	/**
	 * Returns the tag identifying this screen, also used to cancel its pending requests.
	 */
	public abstract String getScreenTag();
	
	/**
	 * When a register in broadcast runs, this method receives the given Intent and handles its content.
	 * 
	 * @param intent
	 *            The received intent.
	 */
	public void onBroadcast(Intent intent) {}
	
	/**
	 * Lets the specific view register additional intents, that are dispatched to the onBroadcast method if they apply for this view
	 * 
	 * @return A list containing all needed intent filters
	 */
	public List<IntentFilter> getIntentFilters() {
		// Null means no broadcast receiver is registered in onResume.
		return null;
	}
	
	/**
	 * While the parent fragment is being removed, keeps this child visible for the duration of the parent's animation.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation a;
		Fragment parent = getParentFragment();
		
		// If we are exiting and our parent is being removed..
		if ((enter == false) && (parent != null) && parent.isRemoving()) {
			// Use a non-null animation that leaves the view unchanged
			a = new AlphaAnimation(1.0f, 1.0f);
			// Keeps the child unchanged on screen for as long as the departing parent animates, so
			// it does not vanish before the parent. It falls back to 250 ms when the parent's
			// animation cannot be read.
			a.setDuration(getNextAnimationDuration(parent, 250));
		} else {
			a = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return a;
	}
	
	// Returns the duration of the fragment's next animation, or defValue if there is none.
	private static long getNextAnimationDuration(Fragment fragment, long defValue) {
		// Reads the private support-library field mNextAnim through reflection, where 0 means no
		// animation resource. Any failure, such as a renamed field or an unloadable resource, is
		// logged and yields defValue.
		try {
			// Attempt to get the mNextAnim field of the fragment
			java.lang.reflect.Field childFragmentManager = Fragment.class.getDeclaredField("mNextAnim");
			childFragmentManager.setAccessible(true);
			int value = childFragmentManager.getInt(fragment);
			
			// Load the animator
			Animation animation = (value == 0 ? null : AnimationUtils.loadAnimation(fragment.getActivity(), value));
			
			// return the animation's duration if it exists.
			return animation == null ? defValue : animation.getDuration();
		} catch (Exception e) {
			Log.w("", "BaseFragment: Unable to load next animation from parent.", e);
			return defValue;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onCreateView => " + getScreenTag());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onDetach => " + getScreenTag());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getScreenTag is called here, before onCreate, so implementations must not depend on the
		// view or on onActivityCreated having run.
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onAttach => " + getScreenTag());
		if (activity instanceof BaseFragmentActivity) {
			this.activity = (BaseFragmentActivity) activity;
		}
	}
	
	/**
	 * Refocuses the given field, if any, and hides the keyboard.
	 * 
	 * @param control
	 *            The field to refocus, or null to use the current focus.
	 */
	public void hideKeyboard(EditText control) {
		if (getActivity() != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (control != null && control.getWindowToken() != null) {
				control.requestFocus(); // Regain focus to avoid auto-focus on the control.
				inputManager.hideSoftInputFromWindow(control.getWindowToken(), 0);
			} else if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
				// Try the current focus instead
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Gets current fragment's activity.
	 * 
	 * @return A reference to the fragment's activity.
	 */
	public BaseFragmentActivity getBaseActivity() {
		return activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onActivityCreated => " + getScreenTag());
		
		// Save the instance state for later use
		this.savedInstanceState = savedInstanceState;
		
		// Restore the fragment's arguments
		restoreArguments(savedInstanceState);
		
		// Run any queued events
		if (pendingActions != null) { // Execute queued runnables
			// Queued actions run after the saved arguments are restored but before the broadcast
			// receiver is created.
			for (Runnable action : pendingActions) {
				action.run();
			}
			// The list is cleared, not nulled, and onDestroy leaves it in place.
			pendingActions.clear(); // Clean up
		}
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_ACTIVITY_CREATED;
		
		// Create an instance of the broadcast receiver
		broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				onBroadcast(intent);
			}
		};
		
		// Flag the activity as created
		activityCreated = true;
	}
	
	/**
	 * Return the activity helper from the containing activity.
	 * 
	 * @return The base fragment activity helper, or null if none found.
	 */
	public ActionBarScaffold getActivityHelper() {
		return (getBaseActivity() != null) ? getBaseActivity().getActionBarScaffold() : null;
	}
	
	/**
	 * Get fragment's arguments, to rebuild the fragment.
	 * 
	 * @param bundle
	 *            The fragment's arguments.
	 */
	private void restoreArguments(Bundle bundle) {
		if (bundle != null) {
			savedArguments = bundle.getBundle(ARGUMENTS_KEY);
		}
	}
	
	/**
	 * True only for Refreshable2 subclasses whose host enables pull to refresh.
	 */
	private final boolean isRefreshableAndActive() {
		return this instanceof Refreshable2 && getBaseActivity() != null && getBaseActivity().isPullToRefreshEnabled();
	}
	
	public FragmentNavigator getNavigator() {
		// Cached on the first call that has a base activity. Once set, it is never refreshed, even
		// if the fragment is attached to another activity.
		if (getBaseActivity() != null && navigator == null) {
			navigator = getBaseActivity().getFragmentNavigator();
		}
		return navigator;
	}
	
	public boolean shouldSkipResume() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The progress indicator is hidden on every resume.
		setProgressVisible(false);
		
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onResume => " + getScreenTag());
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_RESUME;
		
		// Update the refreshing listeners if pull to refresh is enabled
		// in order to allow the refresh listener to execute the refresh
		// even if this fragment is under the active one in the stack.
		if (!shouldSkipResume()) {
			BaseFragment oldFragment = null;
			// For a toolbar host, the position comes from the toolbar stack, and any failure is
			// printed and leaves oldFragment null.
			if (getBaseActivity() instanceof BaseToolbarFragmentActivity) {
				try {
					oldFragment = getNavigator()
							.getFragmentAt(getBaseActivity().getImmToolBarController().getToolbarStackSize());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (getBaseActivity() != null) {
				oldFragment = getNavigator().getFragmentAt(getBaseActivity().getStackSize());
			}
			
			// Hands pull to refresh to the fragment found at the stack position, when that
			// fragment listens for refreshes and is still attached to a base activity.
			if (oldFragment instanceof OnRefreshListener && oldFragment.getBaseActivity() != null) {
				getActivityHelper().getPullToRefreshController().setOnRefreshListener((OnRefreshListener) oldFragment);
			}
		}
		
		// Register the broadcast receiver for the registered intents
		List<IntentFilter> intentFilters = getIntentFilters();
		if (intentFilters != null) {
			// Each filter is registered separately with the same receiver. A null list registers
			// nothing.
			for (IntentFilter intentFilter : intentFilters) {
				BroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The receiver is unregistered on pause here, so broadcasts arrive only between onResume
		// and onPause.
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onPause => " + getScreenTag());
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_PAUSE;
		
		// Unregister the broadcast receiver
		BroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		stopRefreshing();
		
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onStop => " + getScreenTag());
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_STOP;
		
		// Stop pull to refresh
		if (isRefreshableAndActive()) {
			((Refreshable2) this).stopRefreshing();
		}
		
		// Clear keyboard if we are supposed to
		if (shouldClearKeyboard()) {
			hideKeyboard(null);
		}
		
		// Cancel any pending network requests
		ImmRequestManager.cancelPendingRequests(getScreenTag());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onStart => " + getScreenTag());
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_START;
		
		// Set the current fragment as the new pull to refresh callback
		if (isRefreshableAndActive()) {
			// Route pull to refresh to this fragment
			getActivityHelper().getPullToRefreshController().setOnRefreshListener(new OnRefreshListener() {
				
				// The cast holds because isRefreshableAndActive already required a Refreshable2.
				@Override
				public void onRefresh() {
					((Refreshable2) NewBaseFragment.this).refresh();
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onDestroy => " + getScreenTag());
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_DESTROY;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onCreate => " + getScreenTag());
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_CREATE;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onDestroyView => " + getScreenTag());
		
		lifecycleState = LifecycleEvent.ON_DESTROY_VIEW;
	}
	
	/**
	 * Allow any fragment overriding this behavior to skip the hiding of the soft keyboard
	 * 
	 * @return true if the keyboard should be hidden in onStop
	 */
	public boolean shouldClearKeyboard() {
		return true;
	}
	
	/**
	 * Store the current fragment arguments into the savedInstanceState bundle.
	 * 
	 * Please note that we are not saving the state here, only the fragment's arguments, in order to allow views reconstruction in onCreate.
	 * 
	 * @param outState
	 *            A valid outState Bundle, where we need to store fragment's arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Store the fragment's arguments
		if (getArguments() != null) {
			outState.putBundle(ARGUMENTS_KEY, getArguments());
		}
		
		super.onSaveInstanceState(outState);
	}
}
