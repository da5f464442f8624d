/*
 * Lists the followers of the user given by the "user_id" argument, and lets the viewer toggle
 * following each one or open their profile. The fragment passes itself as the last two arguments
 * to UserSessionRequests.fetchUserFollowers. A follow toggle sends a request right away and resets
 * the row's button only if that request fails.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.os.Bundle;

import com.lorvira.android.R;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.orm.entities.User;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.SimpleCallback;
import unnamed.UserCellHolder;
import unnamed.UserSessionRequests;

public class FollowersFragment extends AbstractFollowFragment {

    /**
     * The id is boxed and stored as a Serializable under "user_id"; the caller must supply the id
     * of the user whose followers should load.
     */
    public static FollowersFragment newInstance(int userId){
        FollowersFragment frag = new FollowersFragment();
        Bundle args = new Bundle();
        args.putSerializable("user_id", userId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getScreenTag() {
        return FollowersFragment.class.getName();
    }

    @Override
    public void resetContent() {

        // The title is set only while the fragment is attached, since getResources needs an
        // activity.
        if(getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.page_title_more_followers));
        }

    }

    @Override
    public void fetchUsers() {

        UserSessionRequests.fetchUserFollowers(getUser().getId(), this, this);

    }

    @Override
    public void onOptionSelected(int optionId) {

    }

    @Override
    public void onFollowToggle(final UserCellHolder userHolder, final User user) {
        // Holders may be reused for other users, so the toggle and its later revert apply only
        // while the holder still shows this user.
        if (userHolder.user.getId() == user.getId()) {
            // The checked state is already the new one after the tap; on failure the button is set
            // to its opposite, for example back to unchecked after a failed follow.
            final boolean follow = userHolder.followButton.isChecked();

            // Unlike the popular-users screen, the button stays enabled and the User model is not
            // changed here; only the checkbox is reverted on failure.
            FollowUserRequest req = new FollowUserRequest(user, new SimpleCallback() {

                @Override
                public void onSuccess(Object model, ApiEndpoint endpoint, boolean isLastCall) {
                    FollowTracker.trackFollow(follow, user.getId());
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

                private void updateFollowState() {
                    if (userHolder.user.getId() == user.getId()) {
                        userHolder.followButton.setChecked(!follow);
                    }
                }

            }, follow);

            req.setData(this);
        }
    }

    @Override
    public void onUserClick(User user) {
        getNavigator().addFragment(this, UserProfileFragment.newInstanceForUserId(user.getId()), getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }
}
