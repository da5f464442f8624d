/*
 * Inflates the new_email_login_fragment layout and does nothing else: no views are wired, every
 * callback is empty, and getFragmentName returns null.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.ActionBarConfigurer;

public class NewEmailLoginFragment extends BaseAsapFragment implements ActionBarConfigurer {


    @Override
    public String getFragmentName() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.new_email_login_fragment, container, false);
        return layout;
    }

    @Override
    public void onVisibilityChanged(boolean b) {
    }

    @Override
    public void onRefresh() {
    }

    public void onToolbarHeightChanged(int toolbarHeight) {
    }

    /**
     * Leaves the action bar exactly as the previous screen configured it.
     */
    @Override
    public void setupActionBar() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only the base class setup runs, so the inflated layout has no listeners attached.
        super.onActivityCreated(savedInstanceState);

    }
}
