/*
 * Inflates a layout holding one WebView and loads the URL from the arguments once the activity
 * exists. Each time the fragment resumes it sets up or hides the host's action bar.
 */
package com.lorvira.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragment;

import unnamed.ActionBarTab;

/**
 * Shows one web page (Constants.URL) in the dashboard, under an action bar with a back tab and the
 * page's title (Constants.TITLE) when Constants.HAVE_TOOLBAR asks for one.
 */
public class WebViewFragment extends BaseAsapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is available here because onCreateView has already returned the inflated layout.
        WebView webView = (WebView) getView().findViewById(R.id.webView);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArgumentsBundle().getString("com.lorvira.android.Constants.URL"));
    }

    @Override
    public void setupActionBar() {
        // With no helper or no action bar view there is nothing to set up, so the method returns.
        if (getActivityHelper() == null || getActivityHelper().getActionBarView() == null) {
            return;
        }
        if (getArgumentsBundle().getBoolean("com.lorvira.android.Constants.HAVE_TOOLBAR", false)) {
            ActionBarTab backTab = new ActionBarTab(this);
            backTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Goes through the activity's back handling, so the screen in front may
                        // still keep the press.
                        getActivity().onBackPressed();
                    }
                }
            });
            getActivityHelper().getActionBarView().setLeftButtons(backTab, true);
            // Null clears any right-hand buttons left by the previous screen.
            getActivityHelper().getActionBarView().setRightButtons(null, true);
            getActivityHelper().getActionBarView().setTitle(getArgumentsBundle().getString("com.lorvira.android.Constants.TITLE"));
        } else {
            // Without the flag the action bar is hidden and the page is shown without it.
            getActivityHelper().getActionBarView().hide(false, null);
        }
    }
}
