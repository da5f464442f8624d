/*
 * Shows a user's profile as a sticky-header list whose first row is the user and whose remaining
 * rows are that user's posts, loaded in pages as the list scrolls. On activity creation it works
 * out the user from the arguments or saved state, fetches the profile through a cached request,
 * then builds the adapter and loads the first page. Scrolling near the end calls loadMoreFeed,
 * which moves feedOffset forward by feedSize. Broadcasts refresh the header row, and a flag in
 * DevicePrefs checked on resume rebuilds the feed. The methods share feedItems, adapter, user and
 * the paging fields, and setupAdapter needs listView, which onActivityCreated assigns first.
 */
package com.lorvira.android.fragments.userprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.android.fragments.dashboard.more.FollowersFragment;
import com.lorvira.android.fragments.dashboard.more.FollowingFragment;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IFeedModel;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.CommentLoadCallback;
import unnamed.DevicePrefs;
import unnamed.FeedAdapter;
import unnamed.FragmentNavigator;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.PostActionsFactory;
import unnamed.PostFeedLoader;
import unnamed.PostQueries;
import unnamed.SimpleCallback;
import unnamed.UserActionListener3;
import unnamed.UserChangeEvent;
import unnamed.UserLookup;
import unnamed.UserSessionRequests;

public class UserProfileFragment extends BaseAsapFragment implements BundleConsumer, OnRefreshListener, BroadcastAwareFragment {
    /**
     * Both keys carry the class name as a prefix, so they are unlikely to clash with other entries
     * in the same saved-state bundle.
     */
    private static final String stateUserIdKey = UserProfileFragment.class.getName() + "STATE_USER_ID";
    private static final String stateUsernameKey = UserProfileFragment.class.getName() + "STATE_USERNAME";
    StickyListHeadersListView listView;
    ListStateController statusView;
    /**
     * Position 0 always holds the profile User, which the adapter shows as the header, and the
     * post loaders add entries after it. A null list means the feed is not built yet, which
     * initFeedIfNeeded tests for.
     */
    ArrayList<IFeedModel> feedItems;
    private FeedAdapter adapter;
    User user;
    String username;
    /**
     * Stops a second page request from starting while one is running. The loader's setLoadingState
     * callback clears it.
     */
    boolean loadingMore;
    /**
     * Assigned only when restoring from saved state, so after a fresh start from arguments it
     * stays 0 and only the username is saved.
     */
    private int userId;
    /**
     * feedOffset is the start index of the last page requested, and feedSize is the page length
     * taken from resources.
     */
    int feedOffset, feedSize;
    /**
     * Set from the loader's exhausted flag and read by the scroll listener, which stops asking for
     * pages once it is true.
     */
    boolean feedExhausted;
    /**
     * Created as an empty anonymous CommentLoadCallback in onActivityCreated and handed to every
     * adapter built by setupAdapter.
     */
    private CommentLoadCallback feedCallback;

    public User getUser() {
        return user;
    }

    @Override
    public String getScreenTag() {
        return UserProfileFragment.class.getName();
    }

    @Override
    public void onOptionSelected(int id) {

    }

    /**
     * Only the id is stored, so onActivityCreated must find the user in local data. If it does
     * not, no username is known and the screen goes back.
     */
    public static UserProfileFragment newInstanceForUserId(int userId) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("user_id", userId);
        userProfileFragment.setArguments(arguments);
        return userProfileFragment;
    }

    /**
     * With only a username, onActivityCreated builds a placeholder User with id 0, so the feed
     * starts only after loadProfile's success callback supplies a real id.
     */
    public static UserProfileFragment newInstanceForUsername(String username) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString("username", username);
        userProfileFragment.setArguments(arguments);
        return userProfileFragment;
    }

    /**
     * The id lookup is tried first, and the username is used only when that lookup finds no user.
     */
    public static UserProfileFragment newInstanceForUserIdAndUsername(int userId, String username) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("user_id", userId);
        arguments.putString("username", username);
        userProfileFragment.setArguments(arguments);
        return userProfileFragment;
    }

    /**
     * The actions this fragment registers for. onBroadcast handles each of them by refreshing the
     * header row.
     */
    @Override
    public List<String> getIntentActions() {
        List<String> actions = new ArrayList<>();
        actions.add("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED");
        actions.add("com.lorvira.core.utils.AsapBroadCast.ACTION_FEED_UPDATE");

        return actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, root, false);
    }

    /**
     * Data-changed broadcasts refresh the header only when their data type extra equals the
     * USER_CHANGED name. Feed-update broadcasts always refresh it.
     */
    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if (intent.getAction().equals("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED")) {
            Bundle extras = intent.getExtras();
            String dataEvent = extras.getString("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_TYPE");
            if (dataEvent.equals(UserChangeEvent.USER_CHANGED.name())) {
                refreshHeadModel();
            }
        }
        if (intent.getAction().equals("com.lorvira.core.utils.AsapBroadCast.ACTION_FEED_UPDATE")) {
            refreshHeadModel();
        }
    }

    /**
     * Reloads the user in row 0 from the user DAO by id and puts the fresh object in its place,
     * then redraws. Nothing changes when the list is null or empty, row 0 is not a User, or no row
     * is found. SQL errors are printed and otherwise ignored.
     */
    private void refreshHeadModel() {
        if (feedItems != null && feedItems.size() >= 1) {
            final IFeedModel fm = feedItems.get(0);
            if (fm != null) {
                if (fm instanceof User) {
                    try {
                        IFeedModel user = DaoFactory.getInstance().getUserDAO().queryForId(fm.getId());
                        if (user != null) {
                            feedItems.remove(0);
                            feedItems.add(0, user);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Saves the id only if it is non-zero and the username only if it is non-null. Restoring
     * mirrors this: it tries the id first and falls back to the username.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (userId != 0) {
            outState.putInt(stateUserIdKey, userId);
        }
        if (username != null) {
            outState.putString(stateUsernameKey, username);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * When feedItems and adapter are still set from an earlier view, they are reused: posts are
     * refreshed from the database, the adapter is reattached and the first page reloads. Otherwise
     * the user is worked out from the arguments (first creation) or the saved bundle, and the
     * profile request is started.
     */
    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        listView = (StickyListHeadersListView) getView().findViewById(R.id.list);
        feedSize = getResources().getInteger(R.integer.feed_size);
        // The check lets the controller see whether the fragment still has an activity before it
        // acts.
        statusView = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        if (feedItems != null && adapter != null) {
            // Posts are refreshed before the adapter is reattached, so the first drawing already
            // shows the stored values.
            reloadFeedItems();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadFeed();
            statusView.setState(LoadingState.PLEASEWAIT);
            attachScrollListener();
        } else {
            // Cleared so that the username fallback below runs only when the id lookup produced no
            // user.
            username = null;
            if (savedInstance == null) {
                if (getArgumentsBundle().containsKey("user_id")) {
                    user = UserLookup.findById(getArgumentsBundle().getInt("user_id"));
                    if (user != null) {
                        username = user.getUsername();
                    }
                }
                // For example, arguments with user_id 42 and username "ann", where 42 is not
                // stored locally, leave user and username null after the lookup. This branch then
                // makes a placeholder User named "ann" with id 0.
                if (getArgumentsBundle().containsKey("username") && username == null) {
                    username = getArgumentsBundle().getString("username");
                    user = new User();
                    user.setUsername(username);
                }
            } else {
                if (savedInstance.containsKey(stateUserIdKey)) {
                    userId = savedInstance.getInt(stateUserIdKey);
                    user = UserLookup.findById(userId);
                    if (user != null) {
                        username = user.getUsername();
                    }
                }
                if (savedInstance.containsKey(stateUsernameKey) && username == null) {
                    username = savedInstance.getString(stateUsernameKey);
                    user = new User();
                    user.setUsername(username);
                }
            }
            statusView.setState(LoadingState.PLEASEWAIT);
            feedCallback = new CommentLoadCallback() {
            };

            // Asynchronous, so its callbacks may replace user after the branch below has run.
            loadProfile(false, true);
            if (user == null) {
                canNavigateBack();
            } else {
                // Builds the feed now only if user already has a non-zero id. For a placeholder,
                // the feed is built later from loadProfile's success callback.
                initFeedIfNeeded();
                attachScrollListener();
            }
        }
    }

    /**
     * Copies each post's stored row into the existing Post object, so the adapter's list keeps the
     * same objects. The header User is skipped, posts with no stored row keep their old values,
     * and SQL errors are printed.
     */
    private void reloadFeedItems() {
        for (IFeedModel feedItem : feedItems) {
            if (feedItem instanceof Post) {
                Post post = (Post) feedItem;
                if (post != null) {
                    try {
                        Post postFromDb = PostQueries.getPostById(post.getId());
                        if (postFromDb != null) {
                            post.refresh(postFromDb);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * On success the fetched object replaces user and the feed is built if it does not exist yet.
     * On error, while still attached, it falls back to the local user or a placeholder. With
     * retryOnError true, the error path changes only user and leaves the screen as it is.
     */
    private void loadProfile(final boolean retryOnError, boolean useCache) {
        UserSessionRequests.fetchUserCached(getActivity(), username, useCache, new SimpleCallback() {
            @Override
            public void onSuccess(Object result, ApiEndpoint apiEndpoint, boolean cached) {
                user = (User) result;
                initFeedIfNeeded();
            }

            @Override
            public boolean onFailCode(ApiEndpoint apiEndpoint, int failCode) {
                return false;
            }

            @Override
            public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType reason) {
                if (getActivity() != null) {
                    // Fall back to the locally stored user, or a placeholder built from the username
                    user = UserLookup.findByUsername(username);
                    // No local copy exists, so the placeholder gets zero counts and a name equal
                    // to the username. Its id stays 0, which loadFeed would treat as having no
                    // data.
                    if (user == null) {
                        user = new User();
                        user.setUsername(username);
                        user.setName(username);
                        user.setNumberFollowers(0);
                        user.setNumberFollowing(0);
                        user.setTotalSearches(0);
                        // Shows only the header, with post actions created in simulate mode, and a
                        // no-connection state. No feed request is made for an id of 0.
                        if (!retryOnError) {
                            setupAdapter(true);
                            statusView.setState(LoadingState.NO_CONNECTION);
                        }
                    } else {
                        // A stored user has a real id, so the header is shown and a feed request
                        // is tried even though the profile fetch failed.
                        if (!retryOnError) {
                            setupAdapter(true);
                            loadFeed();
                            statusView.setState(LoadingState.PLEASEWAIT);

                        }
                    }
                }
                return false;
            }
        }, this);
    }

    /**
     * Builds the feed only once while feedItems is null; reloadProfile sets it to null to force a
     * rebuild. Needs a non-null user, and an id of 0 defers the build.
     */
    final void initFeedIfNeeded() {
        if (feedItems == null && user.getId() != 0) {
            setupAdapter(false);
            loadFeed();
            statusView.setState(LoadingState.PLEASEWAIT);
        }
    }

    /**
     * Starts a new list holding only the user and a new adapter over it. The same list object is
     * later given to PostFeedLoader, which fills in the posts. The simulate flag is passed only to
     * the post action handler.
     */
    private void setupAdapter(boolean simulate) {
        feedItems = new ArrayList<>();
        feedItems.add(user);

        adapter = new FeedAdapter(getActivity(), this, feedItems,
                PostActionsFactory.createPostActionHandler(getNavigator(), this, simulate, getBaseActivity().getContainerId()),
                createFollowCallbacks(getNavigator(), this, getActivity(), user, getBaseActivity().getContainerId()),
                this, feedCallback);

        listView.setAdapter(adapter);
    }

    /**
     * Keeps the last first-visible position so the paging check runs once each time the top row
     * changes, not on every scroll event.
     */
    private void attachScrollListener() {
        final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(final AbsListView view,
                                             final int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (lastFirstVisibleItem != firstVisibleItem) {
                    lastFirstVisibleItem = firstVisibleItem;
                    // Request the next page once the list is scrolled past half a page from the end
                    if (feedItems != null) {
                        // For example, with feedSize 20 and 41 rows (header plus 40 posts), the
                        // limit is 41 - 10 = 31, so a page loads when row 32 becomes the top row.
                        // The nonzero first-row test keeps a short list resting at the top from
                        // triggering a load.
                        if (firstVisibleItem > feedItems.size() - feedSize / 2
                                && feedItems.size() != 0 && firstVisibleItem != 0
                                && !feedExhausted && !loadingMore) {
                            loadMoreFeed();
                        }
                    }
                }
            }
        };

        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Moves the offset forward before the request, and setLoadingState moves it back when there
     * was no connection, so the next scroll retries the same page. For example, the offset goes
     * from 20 to 40, then back to 20 if the request fails.
     */
    final void loadMoreFeed() {
        if (!loadingMore) {
            loadingMore = true;
            feedOffset += feedSize;
            new PostFeedLoader(this.getActivity(), user.getId(), feedOffset,
                    feedSize, false, true, false, false, feedItems, adapter,
                    this) {
                @Override
                public void showError(LoadingState error) {
                    statusView.setState(error);
                }

                @Override
                public void setLoadingState(int state, boolean connected, boolean exhausted) {
                    // Results that arrive after the fragment lost its activity are ignored, so
                    // loadingMore stays true in that case.
                    if (UserProfileFragment.this.getActivity() != null) {
                        feedExhausted = exhausted;
                        loadingMore = false;

                        if (!connected) {
                            feedOffset -= feedSize;
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Always requests the page at offset 0 with the configured size and leaves feedOffset
     * unchanged. A user id that is not positive shows no data at once.
     */
    public void loadFeed() {
        if (getActivity() != null) {
            if (user.getId() > 0) {
                new PostFeedLoader(this.getActivity(), user.getId(), 0, getResources()
                        .getInteger(R.integer.feed_size), false, false,
                        false, false, feedItems, adapter, this) {
                    @Override
                    public void showError(LoadingState error) {
                    }

                    @Override
                    public void setLoadingState(int state,
                                                boolean connected, boolean exhausted) {
                        if (UserProfileFragment.this.getActivity() != null) {
                            if (connected) {
                                feedExhausted = exhausted;
                                // More than one row means at least one post besides the header, so
                                // the list is shown as normal.
                                if (feedItems != null && feedItems.size() > 1) {
                                    statusView.setState(LoadingState.NORMAL);
                                } else {
                                    statusView.setState(LoadingState.NO_DATA);
                                    // the user's header stays shown, the no-posts line over the rest of the list
                                    listView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                statusView.setState(LoadingState.NO_CONNECTION);
                            }
                        }
                    }
                }.execute();
            } else {
                statusView.setState(LoadingState.NO_DATA);
            }
        }
    }

    /**
     * Sets the profile title, clears the right-hand buttons, and puts a close tab on the left that
     * performs a back press while attached.
     */
    @Override
    public void setupActionBar() {
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.page_title_profile));
            final ActionBarTab closeBtn = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            getActivityHelper().getActionBarView().setLeftButtons(closeBtn, true);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * A one-time request stored in DevicePrefs. It is cleared before reloading, so each request
     * triggers exactly one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean updateProfile = DevicePrefs.getBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_PROFILE");
        if (updateProfile) {
            DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_PROFILE", false);
            reloadProfile();
        }
    }

    /**
     * Does nothing until an adapter exists. Takes the refreshed header as user, then clears the
     * list and paging state so initFeedIfNeeded builds a new list and adapter from offset 0.
     */
    private void reloadProfile() {
        if (adapter != null) {
            refreshHeadModel();
            if (feedItems != null && !feedItems.isEmpty() && feedItems.get(0) instanceof User) {
                user = (User) feedItems.get(0);
            }
            feedItems = null;
            feedOffset = 0;
            feedExhausted = false;
            initFeedIfNeeded();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows no progress indicator. It rebuilds the action bar whenever the helper and its view are
     * available.
     */
    @Override
    public void setProgressVisible(boolean show) {
        if (getActivity() != null && getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            setupActionBar();
        }
    }

    @Override
    public void onRefresh() {
    }

    public void onViewClicked(View v) {
    }

    /**
     * Opens the full-screen image activity with the bundle's extras and a fade transition. It
     * calls getActivity without a null check, so it must run while the fragment is attached.
     */
    @Override
    public void accept(Bundle bundle) {
        Intent cmtIntent = new Intent(getActivity(), FullScreenImageActivity.class);
        cmtIntent.putExtras(bundle);
        getActivity().startActivity(cmtIntent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * profileUser is captured when the adapter is built, so navigation uses that user's id. Each
     * callback navigates only while a context exists and the passed user's count is above zero.
     */
    public UserActionListener3 createFollowCallbacks(final FragmentNavigator navigator,
                                                     final BaseFragment parentFragment,
                                                     final Context context, final User profileUser, final int segment) {
        return new UserActionListener3() {
            @Override
            public void onCleared() {
                // Position 1 is the first post, just below the header, so it scrolls only when at
                // least one post exists.
                if (feedItems != null && feedItems.size() > 1) {
                    listView.smoothScrollToPositionFromTop(1, 0);
                }
            }

            @Override
            public void onUserAdded(User user) {
                // Opens the followers list of the profile user when the passed user has at least
                // one follower.
                if (context != null && user.getNumberFollowers() > 0) {
                    navigator.addFragment(parentFragment, FollowersFragment.newInstance(profileUser.getId()),
                            segment,
                            R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in,
                            R.anim.slide_left_right_out);
                }
            }

            @Override
            public void onUserRemoved(User user) {
                // Opens the following list of the profile user when the passed user follows at
                // least one account.
                if (context != null && user.getNumberFollowing() > 0) {
                    navigator.addFragment(parentFragment, FollowingFragment.newInstance(profileUser.getId()),
                            segment,
                            R.anim.slide_right_left_in,
                            R.anim.slide_right_left_out,
                            R.anim.slide_left_right_in,
                            R.anim.slide_left_right_out);
                }
            }
        };
    }
}
