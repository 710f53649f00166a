/*
 * Stand-in written for this project for the mobile ads service, which is not rebuilt here: no ad
 * ever fills. Every load tells its listener onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the
 * main thread, and isLoaded() stays false.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Tells the listener that source holds, once the main thread is free, that nothing filled. */
    static void failLater(final AdListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.getAdListener();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    interface AdListenerSource {
        AdListener getAdListener();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
