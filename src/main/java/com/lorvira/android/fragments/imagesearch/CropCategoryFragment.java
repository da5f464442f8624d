/*
 * Shows a category screen for cropping, with an action bar that has a title and only a back
 * button. onCreateView inflates the layout and onActivityCreated looks up the list view, but no
 * adapter or data is set on it in this class.
 */
package com.lorvira.android.fragments.imagesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.ActionBarTab;

public class CropCategoryFragment extends BaseAsapFragment {

    private ListView listView;

    public String getTitle() {
        return null;
    }

    @Override
    public void setupActionBar() {

        // Each level is checked for null, so the bar is configured only when the activity, helper
        // and bar view all exist; otherwise the method does nothing.
        if (getBaseActivity() != null) {
            if (getActivityHelper() != null) {
                if (getActivityHelper().getActionBarView() != null) {

                    ActionBarTab backToSearchButton = new ActionBarTab(this);
                    getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.title_category_crop));
                    getActivityHelper().getActionBarView().setLeftButtons(backToSearchButton, true);
                    backToSearchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null) {

                                getActivity().onBackPressed();

                            }
                        }
                    });

                    // Passing null leaves the action bar with no right-hand buttons.
                    getActivityHelper().getActionBarView().setRightButtons(null, true);

                }
            }
        }
    }

    public void onPauseFragment() {

    }

    public void onPageSelected(int position) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_refine_category, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The reference is stored but not used further in this class.
        listView = (ListView) getView().findViewById(R.id.listView);

    }


}
