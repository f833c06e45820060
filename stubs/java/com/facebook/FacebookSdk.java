/* Stand-in for the social network's SDK: sign-in and sharing services are not rebuilt (see README). */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Gives null before sdkInitialize; the SDK throws instead.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
