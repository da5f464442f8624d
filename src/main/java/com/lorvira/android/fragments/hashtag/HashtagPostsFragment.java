/*
 * Hosts a two-page ViewPager for one hashtag, with two toggle buttons above it acting as tabs. A
 * tab click tells the TabToggleController to select that index and moves the pager to the same
 * page. Pager swipes and page selections are passed back to the controller, so the tabs follow the
 * visible page. The hashtag read from the arguments goes to the pager adapter and into the action
 * bar title set in onVisibilityChanged.
 */
package com.lorvira.android.fragments.hashtag;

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
import unnamed.HashtagPagerAdapter;
import unnamed.TabToggleController;

/**
 * The OnPageChangeListener methods on this class do nothing; page events are handled by the
 * anonymous listener set in onActivityCreated.
 */
public class HashtagPostsFragment extends BaseAsapFragment implements ViewPager.OnPageChangeListener {

    ViewPager pager;
    TabToggleController tabController;
    private String hashtag;
    private HashtagPagerAdapter pagerAdapter;
    private ViewGroup header;
    /**
     * registerTab stands for page 0 and loginTab for page 1, matching their order in the array
     * given to the tab controller.
     */
    private ToggleButton registerTab;
    private ToggleButton loginTab;
    private LinearLayout separator;
    /**
     * The hashtag is kept in the fragment arguments, read back into a field in onCreateView and
     * passed to the pager adapter in onActivityCreated.
     */
    public static HashtagPostsFragment newInstance(String hashtag) {
        HashtagPostsFragment fragment = new HashtagPostsFragment();
        fragment.hashtag=hashtag;
        Bundle args = new Bundle();
        args.putString("hashtag", hashtag);
        fragment.setArguments(args);
        return fragment;
    }

    public String getTitle() {
        return null;
    }


    public HashtagPostsFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("hashtag")) {
            hashtag = getArguments().getString("hashtag");
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hashtag_posts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pager = (ViewPager) getView().findViewById(R.id.viewPager);
        header = (ViewGroup) getView().findViewById(R.id.header);
        separator = (LinearLayout) getView().findViewById(R.id.separator);
        registerTab = (ToggleButton)getView().findViewById(R.id.tabRegister);
        loginTab = (ToggleButton)getView().findViewById(R.id.tabLogin);

          // The button array order sets the controller's indexes, so index 0 is registerTab and
          // index 1 is loginTab.
          tabController = new TabToggleController(getActivity(),new ToggleButton[]{registerTab, loginTab}, separator,header);
            // Selecting tab 0 here matches the pager.setCurrentItem(0) call below, so tab and page
            // start out in step.
            tabController.scheduleSelect(0);


            registerTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabController.scheduleSelect(0);
                    pager.setCurrentItem(0);
                }
            });
            loginTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabController.scheduleSelect(1);
                    pager.setCurrentItem(1);
                }
            });

        // The child fragment manager nests the page fragments inside this fragment rather than in
        // the activity.
        pagerAdapter = new HashtagPagerAdapter(getChildFragmentManager(),getNavigator(),hashtag);

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fractional offset lets the controller follow a swipe part way between two
                // tabs.
                tabController.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(final int position) {
                // Posting to the pager queues the tab selection on the UI thread, so it runs after
                // this callback returns.
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        tabController.scheduleSelect(position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // With no activity, activity helper or action bar view, nothing is set up.
        if(getActivity()==null||getActivityHelper()==null||getActivityHelper().getActionBarView()==null){

        }else {

            ActionBarTab actionBarTab=new ActionBarTab(HashtagPostsFragment.this);
            actionBarTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click can arrive after the fragment has left its activity, so the
                    // activity is checked again before back is sent to it.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            // The title is the hashtag with a leading "#", for example "#sunset" for the hashtag
            // "sunset".
            getActivityHelper().getActionBarView().setTitle("#" + hashtag);
            getActivityHelper().getActionBarView().setLeftButtons(actionBarTab, true);
            getActivityHelper().getActionBarView().selectTab(null, true);
        }
    }


    @Override
    public void onHidden() {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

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

    public void onPositionSelected(int position) {


    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
