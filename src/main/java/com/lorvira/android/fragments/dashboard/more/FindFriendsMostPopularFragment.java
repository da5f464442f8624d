/*
 * Shows a list of popular users that the viewer can follow one by one or all at once, and opens a
 * user's profile or a post when tapped. onActivityCreated builds the list and, on the first
 * creation only, calls resetFeed, which fills feedModels with two placeholder rows and then
 * fetchPopularUsers appends the users the server returns. Per-row follow toggles go through
 * toggleFollow, which updates the row at once and undoes it if the request fails. The follow-all
 * header goes through showReportAbuseDialog, whose request ends in resetFeed on every outcome, so
 * the list is rebuilt from the server.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.DiscoverListener;
import unnamed.FeedEmptyModel;
import unnamed.FeedSpacerModel;
import unnamed.FollowAllPopularListener;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.LabeledYesNoDialog;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.ModelRequests;
import unnamed.PopularUsersAdapter;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.TitleActionHolder;
import unnamed.UserActionListener;
import unnamed.UserFollowEvent;
import unnamed.UserRowHolder;
import unnamed.ViewAnimations;

public class FindFriendsMostPopularFragment extends BaseAsapFragment {

    ListView listView;
    ListStateController statusController;

    /**
     * Backing list shared with the adapter: a FeedEmptyModel and a FeedSpacerModel first, then
     * users; it is created only when null, so a rebuilt view keeps the rows already loaded instead
     * of fetching again.
     */
    List<IFeedModel> feedModels;
    PopularUsersAdapter feedAdapter;

    @Override
    public String getScreenTag() {
        return FindFriendsMostPopularFragment.class.getName();
    }

    /**
     * Created in onActivityCreated on the main thread, so work posted to it from a follow
     * request's success callback runs on that thread.
     */
    Handler handler;


    /**
     * No-op; loading state on this screen is driven through statusController instead.
     */
    @Override
    public void setProgressVisible(boolean progressVisible) {

    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void onOptionSelected(int optionId) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_friends_facebook, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.list_find_friends_facebook);
        // The check reports the fragment as attached only while getActivity() is non-null.
        statusController = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        handler = new Handler();

        // Only the first creation starts a fetch; when the view is rebuilt later, the existing
        // rows are reused and only the adapter is recreated.
        if(feedModels == null) {
            statusController.setState(LoadingState.PLEASEWAIT);
            listView.setVisibility(View.GONE);
            feedModels = new ArrayList<IFeedModel>();
            resetFeed();
            // The fade is paired with a zero-duration alpha animator, so the list becomes fully
            // transparent at once rather than after the fade's duration.
            ViewAnimations.fadeOut(listView, getResources().getInteger(R.integer.actionbar_show_hide_anim));
            ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 0)
                    .setDuration(0)
                    .start();
        }

        // Built after resetFeed has already run on first creation, which is why resetFeed
        // null-checks feedAdapter before notifying it.
        feedAdapter = new PopularUsersAdapter(getActivity(), feedModels, new FollowAllPopularListener() {
            @Override
            public void onFollowAllClick(TitleActionHolder titleActionHolder, List<IFeedModel> dataModels) {
                showReportAbuseDialog(dataModels);
            }
        }, new UserActionListener() {

            @Override
            public void onUserAction(UserRowHolder holder, User user) {
                toggleFollow(holder, user);
            }

            @Override
            public void onUserClick(User user) {
                getNavigator().addFragment(FindFriendsMostPopularFragment.this, UserProfileFragment.newInstanceForUserId(user.getId()), getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        }, null, new DiscoverListener() {
            @Override
            public void onPostSelected(int user, int post) {
                // Navigation happens only when both ids are positive; a zero or negative id from
                // the row is ignored.
                if(user > 0 && post > 0) {
                    getNavigator().addFragment(FindFriendsMostPopularFragment.this, FeaturedPostFragment.newInstanceWithFollowButton(user, post, false),
                            getBaseActivity().getContainerId(),
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Looks up the fragment currently in the same container and reloads it only if it
                // is a MyFeedFragment; any other fragment is left as is.
                BaseFragment fragment = getNavigator().getFragmentFor(FindFriendsMostPopularFragment.this, getBaseActivity().getContainerId());
                if(fragment instanceof MyFeedFragment) {
                    ((MyFeedFragment) fragment).reloadFragment();
                }
            }
        }, false);

        // The list gets the animating wrapper, while notify and refresh calls elsewhere still go
        // to feedAdapter underneath it.
        SlideFadeAnimationAdapter alphaAnimAdapter = new SlideFadeAnimationAdapter(feedAdapter);
        alphaAnimAdapter.setAbsListView(listView);
        listView.setAdapter(alphaAnimAdapter);


    }

    /**
     * Clearing and re-adding the two placeholders before fetching keeps them at the top; for
     * example, ten returned users give a twelve-row list.
     */
    final void resetFeed(){
        feedModels.clear();
        feedModels.add(new FeedEmptyModel());
        feedModels.add(new FeedSpacerModel());
        if(feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
        fetchPopularUsers();
    }

    /**
     * On success the list is made visible and the users are appended after the placeholders. Any
     * failure code or error leaves the list hidden and shows NO_CONNECTION.
     */
    private void fetchPopularUsers() {
        statusController.setState(LoadingState.PLEASEWAIT);
        ModelRequests.saveModel(getActivity(), true, new SimpleCallback(){

            @Override
            public void onSuccess(Object model, ApiEndpoint endpoint, boolean isLastCall) {
                listView.setVisibility(View.VISIBLE);
                statusController.setState(LoadingState.NORMAL);
                List<User> popularUsers = (List<User>) model;
                feedModels.addAll(popularUsers);
                feedAdapter.notifyDataSetChanged();
                feedAdapter.refreshState();
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int httpCode) {
                statusController.setState(LoadingState.NO_CONNECTION);
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                statusController.setState(LoadingState.NO_CONNECTION);
                return true;
            }

        }, getScreenTag());
    }

    /**
     * The row holder's user is compared with the tapped user because ListView reuses holders for
     * other rows; the button is only touched while it still shows this user.
     */
    private void toggleFollow(final UserRowHolder userHolder, final User user) {
        if (userHolder.user.getId() == user.getId()) {
            // The checked state read here is already the new state after the tap, so following is
            // true when the user has just followed.
            final boolean following = userHolder.followButton.isChecked();

            // The model is updated and the button disabled before the request, so the row reflects
            // the choice at once and cannot be toggled again until a reply arrives.
            user.setFollowing(following);
            userHolder.followButton.setEnabled(false);

            FollowUserRequest req = new FollowUserRequest(user, new SimpleCallback() {

                @Override
                public void onSuccess(Object model, ApiEndpoint endpoint, boolean isLastCall) {
                    // Success work is posted to the main-thread handler: it records the follow,
                    // re-enables the button and posts a UserFollowEvent.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FollowTracker.trackFollow(following, user.getId());
                            userHolder.followButton.setEnabled(true);
                            EventBus.getDefault().post(new UserFollowEvent());
                        }
                    });

                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int httpCode) {
                    updateFollowState();
                    return true;
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                    updateFollowState();
                    return true;
                }

                // Re-enables the button and, if the holder still shows this user, reverts both the
                // button and the model; for example, a failed follow (following true) leaves them
                // unchecked and not following.
                private void updateFollowState() {
                    userHolder.followButton.setEnabled(true);
                    if (userHolder.user.getId() == user.getId()) {
                        userHolder.followButton.setChecked(!following);
                        user.setFollowing(!following);
                        feedAdapter.notifyDataSetChanged();
                        feedAdapter.refreshState();
                    }
                }

            }, following);

            req.setData(this);
        }
    }

    /**
     * Builds a confirmation dialog; only the yes button has logic here.
     */
    private void showReportAbuseDialog(final List<IFeedModel> users) {
        final LabeledYesNoDialog dialog = new LabeledYesNoDialog(getActivity(), R.string.alert_reportabuse_title, R.string.are_you_sure, R.string.btn_cancel2, R.string.yes_im_sure);

        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Integer> ids = new ArrayList<Integer>();
                for(IFeedModel model : users){
                    // Only User rows count; the placeholder rows are skipped, and users already
                    // followed are neither sent nor counted again.
                    if(model instanceof User){
                        User user = (User) model;
                        if(!user.isFollowing()) {
                            ids.add(user.getId());
                            user.setFollowing(true);
                            // Follower counts are raised locally before the request; for example,
                            // a user with 120 followers shows 121 immediately.
                            user.setNumberFollowers(user.getNumberFollowers()+1);
                        }
                    }
                }

                feedAdapter.refreshState();
                // When every user is already followed, no request is made and the dialog simply
                // closes.
                if(ids.size() > 0) {
                    ModelRequests.saveFeedModels(users, ids, new SimpleCallback() {

                        @Override
                        public void onSuccess(Object model, ApiEndpoint endpoint, boolean isLastCall) {
                            // Success, failure code and error all call resetFeed, so the list
                            // always reloads from the server whatever happened.
                            resetFeed();
                        }

                        @Override
                        public boolean onFailCode(ApiEndpoint endpoint, int httpCode) {
                            resetFeed();
                            return true;
                        }

                        @Override
                        public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                            resetFeed();
                            return true;
                        }

                    }, getScreenTag());
                }

                // The dialog closes right after the request is started, without waiting for its
                // reply.
                dialog.getDialog().dismiss();

            }
        });

        dialog.show();
    }
}
