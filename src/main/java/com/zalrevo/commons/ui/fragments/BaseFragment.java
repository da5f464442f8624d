package com.zalrevo.commons.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalrevo.commons.ui.activities.BaseFragmentActivity;
import com.zalrevo.commons.ui.activities.BaseToolbarFragmentActivity;
import com.zalrevo.commons.ui.modules.toolbar.ImmToolBarController;
import com.zalrevo.volley.ImmRequestManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentNavigator;
import unnamed.IntegerRes;
import unnamed.LifecycleEvent;
import unnamed.ActionBarScaffold;
import unnamed.OnRefreshListener;
import unnamed.Refreshable;

/**
 * The base class for all fragments/views in the app.
 * 
 * This class offers a centralized point to customize fragment
 * lifecycle and overall app behavior, like a general
 * handling of progress indicators and option menu selections.
 * 
 */
public abstract class BaseFragment extends Fragment {
	/** Arguments key. */
	private static final String ARGUMENTS_KEY = BaseFragment.class.getName() + ".ARGMENTS_MAP";
	
	/** Current lifecycle life cycle event. */
	private LifecycleEvent lifecycleState;
	
	/** A reference to the current BaseFragmentActivity. */
	private BaseFragmentActivity activity;
	
	private Bundle savedInstanceState;
	
	private Bundle savedArguments;
	
	private BroadcastReceiver broadcastReceiver;
	
	/** Pending actions to be executed in onActivityCreated */
	private List <Runnable> pendingActions;
	
	private boolean activityCreated;
	
	/**
	 * Sets the visibility of the progress indicator.
	 * 
	 * @param visible Whether the progress indicator should be visible or not.
	 */
	public abstract void setProgressVisible(boolean visible);
	
	/**
	 * Handles option menu item selection.
	 * 
	 * @param clickedItem The id of the selected option menu.
	 */
	public abstract void onOptionSelected(int clickedItem);
	
	/**
	 * Stops the pull to refresh.
	 */
	public abstract void stopRefreshing();
	
	/**
	 * Returns the tag identifying this screen, also used to cancel its pending requests.
	 */
	public abstract String getScreenTag();
	
	/**
	 * When a register in broadcast runs, this method receives
	 * the given Intent and handles its content.
	 * 
	 * @param intent The received intent.
	 */
	public void onBroadcast(Intent intent) {}
	
	/**
	 * Lets the specific view register additional intents, that are dispatched to the onBroadcast method if they apply for this view
	 * @return A list containing all needed intent actions
	 */
	public List <String> getIntentActions() {
		// Null means no broadcast receiver is registered in onResume.
		return null;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a BaseFragmentActivity host is kept. Otherwise getBaseActivity, getNavigator and
		// getActivityHelper return null.
		if (activity instanceof BaseFragmentActivity) {
			this.activity = (BaseFragmentActivity)activity;
		}
	}
	
	/**
	 * Checks if input was accepting, and if it is- hide input.
	 * 
	 * @return false if the user should be blocked from navigating back yet, true otherwise.
	 */
	public boolean canNavigateBack() {
		return prepareForNavigation(false);
	}
	
	/**
	 * Check if current state allows proceeding with transaction and perform the necessary actions. Currently this checks if keyboard is
	 * accepting text and in the case it is, it forcefully hides the keyboard.
	 * 
	 * @param doSoftTransaction The next fragment transaction is expected to be a soft transaction
	 * @return Whether the next transaction should be performed or not
	 */
	public boolean prepareForNavigation(boolean doSoftTransaction) {
		if (getActivity() != null) {
			// Check if the keyboard is currently shown, in which case we will hide it,
			// and check if the next operation is a soft operation that will not cause any
			// currently visible view to be covered by a newly created one. In some cases
			// we want to proceed after hiding the keyboard, checking for the presence of the hiding flag
			InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// While the keyboard accepts text, a hard navigation is refused after hiding the
			// keyboard, so the first back press only closes the keyboard. A soft navigation
			// continues to the transition check.
			if (inputManager.isAcceptingText()) {
				if (getActivity() != null &&
						getActivity().getCurrentFocus() != null &&
						getActivity().getCurrentFocus().getWindowToken() != null) {
					hideKeyboard(null);
					if (!doSoftTransaction) {
						return false;
					}
				}
			}
			
			return isTransitionAllowed();
		}
		
		// Without an activity there is no keyboard to close, so navigation is allowed.
		return true;
	}
	
	/**
	 * Refocuses the given field, if any, and hides the keyboard.
	 * 
	 * @param control The field to refocus, or null to use the current focus.
	 */
	public void hideKeyboard(EditText control) {
		if(getActivity() != null){
			InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (control != null && control.getWindowToken() != null) {
				control.requestFocus(); // Regain focus to avoid auto-focus on the control.
				inputManager.hideSoftInputFromWindow(control.getWindowToken(), 0);
			} else if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
				// Try the current focus instead
				InputMethodManager inputMethodManager =
						(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Hides keyboard and waits a certain amount of time before running Runnable.
	 * 
	 * @param editTextFragment The field to refocus before hiding the keyboard.
	 * @param runnable The runnable to execute after the kb is hidden.
	 */
	public void hideKeyboardThen(EditText editTextFragment, Runnable runnable) {
		hideKeyboard(editTextFragment);
		if (getView() != null) {
			// The delay comes from the keyboard_wait integer resource in milliseconds. Without a
			// view the runnable runs synchronously, before this method returns.
			getView().postDelayed(runnable, getResources().getInteger(IntegerRes.keyboard_wait));
		}
		else {
			runnable.run();
		}
	}
	
	/**
	 * Determines whether navigating away from the current fragment is allowed.
	 */
	private boolean isTransitionAllowed() {
		if (getBaseActivity() == null) {
			return true;
		}
		int stackSize = getBaseActivity().getStackSize();
		return !getNavigator().isTransitionBlocked(stackSize, getBaseActivity().getStackSize());
	}
	
	/**
	 * Gets current fragment's activity.
	 * 
	 * @return A reference to the fragment's activity.
	 */
	public BaseFragmentActivity getBaseActivity() {
		return activity;
	}
	
	/**
	 * Determines whether the fragment's activity is currently handling
	 * background, and should therefore be locked.
	 * 
	 * @return True if the activity should be locked, false otherwise.
	 */
	public boolean isActivityBusy() {
		return getBaseActivity() != null && getBaseActivity().isBusy();
	}
	
	/**
	 * Gets a reference to the base fragment activity's ImmToolBarController, if any.
	 * 
	 * @return A reference to the controller, null if no controller is available.
	 */
	public ImmToolBarController getToolbarController() {
		ImmToolBarController controller = null;
		try {
			// Any exception, including a missing base activity, is printed and turns into a null
			// return.
			controller = getBaseActivity().getImmToolBarController();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return controller;
	}
	
	/**
	 * Return the base fragment activity navigator.
	 * 
	 * @return The activity's FragmentNavigator.
	 */
	public FragmentNavigator getNavigator() {
		return (getBaseActivity() != null) ? getBaseActivity().getFragmentNavigator() : null;
	}
	
	/**
	 * Runs the given scenario once the activity containing the fragment is created.
	 * 
	 * @param action The code to be run.
	 */
	public void runOnActivityCreated(Runnable action) {		
		// Runs at once only once the activity is created, and otherwise queues the action for
		// onActivityCreated. After onDestroy has dropped the queue, the list is recreated on
		// demand.
		if (activityCreated && getActivity() != null && isAdded()) {
			action.run();
		} else {
			// Activity not ready yet, save runnable for later
			Log.v("LEAK", "LEAKMAYBE: [" + getScreenTag() + "] executeOnActivityCreated");
			if (pendingActions == null) {
				pendingActions = new ArrayList <Runnable>();
			}
			pendingActions.add(action);
		}
	}
	
	/**
	 * Returns the restored arguments if there are any, otherwise getArguments().
	 * 
	 * @return A bundle holding the fragment's arguments.
	 */
	public Bundle getArgumentsBundle() {
		return (savedArguments != null) ? savedArguments : getArguments();
	}
	
	/**
	 * Return the activity helper from the containing activity.
	 * 
	 * @return The base fragment activity helper, or null if none found.
	 */
	public ActionBarScaffold getActivityHelper() {
		return (getBaseActivity() != null) ? getBaseActivity().getActionBarScaffold() : null;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Drop the child fragment manager so it is not reused after detaching
		try {
			// Reaches the private support-library field mChildFragmentManager through reflection,
			// and clearing it makes a later attach start without the old child manager. If the
			// library renames the field, onDetach throws a RuntimeException on every detach.
			java.lang.reflect.Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Get fragment's arguments, to rebuild the fragment.
	 * 
	 * @param bundle The fragment's arguments.
	 */
	private void restoreArguments(Bundle bundle) {
		if (bundle != null) {
			// Replaces savedArguments only when a state bundle exists. A bundle without the key
			// sets it to null, and getArgumentsBundle then falls back to getArguments().
			savedArguments = bundle.getBundle(ARGUMENTS_KEY);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Restore the fragment's arguments
		restoreArguments(savedInstanceState);
		
		// Flag the activity as created
		activityCreated = true;
		
		// Run any queued events
		if (pendingActions != null) { // Execute queued runnables
			// Queued actions run in insertion order, after the saved arguments are restored but
			// before the broadcast receiver exists. An action that calls runOnActivityCreated now
			// runs immediately instead of adding to the list being iterated.
			for (Runnable action : pendingActions) {
				action.run();
			}
			// The list is cleared rather than dropped, so later queued actions reuse it.
			pendingActions.clear(); // Clean up
		}
		
		// Save the instance state for later use
		this.savedInstanceState = savedInstanceState;
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_ACTIVITY_CREATED;
		
		// Create an instance of the broadcast receiver
		broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				onBroadcast(intent);
			}
		};
	}
	
	private boolean isRefreshableAndActive() {
		// True only for Refreshable subclasses whose host enables pull to refresh.
		return this instanceof Refreshable && getBaseActivity() != null && getBaseActivity().isPullToRefreshEnabled();
	}
	
	public boolean shouldSkipResume() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The progress indicator is hidden on every resume, whatever was showing before.
		setProgressVisible(false);
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_RESUME;
		
		// Either override returning true skips the navigator lookup below.
		if (!shouldSkipResume() && !shouldSkipNavigationCheck()) {
			BaseFragment oldFragment = null;
			if (getBaseActivity() instanceof BaseToolbarFragmentActivity) {
				try {
					oldFragment =
							getNavigator().getTopFragment(getBaseActivity().getImmToolBarController().getCurrentPosition());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (getBaseActivity() != null) {
				oldFragment = getNavigator().getTopFragment(getBaseActivity().getContainerId());
			}
			
			if (oldFragment instanceof OnRefreshListener && oldFragment.getBaseActivity() != null) {
			}
		}
		
		// Register the broadcast receiver for the registered intents
		List <String> intents = getIntentActions();
		// A null list registers nothing. Otherwise every action goes into one filter, and the
		// receiver's earlier registration is replaced on each resume.
		if(intents != null){
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
			IntentFilter intentFilter = new IntentFilter();
			for(String action: intents){
				intentFilter.addAction(action);
			}
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
		}
	}
	
	public boolean shouldSkipNavigationCheck() {
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_PAUSE;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		stopRefreshing();
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_STOP;
		
		// Stop pull to refresh
		if (isRefreshableAndActive()) {
			stopRefreshing();
		}
		
		// Clear keyboard if we are supposed to
		if (shouldClearKeyboard()) {
			hideKeyboard(null);
		}
		// Unregister the broadcast receiver
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
		
		
		// Cancel any pending network requests
		if (getScreenTag() != null) {
			// Cancels the requests tagged with this screen's tag on every stop. A null tag skips
			// the cancel.
			ImmRequestManager.cancelPendingRequests(getScreenTag());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_START;
		
		// Set the current fragment as the new pull to refresh callback
		if (isRefreshableAndActive() && getActivityHelper() != null && getActivityHelper().getPullToRefreshController() != null) {
			// Route pull to refresh to this fragment
			getActivityHelper().getPullToRefreshController().setOnRefreshListener(new OnRefreshListener() {
				
				// The cast cannot fail, because isRefreshableAndActive already required this
				// instance to be a Refreshable.
				@Override
				public void onRefresh() {
					((Refreshable)BaseFragment.this).refresh();
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_DESTROY;
		
		// Clear any reference to the arguments
		savedArguments = null;
		
		// Clear pending runnables
		if (pendingActions != null) {
			// Queued actions that never got an onActivityCreated are discarded here and never run.
			pendingActions.clear();
			pendingActions = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stash the lifecycle event
		lifecycleState = LifecycleEvent.ON_CREATE;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		lifecycleState = LifecycleEvent.ON_DESTROY_VIEW;
		
		/**
		 * We need to nullify the broadcastReceiver here since the BaseFragment is kept
		 * on the backstack even after onDestroyView is called, and we want to avoid queued-up intents
		 */
		broadcastReceiver = null;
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
	 * Please note that we are not saving the state here, only the fragment's
	 * arguments, in order to allow views reconstruction in onCreate.
	 * 
	 * @param bundle A valid outState Bundle, where we need to store fragment's arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Store the fragment's arguments
		if (getArguments() != null) {
			// Written before super so that onActivityCreated can read the arguments back from the
			// restored state under ARGUMENTS_KEY.
			bundle.putBundle(ARGUMENTS_KEY, getArguments());
		}
		
		super.onSaveInstanceState(bundle);
	}
}
