/*
 * Welcome screen that offers Facebook, Twitter and email signup, plus email sign-in.
 * onActivityCreated binds the views and then looks at the data URI of the launching intent. If
 * that URI starts with the Twitter callback URL, the screen goes straight to
 * TwitterLoadingFragment. Otherwise it sets up the footer links and the click listeners that push
 * the next fragment through getNavigator(). onResume sets the first-run flag, resumes Adjust and
 * logs the screen on every return.
 */
package com.lorvira.android.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.lorvira.android.R;
import com.lorvira.android.activities.WebViewInfoActivity;
import com.lorvira.android.fragments.loading.TwitterLoadingFragment;
import com.zalrevo.commons.ui.components.ImmTextView;
import com.zalrevo.commons.ui.modules.viewpagercrossfade.CrossFadeFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccessTokenCallback;
import unnamed.AnalyticsTracker;
import unnamed.CredentialStore;
import unnamed.FacebookLoginHelper;
import unnamed.FontProvider;
import unnamed.LinkSpanData;
import unnamed.OnLinkTapListener;
import unnamed.TextStyleAttributes;
import unnamed.TwitterConfig;
import unnamed.TwitterLogin;

public class WelcomeFragment extends CrossFadeFragment {

    private TextView facebookLabel;
    private TextView twitterLabel;
    private TextView emailLabel;
    private TextView signInLabel;
    private ImmTextView footerText;
    private ViewGroup contentContainer;

    private LinearLayout facebookButton;
    private LinearLayout twitterButton;
    private LinearLayout emailButton;

    public String getFragmentName() {
        return WelcomeFragment.class.getName();
    }

    /**
     * Replaces the whole arguments bundle with just these two ints, so any earlier arguments are
     * dropped.
     */
    public void setImageAndLayout(int image, int layout) {
        Bundle args = new Bundle();
        args.putInt("imageBackground", image);
        args.putInt("layout", layout);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViews();

        // Stays null when there is no activity, which leads to the normal signup setup.
        Uri callbackUri = null;

        if (getActivity() != null) {
            callbackUri = getActivity().getIntent().getData();
        }

        // An intent opened from the Twitter redirect carries a URI starting with CALLBACK_URL and
        // resumes the Twitter flow. A plain launcher intent has null data and shows the options.
        // In the callback branch no button listeners are set and computeKeyHashes does not run.
        if (callbackUri != null && callbackUri.toString().startsWith(TwitterConfig.CALLBACK_URL)) {
            openTwitterLoading();
        } else {
            setupSignupOptions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to true on every resume, not just the first.
        CredentialStore.setFirstRun(true);
        if (getActivity() != null) {
            Adjust.onResume();
        }
        // getFragmentName returns the class name, so this check always passes and the event is
        // logged on every resume.
        if (getFragmentName() != null) {
            AnalyticsTracker.trackEvent(getFragmentName());
        }
    }

    /**
     * Needs getView() to be non-null, which is why it is only called from onActivityCreated.
     */
    private void bindViews() {
        // Facebook button
        facebookLabel = (TextView) getView()
                .findViewById(R.id.txtFacebook);
        facebookButton = (LinearLayout) getView()
                .findViewById(R.id.btnFacebook);

        // Twitter button
        twitterLabel = (TextView) getView()
                .findViewById(R.id.txtTwitter);
        twitterButton = (LinearLayout) getView()
                .findViewById(R.id.btnTwitter);

        // Email signup button
        emailLabel = (TextView) getView()
                .findViewById(R.id.txtEmail);
        emailButton = (LinearLayout) getView()
                .findViewById(R.id.btnEmail);

        // Email signin button
        signInLabel = (TextView) getView()
                .findViewById(R.id.txtSignIn);
        footerText = (ImmTextView) getView()
                .findViewById(R.id.login_footer);
        contentContainer = (ViewGroup) getView()
                .findViewById(R.id.contentSignIn);


        // Only the Facebook label is parsed as HTML. The other labels are set as spannable plain
        // text.
        facebookLabel.setText(Html.fromHtml(getString(R.string.btn_login_facebook)));
        twitterLabel.setText(getString(R.string.btn_login_twitter), TextView.BufferType.SPANNABLE);
        emailLabel.setText(getString(R.string.btn_login_email), TextView.BufferType.SPANNABLE);
        signInLabel.setText(getString(R.string.btn_login_signin), TextView.BufferType.SPANNABLE);

    }

    private void setupSignupOptions() {
        // Each entry ties a literal phrase in the footer to a tap handler and to footer text and
        // link styles.
        List<LinkSpanData> linkableWords = new ArrayList<>();
        linkableWords.add(new LinkSpanData("Terms & Conditions", true, new OnLinkTapListener() {
            @Override
            public void onLinkTap(String text, int index, View widget) {
                // Opens WebViewInfoActivity with a title and URL taken from string resources, then
                // applies a custom transition. It is skipped when the fragment is detached.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), WebViewInfoActivity.class);
                    intent.putExtra("com.lorvira.android.Constants.TITLE", getResources().getString(R.string.titleTermsAndConditions));
                    intent.putExtra("com.lorvira.android.Constants.URL", getActivity().getString(R.string.htmlTermsAndConditions));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        },
                TextStyleAttributes.getLoginFooterTextAttributes(getActivity()), TextStyleAttributes.getLoginFooterLinkAttributes(getActivity())
        ));
        linkableWords.add(new LinkSpanData("Privacy Policy", true, new OnLinkTapListener() {
            @Override
            public void onLinkTap(String text, int index, View widget) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), WebViewInfoActivity.class);
                    intent.putExtra("com.lorvira.android.Constants.TITLE", getResources().getString(R.string.titlePrivacyPolicy));
                    intent.putExtra("com.lorvira.android.Constants.URL", getActivity().getString(R.string.htmlPrivacyPolicy));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        }, TextStyleAttributes.getLoginFooterTextAttributes(getActivity()), TextStyleAttributes.getLoginFooterLinkAttributes(getActivity())
        ));

        // The link list has to be set on the footer before the user can tap either phrase.
        footerText.setLinkableWords(linkableWords);

        if (getActivity() != null) {
            // Loads the typeface by asset file name through the shared FontProvider.
            footerText.setTypeface(FontProvider.getInstance().getTypeface("ITCAvantGardeW1G-Medium.ttf"));
        }

        // Set click listeners to buttons
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LoginFragment loginFragment = new LoginFragment();
                getNavigator()
                        .addFragment(WelcomeFragment.this, loginFragment, getBaseActivity().getContainerId(),
                                R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out,
                                R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SignupEmailFragment emailFragment = new SignupEmailFragment();
                getNavigator()
                        .addFragment(WelcomeFragment.this, emailFragment, getBaseActivity().getContainerId(),
                                R.anim.slide_right_left_in,
                                R.anim.slide_right_left_out,
                                R.anim.slide_left_right_in,
                                R.anim.slide_left_right_out);

            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Facebook helper calls back with an access token. The token is stored under
                // "facebookAccessToken" in an inner bundle keyed "signinfacebook", in the same way
                // the Twitter signup nests its data, before LoginWaitFragment is shown.
                FacebookLoginHelper.loginWithFacebook(getActivity(), WelcomeFragment.this, new AccessTokenCallback() {
                    @Override
                    public void onTokenReceived(String facebookAccessToken) {

                        Bundle facebookParameters = new Bundle();
                        facebookParameters.putString("facebookAccessToken", facebookAccessToken);

                        Bundle args = new Bundle();
                        args.putBundle("signinfacebook", facebookParameters);

                        LoginWaitFragment loginFragment = LoginWaitFragment.newInstance(args);
                        getNavigator()
                                .addFragment(WelcomeFragment.this, loginFragment, getBaseActivity().getContainerId(),
                                        R.anim.fade_in,
                                        R.anim.fade_out,
                                        R.anim.fade_in,
                                        R.anim.fade_out);

                    }
                });

            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Runnable runs after authorization and re-checks the activity, since the
                // fragment may have been detached while the Twitter flow was open.
                TwitterLogin.authorize(getActivity(), new Runnable() {

                    @Override
                    public void run() {

                        if (getActivity() != null) {
                            TwitterLoadingFragment twitterFragment = new TwitterLoadingFragment();
                            getNavigator()
                                    .addFragmentAnimated(WelcomeFragment.this, twitterFragment, getBaseActivity().getContainerId(),
                                            R.anim.fade_in,
                                            R.anim.fade_out,
                                            R.anim.fade_in,
                                            R.anim.fade_out,
                                            true);
                        }
                    }
                });

            }
        });
        // Runs only on the normal setup path, after all listeners are attached.
        computeKeyHashes();
    }

    /**
     * Same transition as the Twitter button's success path, used when the app is reopened by the
     * callback URI.
     */
    private void openTwitterLoading() {
        TwitterLoadingFragment twitterFragment = new TwitterLoadingFragment();
        getNavigator()
                .addFragmentAnimated(this, twitterFragment, getBaseActivity().getContainerId(),
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.fade_out,
                        true);
    }

    /**
     * Only delegates, so results still reach the base class handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches this package's signing signatures and feeds each one into a new SHA MessageDigest. A
     * missing package or algorithm is caught silently, so setup continues.
     */
    private void computeKeyHashes() {
        // Compute key hashes
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo("com.lorvira.android", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }
}
