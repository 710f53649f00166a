/*
 * Stand-in written for this project for Google Play services, a host that is not here. It
 * answers from the device's own LocationManager: the location settings count as satisfied when
 * its GPS or network provider is on, else they need the resolution, which opens the system's
 * location settings.
 */
package com.google.android.gms.location;

/** The settings check answers from the providers' on/off state alone, so no figure is kept. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
