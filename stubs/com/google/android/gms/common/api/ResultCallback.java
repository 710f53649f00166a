/*
 * Stand-in written for this project for Google Play services, a host that is not here. It
 * answers from the device's own LocationManager: the location settings count as satisfied when
 * its GPS or network provider is on, else they need the resolution, which opens the system's
 * location settings.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
