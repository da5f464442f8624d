/*
 * Abstract base for support-library fragments. It logs every lifecycle callback with
 * getRequestTag() and records the latest stage in lifecycleState. It also keeps the host activity
 * when that host is a BaseFragmentActivity. On start, a fragment that implements Refreshable2 and
 * whose host has an action bar asks for a refresh once the bar has been laid out. On stop it calls
 * release(), stops that refresh, may hide the keyboard and cancels requests carrying the
 * fragment's tag. The fragment arguments go into the instance state and are read back in
 * onActivityCreated. A nested fragment also gets an invisible exit animation that lasts as long as
 * its parent's removal.
 */
package com.zalrevo.commons.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.zalrevo.volley.ImmRequestManager;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.ActionBarScaffold;
import unnamed.BroadcastManager;
import unnamed.LifecycleEvent;
import unnamed.OnRefreshListener;
import unnamed.Refreshable2;

/**
 * Backbone fragment.
 */

public abstract class OldBaseFrament extends Fragment {
    /**
     * Key under which onSaveInstanceState stores the arguments Bundle and restoreSavedState reads
     * it back.
     */
    private static final String ARGUMENTS_KEY = BaseFragment.class.getName() + ".ARGMENTS_MAP";
    /**
     * Each overridden lifecycle callback sets this after calling super, so it holds the most
     * recent stage reached.
     */
    private LifecycleEvent lifecycleState;
    /**
     * Set in onAttach only when the host is a BaseFragmentActivity; while it is null,
     * getActionBarController returns null and isActivityReady returns false.
     */
    private BaseFragmentActivity baseActivity;
    /**
     * Each task runs once in onActivityCreated and the list is then cleared; a null list is
     * skipped.
     */
    private List<Runnable> pendingTasks;
    private boolean activityCreated;
    /**
     * Made anew in each onActivityCreated; it forwards every received Intent to onIntentReceived,
     * and onPause unregisters it through BroadcastManager.
     */
    private BroadcastReceiver intentReceiver;
    /**
     * Arguments Bundle read back from saved state; null on a first creation or when no arguments
     * were saved.
     */
    private Bundle savedArguments;

    /**
     * Prevent fragment from losing parent's next animation duration, when that parent is removed.
     *
     * @return Animation
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A top-level fragment has no parent, so it always takes the default path below.
        Fragment parent = getParentFragment();

        // If removing and parent is being removed, create invisible animation with right duration
        if (!enter && parent != null && parent.isRemoving()) {
            // An alpha of 1 to 1 keeps the child fully visible for the parent's whole exit
            // animation, so it does not vanish before the parent finishes.
            final Animation invisible = new AlphaAnimation(1f, 1f);
            // Falls back to 250 ms when the parent's next animation is unset or cannot be read.
            invisible.setDuration(getNextAnimDuration(parent, 250));
            return invisible;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    // Get next animation duration from parent, so fragment knows how to handle parent's own removal
    private static long getNextAnimDuration(Fragment parent, long defValue) {
        // Attempt to get the resource ID of the next animation that
        // will be applied to the given fragment.
        try {
            // The field is read through reflection; if it is absent or inaccessible, the exception
            // lands in the catch below and defValue is returned.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(parent);
            // A resource id of 0 means no next animation, so defValue is used; a parent leaving
            // with a 300 ms animation yields 300.
            Animation nextAnim = nextAnimResource == 0 ? null : AnimationUtils.loadAnimation(parent.getActivity(),
                                                                                             nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        }
        catch (Exception ex) {
            // Any reflection or resource-loading failure is logged as a warning and ends in the
            // default duration.
            Log.w("", "BaseFragment: Unable to load next animation from parent.", ex);
            return defValue;
        }
    }

    /**
     * Hide keyboard
     *
     * @param editText field whose window the keyboard is hidden from, or null to use the focused view
     */
    public void hideKeyboard(EditText editText) {
        // Nothing happens while the fragment is detached from an activity.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // The given field is used only when it is non-null and attached to a window; otherwise
            // the activity's currently focused view is used.
            if (editText != null && editText.getWindowToken() != null) {
                editText.requestFocus();
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            else {
                // If no view has focus, or it has no window token, the keyboard is left as is.
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }

        }
    }

    /**
     * To set view loading state
     */
    public abstract void setLoadingVisible(boolean loading);

    /**
     * To release object memory (recycle bitmap, etc...)
     */
    public abstract void release();

    /**
     * Get request tag, useful if request manager is being used
     *
     * @return String
     */
    public abstract String getRequestTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onCreateView => " + getRequestTag());
        // Fragment's default returns null, so a subclass has to override this to supply a view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onDetach => " + getRequestTag());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onAttach => " + getRequestTag());

        // Any other host leaves baseActivity untouched.
        if (activity instanceof BaseFragmentActivity) {
            this.baseActivity = (BaseFragmentActivity) activity;
        }
    }

    /**
     * Action bar controller of the hosting activity, null if not attached to a BaseFragmentActivity.
     *
     * @return ActionBarScaffold
     */
    public ActionBarScaffold getActionBarController() {
        return getBaseActivity() != null ? getBaseActivity().getActionBarScaffold() : null;
    }

    public BaseFragmentActivity getBaseActivity() {
        return baseActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onActivityCreated => " + getRequestTag());
        // Saved arguments are restored first, then pending tasks run, then the stage is recorded
        // and the receiver is created.
        restoreSavedState(savedInstanceState);
        if (pendingTasks != null) {
            for (Runnable runn : pendingTasks) {
                runn.run();
            }
            // Cleared so the tasks do not run again on a later onActivityCreated.
            pendingTasks.clear();
        }
        lifecycleState = LifecycleEvent.ON_ACTIVITY_CREATED;
        intentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                OldBaseFrament.this.onIntentReceived(intent);
            }

        };
        activityCreated = true;
    }

    /**
     * No-op hook; override it to handle intents delivered to intentReceiver.
     */
    public void onIntentReceived(Intent intent) {

    }

    // True if this fragment is refreshable and the host activity has an action bar
    private final boolean isActivityReady() {
        // All three conditions must hold, otherwise onStart and onStop skip the refresh handling.
        return this instanceof Refreshable2 && getBaseActivity() != null && getBaseActivity().hasActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set is loading to false
        setLoadingVisible(false);

        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onResume => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_RESUME;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onPause => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_PAUSE;
        // Unregisters the receiver created in onActivityCreated.
        BroadcastManager.getInstance(getActivity()).unregisterReceiver(intentReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // release() runs on every stop, before the refresh is stopped, the keyboard is hidden and
        // requests are cancelled.
        release();
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onStop => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_STOP;

        // Same condition as in onStart, so refresh is only stopped where it could have been
        // started.
        if (isActivityReady()) {
            ((Refreshable2) this).stopRefresh();
        }

        if (shouldHideKeyboard()) {
            hideKeyboard(null);
        }

        // Cancels requests carrying this fragment's tag, so getRequestTag has to return the same
        // value the requests were tagged with.
        ImmRequestManager.cancelPendingRequests(getRequestTag());
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onStart => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_START;

        if (isActivityReady()) {
            // The refresh goes through the action bar view's runAfterLayout, so it waits until the
            // bar has been laid out.
            getActionBarController().getActionBarView().runAfterLayout(new OnRefreshListener() {

                @Override
                public void execute() {
                    ((Refreshable2) OldBaseFrament.this).refresh();
                }

            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onDestroy => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_DESTROY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onCreate => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_CREATE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("LIFECYCLE", "LIFECYCLE BASEFRAGMENT: onDestroyView => " + getRequestTag());
        lifecycleState = LifecycleEvent.ON_DESTROY_VIEW;
    }

    /**
     * Should hide the keyboard when the fragment stops
     * 
     * @return boolean
     */
    public boolean shouldHideKeyboard() {
        // Override and return false to keep the keyboard open when the fragment stops.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getArguments() != null) {
            // Only written when arguments exist, so restoreSavedState then reads null.
            outState.putBundle(ARGUMENTS_KEY, getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // On a first creation the Bundle is null and savedArguments is left unchanged.
        if (savedInstanceState != null) {
            savedArguments = savedInstanceState.getBundle(ARGUMENTS_KEY);
        }
    }
}
