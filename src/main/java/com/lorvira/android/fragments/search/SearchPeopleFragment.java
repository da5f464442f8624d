/*
 * Shows a sticky-header list of people: users from recent search history come first, then featured
 * users. The featured-user request starts when the activity is created, and the fragment is its
 * own callback. The fragment also receives follow toggles and user taps from the adapter.
 * onSuccess builds the merged list on the calling thread, then posts a swap into the shared users
 * list to the main thread and notifies the adapter there. Tapping a user opens their profile and
 * adds a history entry, so that user appears among the recent entries the next time featured users
 * load.
 */
package com.lorvira.android.fragments.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.models.search.UserSearchRecentModel;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.entities.search.UserSearch;
import com.zalrevo.commons.ui.components.ImmEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FollowListener;
import unnamed.FollowUserRequest;
import unnamed.ModelRequests;
import unnamed.SimpleCallback;
import unnamed.UserActionListener2;
import unnamed.UserCellHolder;
import unnamed.UserLookup;
import unnamed.UserSearchAdapter2;
import unnamed.UserSearchHistory;

public class SearchPeopleFragment extends Fragment
        implements FollowListener, UserActionListener2, SimpleCallback<List<User>> {

    /**
     * Kept across view recreation so that onCreateView can return the same view again if inflation
     * fails.
     */
    private View rootView;

    private StickyListHeadersListView listView;
    private ImmEditText searchBox;

    private Timer timer = new Timer();
    private final long searchDelay = 200;

    UserSearchAdapter2 adapter;
    private List<User> users;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If inflation throws, the field keeps whatever an earlier call stored, which is still
        // null on the very first call.
        try {
            rootView = inflater.inflate(R.layout.fragment_search_tab_page, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Removes every child of the old parent, rootView included, so the cached view has
                // no parent when a later onCreateView hands it back.
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (StickyListHeadersListView) getView().findViewById(R.id.stickyHeaderList);

        // Looked up in the host activity rather than in this fragment's view, so the search box
        // must be part of the activity layout.
        searchBox = (ImmEditText) (getActivity()).findViewById(R.id.searchBox);

        // Reuses an existing list, so the adapter is always built over the same list object that
        // onSuccess later clears and refills.
        if (users == null) users = new ArrayList<>();

        // Passing this makes the fragment receive the adapter's follow and click callbacks.
        adapter = new UserSearchAdapter2(getActivity(), users, this);

        listView.setAdapter(adapter);

        // Request the featured users
        ModelRequests.saveModel(getActivity(), false, this, null );
    }


    @Override
    public void onFollowToggle(final UserCellHolder holder, final User user) {

        // Acts only while the cell still holds the user whose button was toggled, since a recycled
        // holder may now show someone else.
        if (holder.user.getId() == user.getId()) {

            // The button's new state is sent as the follow flag and kept so that a failure can
            // flip it back.
            final boolean checked = holder.followButton.isChecked();

            new FollowUserRequest(
                user,
                new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, ApiEndpoint source, boolean dataFresh) {
                        /* NO OP */
                    }

                    @Override
                    public boolean onFailCode(ApiEndpoint source, int code) {
                        return revertToggle();
                    }

                    @Override
                    public boolean onError(ApiEndpoint source, ApiErrorType error) {
                        return revertToggle();
                    }

                    private boolean revertToggle() {

                        // Checks again on failure because the holder may have been rebound while
                        // the request was running. For example, a failed follow (checked true)
                        // sets the button back to false.
                        if (holder.user.getId() == user.getId())
                            holder.followButton.setChecked(!checked);

                        return true;
                    }
                },
                checked
            ).setData(this);

        }
    }

    @Override
    public void onUserClick(User u) {

        AnalyticsTracker.trackEvent(AnalyticsEvent.NavigateToUserFromSearch);

        Asap54App.getNavigator().addFragment(
            Asap54App.getNavigator().getTopFragment(R.id.contentView),
            UserProfileFragment.newInstanceForUserId(u.getId()),
            R.id.contentView,
            R.anim.slide_right_left_in, R.anim.slide_right_left_out,
            R.anim.slide_left_right_in, R.anim.slide_left_right_out
        );

        // Records the username with type USER and the current time, which is what the
        // featured-users load later resolves through UserLookup.
        UserSearch search = new UserSearch();
        search.setName(u.getUsername());
        search.setType(User.UserSearchType.USER);
        search.setTimestamp(System.currentTimeMillis());

        UserSearchHistory.add(search);
    }

    @Override
    public void onSuccess(List<User> result, ApiEndpoint source, boolean dataFresh) {

        // Run ui updates
        Runnable uiUpdate          = null;

        // A null result or a detached fragment stops here, leaving the list unchanged.
        if (result == null || getActivity() == null) return;

        // The new list is built on the calling thread, but the adapter's list is replaced and the
        // adapter is told about it on the main thread.
        final Handler handler = new Handler(getActivity().getMainLooper());

        if (source == ApiEndpoint.USER_GET_FEATURED_USERS) {

            final List<User> newUsers = new ArrayList<>();

            List<UserSearch> recentUsers = UserSearchHistory.getAll();
            if (recentUsers != null) {
                // Each history entry is resolved by name, and entries with no matching user or no
                // username are skipped, so recent rows are wrapped as UserSearchRecentModel ahead
                // of featured ones.
                for (UserSearch recentSearch : recentUsers) {
                    User recentUser = UserLookup.findByUsername(recentSearch.getName());
                    if (recentUser == null || recentUser.getUsername() == null) continue;

                    UserSearchRecentModel recentModel = new UserSearchRecentModel(recentUser);
                    newUsers.add(recentModel);
                }
            }

            for (User u : result) {
                // Tags the result objects themselves as FEATURED before they are appended after
                // the recent rows.
                u.setUserSearchType(User.UserSearchType.FEATURED);
                newUsers.add(u);
            }

            uiUpdate = new Runnable() {
                @Override
                public void run() {
                    // Clearing and refilling on the main thread keeps the list instance the
                    // adapter holds and changes it only where the adapter reads it.
                    users.clear();
                    users.addAll(newUsers);
                    adapter.notifyDataSetChanged();
                }
            };
        }

        // Results from any other endpoint build no update and are dropped.
        if (uiUpdate != null) handler.post(uiUpdate);
    }

    @Override
    public boolean onFailCode(ApiEndpoint source, int code) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint source, ApiErrorType error) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
