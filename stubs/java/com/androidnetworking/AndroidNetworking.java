/*
 * Stand-in for the Android networking library the app was written against (no registry here
 * serves it): a small working replacement with the members the app calls. Requests are real
 * HTTP on java.net, made off the main thread; callbacks come back on the main looper.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /** Nothing to set up here: each request opens its own connection. */
    public static void initialize(Context context) {
    }

    /** A form-encoded POST whose answer is read as one JSON object. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** A GET whose body is saved as dirPath/fileName. */
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
