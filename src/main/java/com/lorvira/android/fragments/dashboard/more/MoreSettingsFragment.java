/*
 * A settings hub with four rows: three push a settings screen onto the activity's container using
 * the shared slide animations, and the logout row asks for confirmation first. Each visibility
 * change rebuilds the toolbar with a title and a back button that calls the activity's
 * onBackPressed. A confirmed logout dispatches a logout request, calls LogoutAction.logout(),
 * starts IntroSlides and finishes the current activity.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.IntroSlides;

import unnamed.ActionBarTab;
import unnamed.LogoutAction;
import unnamed.LogoutConfirmDialog;
import unnamed.LogoutRequest;

public class MoreSettingsFragment extends BaseAsapFragment {
    private LinearLayout profileSettingsLayout;
    private LinearLayout accountSettingsLayout;
    private LinearLayout aboutUsLayout;
    private FrameLayout logoutButton;


    @Override
    public String getScreenTag() {
        return MoreSettingsFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These ids must exist in the more_settings layout, or the listener setup below throws
        // NullPointerException.
        profileSettingsLayout = (LinearLayout) getView().findViewById(R.id.profile_settings);
        accountSettingsLayout = (LinearLayout) getView().findViewById(R.id.account_settings);
        aboutUsLayout = (LinearLayout) getView().findViewById(R.id.about_us);
        logoutButton = (FrameLayout) getView().findViewById(R.id.logout);

        profileSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        accountSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountSettings();
            }
        });
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAboutUs();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });
    }

    public void onSelected(int tabPosition) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Runs whether the screen is being shown or hidden, unlike MoreMainFragment, which acts
        // only when it becomes visible.
        setupToolbar();
    }

    @Override
    public void onHidden() {
    }

    public void setupToolbar() {
        // getString and the action bar need an attached activity, so a call while detached leaves
        // the toolbar untouched.
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.more_menu_settings));


            ActionBarTab left = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(left, true);
            getActivityHelper().getActionBarView().setLeftButtons(left, true);

            left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checked again at tap time, because the tap can come after the fragment has
                    // lost its activity.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            getActivityHelper().getActionBarView().setRightButtons(null, true);
        }
    }



    final void openSettings() {
        getNavigator().addFragment(MoreSettingsFragment.this,
                new SettingsFragment(),
                getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    final void openAccountSettings() {
        getNavigator().addFragment(MoreSettingsFragment.this,
                new AccountSettingsFragment(),
                getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    final void openAboutUs() {
        getNavigator().addFragment(MoreSettingsFragment.this,
                new AboutFragment(),
                getBaseActivity().getContainerId(),
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }

    final void confirmLogout() {
        // The dialog is built from the activity current at tap time, and the yes listener reads
        // getActivity() again when it is pressed.
        final LogoutConfirmDialog dialog = new LogoutConfirmDialog(getActivity());
        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the activity is gone by then, nothing happens, not even dismissing the
                // dialog.
                if (getActivity() != null) {
                    // The request is dispatched and not awaited, so LogoutAction.logout() and the
                    // move to IntroSlides happen right away, whatever the request's outcome.
                    dialog.dismissDialog();
                    (new LogoutRequest(MoreSettingsFragment.this.getActivity(), null)).dispatchAsync(MoreSettingsFragment.this.getActivity());
                    LogoutAction.logout();
                    Intent intent = new Intent(getActivity(), IntroSlides.class);
                    getActivity().startActivity(intent);
                    // finish() removes this activity after starting IntroSlides, so pressing back
                    // from the intro does not return to it.
                    getActivity().finish();
                }
            }
        });
        dialog.show();
    }
}
