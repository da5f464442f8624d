/*
 * Lets the user pick any of three share targets with toggle buttons, then sends the latest view
 * capture with an optional comment to each one that is checked. Each toggle listener checks that
 * the target app is installed, and for Facebook that a token is stored, starting a
 * publish-permission login if not. Every toggle change ends in updateShareButton, which keeps the
 * share button enabled only while at least one toggle is checked. shareSelected then calls the
 * per-target methods in a fixed order and logs an analytics event for each. Facebook login results
 * arrive in onActivityResult, which must forward them to the callback manager that
 * requestPublishPermissions creates.
 */
package com.lorvira.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.core.Asap54;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalrevo.commons.ui.components.ImmButton;
import com.zalrevo.commons.ui.components.ImmEditText;

import java.util.Arrays;

import unnamed.ActionBarConfigurer;
import unnamed.ActionBarButton;
import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.CredentialStore;
import unnamed.ToastMessage;
import unnamed.InstalledApps;
import unnamed.PinterestShare;
import unnamed.FacebookShare;
import unnamed.ViewCapture;
import unnamed.InstagramSession;

public class ShareFragment extends BaseAsapFragment implements ActionBarConfigurer {
    private ImmEditText commentField;
    private ImmButton shareButton;
    ToggleButton facebookToggle;
    ToggleButton pinterestToggle;
    ToggleButton instagramToggle;
    /**
     * Null until requestPublishPermissions first runs, which is why onActivityResult checks it
     * before forwarding.
     */
    private CallbackManager callbackManager;
    /**
     * Taken from the fragment arguments and stays null when there are none; the Pinterest and
     * Instagram shares use it as it stands.
     */
    private String shareText;
    private ImageView screenshotView;

    @Override
    public String getFragmentName() {
        return ShareFragment.class.getName();
    }


    @Override
    public void onVisibilityChanged(final boolean visible) {
        // Rechecks the toggles on each visibility change, so a Facebook token or Instagram session
        // that is gone unchecks its toggle and the share button follows.
        syncToggleStates();
    }

    @Override
    public void onHidden() {

    }

    public void onChildStateChanged(int childState) {

    }

    @Override
    public void setupActionBar() {
        // The action bar is reached through the host activity, so nothing is set up while the
        // fragment is detached.
        if (getActivity() != null) {
            getActivityHelper().getActionBarView().setTitle(getString(R.string.asap_share_title));
            getActivityHelper().getActionBarView().setLeftButtons(null, true);
            // The right button pops the whole stack back to the root fragment in the activity's
            // container, not just one step back.
            final ActionBarButton button = new ActionBarButton(this);
            getActivityHelper().getActionBarView().setRightButtons(button, true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && getBaseActivity() != null) {
                        getNavigator().popToRoot(ShareFragment.this, getBaseActivity().getContainerId());
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView, so every view field stays null
        // until this has run; syncToggleStates and updateShareButton depend on them.
        screenshotView = (ImageView) getView().findViewById(R.id.shareScreenshot);
        commentField = (ImmEditText) getView().findViewById(R.id.shareComment);
        shareButton = (ImmButton) getView().findViewById(R.id.shareButton);
        // The preview shows the same static bitmap that shareToFacebook later posts.
        screenshotView.setImageBitmap(ViewCapture.lastCapturedBitmap);

        facebookToggle = (ToggleButton) getView().findViewById(R.id.btnFacebook);
        facebookToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checking a toggle does any work; unchecking falls straight through to
                // updateShareButton.
                if (facebookToggle.isChecked()) {
                    if (InstalledApps.isFacebookInstalled()) {
                        // With a stored token no login is needed; otherwise a login starts and the
                        // toggle stays checked while it runs.
                        if (CredentialStore.getFacebookToken() == null) {
                            requestPublishPermissions();
                        }
                    } else {
                        Toast.makeText(Asap54.getAppContext(), "Please install facebook before sharing", Toast.LENGTH_LONG).show();
                        // Reverting the toggle keeps the share button tied to targets that can
                        // actually be used.
                        facebookToggle.setChecked(false);
                    }
                }
                updateShareButton();
            }
        });
        pinterestToggle = (ToggleButton) getView().findViewById(R.id.btnPinterest);
        pinterestToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as Facebook minus the login: a missing app reverts the toggle before
                // the share button is updated.
                if (pinterestToggle.isChecked() && !InstalledApps.isPinterestInstalled()) {
                    Toast.makeText(Asap54.getAppContext(), "Please install pinterest before sharing", Toast.LENGTH_LONG).show();
                    pinterestToggle.setChecked(false);
                }
               updateShareButton();
            }
        });
        instagramToggle = (ToggleButton) getView().findViewById(R.id.btnInstagram);
        instagramToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instagramToggle.isChecked() && !InstalledApps.isInstagramInstalled()) {
                    Toast.makeText(Asap54.getAppContext(), "Please install instagram before sharing", Toast.LENGTH_LONG).show();
                    instagramToggle.setChecked(false);
                }
                updateShareButton();
            }
        });
        shareButton = (ImmButton) getView().findViewById(R.id.shareButton);
        // Starts disabled because no toggle is checked yet; updateShareButton turns it on later.
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelected();
            }
        });
        Bundle extras = getArguments();
        // Arguments are optional; without them shareText stays null.
        if(extras != null)
            this.shareText = extras.getString("ITCAvantGardeW1G-Medium.ttf");
    }

    void requestPublishPermissions() {
        // A fresh callback manager is assigned on each call, and onActivityResult forwards results
        // to whichever one is current.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(final Object loginResult) {
                handleLoginResult((LoginResult) loginResult);
            }

            public void handleLoginResult(final LoginResult loginResult) {
                // The token is stored only when the SDK reports a current token with a non-null
                // string; that stored token is what lets the Facebook toggle survive
                // syncToggleStates.
                if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null) {
                    CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());

                    Bundle signinfacebookBundle = new Bundle();
                    signinfacebookBundle.putString("facebookAccessToken", AccessToken.getCurrentAccessToken().getToken());
                    Bundle loginBundle = new Bundle();
                    loginBundle.putBundle("signinfacebook", signinfacebookBundle);
                    CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the login only shows a message; the toggle stays checked.
                showToast("Not possible to share to Facebook. Please try again later.");
            }

            @Override
            public void onError(final FacebookException e) {
            }

        });
        // This fragment is passed as the caller, so the login result comes back through its own
        // onActivityResult.
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Forwarding lets the Facebook SDK call onSuccess or onCancel on the callback
            // registered above.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showToast(final String message) {
        ToastMessage.makeToast(getActivity(), message).show();
    }

    private void shareToFacebook() {
        String caption = commentField.getText().toString();
        if (caption == null)
            caption = "";
        // Without publish_actions this starts a login and posts nothing; handleLoginResult only
        // stores the token, so the user must tap share again afterwards.
        if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
            requestPublishPermissions();
        } else {
                FacebookShare.postPhoto(ViewCapture.lastCapturedBitmap, caption);
        }
    }

    public void syncToggleStates() {
        // Instagram is judged by its session and Facebook by the stored token; Pinterest needs no
        // login and is left alone.
        if (instagramToggle.isChecked() && !InstagramSession.getInstance().isLoggedIn())
            instagramToggle.setChecked(false);
        if (facebookToggle.isChecked() && CredentialStore.getFacebookToken() == null)
            facebookToggle.setChecked(false);
        updateShareButton();
    }
    public void updateShareButton() {
     // Example: only Pinterest checked makes the whole condition false, so the button is enabled.
     if(!facebookToggle.isChecked() && !instagramToggle.isChecked() && !pinterestToggle.isChecked())
         shareButton.setEnabled(false);
     else
         shareButton.setEnabled(true);
    }

    public void shareToPinterest() {
        // Pinterest receives the image URI, the argument text and the comment as separate values.
        PinterestShare.share(ViewCapture.getShareImageUri(), shareText, commentField.getText().toString(), getActivity());
    }

    public void shareToInstagram() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Add data to the intent, the receiving app will decide what to do with it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, ViewCapture.getShareImageUri());
        // Instagram gets a single text: shareText, then the comment on a new line if one was
        // typed. Example: "Look" and "nice" give "Look\nnice"; an empty comment gives just "Look".
        String text = shareText;
        String comment = commentField.getText().toString();
        if(comment != null && !comment.isEmpty())
            text += "\n" + comment;
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The package limits the intent to the Instagram app, and it is still wrapped in a chooser
        // titled "Share to".
        shareIntent.setPackage("com.instagram.android");
        startActivity(Intent.createChooser(shareIntent, "Share to"));

    }

    public void shareSelected() {
        // The checks are independent, so every checked target runs in turn (Facebook, Instagram,
        // Pinterest), and each event is logged once its share call returns, even when Facebook
        // only started a login.
        if (facebookToggle.isChecked()) {
            shareToFacebook();
            AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapFacebook);
        }
        if (instagramToggle.isChecked()) {
            shareToInstagram();
            AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapInstagram);
        }
        if (pinterestToggle.isChecked()) {
            shareToPinterest();
            AnalyticsTracker.trackEvent(AnalyticsEvent.ShareAsapPinterest);
        }
    }
}
