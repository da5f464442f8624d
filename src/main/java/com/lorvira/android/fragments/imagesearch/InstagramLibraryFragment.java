/*
 * Shows two child pages in a ViewPager under two toggle tabs and keeps the selected tab and the
 * current page in step. A tab tap tells TabToggleController which tab to select and also moves the
 * pager. A swipe reports its scroll progress and the selected page back to the controller. The
 * action bar gets a title and a left button that leaves this screen.
 */
package com.lorvira.android.fragments.imagesearch;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.ActionBarTab;
import unnamed.LibraryPagerAdapter;
import unnamed.TabToggleController;

public class InstagramLibraryFragment extends BaseAsapFragment implements ViewPager.OnPageChangeListener {
    private LibraryPagerAdapter pagerAdapter;
    /**
     * Its page positions match the indexes of the tab array built in onActivityCreated.
     */
    ViewPager pager;
    private ViewGroup tabContainer;
    private ToggleButton likedTab;
    private ToggleButton postedTab;
    private LinearLayout tabLine;

    /**
     * Built after the tab buttons are found; every click and page listener set below calls it.
     */
    TabToggleController tabSwitcher;

    @Override
    public void onVisibilityChanged(boolean isLazyInit) {
        // Sets up the action bar each time this fragment becomes visible.
        setupActionBar();
    }

    @Override
    public void onHidden() {
    }

    public void onIndexChanged(int i) {

    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instagram_gallery, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pager = (ViewPager) getView().findViewById(R.id.viewPager);
        // The pages are child fragments, so they live in this fragment's own fragment manager.
        pagerAdapter = new LibraryPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(this);

        tabContainer = (ViewGroup) getView().findViewById(R.id.tabContainer);
        tabLine = ((LinearLayout) getView().findViewById(R.id.line));
        likedTab = ((ToggleButton) getView().findViewById(R.id.tabLiked));
        postedTab = ((ToggleButton) getView().findViewById(R.id.tabPosted));

        // Array order gives each tab its index: 0 is posted and 1 is liked, the same numbers the
        // listeners below use as pager positions.
        tabSwitcher = new TabToggleController(getActivity(), new ToggleButton[]{postedTab, likedTab}, tabLine, tabContainer);
        // Selects the posted tab to match page 0, which was set on the pager above.
        tabSwitcher.scheduleSelect(0);

        likedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitcher.scheduleSelect(1);
                // Selects the tab first and then moves the pager; moving to another page also
                // fires onPageSelected, which schedules the same index again.
                pager.setCurrentItem(1);
            }
        });
        postedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabSwitcher.scheduleSelect(0);
                pager.setCurrentItem(0);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page and the fraction of the swipe; for example, position 0 with
                // offset 0.5 is halfway to page 1.
                tabSwitcher.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(final int position) {
                // The selection is posted to the pager's queue so it runs after this callback
                // returns.
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        tabSwitcher.scheduleSelect(position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setupActionBar() {
        // Returns early when the fragment is detached or the action bar view is not ready.
        if (getActivity() == null) return;
        if (getBaseActivity() == null) return;
        if (getActivityHelper() == null) return;
        if (getActivityHelper().getActionBarView() == null) return;

        getActivityHelper().getActionBarView().setTitle(getString(R.string.instagram_photos));
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        ActionBarTab addImageBtn = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(addImageBtn, true);

        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // The click handler checks the activity first, because showLibrary does not
                    // check it.
                    showLibrary();
                }
            }
        });
    }

    /**
     * Goes back to the image library this screen was opened from.
     */
    private void showLibrary() {
        getActivity().onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
