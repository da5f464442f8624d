/*
 * Builds the About screen: five buttons that open in-app web pages, the store review link or an
 * email composer, plus a label with the installed app version. onActivityCreated finds the views,
 * gives each button a listener from its own factory method, and reads versionName from the package
 * manager. Each listener does nothing once the fragment has no activity. The action bar is rebuilt
 * every time the fragment becomes visible, with a back tab that calls the activity's
 * onBackPressed.
 */
package com.lorvira.android.fragments.dashboard.more;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvira.android.Asap54App;
import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.WebViewFragment;

import unnamed.ActionBarTab;
import unnamed.IntentFactory;

public class AboutFragment extends BaseAsapFragment {

    /**
     * The button fields are found in onActivityCreated and are only used there to attach
     * listeners.
     */
    private Button asapButton, reviewButton, contactButton, termsButton, privacyButton;
    private TextView versionText;

    @Override
    public String getScreenTag() {
        return AboutFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_about, container, false);
    }

    public void onSelected(int position) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        asapButton = (Button) getView().findViewById(R.id.btn_about_asap54);
        reviewButton = (Button) getView().findViewById(R.id.btn_about_review_playstore);
        contactButton = (Button) getView().findViewById(R.id.btn_about_contactus);
        termsButton = (Button) getView().findViewById(R.id.btn_about_terms_conditions);
        privacyButton = (Button) getView().findViewById(R.id.btn_about_privacy_policy);
        versionText = (TextView) getView().findViewById(R.id.version);

        asapButton.setOnClickListener(createAsapClickListener());
        reviewButton.setOnClickListener(createReviewClickListener());
        contactButton.setOnClickListener(createContactClickListener());
        termsButton.setOnClickListener(createTermsClickListener());
        privacyButton.setOnClickListener(createPrivacyClickListener());
        // Stays empty if the package lookup fails, so the label is still set, with an empty
        // version.
        String version = "";

        try {
            // versionName of this app's own installed package; flag 0 asks for no extra package
            // details.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (getActivity() != null) {
            // The app_version format string is filled with the version name and the detail_version
            // text.
            versionText.setText(getActivity().getString(R.string.app_version, version, getString(R.string.detail_version)));
        }

    }

    /**
     * About button: the URL and title come from string resources and go into the fragment's
     * arguments under fully qualified constant keys, with the toolbar flag set to true.
     */
    private View.OnClickListener createAsapClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                if (getActivity() != null) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle webViewArgs = new Bundle();
                    webViewArgs.putString("com.lorvira.android.Constants.URL", getString(R.string.htmlAboutAsap));
                    webViewArgs.putString("com.lorvira.android.Constants.TITLE", getString(R.string.about_asap54));
                    webViewArgs.putBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", true);
                    webViewFragment.setArguments(webViewArgs);

                    // Pushes the web page over this fragment with the same slide animations the
                    // other screens use.
                    getNavigator().addFragment(AboutFragment.this
                            , webViewFragment
                            , getBaseActivity().getContainerId()
                            , R.anim.slide_right_left_in, R.anim.slide_right_left_out
                            , R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }

            }
        };
    }

    private View.OnClickListener createReviewClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                if (getActivity() != null) {
                    // Review button: opens the resource URL with ACTION_VIEW.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                    // application context, not from an activity.
                    String marketViewUrl = getString(R.string.htmlReviewPlayStoreURL);
                    if (marketViewUrl != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketViewUrl));
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The activity is started only when IntentFactory.canResolve returns true
                        // for the intent.
                        if (IntentFactory.canResolve(getActivity(), marketIntent)) {
                            Asap54App.getAppContext().startActivity(marketIntent);
                        }

                    }
                }
            }
        };
    }

    private View.OnClickListener createContactClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Contact button: an ACTION_SENDTO intent whose data and subject both come
                    // from string resources. It is started from the application context with
                    // NEW_TASK, and only when canResolve allows it.
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_email_subject));
                    emailIntent.setData(Uri.parse(getString(R.string.about_email_feedback)));
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (IntentFactory.canResolve(getActivity(), emailIntent)) {
                        Asap54App.getAppContext().startActivity(emailIntent);
                    }

                }
            }
        };
    }

    /**
     * Terms button: the same web-page flow as the about button, with the terms URL and title
     * resources.
     */
    private View.OnClickListener createTermsClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                if (getActivity() != null) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle webViewArgs = new Bundle();
                    webViewArgs.putString("com.lorvira.android.Constants.URL", getString(R.string.htmlTermsAndConditions));
                    webViewArgs.putString("com.lorvira.android.Constants.TITLE", getString(R.string.titleTermsAndConditions));
                    webViewArgs.putBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", true);
                    webViewFragment.setArguments(webViewArgs);

                    getNavigator().addFragment(AboutFragment.this
                            , webViewFragment
                            , getBaseActivity().getContainerId()
                            , R.anim.slide_right_left_in, R.anim.slide_right_left_out
                            , R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }

            }
        };
    }

    /**
     * Privacy button: the same web-page flow, with the privacy URL and title resources.
     */
    private View.OnClickListener createPrivacyClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                if (getActivity() != null) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle webViewArgs = new Bundle();
                    webViewArgs.putString("com.lorvira.android.Constants.URL", getString(R.string.htmlPrivacyPolicy));
                    webViewArgs.putString("com.lorvira.android.Constants.TITLE", getString(R.string.titlePrivacyPolicy));
                    webViewArgs.putBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", true);
                    webViewFragment.setArguments(webViewArgs);

                    getNavigator().addFragment(AboutFragment.this
                            , webViewFragment
                            , getBaseActivity().getContainerId()
                            , R.anim.slide_right_left_in, R.anim.slide_right_left_out
                            , R.anim.slide_left_right_in, R.anim.slide_left_right_out);
                }

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setupActionBar() {
        // Skips all setup when the helper or its action bar view is missing. Otherwise it sets the
        // logo, a back tab on the left and no right buttons.
        if (getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {
            getActivityHelper().getActionBarView().setLogo(R.drawable.logo_navbar);

            ActionBarTab tab = new ActionBarTab(this);
            getActivityHelper().getActionBarView().setLeftButtons(tab, true);

            getActivityHelper().getActionBarView().setRightButtons(null, true);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void onVisibilityChanged(boolean firstTime) {
        // Re-applied on every visibility change, since other screens change the shared action bar.
        setupActionBar();
    }

    @Override
    public void onHidden() {
    }
}
