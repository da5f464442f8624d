/*
 * Shows the description text of one SearchResult passed serialized in the arguments, and on
 * activity creation sets the action bar to the result's name, with a back tab on the left and no
 * right buttons. setupToolbar shows the navigator's top bar for the current toolbar position, but
 * only when asked to animate.
 */
package com.lorvira.android.fragments.asapdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.models.SearchResult;

import unnamed.OnRefreshListener;
import unnamed.ActionBarTab;

public class AsapDetailItemDescriptionFragment extends BaseAsapFragment implements OnRefreshListener {
    private SearchResult searchResult;
    private TextView descriptionView;

    /**
     * The result travels as a Serializable under the searchResult key, and onActivityCreated reads
     * it back.
     */
    public static AsapDetailItemDescriptionFragment newInstance(SearchResult searchResult) {
        AsapDetailItemDescriptionFragment f = new AsapDetailItemDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchResult", searchResult);
        f.setArguments(bundle);
        return f;
    }

    public void onIndicatorTick(int position) {

    }

    @Override
    public String getFragmentName() {
        return AsapDetailItemDescriptionFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_asapdetail_item_description, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view must exist first, because the arguments are applied straight to
        // descriptionView.
        descriptionView = (TextView) getView().findViewById(R.id.description);
        if (getArgumentsBundle() != null) {
            searchResult = (SearchResult) getArgumentsBundle().getSerializable("searchResult");
            descriptionView.setText(searchResult.getDescription());
            loadDescription();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onNavigateUp() {

    }

    /**
     * Skips all action bar changes when no result is loaded; otherwise the title becomes the
     * product name, the left side a back tab, and passing null clears the right side.
     */
    public void loadDescription() {
        if (searchResult != null) {
            getActivityHelper().getActionBarView().setTitle(searchResult.getName());
            ActionBarTab tab = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(tab, true);
            getActivityHelper().getActionBarView().setRightButtons(null, true);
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
    public void setupToolbar(boolean animate) {
        // Without animation the top bar is left as it is.
        if(!animate){return;}
        getNavigator().showTop(getToolbarController().getCurrentPosition());
    }
}
