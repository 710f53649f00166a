/*
 * Finds the device's position through LocationManager, trying the GPS provider first and the
 * network provider second. getLocation registers this listener on each enabled provider it tries
 * and stops at the first one that has a last known fix. Later updates arrive through
 * onLocationChanged, which replaces the stored fix and sets isLocationAvailable. Updates continue
 * until closeGPS removes the listener.
 */
package com.norritra.weatherapp.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Takes a fix from the device's LocationManager, from the GPS provider when it is on, else from
 * the network provider. getLocation() asks for updates and reads the last known fix;
 * isLocationAvailable tells whether one was found, and closeGPS() stops the updates.
 */
public class GPSService implements LocationListener {
    /**
     * Asks for updates at intervals of no less than 10 seconds (10 × 1000 ms) and movements of no
     * less than 10 metres.
     */
    private static final long MIN_TIME_MS = 1000 * 10;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    private Location location;
    public boolean isLocationAvailable = false;

    public GPSService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation() {
        try {
            // If GPS is enabled but has no last known fix, the loop also registers on the network
            // provider, so both can stay registered.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    if (lastKnown != null) {
                        onLocationChanged(lastKnown);
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            // Without location permission the calls throw; the error is logged and any fix stored
            // earlier is returned, which may be null.
            Log.e("GPSService", "Location permission not held", e);
        }
        return location;
    }

    /**
     * Gives 0.0 when no fix is stored, which looks the same as a real 0.0; check
     * isLocationAvailable first.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void closeGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        isLocationAvailable = true;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
