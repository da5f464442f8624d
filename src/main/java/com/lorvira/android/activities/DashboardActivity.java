/*
 * Hosts the signed-in user's main screen: a side drawer overlays the content container, and its
 * header shows the current profile's name, counts and picture. Drawer rows, header buttons and
 * EventBus events all handle navigation the same way: close the drawer, clear the container's
 * stack, then push a new fragment. The profile field is filled from Asap54.getCurrentProfile()
 * after a fetch, a connectivity change or a ProfileUpdatedEvent, and each of these calls
 * updateProfileViews. onCreate must run before onStart, because onStart registers the receiver
 * that onCreate creates. Notifications from the launch intent or a new intent open the feed once
 * the next layout pass completes.
 */
package com.lorvira.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragmentActivity;
import com.lorvira.android.fragments.dashboard.more.FindFriendsFragment;
import com.lorvira.android.fragments.dashboard.more.FollowersFragment;
import com.lorvira.android.fragments.dashboard.more.FollowingFragment;
import com.lorvira.android.fragments.dashboard.more.MoreSettingsFragment;
import com.lorvira.android.fragments.dashboard.more.SettingsFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.MyFeedFragment;
import com.lorvira.android.fragments.dashboard.myfeed.NotificationsFragment;
import com.lorvira.android.fragments.dashboard.search.SearchMainFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.Asap54;
import com.lorvira.core.broadcasts.ConnectivityChangeReceiver;
import com.lorvira.core.models.ApplicationSettings;
import com.lorvira.core.orm.entities.Profile;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AccountRequests;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BackHandler;
import unnamed.CreatePostEvent;
import unnamed.EventSender;
import unnamed.ImageRequestBuilder;
import unnamed.ImageVersion;
import unnamed.ImageVersionProvider;
import unnamed.InstallationUpdater;
import unnamed.IntercomTracker;
import unnamed.OnRefreshListener;
import unnamed.PopularImagesPrefetchRequest;
import unnamed.ProfileUpdatedEvent;
import unnamed.PushEventLogger;
import unnamed.SearchScreenState;
import unnamed.SimpleCallback;
import unnamed.TextFormatUtils;
import unnamed.TransformationFactory;
import unnamed.ViewAnimations;
import unnamed.ActionBarScaffold;

public class DashboardActivity extends BaseAsapFragmentActivity implements ImageVersionProvider, OnRefreshListener {

    /**
     * Attached in onCreate and used afterwards by every click listener and event handler;
     * closeMenu() skips the toggle while it is still null.
     */
    MenuDrawer menuDrawer;
    private View moreMenuContainer;
    private TextView nameText;
    private TextView followingCountText;
    private TextView followersCountText;
    private TextView asapsCountText;
    private ImageView profileImage;
    private FrameLayout followersButton;
    private FrameLayout followingButton;
    private FrameLayout asapsButton;
    private FrameLayout moreSettingsButton;
    /**
     * Null until a source refreshes it from Asap54.getCurrentProfile(); while it is null, the
     * follower, following and asaps buttons do nothing and the header texts are cleared.
     */
    Profile profile;
    private boolean restoredFromState;
    /**
     * Created in onCreate, then registered in onStart and unregistered in onStop, so it only
     * receives broadcasts while the activity is started.
     */
    private ConnectivityChangeReceiver connectivityReceiver;
    private SearchScreenState originalImage;
    private SearchScreenState draftImage;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getActivityName() {
        return DashboardActivity.class.getName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification bundle is handled at once with fromService true and does not replace the
        // stored intent; only an intent carrying a data URI becomes the new getIntent().
        if (intent.getExtras() != null && intent.getExtras().containsKey("notification")) {
            handleNotification(intent.getExtras().getBundle("notification"), true);
        } else if(intent != null && intent.getData() != null) {
            setIntent(intent);
        }

    }


    @Override
    public int getContainerId() {
        return R.id.contentView;
    }

    /**
     * The image search state of this screen: setImage replaces the original and drops the draft,
     * and the draft is made when first asked for, as a copy of the original if there is one.
     */
    @Override
    public SearchScreenState getImage(ImageVersion version) {
        // Example: with originalImage set and no draft, a DRAFT request builds a new state, copies
        // the original into it and keeps it, so later DRAFT requests return that same edited copy
        // until setImage is called again.
        if (version == ImageVersion.DRAFT && draftImage == null) {
            draftImage = new SearchScreenState();
            if (originalImage != null) {
                draftImage.copyFrom(originalImage);
            }
        }
        return version == ImageVersion.DRAFT ? draftImage : originalImage;
    }

    @Override
    public void setImage(SearchScreenState state) {
        originalImage = state;
        // Dropping the draft makes the next DRAFT request copy the new original instead of
        // returning edits made to the old one.
        draftImage = null;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    /**
     * The search screen's menu button: opens the drawer, or closes it when open.
     */
    public void closeMenu() {
        if(menuDrawer!=null)
            menuDrawer.toggleMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer is attached first, so the scaffold's layout can be handed to it as its
        // content view.
        menuDrawer = MenuDrawer.attach(
                this, MenuDrawer.Type.OVERLAY, Position.START, 1);
        actionBarScaffold = new ActionBarScaffold(this);
        View contentView = actionBarScaffold.inflateLayout(R.layout.activity_dashboard);
        actionBarScaffold.getActionBarView().setImmActionBarListener(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        menuDrawer.setContentView(contentView);
        menuDrawer.setMenuView(R.layout.fragment_dashboard_more);

        // Both the minimum width and the menu size are 85% of the screen width, so a
        // 1080-pixel-wide screen gives a 918-pixel drawer.
        menuDrawer.setMinimumWidth((int) (metrics.widthPixels * 0.85f));
        menuDrawer.setMenuSize((int) (metrics.widthPixels * 0.85f));


        // These lookups go through the drawer's menu view, which exists only after setMenuView
        // above has inflated fragment_dashboard_more.
        nameText = (TextView) menuDrawer.getMenuView().findViewById(R.id.name);
        followingCountText = (TextView) menuDrawer.getMenuView().findViewById(R.id.countFollowing);
        followersCountText = (TextView) menuDrawer.getMenuView().findViewById(R.id.countFollowers);
        asapsCountText = (TextView) menuDrawer.getMenuView().findViewById(R.id.countAsaps);
        profileImage = (ImageView) menuDrawer.getMenuView().findViewById(R.id.img);

        moreSettingsButton = (FrameLayout) menuDrawer.getMenuView().findViewById(R.id.moreSettings);

        followersButton = (FrameLayout) menuDrawer.getMenuView().findViewById(R.id.btnFollowers);
        followingButton = (FrameLayout) menuDrawer.getMenuView().findViewById(R.id.btnFollowing);
        asapsButton = (FrameLayout) menuDrawer.getMenuView().findViewById(R.id.btAsaps);
        moreMenuContainer = menuDrawer.getMenuView().findViewById(R.id.contentMenu);
        LayoutInflater inflater = getLayoutInflater();


        // The fetch reports back through its callback, which re-reads the current profile rather
        // than using the returned object, then refreshes the header.
        loadProfile();

        followersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of zero makes the tap do nothing. Otherwise the stack is cleared and the
                // list is pushed with no parent fragment.
                if (profile != null && profile.getNumberFollowers() > 0) {
                    menuDrawer.closeMenu();
                    getFragmentNavigator().removeStack(getContainerId());

                    getFragmentNavigator().addFragment(null, FollowersFragment.newInstance(profile.getId()),
                            getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);

                }
            }
        });

        followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null && profile.getNumberFollowing() > 0) {
                    menuDrawer.closeMenu();
                    getFragmentNavigator().removeStack(getContainerId());
                    getFragmentNavigator().addFragment(null, FollowingFragment.newInstance(profile.getId()),
                            getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);

                }
            }
        });

        asapsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The asaps button depends on getTotalSearches(), the same value shown in
                // asapsCountText.
                if (profile != null && profile.getTotalSearches() > 0) {
                    menuDrawer.closeMenu();
                    getFragmentNavigator().removeStack(getContainerId());
                    getFragmentNavigator().addFragment(null, UserProfileFragment.newInstanceForUserId(profile.getId()),
                            getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the count buttons, the profile picture needs no loaded profile and always
                // opens settings.
                menuDrawer.closeMenu();
                getFragmentNavigator().removeStack(getContainerId());
                getFragmentNavigator().addFragment(null, new SettingsFragment(),
                        getContainerId(), R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);


            }
        });

        moreSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDrawer.closeMenu();
                getFragmentNavigator().removeStack(getContainerId());
                menuDrawer.closeMenu(false);
                // The top fragment left in the container after the stack is cleared is passed as
                // the new fragment's parent.
                getFragmentNavigator().addFragment(getFragmentNavigator().getTopFragment(getContainerId()), new MoreSettingsFragment(), getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                        R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });

        addMenuItems(inflater);

        // Runs before the fetch callback can fill the header, so it shows either the cleared state
        // or whatever profile already holds.
        updateProfileViews();


        // These start-up calls also run when the activity is re-created from saved state.
        new PopularImagesPrefetchRequest().setData(null);
        IntercomTracker.init();

        InstallationUpdater.updateInstallation();


        // Launch-time notification; it goes through the same deferred path as onNewIntent, but
        // with fromService false.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("notification")) {
            handleNotification(getIntent().getExtras().getBundle("notification"), false);
        }

        restoredFromState = savedInstanceState != null;

        getActionBarScaffold().getActionBarView().setRightButtonsVisible(false, null);

        // The search screen is added with zero animations as the first content each time onCreate
        // runs.
        getFragmentNavigator().addFragment(null, new SearchMainFragment(), getContainerId(),
                0, 0, 0, 0);

        // Publishing the navigator app-wide lets other activities, such as the full-screen image
        // viewer, push fragments into this container.
        Asap54App.setNavigator(getFragmentNavigator());
        loadApplicationSettings();

        connectivityReceiver = new ConnectivityChangeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After the base receiver's handling, the header is rebuilt from whatever profile
                // is current when connectivity changes.
                super.onReceive(context, intent);
                profile = Asap54.getCurrentProfile();
                updateProfileViews();
            }
        };

    }

    /**
     * The work waits for the next layout of R.id.contentView. It then selects tab 2 where there is
     * a tab bar and pushes the feed with the notification bundle. Exceptions are printed and
     * swallowed, and the method always returns false.
     */
    final boolean handleNotification(final Bundle data, final boolean fromService) {

        // Deferring until layout means the container view has been measured and laid out before a
        // fragment is pushed into it.
        ViewAnimations.onNextLayout(findViewById(R.id.contentView), new Runnable() {
            @Override
            public void run() {

                try {

                    // this dashboard has no tab bar (no tool bar controller): there is no tab to select
                    if (getImmToolBarController() != null) {
                        getImmToolBarController().selectItem(2);
                    }
                    // The feed is opened with the bundle passed in, stacked on top of whatever is
                    // currently showing.
                    getFragmentNavigator().addFragmentAt(getFragmentNavigator().getTopFragment(getContainerId()), MyFeedFragment.newInstance(1, data), getContainerId());
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation.
        PushEventLogger.log(this, null);
    }

    @Override
    public void setupNavigation() {

        getActionBarScaffold().getActionBarView().setLeftButtons(new BackHandler(this), false);
        getActionBarScaffold().getActionBarView().setRightButtonsVisible(false, null);
    }

    private void loadApplicationSettings() {
        // Shared settings are replaced only when the request succeeds with non-null data. Failure
        // callbacks do nothing else and return true.
        EventSender.requestApplicationSettings(this, new SimpleCallback() {
            @Override
            public void onSuccess(Object data, ApiEndpoint endpoint, boolean isFromCache) {
                if(data != null)
                    Asap54App.setApplicationSettings((ApplicationSettings) data);
            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int statusCode) {
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                return true;
            }
        }, null);
    }


    @Override
    protected void onStart() {

        // Registration here is paired with onStop, so the EventBus subscribers below only receive
        // events while the activity is started.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void loadProfile() {
        AccountRequests.fetchProfile(this, new SimpleCallback() {
            @Override
            public void onSuccess(Object remoteProfile, ApiEndpoint endpoint, boolean isFromCache) {
                profile = Asap54.getCurrentProfile();
                updateProfileViews();

            }

            @Override
            public boolean onFailCode(ApiEndpoint endpoint, int statusCode) {
                return true;
            }

            @Override
            public boolean onError(ApiEndpoint endpoint, ApiErrorType errorType) {
                return true;
            }
        }, false, this);
    }


    /**
     * Fills the drawer header from profile, or clears the four texts when it is null. The picture
     * is left as it is in that case.
     */
    public void updateProfileViews() {
        if (profile != null) {
            nameText.setText(profile.getName());

            int asaps = profile.getTotalSearches();
            String asapsCount = TextFormatUtils.formatCount(asaps);

            int followingCount = profile.getNumberFollowing();
            String followingCountStr = TextFormatUtils.formatCount(followingCount);

            int followersCount = profile.getNumberFollowers();
            String followersCountStr = TextFormatUtils.formatCount(followersCount);


            // Example: exactly 1 search shows number_asap with no count, while 5 searches shows
            // number_asaps filled with the formatted "5".
            if (profile.getTotalSearches() == 1)
                asapsCountText.setText(getString(R.string.number_asap));
            else
                asapsCountText.setText(getString(R.string.number_asaps, asapsCount));

            followingCountText.setText(getString(R.string.number_following, followingCountStr));
            followersCountText.setText(String.valueOf(getString(R.string.number_followers, followersCountStr)));


            // The picture is loaded by name, rotated and cropped, with R.drawable.profile shown
            // until the load completes.
            if (profileImage != null && profileImage.getContext() != null)
                ImageRequestBuilder.with(profileImage.getContext()).setName(profile.getPicture()).transform(TransformationFactory.getInstance().createRotateCrop()).placeholder(R.drawable.profile).into(profileImage);
        } else {
            nameText.setText(null);
            asapsCountText.setText(null);
            followingCountText.setText(null);
            followersCountText.setText(null);
        }
    }

    /**
     * Rows are appended in call order, so the drawer lists feed, then notifications, then find
     * friends, after any existing children of the menu container.
     */
    private void addMenuItems(LayoutInflater inflater) {
        addMenuItem(inflater, R.drawable.feed, R.string.more_menu_myasaps, R.string.more_menu_myasaps_description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDrawer.closeMenu();
                getFragmentNavigator().removeStack(getContainerId());
                getFragmentNavigator().addFragment(getFragmentNavigator().getTopFragment(getContainerId()), new FeedMainFragment(), getContainerId(),
                        0,0,0,0);

            }
        }, false);
        addMenuItem(inflater, R.drawable.notifications, R.string.more_menu_notification, R.string.more_menu_notification_description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDrawer.closeMenu();
                getFragmentNavigator().removeStack(getContainerId());
                getFragmentNavigator().addFragment(getFragmentNavigator().getTopFragment(getContainerId()), NotificationsFragment.newInstance(), getContainerId(),
                        0,0,0,0);

            }
        }, false);
        addMenuItem(inflater, R.drawable.find_friends, R.string.more_menu_findfriends, R.string.more_menu_findfriends_description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDrawer.closeMenu();
                getFragmentNavigator().removeStack(getContainerId());
                getFragmentNavigator().addFragment(getFragmentNavigator().getTopFragment(getContainerId()), FindFriendsFragment.newInstance(false),
                        getContainerId(),
                        0,0,0,0);

            }
        }, false);
    }

    private void addMenuItem(LayoutInflater inflater, int iconResId, int textResId, int description, View.OnClickListener clickListener, boolean showArrow) {
        // The row is inflated with the container's layout params but not attached, then added
        // explicitly at the end.
        View view = inflater.inflate(R.layout.cell_more_menuitem, (ViewGroup) moreMenuContainer, false);
        TextView text = (TextView) view.findViewById(R.id.text);
        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        LinearLayout contentFrame = (LinearLayout) view.findViewById(R.id.content);
        text.setText(textResId);
        descriptionView.setText(description);
        icon.setImageResource(iconResId);
        // Only the row's inner content frame responds to clicks, not the whole inflated view.
        contentFrame.setOnClickListener(clickListener);
        ((ViewGroup) moreMenuContainer).addView(view);
    }

    @Subscribe
    public void onEventRefreshProfile(ProfileUpdatedEvent event) {
        // The event payload is not read; the profile is reloaded from the shared current profile.
        this.profile = Asap54.getCurrentProfile();
        updateProfileViews();
    }

    @Subscribe
    public void onEventCreatePost(CreatePostEvent event) {
        // A created post clears the container and opens the feed on top of whatever remains.
        menuDrawer.closeMenu();
        getFragmentNavigator().removeStack(getContainerId());
        getFragmentNavigator().addFragment(getFragmentNavigator().getTopFragment(getContainerId()), new FeedMainFragment(), getContainerId(),
                0,0,0,0);
    }

}
