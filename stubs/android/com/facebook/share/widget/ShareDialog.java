// Stand-in for the Facebook SDK's ShareDialog, which can't be had here: it shows nothing and keeps the last content shown (getLastShown).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static ShareLinkContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        lastShown = content;
    }

    public static ShareLinkContent getLastShown() {
        return lastShown;
    }
}
