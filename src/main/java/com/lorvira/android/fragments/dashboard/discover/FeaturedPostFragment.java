/*
 * Shows one post in a sticky-header list and, in the action bar, a follow prompt for the post's
 * author. The arguments bundle carries post_id and may also carry user_id and showFollowButton.
 * onActivityCreated builds the list and calls loadPost, which reads the post from the local
 * database or requests it from the server. setupActionBar (through checkFollowStatus) and bindPost
 * then decide whether the follow bar appears. feedItems is shared by reference between the load
 * callbacks and FeedAdapter, and onDestroyView nulls the view-side fields, so the callbacks check
 * them for null before use.
 */
package com.lorvira.android.fragments.dashboard.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BundleConsumer;
import unnamed.CommentLoadCallback;
import unnamed.FeedAdapter;
import unnamed.FollowActionBar;
import unnamed.FollowService;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.GetPostRequest;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.PostActionsFactory;
import unnamed.PostQueries;
import unnamed.SimpleCallback;
import unnamed.UserLookup;

/**
 * This class represents individual posts
 *
 */
public class FeaturedPostFragment extends BaseAsapFragment implements BundleConsumer
{
    private StickyListHeadersListView listView;
    /**
     * Holds the post being shown; built in onActivityCreated and handed to the adapter by
     * reference, so loads change it in place instead of replacing it.
     */
    List<IFeedModel> feedItems;
    FeedAdapter adapter;
    /**
     * Author whose follow state drives the action bar; set from the user_id argument in
     * checkFollowStatus or from the loaded post in bindPost.
     */
    User user;
    /**
     * Signed-in user, read in onActivityCreated; showFollowPrompt compares it with the author so
     * nobody is prompted to follow themselves.
     */
    private User currentUser;

    /**
     * Drives the list's wait, no-data and no-connection states; null after onDestroyView.
     */
    ListStateController statusView;


    /**
     * Taken from the showFollowButton argument when present, otherwise computed as the negation of
     * user.isFollowing().
     */
    boolean showFollowButton;

    /**
     * Ids are stored as boxed Integers with putSerializable and read back with getInt elsewhere in
     * this class.
     */
    public static FeaturedPostFragment newInstance(int postId, int userId) {
        FeaturedPostFragment facebookPostFragment = new FeaturedPostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_id",postId);
        bundle.putSerializable("user_id",userId);

        facebookPostFragment.setArguments(bundle);
        return facebookPostFragment;
    }
    /**
     * Because the showFollowButton key is present, checkFollowStatus uses the flag instead of
     * asking the server about the follow relation.
     */
    public static FeaturedPostFragment newInstanceWithFollowButton(int postId, int userId, boolean showFollowButton) {
        FeaturedPostFragment facebookPostFragment = new FeaturedPostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_id",postId);
        bundle.putSerializable("user_id",userId);
        bundle.putSerializable("showFollowButton", showFollowButton);
        facebookPostFragment.setArguments(bundle);
        return facebookPostFragment;
    }

    /**
     * Without user_id, loadPost always goes to the network and bindPost takes the author from the
     * returned post; checkFollowStatus then does nothing.
     */
    public static FeaturedPostFragment newInstanceForPost(int postId) {
        FeaturedPostFragment facebookPostFragment = new FeaturedPostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("post_id",postId);
        facebookPostFragment.setArguments(bundle);
        return facebookPostFragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter before the references are dropped; callbacks still pending
        // afterwards find these fields null and skip their view updates.
        if(listView != null)listView.setAdapter(null);
        adapter = null;
        statusView = null;
        listener = null;
        listView = null;
    }

    public FeaturedPostFragment(){
    }

    /**
     * Adds a back tab that forwards to the activity's back handling, then refreshes the follow
     * prompt for the author named in the arguments.
     */
    @Override
    public void setupActionBar(){
        getActivityHelper().getActionBarView().setLogo(R.drawable.logo_navbar);
        ActionBarTab tab=new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(tab, true);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null)getActivity().onBackPressed();
            }
        });
        checkFollowStatus();



    }
    @Override
    public void onRefresh(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_featured_post, container, false);
    }

    @Override
    public String getScreenTag() {
        return FeaturedPostFragment.class.getName();
    }

    public void onPostSelected(int postId) {

    }

    /**
     * Order matters: listView and statusView must exist before loadPost, which may set PLEASEWAIT.
     * The adapter is created after it, so a post found locally is already in feedItems when the
     * adapter first reads the list.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentUser = Asap54App.getCurrentUser();

        feedItems = new ArrayList<IFeedModel>();


        listView = (StickyListHeadersListView) getView().findViewById(R.id.single_post_list);
        // The check lets the controller see whether the fragment is still attached to an activity.
        statusView = ListStateController.create(FeaturedPostFragment.this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return (getActivity() != null);
            }
        });
        // With no arguments nothing is loaded and the list stays empty.
        if(getArgumentsBundle()!=null)
            loadPost();

        listener = new CommentLoadCallback() {

        };

        adapter = new FeedAdapter(getActivity(),this,feedItems,PostActionsFactory.createPostActionHandler(getNavigator(),this,true,getBaseActivity().getContainerId()),null ,this, listener) ;

        listView.setAdapter(adapter);
    }

    /**
     * Acts only when user_id was supplied. The author is looked up once and kept in user; if the
     * lookup finds nobody, the action bar is left untouched.
     */
    private  void checkFollowStatus() {
        if(getArgumentsBundle().containsKey("user_id")) {
            if(user == null)
                user = UserLookup.findById(getArgumentsBundle().getInt("user_id"));

            if(user == null)
                return;

            showFollowButton = false;
            // An explicit flag is only stored here; the action bar is not changed on this path.
            if (getArgumentsBundle().containsKey("showFollowButton")) {
                showFollowButton = getArgumentsBundle().getBoolean("showFollowButton");

            } else {
                // The server is asked only when the follow state was never checked; any failure
                // clears the right-hand buttons.
                if(!user.isFollowingChecked()) {
                    FollowService.checkFollowing(user, new SimpleCallback<Object>() {
                        @Override
                        public void onSuccess(Object o, ApiEndpoint e, boolean loadedFromCache) {
                            showFollowButton = !user.isFollowing();
                            if(showFollowButton) {
                                showFollowPrompt();
                            } else {
                                getActivityHelper().getActionBarView().setRightButtons(null, true);
                            }
                        }

                        @Override
                        public boolean onFailCode(ApiEndpoint e, int code) {
                            getActivityHelper().getActionBarView().setRightButtons(null, true);
                            return true;
                        }

                        @Override
                        public boolean onError(ApiEndpoint e, ApiErrorType error) {
                            getActivityHelper().getActionBarView().setRightButtons(null, true);
                            return true;
                        }
                    });
                }
                else
                {
                    showFollowButton = !user.isFollowing();
                    if(showFollowButton) {
                        showFollowPrompt();
                    } else {
                        getActivityHelper().getActionBarView().setRightButtons(null, true);
                    }
                }

            }

        }
    }

    /**
     * Returns early when detached or already following. The follow bar appears only for a
     * signed-in user who is not the author; e.g. current id 7 and author id 7 clear the right-hand
     * buttons instead.
     */
    final void showFollowPrompt() {
        if(getActivity() == null) {
            return;
        }
        if(user.isFollowing()) {
            return;
        }
        if(currentUser != null && currentUser.getId() != user.getId()) {
            final FollowActionBar followBar = new FollowActionBar(this);
            getActivityHelper().getActionBarView().setRightButtons(followBar, true);
            followBar.setLabelsReady(true);
            followBar.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser(followBar, user);
                }
            });

        } else {
            getActivityHelper().getActionBarView().setRightButtons(null, true);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the first shown item's id into the saved state under post_id; nothing is written
        // while the list is empty.
        if(feedItems != null && feedItems.size() > 0)outState.putInt("post_id", feedItems.get(0).getId());
        super.onSaveInstanceState(outState);
    }

    /**
     * With both post_id and user_id, the local database is tried first and the network only on a
     * miss. With user_id absent, the network is always used and bindPost later works out the
     * author.
     */
    private void loadPost() {
        if(getArgumentsBundle().containsKey("post_id") && getArgumentsBundle().containsKey("user_id")) {
            try {
                Post post = null;

                post = PostQueries.getPostById(getArgumentsBundle().getInt("post_id"));


                if(post != null) {
                    // user is set only if checkFollowStatus ran before this; otherwise the user_id
                    // argument supplies the author id.
                    if(user != null) {
                        post.setUserId(user.getId());
                    } else {
                        post.setUserId(getArgumentsBundle().getInt("user_id"));
                    }
                    // No notify is needed because the adapter is not created until after loadPost
                    // returns.
                    feedItems.add(post);
                }
                else
                {
                    // Local miss: show the wait state while the post is fetched.
                    statusView.setState(LoadingState.PLEASEWAIT);
                    new GetPostRequest(getArgumentsBundle().getInt("post_id"), new SimpleCallback<Post>() {


                        @Override
                        public void onSuccess(Post o, ApiEndpoint e, boolean loadedFromCache) {
                            if(statusView != null)statusView.setState(LoadingState.NORMAL);
                            feedItems.clear();
                            feedItems.add(o);
                            // retry a few times while the adapter is not yet set
                            for(int i = 0; i < 5; ++i) {
                                if(adapter != null)
                                {
                                    adapter.notifyDataSetChanged();
                                    i = 5;
                                }
                                else
                                {
                                    try {
                                        Thread.sleep(250);
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }


                        }

                        @Override
                        public boolean onFailCode(ApiEndpoint e, int code) {
                            // A failed fetch on this path is reported as no data, while the path
                            // without user_id reports no connection.
                            if(statusView != null)statusView.setState(LoadingState.NO_DATA);
                            return true;
                        }

                        @Override
                        public boolean onError(ApiEndpoint e, ApiErrorType error) {
                            if(statusView != null)statusView.setState(LoadingState.NO_DATA);
                            return true;
                        }
                    }).setData(FeaturedPostFragment.this);
                }

            } catch (SQLException e) {
                // The error is only printed; the list stays empty and the status view is not
                // changed.
                e.printStackTrace();
            }

        } else {
            // No user_id: fetch from the server, then derive the author from the post.
            statusView.setState(LoadingState.PLEASEWAIT);

            new GetPostRequest(getArgumentsBundle().getInt("post_id"), new SimpleCallback<Post>() {

                @Override
                public void onSuccess(Post post, ApiEndpoint e, boolean loadedFromCache) {
                    if(statusView != null)statusView.setState(LoadingState.NORMAL);
                    feedItems.clear();
                    feedItems.add(post);
                    if(adapter != null) {

                        adapter.notifyDataSetChanged();

                    }

                    // Called after the list update, so the post is visible before the follow check
                    // starts.
                    bindPost(post);
                }

                @Override
                public boolean onFailCode(ApiEndpoint e, int code) {
                    if(statusView != null)statusView.setState(LoadingState.NO_CONNECTION);

                    // bindPost ignores null, so on failure the action bar keeps whatever it
                    // showed.
                    bindPost(null);
                    return true;
                }

                @Override
                public boolean onError(ApiEndpoint e, ApiErrorType error) {
                    if(statusView != null)statusView.setState(LoadingState.NO_CONNECTION);

                    bindPost(null);
                    return true;
                }


            }).setData(FeaturedPostFragment.this);

        }

    }
    /**
     * Replaces user with the post's author and repeats the follow check from checkFollowStatus.
     * Before showing the prompt it also clears the right-hand buttons, so any earlier bar is
     * removed.
     */
    private void bindPost(Post p){
        if(p != null) {

            user = p.queryUser();

            if(!user.isFollowingChecked()) {
                FollowService.checkFollowing(user, new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, ApiEndpoint e, boolean loadedFromCache) {
                        showFollowButton = !user.isFollowing();
                        if(showFollowButton) {

                            getActivityHelper().getActionBarView().setRightButtons(null, true);
                            showFollowPrompt();
                        } else {
                            getActivityHelper().getActionBarView().setRightButtons(null, true);
                        }
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint e, int code) {
                        getActivityHelper().getActionBarView().setRightButtons(null, true);
                        return true;
                    }

                    @Override
                    public boolean onError(ApiEndpoint e, ApiErrorType error) {
                        getActivityHelper().getActionBarView().setRightButtons(null, true);
                        return true;
                    }
                });
            }
            else
            {
                showFollowButton = !user.isFollowing();
                if(showFollowButton) {
                    getActivityHelper().getActionBarView().setRightButtons(null, true);
                    showFollowPrompt();
                } else {
                    getActivityHelper().getActionBarView().setRightButtons(null, true);
                }
            }
        }
    }
    /**
     * Empty callback created in onActivityCreated, passed to the adapter and dropped in
     * onDestroyView.
     */
    private CommentLoadCallback listener;

    /**
     * Opens the full-screen image screen with the given extras and a fade transition; needs an
     * attached activity.
     */
    @Override
    public void accept(Bundle bundle) {
        Intent i = new Intent(getActivity(), FullScreenImageActivity.class);
        i.putExtras(bundle);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Reads the bar's state once and sends a FollowUserRequest with it. If the bar reports true,
     * success tracks the follow and keeps true, while a failure code or error sets false. Does
     * nothing for a null user.
     */
    private void followUser(final FollowActionBar followBar, final User user ) {
        if(user != null) {
            final boolean following = followBar.isFollowing();
            SimpleCallback followCallback = new SimpleCallback<Object>() {
                @Override
                public void onSuccess(Object o, ApiEndpoint e, boolean loadedFromCache) {
                    FollowTracker.trackFollow(following, user.getId());
                    followBar.setFollowing(following);

                }

                @Override
                public boolean onFailCode(ApiEndpoint e, int i) {
                    return toggleFollowing();
                }

                @Override
                public boolean onError(ApiEndpoint e, ApiErrorType t) {
                    return toggleFollowing();
                }

                // Puts the bar in the opposite of the captured state and returns true, as the
                // other failure handlers in this class do.
                private boolean toggleFollowing() {
                    followBar.setFollowing(!following);
                    return true;
                }
            };



            FollowUserRequest req = new FollowUserRequest(user, followCallback, following);
            req.setData(FeaturedPostFragment.this);
        }

    }
}
