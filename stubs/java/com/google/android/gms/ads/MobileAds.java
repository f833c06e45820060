/* Stand-in for the ad service's entry point: the ad service is not rebuilt here (see README). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the real SDK setup.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
