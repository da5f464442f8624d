/*
 * Shows one page of posts as a thumbnail grid and opens a featured-post screen when a thumbnail is
 * tapped. onActivityCreated binds the grid to a state controller and to a GridAdapter built on the
 * items list, then calls loadPosts only while that list is empty. loadPosts makes one
 * FeedRequests.loadOne call whose listener refills items, sorts them by internal id and sets the
 * loading state. onPause registers this instance with the navigator under a grid id, and items and
 * adapter stay on the fragment when the view is re-created.
 */
package com.lorvira.android.fragments.posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.FeedRequests;
import unnamed.GridAdapter;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.ResponseListener;
import unnamed.SimpleCallback;

public class PostsGridFragment extends BaseAsapFragment implements SimpleCallback,OnRefreshListener {

    GridViewWithHeaderAndFooter gridView;
    /**
     * Created together with items and not rebuilt, so a re-created grid is given the same adapter
     * and its posts.
     */
    GridAdapter adapter;
    List<IFeedModel> items;
    ListStateController stateController;
    /**
     * Taken off the grid when a response shows that no more posts follow.
     */
    View footerView;

    private boolean pendingLoad = false;


    boolean loaded = false;
    boolean endReached = false;

    public static PostsGridFragment newInstance() {
        PostsGridFragment r = new PostsGridFragment();
        return r;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_tag_posts_grid, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gridView = (GridViewWithHeaderAndFooter)getView().findViewById(R.id.feed_thumbnail_grid);
        stateController = ListStateController.create(this, gridView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });
        // Starts as NORMAL; loadPosts switches to PLEASEWAIT only when it actually fetches.
        stateController.setState(LoadingState.NORMAL);


        // items and adapter are created only once; after the view is re-created both keep their
        // old contents.
        if (items == null){
            items = new ArrayList<IFeedModel>();
            adapter = new GridAdapter(getActivity(), this, items, null);
        }

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or beyond items.size() are ignored, so a tap outside the loaded
                // posts never indexes past the list.
                if (i < items.size()){
                    Post p = (Post)items.get(i);
                    // Navigation happens only when the post exists and both queryUser and
                    // querySearch return non-null; FeaturedPostFragment receives the post id and
                    // that user's id.
                    if (p != null && p.queryUser() != null && p.querySearch() != null){
                        getNavigator().addFragment(PostsGridFragment.this, FeaturedPostFragment.newInstance(p.getId(), p.queryUser().getId()), getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                    }
                }
            }
        });

        // No scroll state is kept here, so the only test is whether posts are already held;
        // returning with 30 posts skips the request.
        if (items == null || items.size() < 1) loadPosts();

    }

    @Override
    public String getFragmentName() {
        return null;
    }

    public void setupActionBar(boolean b) {

    }

    @Override
    public void setupActionBar(){

    }

    public void onSelected(int pushable) {

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu(){
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onPause(){
        super.onPause();
        // keep this instance so the nested grid can be restored later
        getNavigator().putFragment(Integer.valueOf(R.id.nestedfragment_hastag_grid), this);
    }

    private void loadPosts(){

        // Cached posts are reused only after a successful load that produced some; an earlier
        // empty response still triggers a new request.
        if (loaded && items.size() > 0){
            stateController.setState(LoadingState.NORMAL);
        } else {

            stateController.setState(LoadingState.PLEASEWAIT);

            // Emptying and notifying before the request stops old thumbnails from showing under
            // the wait state.
            items.clear();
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

                        items.clear();
                        items.addAll((List<IFeedModel>) o);

                        // Fewer than 18 posts, e.g. 10, sets endReached and removes the footer
                        // view; with 18 or more the footer stays.
                        if (items.size() < 18){
                            endReached = true;
                            gridView.removeFooterView(footerView);
                        }

                        // Sorts ascending by internal id: for ids 7 and 3 the comparator returns
                        // 4, so 3 comes first. If either argument is null it returns -1.
                        Collections.sort(items, new Comparator() {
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
                        loaded = true;

                        // An empty but non-null response gives NO_DATA, not NO_CONNECTION.
                        if (items.size() == 0){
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

    /**
     * The fragment is handed to GridAdapter as this; its SimpleCallback methods ignore their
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
    public void onRefresh() {

    }
}
