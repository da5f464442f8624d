package com.lorvira.android.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvira.android.R;
import com.lorvira.android.abstracts.BaseAsapFragmentActivity;

import unnamed.BackHandler;

/**
 * Shows one web page (the terms and the privacy policy of the onboarding footer) under an action
 * bar with its title and a back tab, when HAVE_TOOLBAR_PRE_LOGIN asks for one.
 */
public class WebViewInfoActivity extends BaseAsapFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_info);

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("com.lorvira.android.Constants.URL"));
    }

    @Override
    public int getContainerId() {
        return R.id.webView;
    }

    @Override
    public void setupNavigation() {
        if (getIntent().getBooleanExtra("com.lorvira.android.Constants.HAVE_TOOLBAR_PRE_LOGIN", false)) {
            getActionBarScaffold().getActionBarView().setLeftButtons(new BackHandler(this), false);
            getActionBarScaffold().getActionBarView().setTitle(getIntent().getStringExtra("com.lorvira.android.Constants.TITLE"));
        } else {
            getActionBarScaffold().getActionBarView().hide(false, null);
        }
    }

    @Override
    public String getActivityName() {
        return WebViewInfoActivity.class.getSimpleName();
    }
}
