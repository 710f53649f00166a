/*
 * Stand-in written for this project for the mobile ads service, which is not rebuilt here: no ad
 * ever fills. Every load tells its listener onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the
 * main thread, and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
