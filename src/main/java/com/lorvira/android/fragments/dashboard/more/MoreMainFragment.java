/*
 * Shows the signed-in user's name, picture and three counts (asaps, following, followers), plus a
 * menu of screens that each open by pushing a fragment onto the activity's container with the same
 * four slide animations. onActivityCreated binds the views, starts a profile fetch, wires the
 * click listeners and builds the menu rows, then renders whatever user is already held. The shown
 * code assigns the user field only in the fetch's success callback, taken from the app's current
 * user. updateViews either renders that user or blanks the texts, and it runs again each time the
 * tab becomes visible.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.dashboard.myfeed.FeedMainFragment;
import com.lorvira.android.fragments.dashboard.myfeed.NotificationsFragment;
import com.lorvira.android.fragments.userprofile.UserProfileFragment;
import com.lorvira.core.orm.entities.User;

import unnamed.AccountRequests;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.ImageRequestBuilder;
import unnamed.OnRefreshListener;
import unnamed.SimpleCallback;
import unnamed.TextFormatUtils;
import unnamed.TransformationFactory;

public class MoreMainFragment extends BaseAsapFragment implements OnRefreshListener {
    private TextView nameText;
    private TextView followingCountText;
    private TextView followersCountText;
    private TextView asapsCountText;
    private ImageView profileImage;

    private FrameLayout followingButton;
    private FrameLayout followersButton;
    private FrameLayout asapsButton;
    private FrameLayout settingsButton;
    /**
     * Null until the profile fetch succeeds; updateViews and the three count buttons check it
     * before reading anything, while the picture and settings taps do not use it.
     */
    User user;
    /**
     * Parent of the menu rows; addMenuItem casts it to ViewGroup, so the contentMenu view in the
     * layout must be a ViewGroup.
     */
    private View contentMenu;
    
    @Override
    public String getScreenTag() {
        return MoreMainFragment.class.getName();
    }
    
    public void onSelected(int tabPosition) {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard_more, container, false);
    }
    
    @Override
    public void setupActionBar() {
    }
    
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only the change to visible does anything: it asks the navigator to show the top of this
        // activity's container, then re-renders from the held user without fetching again.
        if (visible) {
            getNavigator().showTop(getBaseActivity().getContainerId());
            updateViews();
        }
    }
    
    @Override
    public void onHidden() {
        
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onCreateView returned the inflated layout; each id
        // must exist in fragment_dashboard_more, or the setOnClickListener calls below throw
        // NullPointerException.
        nameText = (TextView) getView().findViewById(R.id.name);
        followingCountText = (TextView) getView().findViewById(R.id.countFollowing);
        followersCountText = (TextView) getView().findViewById(R.id.countFollowers);
        asapsCountText = (TextView) getView().findViewById(R.id.countAsaps);
        
        profileImage = (ImageView) getView().findViewById(R.id.img);
        
        settingsButton = (FrameLayout) getView().findViewById(R.id.moreSettings);
        
        followersButton = (FrameLayout) getView().findViewById(R.id.btnFollowers);
        followingButton = (FrameLayout) getView().findViewById(R.id.btnFollowing);
        asapsButton = (FrameLayout) getView().findViewById(R.id.btAsaps);
        
        contentMenu = getView().findViewById(R.id.contentMenu);
        LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        
        // The result comes through a callback, so the updateViews at the end of this method
        // renders the current field value (null on first creation); the callback renders again
        // once the user is set.
        loadUser();
        
        followersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards both a missing profile and an empty list, so with 0 followers the tap
                // does nothing.
                if (user != null && user.getNumberFollowers() > 0) {
                    getNavigator().addFragment(MoreMainFragment.this,
                            FollowersFragment.newInstance(user.getId()),
                            getBaseActivity().getContainerId(),
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        });
        followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the followers button, using the following count.
                if (user != null && user.getNumberFollowing() > 0) {
                    getNavigator().addFragment(MoreMainFragment.this,
                            FollowingFragment.newInstance(user.getId()),
                            getBaseActivity().getContainerId(),
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        });
        asapsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getTotalSearches, the value shown as the asaps count, and opens the user's
                // profile screen for that id rather than a list.
                if (user != null && user.getTotalSearches() > 0) {
                    getNavigator().addFragment(MoreMainFragment.this,
                            UserProfileFragment.newInstanceForUserId(user.getId()),
                            getBaseActivity().getContainerId(),
                            R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }
            }
        });
        // Needs no user check because nothing from user is passed; it opens the same
        // SettingsFragment that the profile-settings row of MoreSettingsFragment opens.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().addFragment(MoreMainFragment.this,
                        new SettingsFragment(),
                        getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().addFragment(MoreMainFragment.this,
                        new MoreSettingsFragment(),
                        getBaseActivity().getContainerId(),
                        R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
            }
        });

        // Rows are appended to contentMenu in call order: my asaps, notifications, find friends.
        addMenuItems(inflater);
        updateViews();
    }
    
    /**
     * Reads the user from Asap54App.getCurrentUser() on success, not from the callback's data
     * argument.
     */
    private void loadUser() {
        AccountRequests.fetchProfile(getActivity(), new SimpleCallback() {
            @Override
            public void onSuccess(Object data, ApiEndpoint request, boolean success) {
                user = Asap54App.getCurrentUser();
                updateViews();
            }
            
            @Override
            public boolean onFailCode(ApiEndpoint request, int code) {
                // Both failure hooks return true and leave user unchanged, so the screen keeps its
                // earlier text, which is empty on first load.
                return true;
            }
            
            @Override
            public boolean onError(ApiEndpoint request, ApiErrorType code) {
                return true;
            }
        }, false, this);
    }
    
    /**
     * Renders from the held user without fetching; when user is null or the fragment is detached,
     * it blanks the name and the three counts but leaves the picture as it was.
     */
    public void updateViews() {

        // getActivity() is checked because getString below needs an attached fragment, and the
        // fetch callback may run after the fragment has been detached.
        if (user != null && getActivity() != null) {
            nameText.setText(user.getName());
            // Each raw count goes through formatCount first, and the resulting text becomes the
            // argument of its format string, e.g. the formatted followers count fills
            // number_followers.
            String asapsCount = TextFormatUtils.formatCount(user.getTotalSearches());
            String followingCount = TextFormatUtils.formatCount(user.getNumberFollowing());
            String followersCount = TextFormatUtils.formatCount(user.getNumberFollowers());
            asapsCountText.setText(getString(R.string.number_asaps, asapsCount));
            followingCountText.setText(getString(R.string.number_following, followingCount));
            followersCountText.setText(String.valueOf(getString(R.string.number_followers, followersCount)));
            
            if ((getActivity() != null) && (profileImage != null) && (profileImage.getContext() != null)) {
                // Loads the picture named by user.getPicture() with a rotate-and-crop transform,
                // showing the profile drawable until the load completes.
                ImageRequestBuilder.with(profileImage.getContext()).setName(user.getPicture()).transform(TransformationFactory.getInstance().createRotateCrop()).placeholder(R.drawable.profile).into(profileImage);
            }
        } else {
            nameText.setText(null);
            asapsCountText.setText(null);
            followingCountText.setText(null);
            followersCountText.setText(null);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    private void addMenuItems(LayoutInflater inflater) {
        addMenuItem(inflater,
                R.drawable.feed,
                R.string.more_menu_myasaps,
                R.string.more_menu_myasaps_description,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        getNavigator().addFragment(MoreMainFragment.this,
                                new FeedMainFragment(),
                                getBaseActivity().getContainerId(),
                                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                    }
                },
                false);
        
        addMenuItem(inflater,
                R.drawable.notifications,
                R.string.more_menu_notification,
                R.string.more_menu_notification_description,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        getNavigator().addFragment(MoreMainFragment.this,
                                NotificationsFragment.newInstance(),
                                getBaseActivity().getContainerId(),
                                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                    }
                },
                false);

        addMenuItem(inflater,
                R.drawable.find_friends,
                R.string.more_menu_findfriends,
                R.string.more_menu_findfriends_description,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        getNavigator().addFragment(MoreMainFragment.this,
                                FindFriendsFragment.newInstance(false),
                                getBaseActivity().getContainerId(),
                                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                    }
                },
                false);
    }
    
    // canScale is currently not used
    private void addMenuItem(LayoutInflater inflater, int icon, int menuTitle, int menuDescription, View.OnClickListener onClickListener, boolean canScale) {
        View view;
        // Inflates with attachToRoot false so the row gets layout params from contentMenu but is
        // attached only by the addView at the end; the click listener goes on the inner content
        // layout, not on the row root.
        view = inflater.inflate(R.layout.cell_more_menuitem, (ViewGroup) contentMenu, false);
        TextView menuItemTextview = (TextView) view.findViewById(R.id.text);
        TextView menuItemDescriptionTextview = (TextView) view.findViewById(R.id.description);
        ImageView menuItemIcon = (ImageView) view.findViewById(R.id.icon);
        LinearLayout layoutToScale = (LinearLayout) view.findViewById(R.id.content);
        
        menuItemTextview.setText(menuTitle);
        menuItemDescriptionTextview.setText(menuDescription);
        menuItemIcon.setImageResource(icon);
        layoutToScale.setOnClickListener(onClickListener);
        
        ((ViewGroup) contentMenu).addView(view);
    }
}
