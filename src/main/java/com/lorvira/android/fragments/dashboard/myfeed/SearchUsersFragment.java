/*
 * Lets the user search for other users with text typed in the action bar, shows the results in a
 * list and toggles following from each row. setupActionBar installs the search box; pressing
 * return sends the query, and the answer replaces the list contents, sorted, and sets the list
 * state. A follow toggle sends the new state and puts the button back if the request fails, and
 * tapping a user opens that profile.
 */
package com.lorvira.android.fragments.dashboard.myfeed;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarPanel;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FollowAdapter;
import unnamed.FollowListener;
import unnamed.FollowUserRequest;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.SimpleCallback;
import unnamed.SlideFadeAnimationAdapter;
import unnamed.UserCellHolder;
import unnamed.UserLookup;
import unnamed.UserSearchActionBar;

public class SearchUsersFragment extends BaseAsapFragment implements FollowListener, OnRefreshListener {

    ListView userList;
    FollowAdapter userAdapter;
    /**
     * Kept across view rebuilds and shared with userAdapter, so results are changed in place and
     * then announced with notifyDataSetChanged.
     */
    List<IFeedModel> users;

    UserSearchActionBar searchBar;

    ListStateController statusView;

    /**
     * Last submitted text; put back into the search box whenever the bar is set up again.
     */
    String query;

    @Override
    public String getScreenTag() {
        return SearchUsersFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myfeed_searchusers, container, false);
    }

    @Override
    public void onOptionSelected(int itemNumber) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userList = (ListView)getView().findViewById(R.id.list);

        if(users == null) {
            users = new ArrayList<>();
        }
        // The adapter first reaches the list inside SlideFadeAnimationAdapter; a search result
        // later sets the plain adapter instead.
        userAdapter = new FollowAdapter(getActivity(), users, this);

        SlideFadeAnimationAdapter wrappedAdapter = new SlideFadeAnimationAdapter(userAdapter);
        wrappedAdapter.setAbsListView(userList);



        userList.setAdapter(wrappedAdapter);


        statusView = ListStateController.create(this, userList, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });



    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void setupActionBar() {
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(null);

            if (searchBar == null) searchBar = new UserSearchActionBar(this);
            searchBar.setEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the unspecified action starts a search. The box stays disabled until
                    // the callback runs, so no second query can be typed meanwhile; returning
                    // false leaves the event to default handling.
                    if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        // Hit return in the search text box
                        searchBar.getSearchBox().setEnabled(false);
                        query = searchBar.getSearchBox().getText().toString();
                        searchUsers(query);
                        statusView.setState(LoadingState.PLEASEWAIT);
                        hideKeyboard(searchBar.getSearchBox());
                    }
                    return false;
                }
            });
            searchBar.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            // Clears the right side before adding the search bar, then puts back the last query,
            // so a rebuilt bar shows the same text.
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            getActivityHelper().getActionBarView().setRightButtons(searchBar, true);
            searchBar.setQuery(query);
        }
    }


    private void searchUsers(String query) {

        UserLookup.search(getActivity(), query, new SimpleCallback() {
            @Override
            public void onSuccess(final Object response, ApiEndpoint apiEndpoint, boolean publishSticky) {

                // Each outcome re-enables the box disabled on submit, but only while attached; an
                // answer arriving after detach changes nothing.
                if(getActivity() != null) {
                    searchBar.getSearchBox().setEnabled(true);
                    List<User> foundUsers = (List<User>) response;
                    for (User u : foundUsers) {
                        Log.d("debugUserSearch: ", "user: " + u.getName() + "| following: " + u.isFollowing());
                        Log.d("debugUserSearch: ", u.toString());
                    }
                    // Sorted before the copy, then the shared list is emptied and refilled, so a
                    // new search fully replaces the old rows; zero users gives the no-data state.
                    UserLookup.sort(foundUsers);
                    users.clear();
                    users.addAll(foundUsers);
                    userAdapter.notifyDataSetChanged();
                    userList.setAdapter(userAdapter);

                    if (users.size() == 0) {
                        statusView.setState(LoadingState.NO_DATA);
                    } else {
                        statusView.setState(LoadingState.NORMAL);
                    }
                }
            }

            @Override
            public boolean onFailCode(ApiEndpoint apiEndpoint, int failureCode) {
                if(getActivity() != null) {
                    searchBar.getSearchBox().setEnabled(true);
                    statusView.setState(LoadingState.NO_CONNECTION);
                }
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType error) {
                if(getActivity() != null) {
                    searchBar.getSearchBox().setEnabled(true);
                    statusView.setState(LoadingState.NO_CONNECTION);
                }
                return true;
            }
        }, this);

    }



    @Override
    public void onFollowToggle(final UserCellHolder follower, final User followed) {
        // Acts only when the holder still shows the user being toggled, so a holder now showing
        // someone else is left alone. The button's checked state at the toggle is sent as the new
        // following state.
        if(follower.user.getId() == followed.getId()) {

            final boolean isFollowing = follower.followButton.isChecked();

            FollowUserRequest request = new FollowUserRequest(followed, new SimpleCallback() {
                @Override
                public void onSuccess(Object response, ApiEndpoint apiEndpoint, boolean publishSticky) {
                }

                @Override
                public boolean onFailCode(ApiEndpoint apiEndpoint, int failureCode) {
                    return revertCheckState();
                }

                @Override
                public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType error) {
                    return revertCheckState();
                }

                // On any failure the button is set to the opposite of the requested state, so
                // checked true at the toggle becomes false, but only if the holder still shows the
                // same user.
                private boolean revertCheckState() {
                    if(follower.user.getId() == followed.getId()) {
                        follower.followButton.setChecked(!isFollowing);
                    }
                    return true;
                }
            }, isFollowing);

            request.setData(this);
        }
    }

    @Override
    public void onUserClick(User user) {
        // Records the navigation event, then opens the profile for that user's id over this screen
        // with slide animations.
        AnalyticsTracker.trackEvent(AnalyticsEvent.NavigateToUserFromSearch);
        getNavigator().addFragment(this, UserProfileFragment.newInstanceForUserId(user.getId()), getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }
}
