/*
 * Edit screen for a saved post: it shows the post's search results in a grid, lets the user select
 * up to five, and opens an edit preview once five are chosen. onActivityCreated reads the post id
 * from the "extraEditAsap" argument, loads the post from the local store, and builds the adapter,
 * the boxed result list and a delete footer once per fragment instance. If exactly five results
 * exist, it refetches the post through GetPostRequest, and this fragment's callbacks replace the
 * list with the returned results. selectableItems is shared by the adapter, the click listener,
 * openPreview and replaceResults, so each sees the others' changes.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.models.SearchResult;
import com.lorvira.core.orm.dao.DaoFactory;
import com.lorvira.core.orm.entities.Post;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.Box;
import unnamed.BundleConsumer;
import unnamed.EditPostFooterCell;
import unnamed.GetPostRequest;
import unnamed.ImageSearchViewHolder;
import unnamed.ListStateController;
import unnamed.LogoutDialog;
import unnamed.DevicePrefs;
import unnamed.PostDeleteRequest;
import unnamed.LoadingState;
import unnamed.PostQueries;
import unnamed.PreviewActionBar;
import unnamed.ResultClickListener;
import unnamed.SearchResultsAdapter;
import unnamed.SearchSelectionManager;
import unnamed.SimpleCallback;
import unnamed.TitleActionBar;

public class EditAsapFragment extends BaseAsapFragment implements BundleConsumer, SimpleCallback<Post> {

    private GridViewWithHeaderAndFooter gridView;
    SearchResultsAdapter resultsAdapter;
    /**
     * Results wrapped in Box objects. Selection state lives on each SearchResult, and this list is
     * the one the adapter displays.
     */
    List<Box<?>> selectableItems;
    private int postId;
    /**
     * Set by newInstance, reloaded from the store in onSuccess, and read by openPreview.
     * onActivityCreated works on its own local copy instead.
     */
    private Post post;
    private ListStateController loadingController;

    public static EditAsapFragment newInstance(Post p) {

        EditAsapFragment f = new EditAsapFragment();
        f.post = p;
        return f;
    }

    @Override
    public String getScreenTag() {
        return EditAsapFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_edit_post, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gridView = (GridViewWithHeaderAndFooter) getView().findViewById(R.id.gridView);

        // Defaults to -1 when the key is absent. getArguments must be non-null here.
        postId = getArguments().getInt("extraEditAsap", -1);

        this.loadingController = ListStateController.create(this, gridView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        // This local shadows the field, so the grid is built from the stored post rather than the
        // one passed to newInstance.
        Post post = null;

        try {
            post = PostQueries.getPostById(postId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The adapter is built only once per fragment instance. A later onActivityCreated reuses
        // it instead of adding a second footer.
        if (resultsAdapter == null && post != null) {

            loadingController.setState(LoadingState.PLEASEWAIT);

            selectableItems = new ArrayList<Box<?>>();

            for (SearchResult r : post.querySearch().getSearchData().getResults()) {
                Box<SearchResult> box = new Box<>(r);
                selectableItems.add(box);
            }

            final int intValue = Integer.valueOf(post.getId());
            View v = EditPostFooterCell.getEditPostFooterView(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The yes/no dialog confirms the delete before anything is removed.
                    final LogoutDialog logoutDialog = new LogoutDialog(getBaseActivity());
                    logoutDialog.setYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {

                                // The server delete is sent and the local row is removed, so a
                                // feed reloaded from the local store no longer shows the post.
                                new PostDeleteRequest(getActivity(), intValue, null).setData(getActivity());
                                logoutDialog.dismissDialog();
                                // the feed reloads from the local store: the post leaves it too
                                try {
                                    DaoFactory.getInstance().getPostDAO().deleteById(intValue);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }


                                // These flags ask the feed and profile screens to refresh when
                                // they are next shown.
                                DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_FEED", true);
                                DevicePrefs.putBoolean2("com.lorvira.core.utils.REQUEST_UPDATE_PROFILE", true);

                                getActivity().onBackPressed();
                            }
                        }
                    });

                    logoutDialog.show();

                }
            }, null, null);

            gridView.addFooterView(v);

            resultsAdapter = new SearchResultsAdapter(getActivity(), selectableItems, new ResultClickListener() {
                int selectionCount = 0;
                // selectionCount tracks the value toggleSelectionPosition returns and drives the
                // action-bar counter.
                int[] selectedPositions = new int[5];

                @Override
                public void onSearchResultClick(ImageSearchViewHolder holder, SearchResult searchResult, int position) {
                    if (selectableItems.get(position).getValue() instanceof SearchResult) {

                        // At most 5 results may be selected; an already selected one can always be toggled off.
                        int selectedItems = 0;
                        boolean toggleOf = false;
                        int counter = 0;
                        // Counts the selected results and notes whether the tapped position is one
                        // of them. With five selected, tapping an unselected result does nothing,
                        // while tapping a selected one deselects it and leaves four.
                        for (Box<?> i : selectableItems) {

                            if (i.getValue() instanceof SearchResult && ((SearchResult) i.getValue()).isSelected()) {
                                if (counter == position) {
                                    toggleOf = true;
                                }
                                selectedItems++;
                            }
                            counter++;
                        }

                        if (selectedItems < 5 || toggleOf == true) {
                            selectionCount = SearchSelectionManager.toggleSelectionPosition(selectableItems, position);
                            resultsAdapter.notifyDataSetChanged();

                            if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {

                                // Reaching five replaces the counter with a preview button. Any
                                // other count shows text, for example "3/5 selected".
                                if (selectionCount == 5) {
                                    // Inside the anonymous listener, this is the
                                    // ResultClickListener, not the fragment.
                                    PreviewActionBar previewActionBar = new PreviewActionBar(this);
                                    getActivityHelper().getActionBarView().setRightButtons(previewActionBar, false);
                                    previewActionBar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openPreview();
                                        }
                                    });

                                } else {
                                    String selectedCounterSmt = String.valueOf(selectionCount) + "/" + 5 + " selected";
                                    TitleActionBar item = new TitleActionBar(this, selectedCounterSmt);
                                    getActivityHelper().getActionBarView().setRightButtons(item, false);
                                }

                            }


                        }

                    }

                }
            });

        }

        gridView.setAdapter(resultsAdapter);

        // Only a post with exactly five results is refetched. Otherwise, including when no post
        // loaded, the loading state is cleared.
        if (selectableItems != null && selectableItems.size() == 5) {
            startSearchRequest();
        } else {
            loadingController.setState(LoadingState.NONE);
        }

    }

    /**
     * Collects the selected results and overwrites the post field's result list with them, so that
     * post object now holds only the selection. It then flags the post as an edit preview before
     * handing it to the preview screen.
     */
    final void openPreview() {

        Post post = this.post;
        List<SearchResult> selectedResults = new ArrayList<SearchResult>();

        for (Box<?> i : selectableItems) {
            if (i.getValue() instanceof SearchResult && ((SearchResult) i.getValue()).isSelected()) {
                selectedResults.add((SearchResult) i.getValue());
            }
        }

        post.setEditPreview(true);

        post.querySearch().getSearchData().setResults(selectedResults);

        EditPostPreviewFragment fragment = EditPostPreviewFragment.newInstance(post);

        if (fragment != null) {
            // The preview is pushed under this fragment's parent, which is cast to BaseFragment.
            this.getNavigator().addFragment((BaseFragment) getParentFragment(), fragment, this.getBaseActivity().getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        }
    }

    /**
     * The list is always cleared first. A null or empty input leaves it empty, and the adapter is
     * always notified.
     */
    private void replaceResults(List<SearchResult> results) {

        selectableItems.clear();

        if (results != null) {
            if (results.size() > 0) {
                for (SearchResult r : results) {
                    Box<SearchResult> box = new Box<>(r);
                    selectableItems.add(box);
                }
            }
        }
        resultsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Post object, ApiEndpoint type, boolean byForce) {

        // The post field is reloaded from the store, but the grid is filled from the post the
        // request returned.
        try {
            post = PostQueries.getPostById(postId);
            replaceResults(object.querySearch().getSearchData().getResults());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        loadingController.setState(LoadingState.NONE);
    }

    @Override
    public boolean onFailCode(ApiEndpoint type, int failCode) {
        replaceResults(null);
        // A failure empties the list and clears the loading state.
        loadingController.setState(LoadingState.NONE);
        // Both failure callbacks return false after emptying the list.
        return false;
    }

    @Override
    public boolean onError(ApiEndpoint type, ApiErrorType errorType) {
        replaceResults(null);
        loadingController.setState(LoadingState.NONE);
        return false;
    }

    private void startSearchRequest() {
        // Its callbacks land in this fragment's onSuccess, onFailCode and onError.
        GetPostRequest request = new GetPostRequest(postId, this);
        request.setData(request);
    }

    /**
     * Redraws the action bar with the edit title, a back tab on the left and "0/5 selected" on the
     * right. The counter always starts at 0 here, whatever the current selection.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {

            ActionBarTab selectionTab = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.edit_asap_title));
            getActivityHelper().getActionBarView().setLeftButtons(selectionTab, true);

            String selectedCounterSmt = "0" + "/" + 5 + " selected";

            TitleActionBar counter = new TitleActionBar(this, selectedCounterSmt);
            getActivityHelper().getActionBarView().setRightButtons(counter, false);

            selectionTab.setOnClickListener(new View.OnClickListener() {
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
    public void stopRefreshing() {

    }

    @Override
    public void onOptionSelected(int index) {

    }

    @Override
    public void accept(Bundle bundle) {

    }
}
