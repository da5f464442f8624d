/*
 * Shows the entry screen: email and Facebook sign-in buttons over a looping background video, plus
 * an intro pager whose page indicator switches a ViewFlipper to the matching child. The email
 * button pushes EmailLoginFragment. The Facebook button starts the SDK login, and onActivityResult
 * must forward the result to the callback manager. On success the token is saved and
 * LoginWaitFragment is added with a "signinfacebook" bundle. The video's MediaPlayer follows the
 * SurfaceView: it is prepared and started when the surface is created, and released and nulled
 * when the surface is destroyed. Footer links open WebViewInfoActivity with title and URL extras.
 */
package com.lorvira.android.fragments;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.adjust.sdk.Adjust;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.activities.WebViewInfoActivity;
import com.lorvira.core.Asap54;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalrevo.commons.ui.components.ImmTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionBarConfigurer;
import unnamed.ActionBarPanel;
import unnamed.AnalyticsTracker;
import unnamed.CredentialStore;
import unnamed.LinkSpanData;
import unnamed.OnLinkTapListener;
import unnamed.OnboardPagerAdapter;
import unnamed.TextStyleAttributes;
import unnamed.ValidationRequests;

public class OnboardFragment extends BaseAsapFragment implements ActionBarConfigurer, ViewPager.OnPageChangeListener {

    private OnboardPagerAdapter pagerAdapter;
    private ViewPager pager;
    private ViewFlipper switcher;
    private CirclePageIndicator pageIndicator;
    private ImageView facebookButton;
    private ImageView emailButton;
    /**
     * Created anew on each Facebook tap and null until the first one, which is why
     * onActivityResult checks it.
     */
    private CallbackManager callbackManager;
    private ImmTextView footerText;
    SurfaceView videoView;
    /**
     * Null between surfaceDestroyed and the next surfaceCreated; only the surface callback
     * recreates it.
     */
    MediaPlayer mediaPlayer;

    @Override
    public String getFragmentName() {
        return OnboardFragment.class.getName();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboard_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so first-run stays true for as long as this screen is shown.
        CredentialStore.setFirstRun(true);
        if (getActivity() != null)
            Adjust.onResume();
        // Here this returns the class name, so an event with that name is tracked on each resume.
        if (getFragmentName() != null)
            AnalyticsTracker.trackEvent(getFragmentName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switcher = (ViewFlipper) getView().findViewById(R.id.switcher);
        pager = (ViewPager) getView().findViewById(R.id.viewPager);
        pagerAdapter = new OnboardPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);

        pageIndicator = (CirclePageIndicator) getView().findViewById(R.id.pageIndicator);
        pageIndicator.setViewPager(pager);
        // The listener is set on the indicator rather than the pager, because setViewPager makes
        // the indicator the pager's own listener and it forwards events here; setting one on the
        // pager would cut the indicator off.
        pageIndicator.setOnPageChangeListener(this);

        emailButton = (ImageView) getView().findViewById(R.id.btnEmail);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEmailLogin();
            }
        });

        facebookButton = (ImageView) getView().findViewById(R.id.btnFacebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithFacebook();
            }
        });
        footerText = (ImmTextView) getView().findViewById(R.id.onboardFooter);
        videoView = (SurfaceView) getView().findViewById(R.id.videoView);
        // Created early; surfaceCreated reuses it or builds a fresh one after an earlier release.
        mediaPlayer = new MediaPlayer();
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer == null)
                    mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDisplay(holder);
                    // The android.resource URI is built from the package name and the raw resource
                    // id, so the bundled background video is played.
                    mediaPlayer.setDataSource(Asap54.getAppContext(), Uri.parse("android.resource://" + Asap54.getAppContext().getPackageName() + "/" + R.raw.background_gray));
                    // prepare() is synchronous, so the video's width and height are known on the
                    // following lines.
                    mediaPlayer.prepare();

                    int videoWidth = mediaPlayer.getVideoWidth();  //get the video width
                    int videoHeight = mediaPlayer.getVideoHeight();  //get the video height
                    int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
                            .getWidth();  //get the screen width

                    //Set the width of the SurfaceView to fill the screen
                    ViewGroup.LayoutParams videoViewParams = videoView.getLayoutParams();
                    videoViewParams.width = screenWidth;

                    //Set the height of the SurfaceView to match the aspect ratio of the video
                    //be sure to cast these as floats otherwise the calculation will likely be 0
                    videoViewParams.height = (int) (((float) videoHeight / (float) videoWidth)
                            * (float) screenWidth);
                    videoView.setLayoutParams(videoViewParams);

                    // Loops until surfaceDestroyed releases the player.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (IOException e) {
                    // If setDataSource or prepare fails, the error is only logged and no video
                    // plays; the rest of the screen still works.
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Releasing frees the decoder, and nulling the field tells surfaceCreated to
                    // build a new player when the surface comes back.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

            }
        });

        // Each entry pairs a footer phrase with a tap handler and style attributes;
        // setLinkableWords receives the whole list at once.
        List<LinkSpanData> linkableWords = new ArrayList<>();
        linkableWords.add(new LinkSpanData("Terms & Conditions", true, new OnLinkTapListener() {
            @Override
            public void onLinkTap(String word, int position, View view) {
                // A tap can arrive after the fragment is detached, so nothing is started without
                // an activity.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), WebViewInfoActivity.class);
                    // The extras use literal string keys, so WebViewInfoActivity must read exactly
                    // these keys.
                    intent.putExtra("com.lorvira.android.Constants.TITLE", getResources().getString(R.string.titleTermsAndConditions));
                    intent.putExtra("com.lorvira.android.Constants.URL", getActivity().getString(R.string.htmlTermsAndConditions));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        }
                , TextStyleAttributes.getLoginFooterTextAttributes(getActivity()), TextStyleAttributes.getLoginFooterLinkAttributes(getActivity())));
        linkableWords.add(new LinkSpanData("Privacy Policy", true, new OnLinkTapListener() {
            @Override
            public void onLinkTap(String word, int position, View view) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), WebViewInfoActivity.class);
                    intent.putExtra("com.lorvira.android.Constants.TITLE", getResources().getString(R.string.titlePrivacyPolicy));
                    intent.putExtra("com.lorvira.android.Constants.URL", getActivity().getString(R.string.htmlPrivacyPolicy));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        }
                , TextStyleAttributes.getLoginFooterTextAttributes(getActivity()), TextStyleAttributes.getLoginFooterLinkAttributes(getActivity())));
        footerText.setLinkableWords(linkableWords);


    }

    void openEmailLogin() {
        // Pushed into R.id.contentView with slide animations, whereas the Facebook path uses the
        // base activity's container id.
        EmailLoginFragment emailLoginFragment = new EmailLoginFragment();
        getNavigator().addFragment(this, emailLoginFragment, R.id.contentView,
                R.anim.slide_right_left_in, R.anim.slide_right_left_out, R.anim.slide_left_right_in, R.anim.slide_left_right_out);
    }


    void loginWithFacebook() {
        // A new CallbackManager is registered on the LoginManager singleton for each tap; it only
        // receives results through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    public void handleLoginResult(LoginResult loginResult) {
                        // The token is read from the current AccessToken rather than from
                        // loginResult; if it or its token string is null, nothing happens.
                        if (AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getToken() != null) {
                            CredentialStore.saveFacebookToken(AccessToken.getCurrentAccessToken().getToken());
                            Bundle data = new Bundle();
                            data.putString("facebookAccessToken", AccessToken.getCurrentAccessToken().getToken());
                            Bundle nWBundle = new Bundle();
                            nWBundle.putBundle("signinfacebook", data);

                            LoginWaitFragment loginWaitFragment = LoginWaitFragment.newInstance(nWBundle);
                            // OnboardFragment.this is passed because this here refers to the
                            // FacebookCallback.
                            getNavigator().addFragment(OnboardFragment.this, loginWaitFragment, OnboardFragment.this.getBaseActivity().getContainerId(),
                                    R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

                            ValidationRequests.checkAvailability(Asap54.getAppContext(), AccessToken.getCurrentAccessToken().getToken(), null, null);

                        }
                    }

                    @Override
                    public void onCancel() {
                        LoginBehavior tag = LoginManager.getInstance().getLoginBehavior();
                        String s = tag.toString();
                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
        // The fragment overload is used so the login result comes back through this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("email", "user_birthday", "user_location", "user_friends"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when no Facebook login has been started, so results for other requests are only
        // passed to the base class.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVisibilityChanged(boolean b) {
    }

    @Override
    public void onRefresh() {
    }

    public void onToolbarHeightChanged(int toolbarHeight) {
    }

    @Override
    public void setupActionBar() {
        if (getActivity() != null) {
            if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
                // Casting the null literals picks the setLeftButtons overload taking an
                // ActionBarPanel and the setTitle overload taking a String.
                getActivityHelper().getActionBarView().setLeftButtons((ActionBarPanel) null,true);
                getActivityHelper().getActionBarView().setTitle((String) null);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        switcher.animate();
        // The flipper child index follows the page index one to one; ViewAnimator wraps an index
        // past the last child back to the first.
        switcher.setDisplayedChild(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
