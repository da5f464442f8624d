// Stand-in for the Facebook SDK's ShareLinkContent, which can't be had here: the link, title and picture of a share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final Uri contentUrl;
    private final String contentTitle;
    private final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
        contentTitle = builder.contentTitle;
        imageUrl = builder.imageUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public static class Builder {
        private Uri contentUrl;
        private String contentTitle;
        private Uri imageUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
