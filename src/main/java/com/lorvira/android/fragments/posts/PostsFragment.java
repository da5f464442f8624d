/*
 * Hosts a two-page pager of posts with a custom tab bar and a custom action bar. onActivityCreated
 * attaches a PostsPagerAdapter on the child fragment manager, starts at page 0 and registers this
 * fragment as the page-change listener. Tab clicks and page swipes both end in highlightTab, so
 * the bar and the pager stay matched whichever one moves. setupActionBar places the logo and a
 * left tab whose click forwards to the activity's back handling, and clears the right buttons.
 */
package com.lorvira.android.fragments.posts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.ActionBarTab;
import unnamed.FeedTabBar;
import unnamed.OnRefreshListener;
import unnamed.PostsPagerAdapter;

public class PostsFragment extends BaseAsapFragment implements OnRefreshListener,ViewPager.OnPageChangeListener {

    /**
     * Null until onActivityCreated runs, which is why onPageSelected checks it before
     * highlighting.
     */
    FeedTabBar tabs = null;
    private PostsPagerAdapter pagerAdapter;

    ViewPager pager;

    public static PostsFragment newInstance(){
        PostsFragment r = new PostsFragment();
        return r;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tag_posts, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){

        super.onActivityCreated(savedInstanceState);

        pager = (ViewPager)getView().findViewById(R.id.viewPager);


        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new PostsPagerAdapter(getChildFragmentManager(), getNavigator());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(this);

        tabs = new FeedTabBar((LinearLayout)getView().findViewById(R.id.tabContainer), 1);

        // Each tab highlights itself as well as switching page, because asking for the page
        // already shown does not fire onPageSelected.
        tabs.getFirstTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabs.highlightTab(0);
                pager.setCurrentItem(0);
            }
        });

        tabs.getSecondTab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabs.highlightTab(1);
                pager.setCurrentItem(1);
            }
        });

    }


    public void setupActionBar(boolean backSupported){

    }

    public void onSelected(int pushable) {

    }

    @Override
    public void setupActionBar(){

        // Returns without change when there is no activity, helper or action bar view, so it can
        // be called before attachment or after detachment without touching a missing view.
        if (getActivity() == null || getActivityHelper() == null || getActivityHelper().getActionBarView() == null) return;

        ActionBarTab customTabs = new ActionBarTab(this);
        customTabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is checked again at click time because the fragment may have
                // detached after the button was built.
                if (PostsFragment.this.getActivity() != null){
                    PostsFragment.this.getActivity().onBackPressed();
                }
            }
        });



        getActivityHelper().getActionBarView().setLogo(R.drawable.logo_navbar);
        getActivityHelper().getActionBarView().setLeftButtons(customTabs,true);
        getActivityHelper().getActionBarView().setRightButtons(null,true);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {

        // Also fires for swipes, keeping the highlighted tab equal to the page index.
        if (tabs != null){
            tabs.highlightTab(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onStop(){
        super.onStop();

    }

}
