/*
 * Shows a grid of posts for one hashtag, fetched in pages of 18 and appended as the user scrolls
 * to the end. onActivityCreated builds the grid, a state view and a loading footer, then either
 * reuses posts kept from an earlier view or requests the first page. FirstPageListener fills the
 * list and sets the state view. Scrolling to the last post calls loadMore, whose NextPageListener
 * appends the next page. Both listeners share the posts, endReached and loadingMore fields: a page
 * shorter than 18 sets endReached and drops the footer, which stops further requests. After each
 * page the list is sorted by internal id.
 */
package com.lorvira.android.fragments.hashtag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.orm.genres.IFeedModel;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.GridAdapter;
import unnamed.FeedRequests;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.OnRefreshListener;
import unnamed.SimpleCallback;
import unnamed.ActivityCheck;
import android.widget.AdapterView;
import com.lorvira.android.fragments.dashboard.discover.FeaturedPostFragment;
import com.lorvira.core.orm.entities.Post;
import android.widget.AbsListView;
import java.util.Collections;
import unnamed.ResponseListener;
import java.util.Comparator;

public class HashtagGridFragment extends BaseAsapFragment implements SimpleCallback, OnRefreshListener
{

    public HashtagGridFragment() {
    }

    /**
     * The tag is kept both in the field and in the arguments. A fragment rebuilt through the
     * no-argument constructor has a null field, and onActivityCreated then reads it back from
     * "tag".
     */
    public static HashtagGridFragment newInstance(String tag)
    {
        HashtagGridFragment fragment = new HashtagGridFragment();
        fragment.tag = tag;
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.fragment_tag_posts_grid, viewgroup, false);
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        if(tag == null && getArguments() != null)
            tag = getArguments().getString("tag");
        gridView = (GridViewWithHeaderAndFooter)getView().findViewById(R.id.feed_thumbnail_grid);
        stateView = ListStateController.create(this, gridView, new AttachedCheck(this));
        stateView.setState(LoadingState.NORMAL);
        // The list and adapter are created only when absent, so posts loaded before a view
        // re-creation are shown again without a request.
        if(posts == null)
        {
            posts = new ArrayList<>();
            adapter = new GridAdapter(getActivity(), this, posts, null);
        }
        loadingCell = createLoadingCell();
        gridView.addFooterView(loadingCell);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // With posts kept from earlier, the footer is removed if fewer than 18 are held or the end
        // was already reached. For example, 12 posts means the last page was short. With no posts
        // the first page is requested instead.
        if(posts != null && posts.size() >= 1)
        {
            if(posts != null && posts.size() < 18 || endReached)
            {
                endReached = true;
                gridView.removeFooterView(loadingCell);
            }
        } else
        {
            loadInitial();
        }
        gridView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    public void onDestroyOptionsMenu()
    {
        super.onDestroyOptionsMenu();
    }

    public void onDestroyView()
    {
        super.onDestroyView();
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onPause()
    {
        super.onPause();
        // Registers this fragment with the navigator under the hashtag grid id each time it
        // pauses.
        getNavigator().putFragment(Integer.valueOf(R.id.nestedfragment_hastag_grid), this);
    }

    private View createLoadingCell()
    {
        View cell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loading, gridView, false);
        cell.setVisibility(View.VISIBLE);
        return cell;
    }

    /**
     * Stops once a short page has set endReached, and while a request is in flight. The offset is
     * the current list size, so 36 held posts ask for the page starting at 36.
     */
    final void loadMore()
    {
        if(!endReached)
        {
            // loadingMore is set by NextPageListener.onStart and cleared on success, fail code or
            // error.
            if(!loadingMore)
                FeedRequests.loadPage(getActivity(), new NextPageListener(this), this, tag, posts.size());
        }
    }

    private void loadInitial()
    {
        // Reached from onActivityCreated only with an empty list, so that call always takes the
        // request branch.
        if(initialLoaded && posts.size() > 0)
        {
            stateView.setState(LoadingState.NORMAL);
        } else
        {
            stateView.setState(LoadingState.PLEASEWAIT);
            // The list is emptied and the adapter notified before the request, so the grid never
            // shows stale posts under the wait state.
            posts.clear();
            adapter.notifyDataSetChanged();
            FeedRequests.loadPage(getActivity(), new FirstPageListener(this), this, tag, 0);
        }
    }

    public void onRefresh()
    {
    }

    public void onShow(boolean firstTimeShown)
    {

    }

    public void onHidden()
    {
    }

    public void onIndexChanged(int i) {

    }

    @Override
    public void onSuccess(Object o, ApiEndpoint apiEndpoint, boolean b) {

    }

    @Override
    public boolean onFailCode(ApiEndpoint apiEndpoint, int i) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint apiEndpoint, ApiErrorType apiErrorType) {
        return false;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    public String getHashtag()
    {
        return tag;
    }

    GridAdapter adapter;
    GridViewWithHeaderAndFooter gridView;
    boolean initialLoaded;
    View loadingCell;

    boolean loadingMore;
    List<IFeedModel> posts;
    boolean endReached;
    ListStateController stateView;
    private String tag;

    /**
     * Lets the state controller ask whether the fragment still has an activity.
     */
    static class AttachedCheck implements ActivityCheck 
    {

        AttachedCheck(HashtagGridFragment owner)
        {
            fragment = owner;
        }

        public boolean isActivityAttached()
        {
            return fragment.getActivity() != null;
        }

        final HashtagGridFragment fragment;
    }

    static class GridItemClickListener implements android.widget.AdapterView.OnItemClickListener
    {

        GridItemClickListener(HashtagGridFragment owner)
        {
            fragment = owner;
        }

        public void onItemClick(AdapterView adapterview, View view, int position, long id)
        {
            // Positions at or past the list size, such as the footer cell, are ignored.
            if(position < fragment.posts.size())
            {
                Post post = (Post)fragment.posts.get(position);
                // Every item is cast to Post. A detail screen opens only when the post has both a
                // user and querySearch, using the post id and the user id.
                if(post != null && post.queryUser() != null && post.querySearch() != null)
                    fragment.getNavigator().addFragment(fragment, FeaturedPostFragment.newInstance(post.getId(), post.queryUser().getId()), fragment.getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        }

        final HashtagGridFragment fragment;
    }

    static class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener
    {

        LoadMoreScrollListener(HashtagGridFragment owner)
        {
            fragment = owner;
        }

        public void onScroll(AbsListView abslistview, int i, int j, int k)
        {
            // Fires on every scroll callback. Only when the last visible position is the last
            // post's index, e.g. 35 with 36 posts, is the next page requested. An empty or null
            // list is skipped.
            int lastVisiblePosition = fragment.gridView.getLastVisiblePosition();
            if(fragment.posts == null || fragment.posts.size() <= 0);
            else
            if(lastVisiblePosition == fragment.posts.size() - 1)
                fragment.loadMore();
        }

        public void onScrollStateChanged(AbsListView abslistview, int i)
        {
        }

        final HashtagGridFragment fragment;
    }

    static class NextPageListener implements ResponseListener
    {

        NextPageListener(HashtagGridFragment owner)
        {
            fragment = owner;
        }

        public void onSuccess(Object result, ApiEndpoint ApiPath)
        {
            // A null result is handled as fail code 404, which only clears loadingMore.
            if (result == null)
            {
                onFailCode(ApiPath, 404);
            } else {
                // oldSize is taken before appending, so the difference is the size of this page.
                // With 36 posts and 7 new ones, 43 minus 36 is 7, so the end is marked.
                int oldSize = fragment.posts.size();
                fragment.posts.addAll((List)result);
                // The whole list, old and new posts together, is re-sorted by internal id, so new
                // items can land between earlier ones.
                Collections.sort(fragment.posts, new NextPageOrder(this));
                // anything other than a full page of 18 posts means there is nothing more to load
                if (fragment.posts.size() - oldSize != 18) {
                    fragment.endReached = true;
                    fragment.loadingMore = false;
                    fragment.gridView.removeFooterView(fragment.loadingCell);
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.adapter.notifyDataSetChanged();
                    fragment.loadingMore = false;
                }
            }
        }

        /**
         * Passes the result through unchanged.
         */
        public Object onResult(Object result, ApiEndpoint ApiPath)
        {
            return result;
        }

        public void onStart(ApiEndpoint ApiPath)
        {
            fragment.loadingMore = true;
        }

        public boolean onFailCode(ApiEndpoint Apipath, int failcode)
        {
            fragment.loadingMore = false;
            return true;
        }

        public boolean onError(ApiEndpoint Apipath, ApiErrorType apierrortype)
        {
            fragment.loadingMore = false;
            return true;
        }

        final HashtagGridFragment fragment;
    }

    /**
     * Orders posts by ascending internal id. Every non-null item must be a Post, or the cast
     * throws.
     */
    static class NextPageOrder
    implements Comparator
    {

        NextPageOrder(NextPageListener listener)
        {
            outer = listener;
        }

        public int compare(Object o1, Object o2)
        {
            return compareModels((IFeedModel)o1, (IFeedModel)o2);
        }

        public int compareModels(IFeedModel o1, IFeedModel o2)
        {
            // Subtracting the ids puts the lower id first, e.g. ids 5 and 9 give -4. A null on
            // either side returns -1.
            if(o1 != null && o2 != null)
                return ((Post)o1).getInternalId() - ((Post)o2).getInternalId();
            else
                return -1;
        }

        final NextPageListener outer;
    }

    static class FirstPageListener implements ResponseListener
    {

        FirstPageListener(HashtagGridFragment owner)
        {
            fragment = owner;
        }

        public void onSuccess(Object result, ApiEndpoint ApiPath)
        {
            // A null result goes through onFailCode, which shows the no-connection state.
            if (result == null)
            {
                onFailCode(ApiPath, 404);
            } else {
                // The list is cleared first, so a repeated first-page response replaces rather
                // than appends.
                fragment.posts.clear();
                fragment.posts.addAll((List)result);
                // A first page shorter than 18 means there is nothing more, so the footer goes and
                // loadMore will not request again.
                if (fragment.posts.size() < 18) {
                    fragment.endReached = true;
                    fragment.gridView.removeFooterView(fragment.loadingCell);
                }
                Collections.sort(fragment.posts, new FirstPageOrder(this));

                fragment.adapter.notifyDataSetChanged();
                // Set only after a non-null result, which lets loadInitial skip a request once
                // posts exist.
                fragment.initialLoaded = true;

                // An empty page shows the no-data state, and a non-empty one the normal grid.
                if (fragment.posts.size() == 0) {
                    fragment.stateView.setState(LoadingState.NO_DATA);
                } else {
                    fragment.stateView.setState(LoadingState.NORMAL);
                }
            }
        }

        public Object onResult(Object result, ApiEndpoint ApiPath)
        {
            return result;
        }

        public void onStart(ApiEndpoint ApiPath)
        {
            fragment.stateView.setState(LoadingState.PLEASEWAIT);
        }

        /**
         * Both failure paths show the no-connection state and return true.
         */
        public boolean onFailCode(ApiEndpoint Apipath, int failcode)
        {
            fragment.stateView.setState(LoadingState.NO_CONNECTION);
            return true;
        }

        public boolean onError(ApiEndpoint Apipath, ApiErrorType apierrortype)
        {
            fragment.stateView.setState(LoadingState.NO_CONNECTION);
            return true;
        }

        final HashtagGridFragment fragment;
    }

    /**
     * Orders posts the same way as NextPageOrder: lower internal id first, and -1 when either side
     * is null.
     */
    static class FirstPageOrder
    implements Comparator
    {

        FirstPageOrder(FirstPageListener listener)
        {
            outer = listener;
        }

        public int compare(Object o1, Object o2)
        {
            return compareModels((IFeedModel)o1, (IFeedModel)o2);
        }

        public int compareModels(IFeedModel o1, IFeedModel o2)
        {
            if(o1 != null && o2 != null)
                return ((Post)o1).getInternalId() - ((Post)o2).getInternalId();
            else
                return -1;
        }

        final FirstPageListener outer;
    }
}
