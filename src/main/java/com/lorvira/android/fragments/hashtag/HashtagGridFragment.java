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

/**
 * This shows posts for one hashtag in pages of 18. The posts, adapter and end flags survive view
 * recreation, so a restored instance skips reloading.
 */
public class HashtagGridFragment extends BaseAsapFragment implements SimpleCallback, OnRefreshListener
{

    public HashtagGridFragment() {
    }

    /**
     * The tag is kept in a field and used as the query for every page request.
     */
    public static HashtagGridFragment newInstance(String s)
    {
        HashtagGridFragment hashtaggridfragment = new HashtagGridFragment();
        hashtaggridfragment.tag = s;
        Bundle args = new Bundle();
        args.putString("tag", s);
        hashtaggridfragment.setArguments(args);
        return hashtaggridfragment;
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
        stateView = ListStateController.create(this, gridView, new HashtagGridFragment$1(this));
        stateView.setState(LoadingState.NORMAL);
        // The adapter is created only together with a new posts list, so a reused instance keeps
        // both.
        if(posts == null)
        {
            posts = new ArrayList<>();
            adapter = new GridAdapter(getActivity(), this, posts, null);
        }
        loadingCell = createLoadingCell();
        gridView.addFooterView(loadingCell);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HashtagGridFragment$2(this));
        // Already-loaded posts are shown without a request. Fewer than 18, for example 12, means
        // the last page was already reached.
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
        gridView.setOnScrollListener(new HashtagGridFragment$3(this));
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
        // On every pause, this instance is stored in the fragment stack under the nested hashtag
        // grid id.
        getNavigator().putFragment(Integer.valueOf(R.id.nestedfragment_hastag_grid), this);
    }

    private View createLoadingCell()
    {
        View loadignCell = LayoutInflater.from(getActivity()).inflate(R.layout.cell_loading, gridView, false);
        loadignCell.setVisibility(View.VISIBLE);
        return loadignCell;
    }

    /**
     * onScroll calls this repeatedly. endReached and loadingMore stop it from firing while a page
     * is pending or after the last page. The offset is posts.size(), so after 18 posts the next
     * page starts at 18.
     */
    final void loadMore()
    {
        if(!endReached)
        {
            if(!loadingMore)
                FeedRequests.loadPage(getActivity(), new HashtagGridFragment$4(this), this, tag, posts.size());
        }
    }

    /**
     * The posts are cleared before the request is made, so the grid never shows stale items under
     * the please-wait state.
     */
    private void loadInitial()
    {
        if(initialLoaded && posts.size() > 0)
        {
            stateView.setState(LoadingState.NORMAL);
        } else
        {
            stateView.setState(LoadingState.PLEASEWAIT);
            posts.clear();
            adapter.notifyDataSetChanged();
            FeedRequests.loadPage(getActivity(), new HashtagGridFragment$5(this), this, tag, 0);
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
}
