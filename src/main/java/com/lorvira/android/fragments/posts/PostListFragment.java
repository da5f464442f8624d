/*
 * Shows one page of posts in a sticky-header list and keeps that list when the view is re-created.
 * onActivityCreated binds the list to a state controller and to a FeedAdapter built on the
 * feedModels list, then calls loadPosts unless both posts and a saved scroll position are already
 * held. loadPosts makes one FeedRequests.loadOne call, and its inline listener refills feedModels,
 * sorts it by internal id and sets the loading state. onDestroyView saves the scroll position into
 * savedListState and onViewStateRestored puts it back, while onPause registers this instance with
 * the navigator.
 */
package com.lorvira.android.fragments.posts;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BundleConsumer;
import unnamed.CommentLoadCallback;
import unnamed.FeedAdapter;
import unnamed.FeedRequests;
import unnamed.ListStateController;
import unnamed.ListViewStateHelper;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.PostActionListener;
import unnamed.PostActionsFactory;
import unnamed.ResponseListener;
import unnamed.SimpleCallback;
import unnamed.Size;

public class PostListFragment extends BaseAsapFragment implements BundleConsumer, SimpleCallback,OnRefreshListener {

    /**
     * The adapter is built on feedModels, and every update here edits that list in place and then
     * calls notifyDataSetChanged.
     */
    FeedAdapter adapter;
    /**
     * Lives on the fragment rather than the view, so it outlasts onDestroyView; onActivityCreated
     * creates it only while it is still null.
     */
    List<IFeedModel> feedModels;
    ListStateController stateController;
    private StickyListHeadersListView listView;
    private CommentLoadCallback loadCallback;
    /**
     * Scroll position captured in onDestroyView; it stays null until the first view is destroyed,
     * which forces a load on first creation.
     */
    private Size savedListState;
    private boolean pendingLoad = false;

    /**
     * Set after a successful non-null response; together with a non-empty list it lets loadPosts
     * skip the request.
     */
    boolean loaded = false;
    /**
     * Set true when a response holds fewer than 18 posts, e.g. 12, and not reset in this class.
     */
    boolean endReached = false;
    private boolean loadingMore = false;

    public static PostListFragment newInstance() {
        PostListFragment r = new PostListFragment();
        return r;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tag_posts_list, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (StickyListHeadersListView)getView().findViewById(R.id.list);
        // The activity check lets the controller see whether the fragment is still attached when a
        // state change arrives.
        stateController = ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        loadCallback = new CommentLoadCallback() {
        };

        if (feedModels == null) {
            feedModels = new ArrayList<IFeedModel>();
        }


        PostActionListener actionListener = PostActionsFactory.createPostActionHandler(getNavigator(), this, true, getBaseActivity().getContainerId());

        adapter = new FeedAdapter(getActivity(), this, feedModels, actionListener, null, this, loadCallback);
        listView.setAdapter(adapter);

        // Loads when there are no posts or no saved position: on first creation savedListState is
        // null, so a request always runs, while a re-created view holding 20 posts with a saved
        // position skips it and is restored in onViewStateRestored.
        if (feedModels == null || feedModels.size() == 0 || savedListState == null) loadPosts();

    }

    @Override
    public String getFragmentName() {
        return null;
    }

    public void setupActionBar(boolean b) {

    }

    public void onSelected(int pushable) {

    }

    @Override
    public void onPause(){
        super.onPause();
        // keep this instance so the nested list can be restored later
        getNavigator().putFragment(Integer.valueOf(R.id.nestedfragment_hastag_list), this);
    }

    private void loadPosts(){

        // Cached posts are reused only after a successful load that produced some; an earlier
        // empty response (loaded true, size 0) still triggers a new request.
        if (loaded && feedModels.size() > 0){
            stateController.setState(LoadingState.NORMAL);
        } else {

            stateController.setState(LoadingState.PLEASEWAIT);

            // Emptying and notifying before the request stops the old rows from showing under the
            // wait state.
            feedModels.clear();
            adapter.notifyDataSetChanged();


            FeedRequests.loadOne(new ResponseListener() {
                @Override
                public void onStart(ApiEndpoint request) {
                    stateController.setState(LoadingState.PLEASEWAIT);
                }

                @Override
                public Object onResult(Object o, ApiEndpoint call) {
                    return o;
                }

                @Override
                public void onSuccess(Object o, ApiEndpoint r) {

                    // A null payload is treated like a 404 and sent to onFailCode, which shows the
                    // no-connection state.
                    if (o == null) {
                        onFailCode(r, 404);
                    } else {

                        feedModels.clear();
                        feedModels.addAll((List<IFeedModel>) o);

                        if (feedModels.size() < 18) endReached = true;

                        // Sorts ascending by internal id: for ids 7 and 3 the comparator returns
                        // 4, so 3 comes first. If either argument is null it returns -1.
                        Collections.sort(feedModels, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                return compareByInternalId((IFeedModel)lhs, (IFeedModel)rhs);
                            }

                            public int compareByInternalId(IFeedModel lhs, IFeedModel rhs) {
                                if (lhs == null || rhs == null) return -1;
                                return ((Post)lhs).getInternalId() - ((Post)rhs).getInternalId();
                            }
                        });

                        adapter.notifyDataSetChanged();
                        PostListFragment.this.loaded = true;

                        // An empty but non-null response gives NO_DATA, not NO_CONNECTION.
                        if (feedModels.size() == 0){
                            stateController.setState(LoadingState.NO_DATA);
                        } else {
                            stateController.setState(LoadingState.NORMAL);
                        }
                    }
                }

                @Override
                public boolean onFailCode(ApiEndpoint r, int code) {
                    // Every failure code and every error lead to NO_CONNECTION, and both handlers
                    // return true.
                    stateController.setState(LoadingState.NO_CONNECTION);
                    return true;
                }

                @Override
                public boolean onError(ApiEndpoint r, ApiErrorType e) {
                    stateController.setState(LoadingState.NO_CONNECTION);
                    return true;
                }
            });

        }
    }

    @Override
    public void accept(Bundle bundle) {
    }


    /**
     * The fragment is handed to FeedAdapter as this; its SimpleCallback methods ignore their
     * arguments and return false, while the feed request reports through the inline listener in
     * loadPosts.
     */
    @Override
    public boolean onFailCode(ApiEndpoint request, int status) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint request, ApiErrorType e) {
        return false;
    }

    @Override
    public void onSuccess(Object data, ApiEndpoint request, boolean wasFetchedFromCache) {

    }

    @Override
    public void onDestroyView(){
        // Saved before super.onDestroyView, while listView still holds its scroll position; the
        // result stays on the fragment after the view is gone.
        savedListState = ListViewStateHelper.saveState(listView);
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
        super.onViewStateRestored(savedInstanceState);

        // This runs after onActivityCreated, so when a saved position exists the list is restored,
        // marked NORMAL, and its alpha is set to 1 at once through a zero-length animation.
        if (savedListState != null){
            ListViewStateHelper.restoreState(listView, savedListState);
            stateController.setState(LoadingState.NORMAL);
            ObjectAnimator.ofFloat(listView, "alpha", listView.getAlpha(), 1f).setDuration(0l).start();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setupActionBar() {

    }


}
