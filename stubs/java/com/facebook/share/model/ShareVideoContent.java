/* Stand-in for the social network's SDK video content (see FacebookSdk). */
package com.facebook.share.model;

public class ShareVideoContent {

    private final String contentTitle;
    private final ShareVideo video;

    private ShareVideoContent(String contentTitle, ShareVideo video) {
        this.contentTitle = contentTitle;
        this.video = video;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public ShareVideo getVideo() {
        return video;
    }

    public static class Builder {
        private String contentTitle;
        private ShareVideo video;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        /**
         * The description is dropped in this stub, unlike the SDK, whose content keeps it for
         * getContentDescription.
         */
        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(contentTitle, video);
        }
    }
}
