/*
 * Hosts a pager whose page 0 pairs with the women toggle and page 1 with the men toggle, and keeps
 * the chosen side in a device preference. On creation the preference is seeded from the current
 * user's gender when it is unset, and then the pager and the toggles are moved to the matching
 * page. After that, scrolling the pager, selecting a page and tapping a toggle all write or follow
 * the same preference and pager position. CategoryAbsItemFragment reads that key when a cell is
 * tapped to set the search gender. The action bar gets a title and a back tab whenever visibility
 * changes.
 */
package com.lorvira.android.fragments.imagesearch;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseImageSearchFragment;
import com.lorvira.core.orm.entities.User;

import unnamed.ActionBarTab;
import unnamed.CategoryPagerAdapter;
import unnamed.DevicePrefs;
import unnamed.OnRefreshListener;
import unnamed.TabToggleController;

public class CategoryFragment extends BaseImageSearchFragment implements OnRefreshListener {
    ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    TabToggleController toggleController;
    private ToggleButton menButton;
    private ToggleButton womenButton;
    private LinearLayout categoryLine;
    private ViewGroup header;
    /**
     * Set only through newInstance and passed to CategoryPagerAdapter when the view is set up.
     */
    private String query;

    public static CategoryFragment newInstance(String query) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.query = query;
        return fragment;
    }


    @Override
    public String getFragmentName() {
        return CategoryFragment.class.getName();
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // Rebuilds the action bar on every visibility change, whether the fragment is shown or
        // hidden.
        setupActionBar();
    }

    @Override
    public void onHidden() {

    }

    public void onPageSelected(int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryLine = (LinearLayout) getView().findViewById(R.id.category_line);
        header = (ViewGroup) getView().findViewById(R.id.header);

        menButton = (ToggleButton) getView().findViewById(R.id.btn_men);
        womenButton = (ToggleButton) getView().findViewById(R.id.btn_women);
        // The buttons are ordered women then men, so toggle index i matches pager page i
        // throughout this class.
        toggleController = new TabToggleController(getActivity(), new ToggleButton[]{womenButton, menButton}, categoryLine, header);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        // The child fragment manager keeps the page fragments nested inside this fragment.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), query);
        viewPager.setAdapter(pagerAdapter);

        // Selected category: 0 = none yet, 1 = men (page 1), 2 = women (page 0)
        if(DevicePrefs.getInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED") == 0) {
            // Seeds the preference only when it is still 0. A gender of "female" in any letter
            // case gives 2, any other gender gives 1, and a missing user or gender gives 2.
            // Example: gender "Male" stores 1, so the check below opens page 1 with the men toggle
            // selected.
            User user = Asap54App.getCurrentUser();

            if (user != null && user.getGender() != null) {
                if (user.getGender().equalsIgnoreCase("female")) {
                    DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 2);
                } else {
                    DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 1);
                }
            } else {
                DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 2);
            }
        }
        // Values other than 1 or 2 leave the pager on its default page, with no toggle selected
        // here.
        if (DevicePrefs.getInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED")==2) {
            viewPager.setCurrentItem(0);
            toggleController.selectButton(0);
        }
        if (DevicePrefs.getInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED")==1) {
            viewPager.setCurrentItem(1);
            toggleController.selectButton(1);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts false. Once a posted run sets it, later page selections no longer call
            // selectButton.
            public boolean suppressTabSync;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page as position. Midway from page 0 to
                // page 1 (position 0, offset 0.5) the preference is still written as 2, and it
                // only becomes 1 once page 1 is the leftmost page.
                toggleController.onPageScrolled(position, positionOffset);
                if (position == 0) {
                    DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 2);
                } else if (position == 1) {
                    DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 1);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                if (!suppressTabSync) {
                    // Posting defers selectButton to a later pass of the main thread's queue,
                    // after this callback has returned.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            suppressTabSync = true;
                            toggleController.selectButton(position);
                        }
                    });
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });


        // Each toggle writes the preference first, then moves the pager; any scroll this causes
        // writes the landing page's value again through onPageScrolled.
        womenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 2);

                viewPager.setCurrentItem(0);
            }
        });
        menButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicePrefs.putInt2("com.lorvira.android.Constants.PREF_CATEGORY_SELECTED", 1);
                viewPager.setCurrentItem(1);

            }
        });
    }

    public void loadData() {
    }

    @Override
    public void setupActionBar() {

        // The host or action bar can be missing while the fragment is not attached. In that case
        // the update is skipped.
        if (getActivityHelper() == null || getActivityHelper().getActionBarView() == null)
            return;
        getActivityHelper().getActionBarView().setTitle(getString(R.string.title_category));
        // The tab becomes the left button, and a tap pops the stack of the base activity's
        // container.
        ActionBarTab headerView = new ActionBarTab(this);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Goes one screen back, and only while an activity is still attached.
                    getNavigator().popStack(getBaseActivity().getContainerId());
                }
            }
        });
        getActivityHelper().getActionBarView().setLeftButtons(headerView, true);
        // Passing null leaves the action bar with no right buttons.
        getActivityHelper().getActionBarView().setRightButtons(null, true);
    }
}
