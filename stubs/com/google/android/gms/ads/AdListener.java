/*
 * Stand-in written for this project for the mobile ads service, which is not rebuilt here: no ad
 * ever fills. Every load tells its listener onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the
 * main thread, and isLoaded() stays false.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
