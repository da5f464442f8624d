/*
 * Runs the account settings screen, where a user links or unlinks Facebook and Instagram, toggles
 * promotional emails and sharing, picks a country and deletes the account. Email, sharing and
 * country edits are only held locally: they set hasChanges and show a save bar, and saveProfile
 * then sends the whole profile with the current toggle values. Facebook linking and unlinking go
 * to the server at once, and on success refreshProfile reloads the profile from the local store
 * and re-syncs the toggles. Views are bound in onActivityCreated, so every other method assumes it
 * has run, and onActivityResult must forward results so the Facebook login callbacks fire.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.IntroSlides;
import com.lorvira.android.pickers.country.CountryPicker;
import com.lorvira.core.Asap54;
import com.lorvira.core.models.BaseResponse;
import com.lorvira.core.models.ErrorMessage;
import com.lorvira.core.orm.entities.Account;
import com.lorvira.core.orm.entities.Profile;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalrevo.commons.ui.components.ImmTextView;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import unnamed.AccessTokenCallback;
import unnamed.AccountRequests;
import unnamed.ActionBarTab;
import unnamed.ActivityCheck;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiEndpoint;
import unnamed.ApiErrorType;
import unnamed.BaseCallback;
import unnamed.CountryInfo;
import unnamed.CountrySelectListener;
import unnamed.CredentialStore;
import unnamed.ApiErrorMapper;
import unnamed.FacebookLoginHelper;
import unnamed.InstagramLoginLauncher;
import unnamed.InstagramSession;
import unnamed.InstagramUnlinkRequest;
import unnamed.LabeledYesNoDialog;
import unnamed.ListStateController;
import unnamed.LoadingState;
import unnamed.LogoutAction;
import unnamed.ProfileMutations;
import unnamed.ProfileStore;
import unnamed.SaveActionBar;
import unnamed.SimpleCallback;
import unnamed.ToastMessage;
import unnamed.ValidationRequests;

public class AccountSettingsFragment extends BaseAsapFragment {

    private ScrollView scrollView;
    /**
     * Checked when any of the profile's accounts has type "Facebook"; disabled when that account
     * reports it is not removable.
     */
    ToggleButton facebookSwitch;
    private ToggleButton instagramSwitch;
    private ToggleButton emailsSwitch;
    private ToggleButton publishSwitch;
    private LinearLayout locationLayout;
    private LinearLayout deleteAccountLayout;
    ImmTextView locationText;

    /**
     * Set only by the country picker; while null, saveProfile falls back to the profile's stored
     * social location and code.
     */
    CountryInfo country;

    /**
     * Recreated on each linkFacebook call; onActivityResult forwards results only once it is
     * non-null.
     */
    CallbackManager callbackManager;
    /**
     * Set by onSettingChanged and cleared by a successful save or by the discard dialog's no
     * button; the discard tab only asks for confirmation while it is true.
     */
    boolean hasChanges = false;
    /**
     * Set only from the discard dialog's yes button, so that the save success callback also leaves
     * the screen.
     */
    boolean finishAfterSave = false;
    /**
     * Switches the scroll view between the PLEASEWAIT and NORMAL states around every server
     * request.
     */
    ListStateController listStateController;
    Profile profile;
    /**
     * Filled in by saveProfile from either the picked country or the stored profile, just before
     * the save request.
     */
    private String socialLocation;
    private String socialLocationCode;


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public String getScreenTag() {
        return AccountSettingsFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.account_settings_fragment, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so every handler below relies on
        // this method having run first.
        scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
        facebookSwitch = (ToggleButton) getView().findViewById(R.id.switch_facebook);
        emailsSwitch = (ToggleButton) getView().findViewById(R.id.switch_emails);
        publishSwitch = (ToggleButton) getView().findViewById(R.id.switch_publish);
        locationLayout = (LinearLayout) getView().findViewById(R.id.btLocation);
        deleteAccountLayout = (LinearLayout) getView().findViewById(R.id.btDeleteAccount);
        locationText = (ImmTextView) getView().findViewById(R.id.txtLocation);
        instagramSwitch = (ToggleButton) getView().findViewById(R.id.switch_instagram);

        // The profile is fetched only when none is held yet, so a fragment instance that keeps its
        // profile across view recreation does not reload it, and the location text is only filled
        // on this first load.
        if (profile == null) {
            profile = Asap54.getCurrentProfile();
            locationText.setText(profile.getLocation());
        }

        // The controller gets a check that reports whether the fragment still has an activity.
        listStateController = ListStateController.create(this, scrollView, new ActivityCheck() {
            @Override
            public boolean isActivityAttached() {
                return getActivity() != null;
            }
        });

        // Runs before the checked-change listener on publishSwitch is attached, so setting the
        // initial value does not count as a user change; later calls from refreshProfile run after
        // it is attached.
        updateFacebookState();
        updatePreferenceToggles();


        // A ToggleButton flips its checked state before onClick runs, so isChecked gives the state
        // the user just asked for: checked means link, unchecked means unlink.
        facebookSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookSwitch.isChecked()) {
                    listStateController.setState(LoadingState.PLEASEWAIT);
                    linkFacebook();
                } else {
                    unlinkFacebook();
                }
            }
        });

        // Decides between link and unlink from the Instagram session rather than from the switch,
        // so a session with no token is treated as unlinked.
        instagramSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InstagramSession.getInstance().isLoggedIn() && InstagramSession.getInstance().getToken() != null) {
                    unlinkInstagram();
                } else {
                    listStateController.setState(LoadingState.PLEASEWAIT);
                    InstagramLoginLauncher.openInstagramLogin(getNavigator(), getBaseActivity().getContainerId(), AccountSettingsFragment.this, null);
                }
            }
        });

        emailsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingChanged();
            }
        });

        publishSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingChanged();
            }
        });


        // With both this listener and the click listener above, one tap calls onSettingChanged
        // twice; a repeat only sets the flag again and rebuilds the save bar.
        publishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSettingChanged();
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new picker is created on each tap and added as a child fragment in the
                // R.id.teste container.
                final CountryPicker picker = new CountryPicker();
                picker.setListener(new CountrySelectListener() {

                    @Override
                    public void onCountrySelected(CountryInfo country) {
                        // A null country closes the picker without marking a change or touching
                        // the shown location.
                        if (country != null) {


                            locationText.setText(country.getName());
                            AccountSettingsFragment.this.country = country;

                            onSettingChanged();

                        }

                        // The picker removes itself from the child fragment manager after every
                        // selection, null or not.
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.remove(picker);
                        // fragment close transition
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                        fragmentTransaction.commit();
                    }

                    @Override
                    public void onCodeSelected(String code) {

                    }
                });

                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.teste, picker);
                fragmentTransaction.commit();
            }
        });

        deleteAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the profile's id to the confirmation dialog, which deletes the account
                // only after the user agrees.
                confirmDeleteAccount(profile.getId());
            }
        });

    }

    /**
     * Ignores the visibility flag; each call re-syncs the Facebook and Instagram toggles from the
     * held profile and session and rebuilds the action bar.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        updateFacebookState();
        setupActionBar();
    }

    @Override
    public void stopRefreshing() {

    }

    @Override
    public void onOptionSelected(int optionLevel) {

    }

    public void setupActionBar() {
        // Returns without changes when the fragment has no activity, because the action bar and
        // strings both need one.
        if (getActivity() == null) {
            return;
        }

        getActivityHelper().getActionBarView().setTitle(
                getString(R.string.profile_settings_account_settings));

        ActionBarTab discardTab = new ActionBarTab(this);
        getActivityHelper().getActionBarView().setLeftButtons(discardTab, true);
        discardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved edits the user must choose save or discard; otherwise the tab
                // simply goes back.
                if (hasChanges) {
                    showDiscardDialog();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        getActivityHelper().getActionBarView().setLeftButtons(discardTab, true);
    }

    /**
     * Offers to save before leaving: yes saves and then leaves on success, no drops the edits and
     * leaves at once.
     */
    public void showDiscardDialog() {
        final LabeledYesNoDialog dialog = new LabeledYesNoDialog(getActivity(),
                R.string.alert_reportabuse_title,
                R.string.settings_save, R.string.btn_cancel2, R.string.btn_yes);
        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before saveProfile so the success callback navigates back; if the save fails
                // the screen stays open and the save bar returns.
                finishAfterSave = true;
                saveProfile();
                dialog.getDialog().dismiss();
            }
        });
        dialog.setNoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before going back so the dropped edits are no longer counted as pending.
                hasChanges = false;
                dialog.getDialog().dismiss();
                getActivity().onBackPressed();

            }
        });

        dialog.show();
    }

    /**
     * Starts from unchecked and checks the switch only when a Facebook account is found, so a
     * profile with no accounts or a null profile shows Facebook as unlinked; it then syncs the
     * Instagram switch too.
     */
    final void updateFacebookState() {
        setFacebookChecked(false);

        if (profile != null) {
            Collection<Account> accounts = profile.getAccounts();

            if (accounts != null) {
                for (Account a : accounts) {
                    // The type is compared exactly, case included, against "Facebook", and
                    // accounts with a null type are skipped.
                    if (a.getType() != null && a.getType().equals("Facebook")) {
                        setFacebookChecked(true);

                        if (!a.isRemovable()) {
                            facebookSwitch.setEnabled(false);
                        }
                    }
                }
            }

        }
        updateInstagramState();
    }

    /**
     * Copies the stored email and sharing preferences into the switches; with no profile they keep
     * their current state.
     */
    final void updatePreferenceToggles() {
        if (profile != null) {
            emailsSwitch.setChecked(profile.isReceivePromotionalEmails());
            publishSwitch.setChecked(profile.isShareAsaps());

        }
    }


    /**
     * Fetches the profile from the server, then reads it back through ProfileStore and re-syncs
     * the toggles; link and unlink call this on success so the switch reflects what the server now
     * holds.
     */
    final void refreshProfile() {
        AccountRequests.fetchProfile(getActivity(), new SimpleCallback() {

            @Override
            public void onSuccess(Object response, ApiEndpoint caller, boolean fromCache) {
                // The overlay is cleared before the local load so it also clears when the load
                // throws; in that case the old profile and toggles stay.
                listStateController.setState(LoadingState.NORMAL);

                try {
                    profile = ProfileStore.loadProfile();
                    updateFacebookState();
                    updatePreferenceToggles();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onFailCode(final ApiEndpoint caller, final int statusCode) {
                listStateController.setState(LoadingState.NORMAL);
                // Re-syncing from the old profile on failure undoes the switch change the user
                // made by tapping.
                updateFacebookState();
                ApiErrorType errorType = ApiErrorMapper.fromStatusCode(statusCode);
                showError(errorType);
                return true;
            }

            @Override
            public boolean onError(final ApiEndpoint caller, final ApiErrorType errorType) {
                listStateController.setState(LoadingState.NORMAL);
                updateFacebookState();
                showError(errorType);
                return true;
            }

        }, false, this);
    }

    /**
     * Skips the change when the fragment has no activity, since the callbacks that call this can
     * arrive after it is detached.
     */
    private void setFacebookChecked(boolean checked) {

        if (getActivity() != null) {
            facebookSwitch.setChecked(checked);
        }
    }

    /**
     * Sets both the selected and the checked state so the switch shows linked exactly when the
     * session is logged in and holds a token.
     */
    private void updateInstagramState() {
        if (InstagramSession.getInstance().isLoggedIn() && InstagramSession.getInstance().getToken() != null) {
            instagramSwitch.setSelected(true);
            instagramSwitch.setChecked(true);
        } else {
            instagramSwitch.setSelected(false);
            instagramSwitch.setChecked(false);
        }

    }

    /**
     * Creates a fresh CallbackManager, registers it on the shared LoginManager, and starts a login
     * asking for publish_actions; the result comes back through onActivityResult, which hands it
     * to this manager and so to the callback below.
     */
    final void linkFacebook() {

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        // Reads the token from AccessToken.getCurrentAccessToken rather than from
                        // loginResult, and does nothing when no current token exists.
                        if (AccessToken.getCurrentAccessToken() != null
                                && AccessToken.getCurrentAccessToken().getToken() != null) {

                            CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());

                            final Bundle bundle = new Bundle();
                            bundle.putString("facebookAccessToken", AccessToken.getCurrentAccessToken().getToken());
                            final Bundle parameters = new Bundle();
                            parameters.putBundle("signinfacebook", bundle);


                            CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());
                            linkFacebookToken(AccessToken.getCurrentAccessToken().getToken());
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login reverts the switch and clears the overlay; AUTH_ERROR
                        // has no case in showError, so the user sees the generic unknown-error
                        // toast.
                        setFacebookChecked(false);
                        listStateController.setState(LoadingState.NORMAL);
                        showError(ApiErrorType.AUTH_ERROR);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        setFacebookChecked(false);
                        listStateController.setState(LoadingState.NORMAL);
                        showError(ApiErrorType.AUTH_ERROR);
                    }
                });

        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }

    /**
     * Records the analytics event, shows the wait overlay and sends the token to the server; on
     * success refreshProfile re-reads the accounts, which is what turns the switch on.
     */
    private void linkFacebookToken(String facebookToken) {
        AnalyticsTracker.trackEvent(AnalyticsEvent.LinkFacebook);

        listStateController.setState(LoadingState.PLEASEWAIT);

        ValidationRequests.checkAvailability(getActivity(), facebookToken,

                new BaseCallback<Object, ErrorMessage>() {

                    @Override
                    public void onSuccess(final Object response, ApiEndpoint caller, boolean connection) {
                        AccountSettingsFragment.this.refreshProfile();
                    }

                    @Override
                    public boolean onFailCode(final ApiEndpoint caller, BaseResponse<ErrorMessage> errorMessageBaseResponse, final int statusCode) {
                        // Linking failed, so the switch goes back to unchecked before the mapped
                        // error toast is shown.
                        setFacebookChecked(false);
                        listStateController.setState(LoadingState.NORMAL);
                        ApiErrorType errorType = ApiErrorMapper.fromStatusCode(statusCode);
                        showError(errorType);
                        return true;
                    }

                    @Override
                    public boolean onError(final ApiEndpoint caller, BaseResponse<ErrorMessage> errorMessageBaseResponse, final ApiErrorType errorType) {
                        // status 458: log in to Facebook again and retry with the new token
                        if (errorMessageBaseResponse != null && errorMessageBaseResponse.getStatus() == 458) {
                            FacebookLoginHelper.logoutFacebook();
                            // The retry calls this method again, so the analytics event is
                            // recorded once more and the overlay is set again.
                            FacebookLoginHelper.loginWithFacebook(getActivity(), AccountSettingsFragment.this, new AccessTokenCallback() {
                                @Override
                                public void onTokenReceived(String accessToken) {
                                    CredentialStore.saveFacebookToken(accessToken);
                                    linkFacebookToken(accessToken);
                                }
                            });
                        } else {
                            setFacebookChecked(false);
                            listStateController.setState(LoadingState.NORMAL);
                            showError(errorType);

                        }
                        return true;
                    }

                }, getScreenTag());
    }

    /**
     * Asks the server to unlink Facebook; on success the stored token is cleared with null and the
     * profile is reloaded so the switch follows the server.
     */
    final void unlinkFacebook() {
        AnalyticsTracker.trackEvent(AnalyticsEvent.UnlinkFacebook);
        listStateController.setState(LoadingState.PLEASEWAIT);

        ValidationRequests.checkNotification(getActivity(),

                new BaseCallback<Object, ErrorMessage>() {

                    @Override
                    public void onSuccess(final Object response, ApiEndpoint caller, boolean fromCache) {
                        CredentialStore.saveFacebookToken(null);
                        AccountSettingsFragment.this.refreshProfile();
                    }

                    @Override
                    public boolean onFailCode(final ApiEndpoint caller, BaseResponse<ErrorMessage> errorMessageBaseResponse, final int statusCode) {
                        // The account is still linked after a failed unlink, so the switch is
                        // turned back on.
                        setFacebookChecked(true);
                        listStateController.setState(LoadingState.NORMAL);
                        ApiErrorType errorType = ApiErrorMapper.fromStatusCode(statusCode);
                        showError(errorType);
                        return true;
                    }

                    @Override
                    public boolean onError(final ApiEndpoint caller, BaseResponse<ErrorMessage> errorMessageBaseResponse, final ApiErrorType errorType) {
                        // On status 458 the new token from the fresh login is stored and the
                        // unlink is retried.
                        if (errorMessageBaseResponse != null && errorMessageBaseResponse.getStatus() == 458) {
                            FacebookLoginHelper.logoutFacebook();
                            FacebookLoginHelper.loginWithFacebook(getActivity(), AccountSettingsFragment.this, new AccessTokenCallback() {
                                @Override
                                public void onTokenReceived(String accessToken) {
                                    CredentialStore.saveFacebookToken(accessToken);
                                    // The retry re-enters unlinkFacebook, which records the
                                    // analytics event again and shows the overlay again.
                                    unlinkFacebook();
                                }
                            });
                        } else {
                            setFacebookChecked(true);
                            listStateController.setState(LoadingState.NORMAL);
                            showError(errorType);

                        }
                        return true;
                    }
                }, getScreenTag());
    }

    /**
     * Clears the local Instagram session before building the request, so the Instagram click
     * handler treats the account as unlinked from then on.
     */
    final void unlinkInstagram() {
        InstagramSession.getInstance().clearSession();
        InstagramUnlinkRequest request = new InstagramUnlinkRequest(Asap54App.getAppContext());
        request.setData(null);
    }


    /**
     * Maps three error types to their own toasts and all others to the generic one; for example
     * USERNAME_OR_EMAIL_ALREADY_REGISTERED from a link attempt shows the "Facebook already linked"
     * text.
     */
    private void showError(ApiErrorType errorType) {
        switch (errorType) {
            case NO_CONNECTION:
                showToast(getString(R.string.error_no_connection));
                break;
            case UNAUTHORIZED:
                showToast(getString(R.string.error_authentication));
                break;

            case USERNAME_OR_EMAIL_ALREADY_REGISTERED:
                showToast(getString(R.string.error_facebook_already_linked));
                break;

            default:
                showToast(getString(R.string.error_unknown));
                break;
        }

    }

    private void showToast(String message) {
        ToastMessage.makeToast(getActivity(), message).show();
    }

    /**
     * Marks the screen as having unsaved edits and puts the save button in the action bar.
     */
    final void onSettingChanged() {
        hasChanges = true;
        showSaveBar();

    }

    /**
     * Does nothing when the activity helper or its action bar is missing; otherwise a new save
     * button replaces whatever right button was there.
     */
    final void showSaveBar() {
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            SaveActionBar topSection = new SaveActionBar(this);
            topSection.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveProfile();
                }
            });

            getActivityHelper().getActionBarView().setRightButtons(topSection, true);
        }
    }

    /**
     * Removes the save button first, so it cannot be tapped again while the request runs, and
     * shows the wait overlay.
     */
    final void saveProfile() {
        getActivityHelper().getActionBarView().setRightButtons(null, true);
        listStateController.setState(LoadingState.PLEASEWAIT);
        // A picked country supplies its name and dial code; with no pick, the stored social
        // location and code are sent again unchanged.
        if (country != null) {
            socialLocation = country.getName();
            socialLocationCode = country.getDialCode();
        } else {
            socialLocation = profile.getSocialLocation();
            socialLocationCode = profile.getSocialLocationCode();
        }
        // Sends every profile field with the current email and sharing switch values; the stored
        // social location and code are also passed a second time further along the list, whatever
        // country was picked.
        ProfileMutations.createProfile(profile.getName(), profile.getUsername(), profile.getEmail(), socialLocation,
                socialLocationCode, profile.getGender(), profile.getAbout(), publishSwitch.isChecked(),
                emailsSwitch.isChecked(), profile.getWebsite(), profile.getSocialLocation(),
                profile.getSocialLocationCode(), profile.getBirthDate(),
                new SimpleCallback() {

                    @Override
                    public void onSuccess(Object response, ApiEndpoint caller, boolean fromCache) {
                        listStateController.setState(LoadingState.NORMAL);
                        // Only a successful save clears the pending-edit flag; finishAfterSave
                        // then decides whether the screen closes.
                        hasChanges = false;
                        if (finishAfterSave) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public boolean onFailCode(final ApiEndpoint caller, final int statusCode) {
                        listStateController.setState(LoadingState.NORMAL);
                        ApiErrorType errorType = ApiErrorMapper.fromStatusCode(statusCode);
                        showError(errorType);
                        // On failure the save button comes back so the user can retry, and
                        // hasChanges stays true, so the discard tab still asks before leaving.
                        showSaveBar();
                        return true;
                    }

                    @Override
                    public boolean onError(final ApiEndpoint caller, final ApiErrorType errorType) {
                        listStateController.setState(LoadingState.NORMAL);
                        showError(errorType);
                        showSaveBar();
                        return true;
                    }

                }, getScreenTag());
    }

    /**
     * Asks the user to confirm before deleting; the yes button sends the delete request for the
     * given profile id and closes the dialog without waiting for the reply.
     */
    private void confirmDeleteAccount(final int profileId) {
        final LabeledYesNoDialog dialog = new LabeledYesNoDialog(getActivity(), R.string.alert_reportabuse_title,
                R.string.alert_delete_account_message, R.string.btn_cancel2, R.string.yes_im_sure);
        dialog.setYesListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                ProfileMutations.deletePost(getActivity(), profileId, new SimpleCallback() {

                    @Override
                    public void onSuccess(Object response, ApiEndpoint caller, boolean fromCache) {
                        AnalyticsTracker.trackEvent(AnalyticsEvent.DeleteAccount);
                        // After a successful delete the user is logged out and sent to
                        // IntroSlides, and the current activity finishes; this is skipped when the
                        // fragment no longer has an activity.
                        if (getActivity() != null) {
                            LogoutAction.logout();
                            Intent intro = new Intent(getActivity(), IntroSlides.class);
                            getActivity().startActivity(intro);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public boolean onFailCode(final ApiEndpoint caller, final int statusCode) {
                        ApiErrorType errorType = ApiErrorMapper.fromStatusCode(statusCode);
                        showError(errorType);
                        return true;
                    }

                    @Override
                    public boolean onError(final ApiEndpoint caller, final ApiErrorType errorType) {
                        showError(errorType);
                        return true;
                    }
                }, getScreenTag());

                dialog.getDialog().dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Passes results on to the Facebook CallbackManager so the callback registered in linkFacebook
     * receives the login outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
