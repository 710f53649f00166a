/*
 * Stand-in written for this project for Google Play services, a host that is not here. It
 * answers from the device's own LocationManager: the location settings count as satisfied when
 * its GPS or network provider is on, else they need the resolution, which opens the system's
 * location settings.
 */
package com.google.android.gms.location;

/** The settings check answers from the providers' on/off state alone, so nothing is kept. */
public class LocationSettingsRequest {
    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
