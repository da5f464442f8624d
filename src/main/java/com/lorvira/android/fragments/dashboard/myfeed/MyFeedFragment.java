/*
 * Hosts a paged feed under a tab bar whose first two tabs switch the pager, with a badge counter
 * and a user-search button in the action bar. A caller builds it through newInstance with a
 * starting tab and an optional push bundle. onActivityCreated reads both once, wires the pager to
 * the tab bar and keeps selectedTab in step with the visible page. onStop copies the current page
 * into selectedTab and onResume moves the pager back to it, so the tab survives a stop. Badge
 * broadcasts and action-bar selections are passed on to the counter and to the current page.
 */
package com.lorvira.android.fragments.dashboard.myfeed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.zalrevo.commons.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastExtras;
import unnamed.DeepLinkHandler;
import unnamed.FeedSelectorActionBar;
import unnamed.FeedTabBar;
import unnamed.HomePagerAdapter;
import unnamed.NotificationHelper;
import unnamed.OnRefreshListener;
import unnamed.ParallaxPageTransformer;
import unnamed.PushEventLogger;
import unnamed.SearchUserActionBar;

public class MyFeedFragment extends BaseAsapFragment implements OnRefreshListener {

	ViewPager viewPager;
	private HomePagerAdapter pagerAdapter;

	FeedTabBar tabBar;
	int selectedTab;

	private OnRefreshListener tabChangeListener;
	private SearchUserActionBar searchButton;
	private Bundle pendingNotification;


	FeedSelectorActionBar badgeCounter = new FeedSelectorActionBar();

	/**
	 * Packs the start tab and the notification into the arguments, and reapplies any state the app
	 * cached under this screen's tag. The tag is the class name, so it is known before the
	 * fragment is attached.
	 */
	public static MyFeedFragment newInstance(int tabSelected, Bundle notification) {
		MyFeedFragment fragment = new MyFeedFragment();
		Bundle args = new Bundle();
		args.putInt("tabSelected", tabSelected);
		args.putBundle("notification", notification);
		final Fragment.SavedState savedState = Asap54App.getInstance().getSavedState(fragment.getScreenTag());
		if(savedState != null) fragment.setInitialSavedState(savedState);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onOptionSelected(int itemNumber) {
		if(pagerAdapter != null) {
			pagerAdapter.onPageSelected(itemNumber);
			Fragment activeFragment = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
			if(activeFragment != null && activeFragment instanceof BaseFragment) {
				((BaseFragment)activeFragment).onOptionSelected(itemNumber);
			}
		}
	}

	@Override
	public String getScreenTag() {
		return MyFeedFragment.class.getName();
	}


	@Override
	public void onBroadcast(Intent i) {
		super.onBroadcast(i);

		// A missing badge extra reads as 0, which is passed to the counter like any other count.
		int newCount = i.getIntExtra(BroadcastExtras.extraBadgeCounter, 0);
		if(badgeCounter != null) {
			badgeCounter.setNewsAlertVisible(newCount);
		}
	}

	@Override
	public List<String> getIntentActions() {
		List<String> strings = new ArrayList<>();
		strings.add("com.lorvira.core.utils.BroadCastTags.BADGE_CHANGED");
		return strings;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the listeners set in onActivityCreated and setupActionBar so the pager and the
		// search button no longer reach this fragment.
		if(viewPager != null) viewPager.setOnPageChangeListener(null);
		if(searchButton != null) searchButton.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragment_myfeed = inflater.inflate(R.layout.fragment_dashboard_myfeed, container, false);
		// The tab bar is built here, before onActivityCreated runs, because setupPager hands it to
		// the adapter and hooks its tab clicks.
		tabBar = new FeedTabBar((LinearLayout) fragment_myfeed.findViewById(R.id.tabContainer), 2);
		return fragment_myfeed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setRetainInstance(true);

		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);

		// setupPager needs viewPager, so the lookup above must come first.
		setupPager();

		// Each argument is removed once read, so a later pass through onActivityCreated on the
		// kept instance neither jumps back to the start tab nor handles the same push twice. For
		// example tabSelected 1 sets selectedTab to 1, which onResume then shows.
		if(getArgumentsBundle() != null) {
			if(getArgumentsBundle().containsKey("tabSelected")) {
				selectedTab = getArgumentsBundle().getInt("tabSelected");
				getArgumentsBundle().remove("tabSelected");
			}
			if(getArgumentsBundle().containsKey("notification")) {
				pendingNotification = getArgumentsBundle().getBundle("notification");
				getArgumentsBundle().remove("notification");
			}
			applyPendingNotification();
		}


		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (tabBar != null) {
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps selectedTab equal to the shown page, whether the user swiped or tapped a
				// tab.
				refreshTabs();
				if (tabBar != null) {
					tabBar.highlightTab(position);
				}
				selectedTab = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void applyPendingNotification() {

		// Clears pendingNotification after handling it, so each bundle acts at most once; with no
		// bundle nothing happens.
		if(pendingNotification != null) {
			NotificationHelper.handleNotificationArguments(getNavigator(), this, pendingNotification, getBaseActivity().getContainerId());
			// The push's deep link, which the launcher handed to the dashboard with the bundle.
			DeepLinkHandler.handleUri(getActivity().getIntent().getData(), this);
			pendingNotification = null;
		}
	}

	private void setupPager() {
		// The adapter gets the tab bar as its page listener. Tabs 0 and 1 each highlight
		// themselves and move the pager to the same index.
		pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), getActivity(), getNavigator());
		pagerAdapter.setPageListener(tabBar);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new ParallaxPageTransformer());
		if(tabBar != null) {
			if(tabBar.getFirstTab() != null) {
				tabBar.getFirstTab().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tabBar.highlightTab(0);
						viewPager.setCurrentItem(0);
					}
				});
			}
			if(tabBar.getSecondTab() != null) {
				tabBar.getSecondTab().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tabBar.highlightTab(1);
						viewPager.setCurrentItem(1);
					}
				});
			}
		}
	}

	@Override
	public void setProgressVisible(boolean visible) {

	}

	@Override
	public void stopRefreshing() {

	}


	@Override
	public void setupActionBar() {
        // Puts the badge counter on the left and the search button on the right, seeding the badge
        // from the stored count so it is right before any broadcast arrives.
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(null);
            getActivityHelper().getActionBarView().setLeftButtons(badgeCounter, true);
            // Set once the bar has made the counter's view, which has no badge before that.
            int badgeCount = PushEventLogger.getBadgeCount(getActivity());
            if (badgeCounter != null) {
                badgeCounter.setNewsAlertVisible(badgeCount);
            }

            searchButton = new SearchUserActionBar(this);

			getActivityHelper().getActionBarView().setRightButtons(searchButton, true);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the search screen in the activity's container, added on top of this
					// fragment.
					getNavigator().addFragmentAt(MyFeedFragment.this, new SearchUsersFragment(), getBaseActivity().getContainerId());
				}
			});
        }
    }


	@Override
	public void onStop() {
		super.onStop();

		// Reads the pager directly, which assumes onActivityCreated has already found it.
		selectedTab = viewPager.getCurrentItem();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (pendingNotification != null) {
		}

		// Moves the pager to selectedTab and highlights the matching tab; selectedTab comes from
		// the arguments on first start and from onStop afterwards.
		tabChangeListener = new OnRefreshListener() {
			@Override
			public void onRefresh() {
				viewPager.setCurrentItem(selectedTab);
				if (badgeCounter != null) {
					tabBar.highlightTab(selectedTab);
				}
			}
		};




		// The bar is laid out by now, so this runs at once: the pager shows the selected page.
		getActivityHelper().getActionBarView().runAfterLayout(tabChangeListener);
		if (viewPager != null) {
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					refreshTabs();
				}
			});
		}
	}

    final void refreshTabs() {

    }

	public void reloadFragment() {
		// Adds a new instance built without arguments, so no start tab or push bundle is passed to
		// it.
		getNavigator().addFragmentAt(this, new MyFeedFragment(), getBaseActivity().getContainerId());
	}
}
