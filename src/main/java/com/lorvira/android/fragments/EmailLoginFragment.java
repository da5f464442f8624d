/*
 * Shows a view pager and a tab bar with a first and a second tab, and keeps the two in step. The
 * pager's pages come from an adapter built on the child fragment manager and the navigator.
 * Tapping a tab highlights it and moves the pager. Swiping the pager highlights the matching tab
 * through onPageSelected. All views are looked up in onActivityCreated, after onCreateView has
 * inflated the layout.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.EmailLoginPagerAdapter;
import unnamed.FeedTabBar;

public class EmailLoginFragment extends BaseAsapFragment implements ViewPager.OnPageChangeListener {
    /**
     * Assigned only in onActivityCreated, after the pager listener is registered, so it can still
     * be null when a page event arrives.
     */
    FeedTabBar tabs;
    ViewPager viewPager;

    private EmailLoginPagerAdapter pagerAdapter;

    @Override
    public String getFragmentName() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_login_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        pagerAdapter = new EmailLoginPagerAdapter(getChildFragmentManager(), getNavigator());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // Registered before tabs is created on the next statements, which is why onPageSelected
        // has to tolerate a null tab bar.
        viewPager.setOnPageChangeListener(this);

        tabs = new FeedTabBar((LinearLayout) getView().findViewById(R.id.tabContainer), 1);
        tabs.getFirstTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlighting here as well as in onPageSelected matters because ViewPager does
                // not report a selection when the tapped page is already current.
                tabs.highlightTab(0);
                viewPager.setCurrentItem(0);
            }
        });
        tabs.getSecondTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabs.highlightTab(1);
                viewPager.setCurrentItem(1);
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Guards the window between registering this listener and building the tab bar; a page
        // index passed here is used directly as the tab index.
        if(tabs != null)
            tabs.highlightTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onVisibilityChanged(boolean b) {

    }

    @Override
    public void onRefresh() {

    }

    public void onToolbarHeightChanged(int toolbarHeight) {

    }
}
