/*
 * Shows a single post in a feed list and sends it as an edit request from the action bar's done
 * button. newInstance puts the post into feedModels. onActivityCreated wraps that list in a
 * FeedAdapter and builds the action bar, and the done button reads element 0 back as a Post. On
 * success the fragment goes back, records an analytics event, sets two device-preference flags and
 * requests a feed update.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.orm.entities.Post;
import com.lorvira.core.orm.genres.IFeedModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BundleConsumer;
import unnamed.DevicePrefs;
import unnamed.FeedAdapter;
import unnamed.FeedRequests;
import unnamed.OnRefreshListener;
import unnamed.PostActionsFactory;
import unnamed.PreviewDoneActionBar;
import unnamed.SimpleCallback;
import unnamed.SocialEditPostRequest;

public class EditPostPreviewFragment extends BaseAsapFragment implements BundleConsumer, OnRefreshListener {

    private ListView singlePostList;
    /**
     * Set by newInstance before the fragment is attached; the adapter reads from this same list.
     */
    List<IFeedModel> feedModels;
    private FeedAdapter adapter;

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * The post is held in a field rather than in arguments. feedModels holds it only when the
     * fragment is created through this factory.
     */
    public static EditPostPreviewFragment newInstance(Post post) {
        EditPostPreviewFragment fragment = new EditPostPreviewFragment();

        fragment.feedModels = new ArrayList<>();
        fragment.feedModels.add(post);
        return fragment;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_post_preview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        singlePostList = (ListView) getView().findViewById(R.id.single_post_list);
        // A fragment the system recreated has no post, so the preview stays empty.
        if (feedModels == null) {
            feedModels = new ArrayList<>();
        }

        // The adapter is rebuilt on each activity creation, with a post-action handler bound to
        // the base activity's container id.
        adapter = new FeedAdapter(getActivity(), this, feedModels, PostActionsFactory.createPostActionHandler(getNavigator(), this, true, getBaseActivity().getContainerId()), null, this, null);
        singlePostList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {

            if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
                // Clears the title and both button sides so nothing set by a previous screen stays
                // when the preview's own buttons are installed.
                getActivityHelper().getActionBarView().setTitle((String) null);
                getActivityHelper().getActionBarView().setLeftButtons(null, false);
                getActivityHelper().getActionBarView().setRightButtons(null, false);
            }
            ActionBarTab backTab = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.preview_title));
            getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
            backTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            PreviewDoneActionBar previewDone = new PreviewDoneActionBar(this);
            getActivityHelper().getActionBarView().setRightButtons(previewDone, true);
            previewDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list, as in a fragment recreated without newInstance, leaves
                    // nothing to send.
                    if (feedModels.isEmpty()) {
                        return;
                    }
                    // The cast relies on element 0 being the Post added by newInstance.
                    new SocialEditPostRequest((Post) feedModels.get(0), new SimpleCallback() {
                        @Override
                        public void onSuccess(Object response, ApiEndpoint endpoint, boolean showLoader) {
                            // Back navigation happens only while attached; the analytics, flag and
                            // feed-update steps run either way.
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            onRefresh();

                            AnalyticsTracker.trackEvent(AnalyticsEvent.EditPost);

                            // These two flags mark the feed and the profile as needing a refresh.
                            DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", true);
                            DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_PROFILE", true);
                            FeedRequests.requestFeedUpdate();
                        }

                        @Override
                        public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                            // Both failure callbacks return false and change no state, so the user
                            // can tap done again.
                            return false;
                        }

                        @Override
                        public boolean onFailCode(ApiEndpoint endpoint, int code) {
                            return false;
                        }
                    }).setData(null);
                }
            });
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void accept(Bundle data) {
    }

    public void onPageSelected(int position) {

    }
}
