/*
 * Application subclass that captures the application context at startup, initialises the Facebook
 * SDK with it, and offers static helpers that report screen events to the backend tracking
 * endpoint.
 */
package com.beltetor.itsolution.changelifeearnmoney.presenter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.facebook.FacebookSdk;

import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Static so the static helpers can reach it; it is set in onCreate, which runs before any
     * activity starts.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        FacebookSdk.sdkInitialize(mContext);
    }

    /** Tells the backend which screen the member is on. */
    public static void EventTrackAPi(String screen) {
        // Posts app id, member id and screen as form fields; the call is asynchronous and only
        // logs the reply or the error, so callers get no result and nothing is retried.
        AndroidNetworking.post(Utilit.LIVE_TRACKING_URL)
                .addUrlEncodeFormBodyParameter("app_id", String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id", Utilit.MEMBER_ID)
                .addUrlEncodeFormBodyParameter("screen", screen)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("my", "tracking -> " + response);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("my", "tracking error " + anError);
                    }
                });
    }

    /** Records that an interstitial ad was shown. */
    public static void attemtAds() {
        // Reuses the tracking call with the fixed screen name ads.
        EventTrackAPi("ads");
    }
}
