/*
 * Shows a paged feed in a sticky-header list with pull-to-refresh, an offline banner and more
 * pages loaded while the user scrolls. onActivityCreated wires the list, the refresh header, a
 * local broadcast receiver and an adapter that shares the feedItems list with every load task. The
 * list is then either kept from an earlier view (the scroll state is saved in onDestroyView and
 * restored in onViewStateRestored) or filled by loadInitialPage. Later items come from
 * loadNextPage, reloadFromStart or refreshFeed. The isLoading flag and the DevicePrefs key
 * REQUEST_UPDATE_FEED are shared state between these paths. The receiver is registered in onResume
 * and unregistered in onPause.
 */
package com.lorvira.android.fragments.dashboard.myfeed;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;
import com.lorvira.core.orm.genres.IFeedModel;
import com.zalrevo.commons.ui.components.ConnectivityState;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActionBarTab;
import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.CommentLoadCallback;
import unnamed.DensityUtils;
import unnamed.DevicePrefs;
import unnamed.FeedAdapter;
import unnamed.ListStateController;
import unnamed.ListViewStateHelper;
import unnamed.LoadFeedByDateTask;
import unnamed.LoadingState;
import unnamed.MergeNewPostsTask;
import unnamed.NetworkUtils;
import unnamed.OnRefreshListener;
import unnamed.PagedFeedLoadTask;
import unnamed.PostActionListener;
import unnamed.PostActionsFactory;
import unnamed.Size;

public class FeedMainFragment extends BaseAsapFragment implements BundleConsumer, OnRefreshListener, BroadcastAwareFragment {

    /**
     * offset is the start index of the most recently requested page; pageSize is read from
     * R.integer.feed_size in onActivityCreated, so with 20 the next-page requests go to offsets
     * 20, 40 and so on.
     */
    int offset = 0, pageSize;
    /**
     * One list shared by the adapter and every load task; it is created only when there is no
     * saved list state, so items survive a rebuilt view while the fragment instance lives.
     */
    List<IFeedModel> feedItems;
    FeedAdapter adapter;
    StickyListHeadersListView listView;
    PtrFrameLayout refreshLayout;
    private BroadcastReceiver feedReceiver;
    private ConnectivityState connectionState;
    /**
     * Scroll state captured in onDestroyView; non-null means the view is being rebuilt over items
     * already loaded.
     */
    private Size listState;
    /**
     * isLoading blocks a second paged request while one is running. endReached is overwritten by each
     * page result.
     */
    boolean isLoading, endReached;
    ListStateController stateView;
    private CommentLoadCallback feedListener;
    private boolean isStarted;

    public static FeedMainFragment newInstance() {
        return new FeedMainFragment();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the two registrations in onResume.
        getNavigator().putFragment(R.id.nestedfragment_feed, this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(feedReceiver);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getScreenTag() {
        return FeedMainFragment.class.getName();
    }

    /**
     * Jumps to the top only for page 0 and only once the view has set listView.
     */
    public void onPageSelected(int position) {
        if (position == 0 && listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_myfeed_feed, container, false);
    }

    @Override
    public void onDestroyView() {
        // Captured before the view is torn down so onViewStateRestored can put the list back at
        // the same position.
        listState = ListViewStateHelper.saveState(listView);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (StickyListHeadersListView) getView().findViewById(R.id.list);
        pageSize = getResources().getInteger(R.integer.feed_size);
        refreshLayout = (PtrFrameLayout) getView().findViewById(R.id.loader);
        // A pull starts a refresh only when the list cannot scroll further up, meaning it is at
        // its top; the refresh runs refreshFeed, whose completion closes the header.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !listView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshFeed();
            }
        });
        // The header fills the width (-1) and wraps its height (-2), with 15dp padding on top and
        // 10dp below and a single spinner color; it is both the header view and a UI handler, so
        // it animates with the pull.
        MaterialHeader header = new MaterialHeader(getBaseActivity().getBaseContext());
        int[] colors = {getResources().getColor(R.color.spinner_color)};
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(10f));
        header.setPtrFrameLayout(refreshLayout);
        header.setColorSchemeColors(colors);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // The header stays visible while refreshing, the content stays pinned, the spinner shows
        // for at least 1000 ms and closes over 1500 ms.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPinContent(true);
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setDurationToCloseHeader(1500);

        connectionState = (ConnectivityState) getView().findViewById(R.id.connectionState);
        // The state controller acts only while the fragment is attached to an activity.
        stateView = ListStateController.create(this, listView, () -> getActivity() != null);
        // A feed-update action triggers refreshFeed and a connection-change action refreshes the
        // offline banner; the two checks are independent string comparisons.
        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.lorvira.core.utils.AsapBroadCast.ACTION_FEED_UPDATE")) {
                    refreshFeed();
                }
                if (intent.getAction().equals("com.lorvira.core.utils.AsapBroadCast.ACTION_CONNECTION_CHANGE")) {
                    updateConnectionState();
                }
            }
        };

        feedListener = new CommentLoadCallback() {

        };

        // On a fresh view the list is hidden at once by a zero-duration alpha animation; only
        // onViewStateRestored sets alpha back to 1, and only when a saved state exists.
        if (listState == null) {
            feedItems = new ArrayList<>();
            ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 0f).setDuration(0).start();
        }

        PostActionListener postActionListener = PostActionsFactory.createPostActionHandler(getNavigator(), this, true, getBaseActivity().getContainerId());
        // The adapter holds the same feedItems instance that the tasks fill, so their changes
        // reach the rows.
        adapter = new FeedAdapter(getActivity(), this, feedItems, postActionListener, null, this, feedListener);
        listView.setAdapter(adapter);

        // Every touch is reported to the adapter; returning false leaves scrolling and clicks to
        // the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                adapter.onListTouched();
                return false;
            }
        });

        // A pending forced update drops the items and the saved position so that the first page is
        // fetched again; the flag is cleared later by loadInitialPage or refreshFeed.
        if (DevicePrefs.getBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED")) {
            feedItems.clear();
            listState = null;
            listView.setSelection(0);
        }

        // After a forced update listState is null, so this branch always reloads in that case.
        if (listState == null || feedItems == null || feedItems.size() == 0) {
            loadInitialPage();
        }

        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            // Starts at -1 so the first onScroll counts as a change; the checks below run only
            // when the top visible row changes.
            private int lastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (this.lastFirstVisibleItem != firstVisibleItem) {
                    this.lastFirstVisibleItem = firstVisibleItem;
                    // Fetch the next page once the list is scrolled past half of the last page
                    if (firstVisibleItem > (feedItems.size() - pageSize / 2) && feedItems.size() != 0 && firstVisibleItem != 0) {
                        // With pageSize 20 and 40 items the outer test passes once
                        // firstVisibleItem exceeds 30 (pageSize / 2 is integer division);
                        // firstVisibleItem 0 is excluded, so a short list whose threshold is
                        // negative does not load by itself.
                        if (!endReached && !isLoading) {
                            loadNextPage();
                        }
                    }
                }

            }
        };
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onStop() {
        isStarted = false;
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a rebuilt view with saved state is restored, marked NORMAL and made fully visible
        // at once.
        if (listState != null) {
            ListViewStateHelper.restoreState(listView, listState);
            stateView.setState(LoadingState.NORMAL);
            ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 1f).setDuration(0).start();
        }
    }


    final void updateConnectionState() {
        boolean connected = NetworkUtils.isConnected(getActivity());
        // The banner view may be absent, so a null view is skipped; the banner shows only when
        // NetworkUtils reports no connection.
        if (connectionState != null) {
            if (!connected) {
                connectionState.show();
            } else {
                connectionState.hide();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupActionBar() {
        // As a page of MyFeedFragment it leaves the bar to that screen.
        if (getActivity() != null && getParentFragment() == null) {
            // Sets the title, clears the right buttons and makes the left tab go back through the
            // activity.
            getActivityHelper().getActionBarView().setTitle(getString(R.string.more_menu_myasaps));
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            ActionBarTab actionBarTab = new ActionBarTab(this);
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same receiver is registered once per action; the single unregister in onPause
        // removes both.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(feedReceiver, new IntentFilter("com.lorvira.core.utils.AsapBroadCast.ACTION_FEED_UPDATE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(feedReceiver, new IntentFilter("com.lorvira.core.utils.AsapBroadCast.ACTION_CONNECTION_CHANGE"));
        updateConnectionState();

        // Redraws the rows on return when items are already present.
        if(feedItems != null && !feedItems.isEmpty()){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on pull-to-refresh and on the feed-update broadcast. New posts are merged into
     * feedItems, and then the empty or normal state is re-evaluated. A forced update scrolls to
     * the top and clears its flag, and an open pull header is closed.
     */
    public void refreshFeed() {
        new MergeNewPostsTask(getActivity(), listView, adapter, feedItems) {
            @Override
            public void onPostsMerged() {
                updateViewState();
            }

            @Override
            public void onLoadFinished() {
                if (DevicePrefs.getBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED")) {
                    listView.setSelection(0);
                    DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", false);
                }
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        }.execute();
    }

    /**
     * Items present gives NORMAL; an empty list gives NO_DATA only when no forced update is
     * pending, otherwise the state is left unchanged.
     */
    final void updateViewState() {
        if (getActivity() != null) {
            if (feedItems.size() > 0) {
                stateView.setState(LoadingState.NORMAL);
            } else {
                if (!DevicePrefs.getBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED")) {
                    stateView.setState(LoadingState.NO_DATA);
                }
            }
        }
    }

    /**
     * Fetches the first items through LoadFeedByDateTask. When it finishes it scrolls to the top,
     * clears the forced-update flag and releases isLoading. If the list is still empty it falls
     * back to reloadFromStart, a paged fetch from offset 0.
     */
    public void loadInitialPage(){
        new LoadFeedByDateTask(feedItems, adapter){
            @Override
            public void showStatus(LoadingState state) {
                stateView.setState(state);
            }

            @Override
            public void onFeedReady() {
                updateViewState();
            }

            @Override
            public void onFeedFinished() {
                listView.setSelection(0);
                DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", false);
                isLoading = false;
                if(feedItems == null || feedItems.size() == 0){
                    reloadFromStart(null);
                }
            }
        }.execute();
    }

    /**
     * offset is advanced before the request and stepped back on failure. For example, offset 0
     * with pageSize 20 requests offset 20, and a failure returns offset to 0 so the next attempt
     * asks for 20 again. endReached takes each result's value.
     */
    final void loadNextPage() {
        if(!isLoading) {
            isLoading = true;
            offset += pageSize;
            new PagedFeedLoadTask(offset, pageSize, false, true, false, feedItems, adapter, this) {

                @Override
                public void showStatus(LoadingState state) {
                    stateView.setState(state);
                }

                @Override
                public void onPageLoaded(int loadSize, boolean isSuccess, boolean endReached) {
                    FeedMainFragment.this.endReached = endReached;
                    isLoading = false;
                    // Step back so the failed page is requested again
                    if (!isSuccess) {
                        offset -= pageSize;
                    }
                    updateViewState();
                }
            }.execute();
        }
    }

    /**
     * Runs only when no paged request is in progress. It installs an action bar refresh listener
     * that clears the bar's buttons and title, then fetches from offset 0 with the first flag set
     * to true, unlike loadNextPage.
     */
    public void reloadFromStart(View v) {
        if(!isLoading) {
            isLoading = true;
            getActivityHelper().getActionBarView().setImmActionBarListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getActivityHelper().getActionBarView().setLeftButtons(null, false);
                    getActivityHelper().getActionBarView().setRightButtons(null, false);
                    getActivityHelper().getActionBarView().setTitle(null);
                }
            });
            offset = 0;
            new PagedFeedLoadTask(offset, pageSize, true, true, false, feedItems, adapter, this){

                @Override
                public void showStatus(LoadingState state) {
                    stateView.setState(state);
                }

                @Override
                public void onPageLoaded(int loadSize, boolean isSuccess, boolean endReached) {
                    FeedMainFragment.this.endReached = endReached;
                    isLoading = false;
                    updateViewState();
                }
            }.execute();
        }
    }

    @Override
    public void accept(Bundle bundle) {
        // Opens the full-screen image screen with the given extras and a fade transition; does
        // nothing while detached.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Scrolls to the top only when the user scrolled to this page; the action bar is set up each
     * time, and setupActionBar leaves it alone when nested.
     */
    public void onFragmentSelected(boolean userScroll) {
        if(userScroll){
            listView.setSelection(0);
        }
        setupActionBar();
    }

    public void onReset() {

    }

    /**
     * Back navigation is never blocked by this screen.
     */
    public boolean canGoBack() {
        return true;
    }
}
