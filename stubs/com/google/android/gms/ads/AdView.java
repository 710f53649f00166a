/*
 * Stand-in written for this project for the mobile ads service, which is not rebuilt here: no ad
 * ever fills. Every load tells its listener onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the
 * main thread, and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements AdRequest.AdListenerSource {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        AdRequest.failLater(this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }
}
