/*
 * Shows a list of users tied to a Facebook access token and lets the user follow them one at a
 * time or all at once. The token comes from the arguments bundle or from a Facebook login started
 * by refresh. loadFacebookFriends fills the shared feedItems list, which FeedAdapter2 renders
 * through a SlideFadeAnimationAdapter. Follow changes are written into the User objects in
 * feedItems first and rolled back if the request fails, while broadcasts and onResume swap in
 * cached user data. onActivityCreated must run before refresh or loadFacebookFriends, since both
 * use stateView and the rebuild touches feedItems and adapter.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.ErrorMessage;
import com.lorvira.core.models.UsersRegisteredContainer;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccessTokenCallback;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BaseCallback;
import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.CredentialStore;
import unnamed.FacebookLoginHelper;
import unnamed.FeedAdapter2;
import unnamed.FeedListener;
import unnamed.FeedSpacerModel;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.LabeledYesNoDialog;
import unnamed.ListStateController;
import unnamed.ListViewStateHelper;
import unnamed.LoadingState;
import unnamed.ModelRequests;
import unnamed.ObjectCache;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.Size;
import unnamed.TitleActionHolder;
import unnamed.UserCellHolder;
import unnamed.UserChangeEvent;
import unnamed.UserListener;
import unnamed.UserLookup;

public class FindFriendsFacebookFragment extends BaseAsapFragment implements BundleConsumer, BroadcastAwareFragment {

    /**
     * Backing list given to the adapter by reference; loads and updates refill it in place with
     * clear and addAll rather than reassigning it, so the adapter keeps showing the current items.
     */
    List<IFeedModel> feedItems;
    FeedAdapter2 adapter;
    /**
     * Sent with the friends request; while it is null, loadFacebookFriends only sets the wait
     * state and sends nothing.
     */
    String facebookAccessToken;
    ListStateController stateView;
    private ListView listView;
    /**
     * Scroll state saved in onDestroyView; a non-null value marks a recreated view whose feedItems
     * were kept, and it changes what onActivityCreated, onViewStateRestored and refresh do.
     */
    private Size listViewState;

    public void onPositionChanged(int position) {
        // Do nothing
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is optional; without it the list stays empty until refresh obtains one through
        // Facebook login.
        if (getArgumentsBundle() != null) {
            facebookAccessToken = getArgumentsBundle().getString("facebookAccessToken");
        }
    }

    @Override
    public String getScreenTag() {
        return FindFriendsFacebookFragment.class.getName();
    }

    public void onFragmentSelected(boolean scrollToTop) {
        // Row 0 is the FeedSpacerModel after a successful load, so this scrolls to the very top.
        if (scrollToTop) {
            listView.setSelection(0);
        }
    }

    public void onUnselected() {
        // Do nothing.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_friends_facebook, container, false);
    }

    @Override
    public void onDestroyView() {
        // Saved before the view is torn down so the next onActivityCreated keeps feedItems and
        // onViewStateRestored can put the scroll position back.
        listViewState = ListViewStateHelper.saveState(listView);
        super.onDestroyView();
    }

    @Override
    public List<String> getIntentActions() {
        List<String> actions = new ArrayList<>();
        actions.add("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED");
        return actions;
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // Only FIND_FRIENDS_USER_CHANGED data-change broadcasts are handled, and only for a
        // positive user id; a missing id reads as 0 from getInt and is ignored.
        if (intent.getAction().equals("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED")) {
            if (intent.getExtras().getString("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_TYPE")
                    .equals(UserChangeEvent.FIND_FRIENDS_USER_CHANGED.name())) {
                if (intent.getExtras().getInt("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_USER_ID") > 0) {
                    updateUserInFeed(intent.getExtras().getInt("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_USER_ID"));
                }
            }
        }
    }

    /**
     * Replaces each User in feedItems whose id matches with the cached copy stored under "User"
     * plus the id, e.g. key User42 for id 42, keeping all other items in order. Nothing happens if
     * the adapter is not built yet or the cache has no such entry. The result is built in a new
     * list and copied back so the adapter's list reference stays the same.
     */
    private void updateUserInFeed(int userId) {
        User user = (User) ObjectCache.getInstance().getCachedObject("User" + userId);
        if (adapter != null && user != null) {
            List<IFeedModel> newFeed = new ArrayList<>();
            for (IFeedModel item : feedItems) {
                if (item instanceof User) {
                    if (((User) item).getId() == userId) {
                        newFeed.add(user);
                    } else {
                        newFeed.add(item);
                    }
                } else {
                    newFeed.add(item);
                }
            }
            feedItems.clear();
            feedItems.addAll(newFeed);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a returning view has saved state; the scroll position is restored and the alpha is
        // set to 1 with duration 0, so it jumps to full opacity rather than animating.
        if (listViewState != null) {
            // restore list view state
            ListViewStateHelper.restoreState(listView, listViewState);
            // fade it in
            ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 1f).setDuration(0).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && feedItems != null) {
            // A null result from the cache leaves the list untouched; otherwise the list is
            // refilled with the cached items.
            if (ObjectCache.getInstance().replaceWithCached(feedItems) != null) {
                List<IFeedModel> updated = (List<IFeedModel>) ObjectCache.getInstance().replaceWithCached(feedItems);
                feedItems.clear();
                feedItems.addAll(updated);
                // Follower count and follow flags are then copied onto each User from UserLookup,
                // so follows made on other screens show here once the list is redrawn.
                for (IFeedModel item : feedItems) {
                    if (item instanceof User) {
                        User feedUser = (User) item;
                        User cachedUser = UserLookup.findById(feedUser.getId());
                        if (cachedUser != null) {
                            feedUser.setNumberFollowers(cachedUser.getNumberFollowers());
                            feedUser.setFollowing(cachedUser.isFollowing());
                            feedUser.setFollowingChecked(cachedUser.isFollowingChecked());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onViewReady(android.view.View view) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void accept(Bundle bundle) {
        // Opens FullScreenImageActivity with the given bundle as its extras and a fade transition
        // in both directions.
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.list_find_friends_facebook);

        // The ActivityCheck reports the fragment as attached whenever getActivity() is non-null.
        stateView = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return (getActivity() != null);
            }
        });

        // On first creation the list starts empty and the list view fully transparent; with saved
        // state the kept feedItems are reused as they are.
        if (listViewState == null) {
            feedItems = new ArrayList<>();

            ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 0f).setDuration(0).start();
        }

        // The feed callback opens the follow-all confirmation, the user action toggles one follow,
        // and a user click pushes that user's profile with slide animations.
        adapter = new FeedAdapter2(getActivity(), feedItems, new FeedListener() {
            @Override
            public void onFeedUpdated(TitleActionHolder holder, final List<IFeedModel> feedItems) {
                showFollowAllDialog(feedItems);
            }
        }, new UserListener() {
            @Override
            public void onUserAction(UserCellHolder holder, User user) {
                toggleFollow(holder, user);
            }

            @Override
            public void onUserClick(User user) {
                getNavigator().addFragment(FindFriendsFacebookFragment.this,
                        UserProfileFragment.newInstanceForUsername(user.getUsername()),
                        getBaseActivity().getContainerId(), R.anim.slide_right_left_in,
                        R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });

        final SlideFadeAnimationAdapter slideFadeAnimationAdapter = new SlideFadeAnimationAdapter(adapter);
        slideFadeAnimationAdapter.setAbsListView(listView);

        listView.setAdapter(slideFadeAnimationAdapter);

        // A restored list already holds its data, so the loading state goes straight to NORMAL
        // instead of waiting for a load.
        if (listViewState != null) {
            stateView.setState(LoadingState.NORMAL);
        }
    }

    /**
     * Shows the wait state, then sends the token through ModelRequests.reportError and rebuilds
     * feedItems from the UsersRegisteredContainer in the reply. A non-empty user list becomes one
     * FeedSpacerModel followed by the users, so 3 users give 4 items. A null reply, a null list or
     * an empty list clears the feed and shows NO_DATA.
     */
    final void loadFacebookFriends() {
        stateView.setState(LoadingState.PLEASEWAIT);
        if (facebookAccessToken != null) {
            ModelRequests.reportError(getActivity(), facebookAccessToken, new BaseCallback<Object, ErrorMessage>() {
                @Override
                public void onSuccess(Object o, ApiEndpoint endpoint, boolean cached) {
                    stateView.setState(LoadingState.NORMAL);

                    if (o != null) {
                        UsersRegisteredContainer users = (UsersRegisteredContainer) o;
                        if (users != null && users.getUsers() != null) {
                            List<User> theItems = users.getUsers();
                            if (theItems.size() > 0) {
                                feedItems.clear();
                                // The spacer goes first so the user rows start below it.
                                feedItems.add(new FeedSpacerModel());
                                feedItems.addAll(theItems);
                                adapter.notifyDataSetChanged();
                            } else {
                                feedItems.clear();
                                adapter.notifyDataSetChanged();
                                stateView.setState(LoadingState.NO_DATA);
                            }
                        } else {
                            feedItems.clear();
                            adapter.notifyDataSetChanged();
                            stateView.setState(LoadingState.NO_DATA);
                        }
                    } else {
                        feedItems.clear();
                        adapter.notifyDataSetChanged();
                        stateView.setState(LoadingState.NO_DATA);
                    }
                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, BaseResponse<ErrorMessage> response, int code) {
                    // Every failing status code is shown as NO_CONNECTION, with no retry.
                    stateView.setState(LoadingState.NO_CONNECTION);
                    return true;
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, BaseResponse<ErrorMessage> response, ApiErrorType error) {
                    // A 458 status logs out of Facebook and runs the login again; the new token is
                    // stored through CredentialStore and the load is retried with it. Any other
                    // error, or a null response, shows NO_CONNECTION.
                    if (response != null && response.getStatus() == 458) {
                        // log out of facebook and run the facebook login again
                        FacebookLoginHelper.logoutFacebook();
                        FacebookLoginHelper.loginWithFacebook(getActivity(), FindFriendsFacebookFragment.this, new AccessTokenCallback() {
                            @Override
                            public void onTokenReceived(String accessToken) {
                                CredentialStore.saveFacebookToken(accessToken);
                                facebookAccessToken = accessToken;
                                loadFacebookFriends();
                            }
                        });
                    } else {
                        stateView.setState(LoadingState.NO_CONNECTION);
                    }
                    return true;
                }
            }, getScreenTag());
        }
    }

    /**
     * The list parameter shadows the field and is whichever list FeedAdapter2 passes to
     * onFeedUpdated. On confirmation, every User in it not yet followed is marked followed and its
     * follower count raised by one before any request, so the rows update at once. The ids
     * collected in followedUsers identify exactly which users a failure must revert, e.g. a count
     * of 10 goes to 11 and back to 10.
     */
    private void showFollowAllDialog(final List<IFeedModel> feedItems) {
        //// Show confirmation dialog
        final LabeledYesNoDialog dialog = new LabeledYesNoDialog(getActivity(), R.string.alert_reportabuse_title, R.string.are_you_sure, R.string.btn_cancel2, R.string.yes_im_sure);

        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Integer> followedUsers = new ArrayList<>();
                for (IFeedModel feed : feedItems) {
                    if (feed instanceof User) {
                        User user = (User) feed;
                        if (!user.isFollowing()) {
                            followedUsers.add(user.getId());
                            ((User) feed).setFollowing(true);
                            ((User) feed).setNumberFollowers(((User) feed).getNumberFollowers() + 1);
                        }
                    }
                }
                // update the UI and start the requests
                adapter.notifyDataSetChanged();

                // No request is sent when every user was already followed, but the dialog is still
                // dismissed.
                if (followedUsers.size() > 0) {
                    ModelRequests.saveFeedModels(feedItems, followedUsers, new SimpleCallback<Object>() {
                        @Override
                        public void onSuccess(Object body, ApiEndpoint endpoint, boolean cached) {

                        }

                        @Override
                        public boolean onFailCode(ApiEndpoint endpoint, int code) {
                            return restoreFollowState();
                        }

                        @Override
                        public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
                            return restoreFollowState();
                        }

                        private boolean restoreFollowState() {
                            // Only the users changed by this confirmation are reverted; users who
                            // were already followed keep their state.
                            for (IFeedModel feed : feedItems) {
                                if (feed instanceof User && followedUsers.contains(((User) feed).getId())) {
                                    ((User) feed).setFollowing(false);
                                    ((User) feed).setNumberFollowers(((User) feed).getNumberFollowers() - 1);
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            return true;
                        }
                    }, getScreenTag());
                }
                dialog.getDialog().dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Acts only if the row holder still shows the same user id. The button's checked state picks
     * follow or unfollow, and analytics is tracked only for a follow. The button stays disabled
     * while FollowUserRequest runs. Success records the change through FollowTracker and redraws
     * the list. A failure re-enables the button and flips the check back, but only if the holder
     * still shows that user, because a list row can be bound to another user while the request is
     * pending.
     */
    private void toggleFollow(final UserCellHolder holder, final User originalUser) {
        if (holder.user.getId() == originalUser.getId()) {
            final boolean checked = holder.followButton.isChecked();
            if (checked) {
                // track
                AnalyticsTracker.trackEvent(AnalyticsEvent.FindFacebookFriends);
            }
            holder.followButton.setEnabled(false);
            new FollowUserRequest(originalUser, new SimpleCallback<Object>() {
                @Override
                public void onSuccess(Object body, ApiEndpoint endpoint, boolean cached) {
                    FollowTracker.trackFollow(checked, originalUser.getId());
                    holder.followButton.setEnabled(true);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int code) {
                    return restoreCheckState();
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType error) {
                    return restoreCheckState();
                }

                private boolean restoreCheckState() {
                    holder.followButton.setEnabled(true);
                    // check state
                    if (holder.user.getId() == originalUser.getId()) {
                        holder.followButton.setChecked(!checked);
                    }
                    return true;
                }
            }, checked).setData(this);
        }
    }

    /**
     * The result of the Facebook login started by refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, goes to the base class first and then
        // to FacebookLoginHelper.
        FacebookLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * FindFriendsFragment calls this when its Facebook page is selected. It starts a Facebook
     * login whose token triggers a load, then caches the current feedItems. If saved list state
     * exists, it also loads at once with the token it already holds; otherwise it only sets NORMAL
     * until the login returns.
     */
    public void refresh() {
        // Try logging in with facebook credentials
        FacebookLoginHelper.loginWithFacebook(getActivity(), this, new AccessTokenCallback() {
            @Override
            public void onTokenReceived(String accessToken) {
                stateView.setState(LoadingState.NORMAL);
                facebookAccessToken = accessToken;
                loadFacebookFriends();
            }
        });

        ObjectCache.getInstance().cacheObjects(feedItems);

        if (listViewState != null) {
            loadFacebookFriends();
        } else {
            stateView.setState(LoadingState.NORMAL);
        }
    }
}
