/*
 * Shows a paged discover feed in a sticky-header list and sends taps on its rows to product
 * detail, a user profile, a featured post, a full-screen image viewer or a follow request.
 * onActivityCreated builds the list, its state controller and a scroll listener, then calls
 * loadNextPage. Each SocialHomeRequest callback appends the page's layouts and items to the lists
 * shared with DiscoverAdapter and then advances page. The loading and endReached flags let only
 * one request run at a time and stop paging after a page adds no items. lastItemCount keeps the
 * scroll listener from firing twice at the same bottom.
 */
package com.lorvira.android.fragments.dashboard.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.android.fragments.asapdetail.AsapDetailItemFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.models.discover.DiscoverLayoutModel;
import com.lorvira.core.orm.entities.DiscoverPage;
import com.lorvira.core.orm.entities.User;
import com.lorvira.core.orm.genres.IDiscoverModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BundleConsumer;
import unnamed.DiscoverAdapter;
import unnamed.DiscoverListener;
import unnamed.FollowTracker;
import unnamed.FollowUserRequest;
import unnamed.ImageSearchViewHolder;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.ResultClickListener;
import unnamed.SimpleCallback;
import unnamed.SocialHomeRequest;
import unnamed.UserActionListener;
import unnamed.UserRowHolder;

public class NewDiscoverMainFragment extends BaseAsapFragment implements UserActionListener, DiscoverListener, ResultClickListener, BundleConsumer, OnRefreshListener {

    /**
     * Switches the list between the please-wait, normal and no-connection views; it is created in
     * onActivityCreated, so loadNextPage must not run before that.
     */
    ListStateController stateManager;
    private StickyListHeadersListView listView;

    /**
     * Next page number to request. Page 1 clears items and shows the wait view; the number only
     * grows after a page adds at least one item, so a failed page is asked for again.
     */
    int page = 1;
    /**
     * Item total at the last bottom-of-list trigger; failures reset it to 0 so the same bottom can
     * trigger again.
     */
    int lastItemCount;
    /**
     * While true, a request is outstanding and loadNextPage returns at once.
     */
    boolean loading = false;
    /**
     * Set once a page adds no items; after that, loadNextPage does nothing.
     */
    boolean endReached = false;

    DiscoverAdapter adapter;
    /**
     * Both lists are handed to DiscoverAdapter by reference, so new pages are appended in place
     * and followed by notifyDataSetChanged rather than replacing the lists.
     */
    List<IDiscoverModel> items;
    List<DiscoverLayoutModel> layouts;

    @Override
    public String getScreenTag() {
        return NewDiscoverMainFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean firstTime) {

    }

    @Override
    public void onHidden() {
    }

    public void onSelected(int position) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the item click listener when the view is torn down.
        listView.setOnItemClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_discover, container, false);
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (StickyListHeadersListView) getView().findViewById(R.id.list);

        // The callback tells the controller whether the fragment still has an activity.
        stateManager = ListStateController.create(this, listView , new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        // Asks for the next page when the last visible row is the adapter's last row.
        AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
            private int visibleItemCount;
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (this != null) {
                    this.firstVisibleItem = firstVisibleItem;
                    this.visibleItemCount = visibleItemCount;
                    // Example: first visible 10, visible 8, total 18 gives lastItem 18, which
                    // equals the total, so the list is scrolled to its bottom.
                    int lastItem = firstVisibleItem + visibleItemCount;

                    if (lastItem == totalItemCount) {
                        // lastItemCount is updated after the call, so a rejected attempt still
                        // counts and the same bottom won't retry until the total changes or a
                        // load fails.
                        if (lastItemCount != lastItem) {
                            Log.d("Last","Last");
                            maybeLoadMore();
                            lastItemCount = lastItem;
                        }

                    }

                }
            }

            private void maybeLoadMore() {
                if (NewDiscoverMainFragment.this != null) {
                    // No paging from an empty list or while row 0 is still visible; together with
                    // the bottom check, this skips a list that fits on one screen.
                    if (items.size() == 0 || firstVisibleItem == 0)
                        return;

                    if (!endReached && !loading) {
                        loadNextPage();
                    }

                }
            }

        };
        listView.setOnScrollListener(mScrollListener);

        // Lists that already exist survive a recreated view, so the new adapter shows the items
        // loaded before.
        if (items == null)
            items = new ArrayList<IDiscoverModel>();

        if (layouts == null)
            layouts = new ArrayList<DiscoverLayoutModel>();

        adapter = new DiscoverAdapter(getActivity(), this, items, layouts, null, this, this, this, this);
        listView.setAdapter(adapter);

        // On a recreated view, page may already be past 1, so this asks for the following page
        // rather than reloading; it does nothing while loading or after the end.
        loadNextPage();

    }


    @Override
    public void setupActionBar() {
        if (getActivity() != null) {
            // Title from resources, no right buttons, and a left tab that acts as back.
            getActivityHelper().getActionBarView().setTitle(getString(R.string.more_menu_discover));
            getActivityHelper().getActionBarView().setRightButtons(null, true);

            ActionBarTab tab = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(tab, true);

            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only refreshes the state view when items exist; an empty list keeps the state that
        // loadNextPage set.
        if (items != null && items.size() > 0) {
            updateStateView();
        }

    }

    final void loadNextPage() {
        if (endReached || loading)
            return;

        // The first page resets the list and shows the wait view before the request starts.
        if (page == 1) {
            stateManager.setState(LoadingState.PLEASEWAIT);
            items.clear();
        }

        loading = true;
        // The callback reads and writes items, layouts, page and the flags; the request is given
        // the current page number.
        SocialHomeRequest request = new SocialHomeRequest(page, new SimpleCallback<DiscoverPage>() {
            @Override
            public void onSuccess(DiscoverPage result, ApiEndpoint endpoint, boolean success) {

                if (result != null) {
                    // oldItemCount measures what this page added. For example, 20 items before and
                    // 20 after means the page was empty, so endReached is set and paging stops.
                    int oldItemCount = items.size();
                    layouts.addAll(result.getLayoutsList());
                    items.addAll(result.getItemsList());
                    adapter.notifyDataSetChanged();

                    if ((items.size() - oldItemCount) == 0) {
                        endReached = true;
                        updateStateView();
                        return;
                    } else {
                        page++;
                        stateManager.setState(LoadingState.NORMAL);
                    }
                } else {
                    // A null page shows no-connection only when nothing has loaded yet. Later
                    // pages keep the list visible, and resetting lastItemCount lets scrolling
                    // retry.
                    if (page == 1) {
                        stateManager.setState(LoadingState.NO_CONNECTION);
                    }
                    lastItemCount = 0;
                }

                loading = false;
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int errorCode) {

                // Same handling as a null page: no-connection only for the first page, then clear
                // the loading flag and the bottom marker so scrolling can retry.
                if (page == 1) {
                    stateManager.setState(LoadingState.NO_CONNECTION);
                }
                loading = false;
                lastItemCount = 0;

                return false;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                if (page == 1) {
                    stateManager.setState(LoadingState.NO_CONNECTION);
                }
                loading = false;
                lastItemCount = 0;

                return false;
            }
        });

        // setData gets the activity's base context only while the fragment is attached.
        if (request != null && getActivity() != null) {
            request.setData(getActivity().getBaseContext());
        }


    }

    private void updateStateView() {
        if (getActivity() != null) {
            // A null list counts as normal; only an existing empty list shows the no-connection
            // view.
            if (items == null || items.size() > 0) {
                stateManager.setState(LoadingState.NORMAL);
            } else {
                stateManager.setState(LoadingState.NO_CONNECTION);
            }

        }
    }


    @Override
    public void onSearchResultClick(final ImageSearchViewHolder holder, final SearchResult result, final int index) {
        // Two events are sent: a plain tag, then ClickRetailer with the product's properties.
        AnalyticsTracker.trackEvent("MerchantNativeViewTag");

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("brand", result.getBrand());
        // Only the first category is reported, and only when the category list is not empty.
        if (!result.getCategory().isEmpty()) {
            properties.put("category", result.getCategory().get(0).toString());
        }
        properties.put("merchantName", result.getMerchant());
        properties.put("merchantId", result.getMerchantId());
        properties.put("productId", result.getId());
        properties.put("productName", result.getName());
        properties.put("personalStylist", String.valueOf(result.isRecommended()));
        // Marks the event as coming from the discover feed.
        properties.put("origin", "product-discover");

        AnalyticsTracker.trackEvent(AnalyticsEvent.ClickRetailer, properties);

        // Pushes the product detail over this fragment in the activity's container, sliding in
        // from the right and back out to the right.
        getNavigator().addFragment(this
                , AsapDetailItemFragment.newInstance(result, true)
                , getBaseActivity().getContainerId()
                , R.anim.slide_right_left_in, R.anim.slide_right_left_out
                , R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    @Override
    public void onUserAction(final UserRowHolder followView, final User user) {
        // Acts only when the row's user has the same id as the user passed in.
        if (followView.user.getId() == user.getId()) {
            // Optimistic update: the button's checked state is taken as the wanted follow state
            // and written to the user before the request. The button stays disabled until the
            // request answers, which blocks repeat taps.
            final boolean checked = followView.followButton.isChecked();
            user.setFollowing(checked);
            // Bound to the calling thread's looper, so the success callback re-enables the button
            // on that thread.
            final Handler handler = new Handler();
            followView.followButton.setEnabled(false);

            final Map<String, String> properties = new HashMap<String, String>();
            properties.put("followeeId", String.valueOf(user.getId()));
            AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverFollowUser, properties);

            // The request carries the wanted state in checked; on success, the follow is recorded
            // with that same state.
            new FollowUserRequest(user, new SimpleCallback<Object>() {
                @Override
                public void onSuccess(Object result, ApiEndpoint endpoint, boolean success) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            FollowTracker.trackFollow(checked, user.getId());
                            followView.followButton.setEnabled(true);
                        }
                    });
                }

                @Override
                public boolean onFailCode(ApiEndpoint endpoint, int errorCode) {
                    // Both failure paths undo the optimistic toggle the same way and return true.
                    return updateFollowState();
                }

                @Override
                public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                    return updateFollowState();
                }

                // Reverts the follow toggle after a failed request
                private boolean updateFollowState() {
                    followView.followButton.setEnabled(true);
                    // The id is checked again because the row may show another user by the time
                    // the request fails; then only the button is re-enabled. Example: checked true
                    // means the failure sets the button and user back to not following.
                    if (followView.user.getId() == user.getId()) {
                        followView.followButton.setChecked(!checked);
                        user.setFollowing(!checked);
                        adapter.notifyDataSetChanged();

                    }
                    return true;
                }


            }, checked).setData(this);
        }
    }

    @Override
    public void onUserClick(User user) {
        Map map = new HashMap();
        map.put("uid", String.valueOf(user.getId()));
        map.put("username", user.getUsername());
        AnalyticsTracker.trackEvent(AnalyticsEvent.DiscoverOpenUser);

        getNavigator().addFragment(this
                , UserProfileFragment.newInstanceForUserId(user.getId())
                , getBaseActivity().getContainerId()
                , R.anim.slide_right_left_in, R.anim.slide_right_left_out
                , R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    @Override
    public void onPostSelected(int index, int merchantId) {
        // Opens a featured post only when both index and merchant id are positive; zero or
        // negative values are ignored.
        if (index > 0 && merchantId > 0) {

            getNavigator().addFragment(this
                    , FeaturedPostFragment.newInstance(index, merchantId)
                    , getBaseActivity().getContainerId()
                    , R.anim.slide_right_left_in, R.anim.slide_right_left_out
                    , R.anim.slide_left_right_in, R.anim.slide_left_right_out);

        }
    }

    @Override
    public void accept(Bundle bundle) {
        if (getActivity() != null) {
            // Opens the full-screen image viewer with the given bundle as its extras, fading in
            // and out.
            Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

}
