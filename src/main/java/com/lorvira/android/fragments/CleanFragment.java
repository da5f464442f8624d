/*
 * A placeholder fragment that inflates the notifications feed layout and reports its class name as
 * its screen tag. Each other method it defines, including every interface callback, has an empty
 * body and does nothing.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvira.android.R;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.OnRefreshListener;

public class CleanFragment extends BaseFragment implements BundleConsumer, OnRefreshListener, BroadcastAwareFragment {

    @Override
    public String getScreenTag() {
        // The fully qualified class name serves as a per-class screen identifier.
        return CleanFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_dashboard_myfeed_notifications, container, false);

        return v;
    }

    @Override
    public void accept(Bundle bundle) {

    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void onOptionSelected(int index) {

    }

    public void attachView(View v) {

    }

    public void reset() {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void onRefresh() {

    }
}
