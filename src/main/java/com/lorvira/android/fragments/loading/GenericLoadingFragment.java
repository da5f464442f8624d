/*
 * Base for loading screens: it inflates the layout named by the "layout" int in its arguments,
 * falling back to fragment_loading, and calls the subclass's loadData once the activity is
 * created.
 */
package com.lorvira.android.fragments.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.Refreshable;

public abstract class GenericLoadingFragment extends BaseAsapFragment implements Refreshable {
    private int layoutRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArgumentsBundle() != null) {
            Bundle data = getArgumentsBundle();
            if (data.containsKey("layout")) {
                layoutRes = data.getInt("layout");
            } else {
                layoutRes = R.layout.fragment_loading;
            }
        } else {
            layoutRes = R.layout.fragment_loading;
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData runs after super.onActivityCreated, so the view and activity exist when a
        // subclass starts its request.
        loadData();
    }

    public abstract void loadData();

    /**
     * Nothing to reload: the screen's request is already running.
     */
    @Override
    public void refresh() {
    }

    @Override
    public String getFragmentName() {
        // The name is the tag the fragment was added with, so it is null if none was given.
        return getTag();
    }

    public void onShow() {

    }

    @Override
    public void onHidden() {

    }
}
