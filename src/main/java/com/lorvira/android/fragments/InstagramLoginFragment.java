/*
 * Runs the Instagram sign-in page in a WebView with cookies, form data and cache cleared, and
 * catches the redirect that carries the token. onCreateView reads fromSearch from the arguments,
 * wipes stored state, installs a WebViewClient and loads the authorize URL from resources. When a
 * URL with the login prefix arrives, the client stores the text after "=" in InstagramSession and
 * calls navigateAfterLogin. That method either pushes the feed library fragment or goes back.
 */
package com.lorvira.android.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;
import com.lorvira.android.fragments.imagesearch.InstagramFeedLibraryFragment;

import unnamed.ActionBarTab;
import unnamed.InstagramSession;

public class InstagramLoginFragment extends BaseAsapFragment {

    private WebView webView;
    /**
     * Stays false unless the arguments carry "fromSearch"; navigateAfterLogin uses it to choose
     * where to go.
     */
    private boolean fromSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_instagram_login, container, false);

        if(getArgumentsBundle() != null) {
            fromSearch = getArgumentsBundle().getBoolean("fromSearch");
        }

        webView = (WebView) view.findViewById(R.id.webView);

        // Clear out the old cookies and form data
        CookieManager cm = CookieManager.getInstance();
        // On API 21 and above, removal is asynchronous and reports through the callback; older
        // versions use the synchronous call.
        if (Build.VERSION.SDK_INT >= 21) {
            cm.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    logCookiesRemoved((Boolean) value);
                }

                public void logCookiesRemoved(Boolean value) {
                    Log.i("", "ALL COOKIES REMOVED");
                }
            });
        } else {
            cm.removeAllCookie();
        }


        // Turning off saving and caching, and clearing history, form data and cache, makes each
        // sign-in start without earlier credentials.
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);


        webView.setWebViewClient(new WebViewClient() {

            // Loading about:blank replaces the error page after a failed load.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Blank the page when loading fails
                view.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // Returning true for the login prefix stops the WebView from loading that URL; any
                // other URL returns false and loads normally.
                if (url.startsWith("asapredict://instagramLogin")) {
                    handled = true;
                    String[] urlParts = url.split("=");
                    if (urlParts.length == 2) {
                        String authToken = urlParts[1];
                        if(authToken != null) {
                            InstagramSession.getInstance().setToken(authToken);
                            navigateAfterLogin();
                        }
                    }
                }
                return handled;
            }
        });

        // JavaScript is switched on before the authorize page loads.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(getString(R.string.instagram_authorize_url));
        return view;
    }

    @Override
    public String getFragmentName() {
        return InstagramLoginFragment.class.getName();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The toolbar is rebuilt on every visibility change, whether the fragment becomes visible
        // or hidden.
        setupToolbar();
    }

    @Override
    public void onRefresh() {
        // Only clears the cache; the current page is not reloaded.
        if(webView != null) {
            webView.clearCache(true);
        }
    }

    public void onPageSelected(int position) {

    }

    public void setupToolbar() {
        if (getActivity() != null && getActivityHelper() != null && getActivityHelper().getActionBarView() != null) {

            getActivityHelper().getActionBarView().setTitle(getResources().getString(R.string.instagram));
            getActivityHelper().getActionBarView().setRightButtons(null, true);

            ActionBarTab backTab = new ActionBarTab(this);

            getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
            backTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }


    public void navigateAfterLogin() {
        // When the login was opened from search, the library fragment is pushed into the content
        // view with slide animations; otherwise the fragment simply goes back.
        if(fromSearch) {
            getNavigator().addFragment(this, new InstagramFeedLibraryFragment(), R.id.contentView,
                    R.anim.slide_right_left_in, R.anim.slide_right_left_out,
                    R.anim.slide_left_right_in, R.anim.slide_left_right_out);
        } else {
            getActivity().onBackPressed();
        }
    }
}
