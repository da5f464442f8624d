/*
 * Hosts the find-friends pages in a ViewPager under a header of three toggle buttons, keeping the
 * selected button and the visible page in step. Button clicks select both the tab and the page,
 * page swipes pass scroll offsets and the new index to TabToggleController, and selecting a
 * FindFriendsFacebookFragment page calls its refresh. The isFeedDegraded flag comes from arguments
 * set by the factory methods. setupActionBar only sets the title and back button when the fragment
 * is not nested in a parent.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.FullScreenImageActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarTab;
import unnamed.BroadcastAwareFragment;
import unnamed.BundleConsumer;
import unnamed.FindFriendsPagerAdapter;
import unnamed.TabToggleController;

public class FindFriendsFragment extends BaseAsapFragment implements BundleConsumer, BroadcastAwareFragment {

    ViewPager viewPager;
    FindFriendsPagerAdapter pagerAdapter;
    TabToggleController tabController;
    private ViewGroup header;
    /**
     * Button order matches page order: most popular is page 0, Facebook page 1, address book page
     * 2.
     */
    private ToggleButton mostPopularButton, facebookButton, addressBookButton;
    private LinearLayout separator;
    /**
     * Read from the "isFeedDegraded" argument both in onCreate and again in onActivityCreated.
     */
    private boolean isFeedDegraded = false;
    /**
     * Set only by newInstanceWithTabs directly on the instance, not through the arguments bundle,
     * so an instance rebuilt from its arguments starts with false.
     */
    private boolean showTabs = false;

    @Override
    public String getScreenTag() {
        return FindFriendsFragment.class.getName();
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArgumentsBundle() != null) {
            isFeedDegraded = getArgumentsBundle().getBoolean("isFeedDegraded");
        }
    }

    public void onPositionChanged(int position) {
        // Do nothing
    }

    /**
     * Stores the flag in the arguments bundle so onCreate can read it back.
     */
    public static FindFriendsFragment newInstance(boolean degraded) {
        FindFriendsFragment frag = new FindFriendsFragment();

        Bundle args = new Bundle();
        args.putBoolean("isFeedDegraded", degraded);
        frag.setArguments(args);

        return frag;
    }

    public static FindFriendsFragment newInstanceWithTabs(boolean degraded, boolean doshowtabs) {
        FindFriendsFragment frag = new FindFriendsFragment();
        Bundle args = new Bundle();
        frag.showTabs = doshowtabs;
        args.putBoolean("isFeedDegraded", degraded);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_find_friends, container, false);
    }

    @Override
    public List<String> getIntentActions() {
        List<String> actions = new ArrayList<>();
        actions.add("com.lorvira.core.utils.BroadCastTags.ACTION_DATA_CHANGED");
        return actions;
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Registered for data-change broadcasts but leaves handling to the base class.
        super.onBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        pagerAdapter = new FindFriendsPagerAdapter(getChildFragmentManager(), getNavigator());
        viewPager.setAdapter(pagerAdapter);
        // With three tab buttons, a limit of 5 pages on each side keeps every page they reach
        // alive.
        viewPager.setOffscreenPageLimit(5);

        header = (ViewGroup) getView().findViewById(R.id.header);
        separator = (LinearLayout) getView().findViewById(R.id.separator);

        mostPopularButton = (ToggleButton) getView().findViewById(R.id.btn_mostPopular);
        facebookButton = (ToggleButton) getView().findViewById(R.id.btn_facebook);
        addressBookButton = (ToggleButton) getView().findViewById(R.id.btn_address_book);

        // The controller drives the three buttons, separator and header together; selecting 0
        // starts on the most popular tab.
        tabController = new TabToggleController(getActivity(), new ToggleButton[]{mostPopularButton, facebookButton, addressBookButton}, separator, header);
        tabController.scheduleSelect(0);

        // Each button selects its own index in both the controller and the pager, so clicks and
        // swipes end in the same state.
        mostPopularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabController.scheduleSelect(0);
                viewPager.setCurrentItem(0);
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabController.scheduleSelect(1);
                viewPager.setCurrentItem(1);
            }
        });
        addressBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabController.scheduleSelect(2);
                viewPager.setCurrentItem(2);
            }
        });

        if (getArgumentsBundle() != null && getArgumentsBundle().containsKey("isFeedDegraded")) {
            isFeedDegraded = getArgumentsBundle().getBoolean("isFeedDegraded");
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll offset so the controller can follow a swipe between tabs as it
                // happens.
                tabController.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(final int position) {

                // The tab selection is posted to the pager's queue instead of running inside the
                // page-change callback.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        tabController.scheduleSelect(position);
                    }
                });

                // Only the Facebook page reacts to selection; each time it is selected, refresh
                // starts a Facebook login and reload on the fragment getItem returns.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof FindFriendsFacebookFragment) {
                    ((FindFriendsFacebookFragment) fragment).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onViewReady(android.view.View view) {
    }


    @Override
    public void accept(Bundle bundle) {
        // Opens FullScreenImageActivity with the given bundle as its extras and a fade transition
        // in both directions.
        Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void setupActionBar() {
        // As a page of MyFeedFragment it leaves the bar to that screen.
        // Skipped when detached. Otherwise sets the title, clears the right item and installs a
        // new back button on each selection.
        if (getActivity() != null && getParentFragment() == null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.more_menu_findfriends));
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            ActionBarTab backButton = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(backButton, true);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    public void onUnselected() {
        // Do nothing.
    }
}
