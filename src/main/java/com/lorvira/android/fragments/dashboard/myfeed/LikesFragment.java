/*
 * Shows the users who liked a post, read from the local database by an id passed in the arguments,
 * and lets each user be followed or opened. newInstance stores the id under "post_id".
 * onActivityCreated reads it, loads the Post, and gives its likes plus one trailing blank row to a
 * FollowAdapter wrapped in a slide-fade animation adapter. Follow toggles send a request and
 * revert the button on failure, and tapping a user pushes that user's profile.
 */
package com.lorvira.android.fragments.dashboard.myfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BasePostQueries;
import unnamed.BlankFeedModel;
import unnamed.FollowAdapter;
import unnamed.FollowListener;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.OnRefreshListener;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.UserCellHolder;

public class LikesFragment extends BaseAsapFragment implements FollowListener, OnRefreshListener {
    private ListView listView;
    private int postId;
    private Post post;
    private FollowAdapter adapter;

    public static LikesFragment newInstance(int postId) {
        Bundle args = new Bundle();
        LikesFragment fragment = new LikesFragment();
        args.putInt("post_id", postId);
        fragment.setArguments(args);
        return fragment;
    }

    public void onPageSelected(int position) {

    }

    @Override
    public String getScreenTag() {
        return LikesFragment.class.getName();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_likes, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.listView);
        // Without an id the activity goes back, but this method still continues with postId at 0.
        if(getArgumentsBundle().containsKey("post_id")) {
            postId = getArgumentsBundle().getInt("post_id");
        }else{
            getActivity().onBackPressed();
        }

        // A SQLException leaves post null, which yields a list holding only the blank row.
        try {
            post = BasePostQueries.getPostById(postId);
        } catch (SQLException e) {
            // Read as an unknown post.
            e.printStackTrace();
        }
        List data;
        if(post == null){
            data = new ArrayList<>();
        }else {
            // Copied into a new list, so adding the blank row does not touch the post's own
            // collection.
            data = new ArrayList<>(post.getLikes());
        }

        // The blank row is always last, so the list has at least one row even with no likes.
        data.add(new BlankFeedModel());

        adapter = new FollowAdapter(getActivity(), data, this);
        // The animation adapter wraps the follow adapter and is given the list before it is set as
        // the list's adapter.
        SlideFadeAnimationAdapter animationAdapter = new SlideFadeAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }

    public void onFragmentSelected(boolean userScroll) {
        setupActionBar();
    }

    public void onReset() {

    }

    @Override
    public void setupActionBar() {
        // Sets the like title, clears the right buttons and makes the left tab go back.
        getActivityHelper().getActionBarView().setTitle(getString(R.string.title_like));
        ActionBarTab actionBarTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        getActivityHelper().getActionBarView().setLeftButtons(actionBarTab, true);
        actionBarTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onFollowToggle(final UserCellHolder holder, final User user) {
        // Acts only when the cell is still bound to the toggled user, compared by id.
        if(holder.user.getId() == user.getId()) {
            // The button state is captured before the request; it is sent as the new follow state
            // and passed to the tracker on success.
            final boolean checked = holder.followButton.isChecked();
            new FollowUserRequest(user, new SimpleCallback<Object>(){
                @Override
                public void onSuccess(Object obj, ApiEndpoint endpoint, boolean success) {
                    FollowTracker.trackFollow(checked, user.getId());
                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int code) {
                    return syncCheckState();
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                    return syncCheckState();
                }

                // Revert the follow button when the request did not succeed
                private boolean syncCheckState(){
                    // Sets the button to the opposite of the sent state, only if the cell still
                    // shows that user; returning true from both failure paths reports them as
                    // handled.
                    if(holder.user.getId() == user.getId()) {
                        holder.followButton.setChecked(!checked);
                    }
                    return true;
                }

            }, checked).setData(LikesFragment.this);
        }
    }

    @Override
    public void onUserClick(User clickedUser) {
        // Pushes the tapped user's profile into the activity's container with slide-in and
        // slide-out animations.
        getNavigator().addFragment(this, UserProfileFragment.newInstanceForUserId(clickedUser.getId()), getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }
}
