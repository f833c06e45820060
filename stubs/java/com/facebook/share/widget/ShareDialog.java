/*
 * Stand-in for the social network's SDK share dialog (see FacebookSdk): it hands the video to
 * the social network's app with a send intent.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {

    public static final String APP_PACKAGE = "com.facebook.katana";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here; the SDK checks whether it can show this content.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareVideoContent content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.setPackage(APP_PACKAGE);
        share.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        share.putExtra(Intent.EXTRA_STREAM, content.getVideo().getLocalUrl());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(share);
    }
}
