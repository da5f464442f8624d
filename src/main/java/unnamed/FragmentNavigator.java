/*
 * Keeps one stack of fragments per container id and drives the FragmentManager from it. Pushes add
 * a StackEntry and replace the container's fragment. Pops, popToRoot and showTop read the stacks
 * and replace the container with the entry that should now be on screen. Every change goes through
 * newTransaction, replaceInTransaction and commitTransaction, and the listener set in
 * replaceInTransaction tracks currentFragment and saves the view state of the fragment being
 * replaced. When a Bundle is given, FragmentStateRestorer rebuilds the stacks from it before use.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Stack;

public class FragmentNavigator {
    private FragmentManager manager;
    /**
     * One stack per container id; the top element is the fragment shown for that container.
     */
    protected HashMap<Integer, Stack<StackEntry>> stacks;
    /**
     * Fragments stored under caller keys, separate from the stacks.
     */
    private HashMap<Integer,BaseFragment> fragments;
    /**
     * Passed to FragmentStateRestorer to find this navigator's saved entries.
     */
    private String tag;
    /**
     * The view state each fragment had when another took its place, by screen tag.
     */
    private HashMap<String, Fragment.SavedState> savedStates = new HashMap<String, Fragment.SavedState>();

    /**
     * The fragment most recently put on screen through replaceInTransaction; its state is the one
     * saved at the next replace.
     */
    BaseFragment currentFragment;

    /**
     * Creates brand new FragmentNavigator instance.
     */
    public FragmentNavigator(String stackTag, FragmentManager manager, Bundle restoredState) {
        this.manager = manager;
        this.stacks = new HashMap<Integer, Stack<StackEntry>>();
        this.fragments = new HashMap<Integer,BaseFragment>();
        this.tag = stackTag;

        if(restoredState != null) {
            FragmentStateRestorer.restoreStacks(this.tag, this.stacks, restoredState);
        }
    }

    public void removeStack(int id) {
        if(stacks.containsKey(id)) {
            stacks.remove(id);
        }
    }

    /**
     * Null when there is no stack for the id or the stack is empty.
     */
    public BaseFragment getTopFragmentOf(int layoutId) {
        return stacks.containsKey(layoutId) && stacks.get(layoutId).size() > 0 ? stacks.get(layoutId).elementAt(stacks.get(layoutId).size() - 1).fragment : null;
    }

    /**
     * Gets the fragment of the top back stack entry.
     */
    public BaseFragment getActiveFragment() {
        BaseFragment activeFragment;

        // The name of the top back stack entry is used as the fragment's tag for the lookup.
        if(manager.getBackStackEntryCount() == 0) {
            activeFragment = null;
        } else {
            String topEntryTag = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();

            activeFragment = (BaseFragment) manager.findFragmentByTag(topEntryTag);
        }

        return activeFragment;
    }

    public void putFragment(Integer key, BaseFragment fragment) {
        this.fragments.put(key, fragment);
    }

    public BaseFragment getFragment(Integer key) {
        return this.fragments.get(key);
    }

    /**
     * The view state the fragment with this screen tag had when it last left the screen, or null.
     */
    public Fragment.SavedState getSavedState(String screenTag) {
        return savedStates.get(screenTag);
    }

    public BaseFragment getFragmentOrDefault(Integer key, BaseFragment defaultFragment) {
        return fragments.containsKey(key) ? fragments.get(key) : defaultFragment;
    }

    /**
     * Shows on top fragment of a stack in its container view.
     *
     * @param stackId - id of a stack (id of a container view)
     * @return false if the stack is empty
     */
    public boolean showTop(int stackId) {
        return this.showTopIn(stackId, stackId);
    }

    /**
     * Shows top fragment of a stack in a selected container.
     *
     * @param stackId     - id of a stack
     * @param containerId - id of a view container where fragment will be presented
     * @return false if the stack is empty
     */
    public boolean showTopIn(int stackId, int containerId) {
        // -1 for both animations means the top entry's own animations are used, if it has them.
        return showTopAnimated(stackId, containerId, -1, -1);
    }

    public synchronized boolean showTopAnimated(int stackId, int containerId, int enterAnim, int exitAnim) {
        Log.v("START", "FRAGMENT START");
        boolean result;

        if (stacks.containsKey(stackId) && stacks.get(stackId).size() > 0) {
            StackEntry top = stacks.get(stackId).elementAt(stacks.get(stackId).size() - 1);

            FragmentTransition transition = newTransaction();

            // Explicit animations win; otherwise the entry's stored pop animations are used.
            // Example: a fragment pushed with popEnter 7 and popExit 8 is stored as exitAnim 7 and
            // enterAnim 8, so this call passes (7, 8).
            if (enterAnim != -1 && exitAnim != -1) {
                transition.setCustomAnimations(enterAnim, exitAnim);
            } else if (top.exitAnim != -1 && top.enterAnim != -1) {
                transition.setCustomAnimations(top.exitAnim, top.enterAnim);
            }

            // The top fragment goes into containerId, which may differ from the stack's own id.
            replaceInTransaction(transition, containerId, top.fragment);

            commitTransaction(transition);

            Log.v("START", "FRAGMENT END");

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public BaseFragment getPreviousFragment(int layoutId) {
        // The entry just under the top; null when the stack holds fewer than two entries.
        return stacks.containsKey(layoutId) && stacks.get(layoutId).size() > 1 ? stacks.get(layoutId).elementAt(stacks.get(layoutId).size() - 2).fragment : null;
    }

    public boolean popStack(int id) {
        return popStackTo(id, id);
    }

    /**
     * Pops stack toId and shows the new top in container fromId. After removing the top, it keeps
     * popping entries whose backStack is false, but never the bottom one. Example: [A true, B
     * false, C] pops C and B and shows A. The pops stay even when false is returned because the
     * bottom entry is not a back stack entry.
     */
    public synchronized boolean popStackTo(int toId, int fromId) {
        boolean retValue;

        if (stacks.containsKey(toId) && stacks.get(toId).size() > 1) {
            StackEntry topEntry = stacks.get(toId).elementAt(stacks.get(toId).size() - 1);
            stacks.get(toId).pop();
            StackEntry entry = stacks.get(toId).elementAt(stacks.get(toId).size() - 1);

            while (stacks.get(toId).size() > 1 && !entry.backStack) {
                stacks.get(toId).pop();
                entry = stacks.get(toId).elementAt(stacks.get(toId).size() - 1);
            }

            if(!entry.backStack) {
                retValue = false;
            } else {
                FragmentTransition transition = newTransaction();

                // The animations come from the entry being removed, not from the one being shown.
                if (topEntry.exitAnim != -1 && topEntry.enterAnim != -1) {
                    transition.setCustomAnimations(topEntry.exitAnim, topEntry.enterAnim);
                }

                replaceInTransaction(transition, fromId, entry.fragment);

                commitTransaction(transition);

                retValue = true;
            }

        } else {
            retValue = false;
        }

        return retValue;
    }

    public BaseFragment getTopFragment(int layoutId) {
        return stacks.containsKey(layoutId) && stacks.get(layoutId).size() > 0 ? stacks.get(layoutId).elementAt(stacks.get(layoutId).size() - 1).fragment : null;
    }

    public BaseFragment getFragmentFor(BaseFragment fragment, int rootId) {
        // The fragment's toolbar controller position, if it has a controller, decides which stack
        // is read; otherwise rootId is used.
        return getTopFragment(fragment != null && fragment.getToolbarController() != null ? fragment.getToolbarController().getCurrentPosition() : rootId);
    }

    /**
     * Commits one replace per popped entry, each with the popped entry's animations, until only
     * the root remains; a missing or single-entry stack does nothing.
     */
    public synchronized void popAllToRoot(int toId) {
        while (stacks.containsKey(toId) && stacks.get(toId).size() > 1) {
            StackEntry topEntry = stacks.get(toId).elementAt(stacks.get(toId).size() - 1);
            StackEntry entry = stacks.get(toId).elementAt(stacks.get(toId).size() - 2);
            stacks.get(toId).pop();

            FragmentTransition transition = newTransaction();

            if (topEntry.exitAnim != -1 && topEntry.enterAnim != -1) {
                transition.setCustomAnimations(topEntry.exitAnim, topEntry.enterAnim);
            }

            replaceInTransaction(transition, toId, entry.fragment);

            commitTransaction(transition);
        }
    }

    /**
     * A navigation decided on one stack size is refused once the stack has changed size since.
     */
    public boolean isTransitionBlocked(int expectedStackSize, int stackSize) {
        return expectedStackSize != stackSize;
    }

    public int getStackSize(int stackId) {
        return stacks.containsKey(stackId) ? stacks.get(stackId).size() : 0;
    }

    public void setRootFragment(BaseFragment fromFragment, BaseFragment rootFragment, int rootId) {
        // Chooses the stack the same way as getFragmentFor; the new root is shown in container
        // rootId.
        setRootFragmentAt(fromFragment != null && fromFragment.getToolbarController() != null ? fromFragment.getToolbarController().getCurrentPosition() : rootId, rootFragment, rootId);
    }

    /**
     * Empties the stack and pushes the new root; the zero animation ids are not -1, so
     * pushFragment passes them on to the transition.
     */
    public void setRootFragmentAt(int rootId, BaseFragment rootFragment, int proxyId) {
        if (stacks.containsKey(rootId) && stacks.get(rootId).size() > 0) {
            stacks.get(rootId).clear();
        }

        pushFragment(null, rootFragment, rootId, proxyId, 0, 0, 0, 0, true);
    }

    public void popToRoot(BaseFragment fromFragment, int rootId) {
        popToRootAt(fromFragment != null && fromFragment.getToolbarController() != null ? fromFragment.getToolbarController().getCurrentPosition() : rootId, rootId);
    }

    /**
     * -1 means there is no separate stack id, so the container's own stack is used. The stack is
     * cut to its bottom entry, and the root is redisplayed in container rootId only if something
     * was popped. Whenever a root exists, it is still told the pop count. Example: a stack of
     * three gives count 2, while a stack of one shows nothing new and passes 0.
     */
    public synchronized void popToRootAt(int nonProxyRootId, final int rootId) {
        if (nonProxyRootId == -1) {
            nonProxyRootId = rootId;
        }

        int popCount = 0;
        boolean modified = false;

        while (stacks.containsKey(nonProxyRootId) && stacks.get(nonProxyRootId).size() > 1) {
            stacks.get(nonProxyRootId).pop();
            popCount++;
            modified = true;
        }

        final int count = popCount;

        if (stacks.containsKey(nonProxyRootId)) {
            final StackEntry root = stacks.get(nonProxyRootId).size() > 0 ? stacks.get(nonProxyRootId).get(0) : null;

            if (modified && root != null) {
                FragmentTransition transition = newTransaction();
                replaceInTransaction(transition, rootId, root.fragment);
                commitTransaction(transition);
            }

            if (root != null) {
                if (root.fragment instanceof OnRefreshListener) {
                    // A root that handles refresh is also asked to refresh, through
                    // runOnActivityCreated like the count below.
                    root.fragment.runOnActivityCreated(new Runnable() {
                        @Override
                        public void run() {
                            ((OnRefreshListener)root.fragment).onRefresh();
                        }
                    });
                }

                root.fragment.runOnActivityCreated(new Runnable() {
                    @Override
                    public void run() {
                        root.fragment.onOptionSelected(count);
                    }
                });
            }
        }
    }

    public void addFragment(BaseFragment fromFragment, BaseFragment fragment, int rootId, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.addFragmentAnimated(fromFragment, fragment, rootId, enterAnim, exitAnim, popEnterAnim, popExitAnim, true);
    }

    /**
     * Pushes with zero animation ids onto the stack chosen by pushFragment's -1 rule.
     */
    public void addFragmentAt(BaseFragment fromFragment, BaseFragment fragment, int proxyId) {
        this.addFragmentAnimated(fromFragment, fragment, proxyId, 0, 0, 0, 0, true);
    }

    public void addFragmentAnimated(BaseFragment fromFragment, BaseFragment fragment, int proxyId, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim, boolean backStack) {
        pushFragment(fromFragment, fragment, -1, proxyId, enterAnim, exitAnim, popEnterAnim, popExitAnim, backStack);
    }

    /**
     * rootId -1 asks for the stack to be chosen: the current toolbar position of fromFragment when
     * its activity is busy and it has a toolbar controller, otherwise the container id proxyId.
     * Pop animations are applied only when enter and exit are both set. The entry stores
     * popEnterAnim in exitAnim and popExitAnim in enterAnim, the order that showTopAnimated and
     * the pops pass back to setCustomAnimations. The entry is pushed before the commit.
     */
    public synchronized void pushFragment(BaseFragment fromFragment, BaseFragment fragment, int rootId, int proxyId, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim, boolean backStack) {
        if(rootId == -1) {
            if(fromFragment != null && fromFragment.isActivityBusy() && fromFragment.getToolbarController() != null) {
                rootId = fromFragment.getToolbarController().getCurrentPosition();
            } else {
                rootId = proxyId;
            }
        }

        FragmentTransition fragmentTransition = newTransaction();

        if (enterAnim != -1 && exitAnim != -1) {
            if (popEnterAnim != -1 && popExitAnim != -1) {
                fragmentTransition.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
            } else {
                fragmentTransition.setCustomAnimations(enterAnim, exitAnim);
            }
        }

        replaceInTransaction(fragmentTransition, proxyId, fragment);

        // Stacks are created lazily on the first push.
        if (!this.stacks.containsKey(rootId)) {
            this.stacks.put(rootId, new Stack<StackEntry>());
        }

        StackEntry entry = new StackEntry();
        entry.fragment = fragment;
        entry.exitAnim = popEnterAnim;
        entry.enterAnim = popExitAnim;
        entry.backStack = backStack;
        this.stacks.get(rootId).push(entry);

        Log.d("debuglod", "pushBaseFragment commiting");
        commitTransaction(fragmentTransition);
    }

    /**
     * Transaction building and committing for the navigator goes through these three methods, each
     * synchronized on the navigator.
     */
    private synchronized FragmentTransition newTransaction() {
        return new FragmentTransition(manager);
    }

    private synchronized void commitTransaction(FragmentTransition transition) {
        transition.commit();
    }

    /**
     * Gives the transition a listener for placing its target; a container id of 0 places nothing.
     * Otherwise the fragment replaces the container's content under the tag "f", and the previous
     * fragment stops refreshing. If that fragment is added and has a screen tag, its view state is
     * saved under the tag for getSavedState. The new fragment then becomes current.
     */
    private synchronized void replaceInTransaction(FragmentTransition transition, int proxyId, BaseFragment fragment) {
        transition.setTarget(proxyId, fragment, new OnTransitionListener() {
            @Override
            public void onTransition(FragmentTransaction transaction, int proxyId, BaseFragment fragment) {
                if (proxyId != 0) {
                    Log.v("FRAGMENT", "FRAGMENT HASH: " + fragment.getScreenTag() + " => " + fragment.hashCode());
                    transaction.replace(proxyId, fragment, "f");

                    if(FragmentNavigator.this.currentFragment != null) {
                        FragmentNavigator.this.currentFragment.stopRefreshing();
                        if (currentFragment.isAdded() && currentFragment.getScreenTag() != null) {
                            savedStates.put(currentFragment.getScreenTag(), manager.saveFragmentInstanceState(currentFragment));
                        }
                    }

                    FragmentNavigator.this.currentFragment = fragment;
                }
            }
        });
    }
}
