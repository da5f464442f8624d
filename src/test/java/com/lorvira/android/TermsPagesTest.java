/*
 * Launches the app, taps each of the two links in the onboarding footer and checks the page each
 * one opens. A page passes when the current activity is a WebViewInfoActivity, its WebView last
 * loaded the matching page string and the matching title is among the visible texts. The back
 * press between the taps returns to the footer's screen before the second link is tapped.
 */
package com.lorvira.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lorvira.android.activities.WebViewInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import unnamed.DevicePrefs;

/**
 * The onboarding footer's two links open the terms and the privacy pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsPagesTest {

    @Before
    public void startServer() {
        StandInServer.start();
        // Clears the stored device preferences so that each run starts from the same stored state.
        DevicePrefs.getPrefs().edit().clear().commit();
    }

    @Test
    public void footerLinksOpenTheirPages() {
        AppDriver app = new AppDriver();
        app.launch();
        // The footer is looked up once, on the first screen, and the same view is reused for the
        // second tap after the back press.
        TextView footer = app.current().findViewById(R.id.onboardFooter);

        tapLink(footer, app.current().getString(R.string.titleTermsAndConditions));
        app.settle();
        assertPage(app, R.string.titleTermsAndConditions, R.string.htmlTermsAndConditions);

        app.current().onBackPressed();
        app.settle();
        tapLink(footer, app.current().getString(R.string.titlePrivacyPolicy));
        app.settle();
        assertPage(app, R.string.titlePrivacyPolicy, R.string.htmlPrivacyPolicy);
    }

    private static void tapLink(TextView text, String word) {
        Spanned spanned = (Spanned) text.getText();
        // The span is found at the first place the link's title occurs in the footer text, so the
        // title must appear there, and the first span overlapping that range is the one clicked.
        int start = spanned.toString().indexOf(word);
        ClickableSpan[] spans = spanned.getSpans(start, start + word.length(), ClickableSpan.class);
        spans[0].onClick(text);
    }

    private static void assertPage(AppDriver app, int title, int url) {
        assertEquals(WebViewInfoActivity.class, app.current().getClass());
        // url is a string resource id, and its text must equal the last URL that the WebView's
        // Robolectric shadow recorded as loaded.
        assertEquals(app.current().getString(url), shadowOf((android.webkit.WebView) app.current().findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(app.visibleTexts().contains(app.current().getString(title)));
    }
}
