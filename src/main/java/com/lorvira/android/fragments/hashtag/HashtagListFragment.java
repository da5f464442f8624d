/*
 * Shows the posts for one hashtag as a list that loads more pages as the user scrolls near its
 * end. onActivityCreated wires up the list view, a ListStateController and a FeedAdapter over the
 * feedItems list. Unless items and a saved list position already exist, it then calls refreshFeed
 * for the first page. refreshFeed requests offset 0 and replaces the items, while loadMore
 * requests from the current item count and appends. Both sort the items by internal id and notify
 * the adapter. The shared flags loadingMore, endReached and initialLoadDone decide whether a new
 * request starts, and a page shorter than 18 items ends paging. onDestroyView saves the list
 * position and onViewStateRestored reapplies it.
 */
package com.lorvira.android.fragments.hashtag;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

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

public class HashtagListFragment extends BaseAsapFragment implements BundleConsumer,SimpleCallback,OnRefreshListener{

    /**
     * Kept in a field and in the arguments Bundle, so an instance recreated with the empty
     * constructor reads the hashtag back from its arguments.
     */
    private String hashtag;
    /**
     * The returned instance gets the field set directly, so onActivityCreated reads the arguments
     * only on an instance built some other way.
     */
    public static HashtagListFragment newInstance(String hashtag) {

        HashtagListFragment fragment = new HashtagListFragment();
        fragment.hashtag=hashtag;
        Bundle args=new Bundle();
        args.putString("hashtag",hashtag);
        fragment.setArguments(args);
        return fragment;
    }

    public HashtagListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tag_posts_list, container, false);
    }

    /**
     * The same list object is handed to FeedAdapter; both loaders change it in place and then call
     * notifyDataSetChanged so the view follows.
     */
    List<IFeedModel> feedItems;
    StickyListHeadersListView listView;
    ListStateController statusView;
    FeedAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(hashtag==null&&getArguments()!=null){
            hashtag=getArguments().getString("hashtag");
        }
        listView=(StickyListHeadersListView)getView().findViewById(R.id.list);
        // The ActivityCheck lets the controller test whether the fragment still has an activity
        // before it acts.
        statusView=ListStateController.create(this, listView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity()!=null;
            }
        });
        // An empty CommentLoadCallback that is only passed on to the adapter.
        feedCallback=new CommentLoadCallback(){
        };
        {
            // This listener invalidates the list whenever the first visible row changes.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int firstVisibleItem=0;
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(firstVisibleItem!=this.firstVisibleItem){
                        this.firstVisibleItem=firstVisibleItem;
                        listView.invalidate();
                    }
                }
            });
        }
        // feedItems is a field, so a view rebuilt on the same instance keeps the posts already
        // loaded instead of starting from an empty list.
        if(feedItems==null){
            feedItems=new ArrayList<IFeedModel>();
        }
        {

            // replaces the scroll listener set above
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Starting at -1 makes the first onScroll call always count as a change, since row
                // indexes are never negative.
                private int lastFirstVisibleItem=-1;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(lastFirstVisibleItem != firstVisibleItem) {
                        lastFirstVisibleItem=firstVisibleItem;
                        // A load starts once the first visible row is within the last 9 items.
                        // With 18 items, row 10 triggers it (10 > 9) but row 9 does not. The
                        // firstVisibleItem != 0 test matters for short lists: with 5 items, 0 > -4
                        // is true, so without it the list would page while still at the top.
                        if (firstVisibleItem>feedItems.size()-9&&feedItems.size()!=0&&firstVisibleItem!=0) {
                            if(!endReached&&!loadingMore){
                                loadMore();
                            }
                        }
                    }
                }
            });

        }
        PostActionListener actionHandler=PostActionsFactory.createPostActionHandler(getNavigator(),this,true,getBaseActivity().getContainerId());
        adapter=new FeedAdapter(getActivity(),this,feedItems,actionHandler,null,this,feedCallback);

        listView.setAdapter(adapter);

        // A new fragment has no saved list state, so it always loads. A rebuilt view that already
        // has items and a saved position skips the request and relies on onViewStateRestored
        // instead.
        if(feedItems==null||
                feedItems.size()==0||
                savedListState==null){
            refreshFeed();
        }


    }
    /**
     * loadingMore is set when an append request starts and cleared on every outcome. endReached is
     * set after a short page and stops further appends. initialLoadDone marks a successful first
     * load.
     */
    boolean loadingMore=false;
    boolean initialLoadDone=false;
    boolean endReached=false;
     /**
      * The offset sent is the number of items already held, so after two full pages (36 items) the
      * next request starts at 36. loadingMore is only set in onStart, when the request reports
      * that it has begun.
      */
     final void loadMore(){
        if(!endReached){
            if(!loadingMore){
                FeedRequests.loadPage(
                        getActivity(), new ResponseListener() {
                            @Override
                            public void onStart(ApiEndpoint dataSource) {
                                loadingMore=true;
                            }

                            @Override
                            public Object onResult(Object data, ApiEndpoint dataSource) {
                                return data;
                            }

                            @Override
                            public void onSuccess(Object data, ApiEndpoint dataSource) {
                                // A null result is handled as a 404 failure, which clears
                                // loadingMore so a later scroll can try again.
                                if(data==null){
                                    onFailCode(dataSource,404);
                                }else {
                                    int sizeBefore = feedItems.size();
                                    feedItems.addAll((List) data);

                                    // Sorting after addAll merges the new page into the existing
                                    // items by ascending internal id. Each item is cast to Post,
                                    // so any item that is not a Post would throw
                                    // ClassCastException here.
                                    Collections.sort(feedItems, new Comparator<IFeedModel>() {
                                        @Override
                                        public int compare(IFeedModel lhs, IFeedModel rhs) {
                                            if (lhs == null || rhs == null) {
                                                return -1;
                                            }
                                            return ((Post) lhs).getInternalId() - ((Post) rhs).getInternalId();
                                        }
                                    });
                                    adapter.notifyDataSetChanged();
                                    // anything other than a full page of 18 means there is nothing more to load
                                    if (feedItems.size() -sizeBefore != 18) {
                                        endReached = true;
                                        loadingMore=false;
                                    }else{
                                        loadingMore=false;
                                    }
                                }

                            }

                            @Override
                            public boolean onFailCode(ApiEndpoint dataSource, int code) {
                                loadingMore=false;
                                return true;
                            }

                            @Override
                            public boolean onError(ApiEndpoint dataSource, ApiErrorType error) {
                                loadingMore=false;
                                return true;
                            }
                        },
                        this,hashtag,feedItems.size()
                );
            }
        }
    }
    /**
     * Once a first load has succeeded and items exist, only the NORMAL state is restored with no
     * request. Otherwise the list is emptied, the wait state is shown and page 0 is requested.
     */
    private  void refreshFeed(){
            if(initialLoadDone&&feedItems.size()>0){
                    statusView.setState(LoadingState.NORMAL);
            }else{
                statusView.setState(LoadingState.PLEASEWAIT);
                feedItems.clear();
                adapter.notifyDataSetChanged();
                FeedRequests.loadPage(
                        getActivity(), new ResponseListener() {
                            @Override
                            public void onStart(ApiEndpoint dataSource) {
                                statusView.setState(LoadingState.PLEASEWAIT);
                            }

                            @Override
                            public Object onResult(Object data, ApiEndpoint dataSource) {
                                return data;
                            }

                            @Override
                            public void onSuccess(Object data, ApiEndpoint dataSource) {
                                if(data==null){
                                    onFailCode(dataSource,404);
                                }else {
                                    // The result replaces the whole list, so clearing again drops
                                    // anything added between the request and its reply.
                                    feedItems.clear();
                                    feedItems.addAll((List) data);
                                    // less than a full page of 18 means there is nothing more to load
                                    if(feedItems.size()<18){
                                        endReached=true;
                                    }
                                    Collections.sort(feedItems, new Comparator<IFeedModel>() {
                                        @Override
                                        public int compare(IFeedModel lhs, IFeedModel rhs) {
                                            if (lhs == null || rhs == null) {
                                                return -1;
                                            }
                                            return ((Post) lhs).getInternalId() - ((Post) rhs).getInternalId();
                                        }
                                    });
                                    adapter.notifyDataSetChanged();
                                    initialLoadDone=true;
                                    // An empty result shows the NO_DATA state instead of a blank
                                    // list.
                                    if(feedItems.size()==0){
                                        statusView.setState(LoadingState.NO_DATA);
                                    }else{
                                        statusView.setState(LoadingState.NORMAL);
                                    }
                                }

                            }

                            @Override
                            public boolean onFailCode(ApiEndpoint dataSource, int code) {
                                // Failures, including a null result routed here, show
                                // NO_CONNECTION and leave initialLoadDone false, so the next
                                // refreshFeed requests again.
                                statusView.setState(LoadingState.NO_CONNECTION);
                                return true;
                            }

                            @Override
                            public boolean onError(ApiEndpoint dataSource, ApiErrorType error) {
                                statusView.setState(LoadingState.NO_CONNECTION);
                                return true;
                            }
                        },
                        this,hashtag,0
                );
            }
    }

    public String getTitle() {
        return null;
    }

    @Override
    public void accept(Bundle data) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onHidden() {

    }

    public void onPositionSelected(int position) {

    }

    /**
     * On every pause this instance is handed to the navigator under the nested hashtag list
     * container id.
     */
    @Override
    public void onPause() {
        super.onPause();
        getNavigator().putFragment(R.id.nestedfragment_hastag_list,this);
    }

    @Override
    public void onSuccess(Object result, ApiEndpoint dataSource, boolean fromCache) {

    }

    @Override
    public boolean onFailCode(ApiEndpoint dataSource, int code) {
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint dataSource, ApiErrorType error) {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {

        // The position is saved before super.onDestroyView while listView still refers to the old
        // view. It is kept in a field, so it lasts as long as the fragment instance.
        Size size=ListViewStateHelper.saveState(listView);
        savedListState=size;
        super.onDestroyView();
    }

    private CommentLoadCallback feedCallback;
    private Size savedListState;

    public String getHashtag() {
        return hashtag;
    }

    /**
     * A position saved by onDestroyView is reapplied to the new list and the state is forced to
     * NORMAL. The zero-length animator sets alpha straight from its current value to 1, so the
     * list is fully visible at once.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(savedListState!=null){
            ListViewStateHelper.restoreState(listView,savedListState);
            statusView.setState(LoadingState.NORMAL);
            ObjectAnimator anim = ObjectAnimator.ofFloat(listView, "alpha", new float[]{listView.getAlpha(), 1.0F});
            anim.setDuration(0L);
            anim.start();
        }

    }


}
