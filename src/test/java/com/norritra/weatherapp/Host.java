package com.norritra.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.norritra.weatherapp.Activity.MainActivity;
import com.norritra.weatherapp.Activity.SplashActivity;

import com.norritra.weatherapp.Utils.Constants;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import forecast.ForecastServer;

/**
 * Plays the device's and the network's part for the app under Robolectric: the forecast server
 * replacement on 127.0.0.1, the location permission, a location fix and the geocoder's address.
 */
public class Host {
    private static HttpServer server;

    /** Starts the forecast server once and points the app's BASE_URL at it. */
    public static void startForecastServer() throws IOException {
        if (server == null) {
            server = ForecastServer.start(0);
        }
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/";
    }

    /** Points the app's BASE_URL at a port just given back, where nothing listens. */
    public static void pointAtNoServer() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/forecast/";
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocationPermission() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Turns the GPS provider on or off, and with a place gives it a fix there and its address. */
    public static void setLocation(boolean providerOn, Double latitude, Double longitude, String city, String state, String country) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(providerOn);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, providerOn);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (latitude != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            Address address = new Address(Locale.getDefault());
            address.setFeatureName(city);
            address.setAdminArea(state);
            address.setCountryName(country);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            DeviceGeocoder.addresses.clear();
            DeviceGeocoder.addresses.add(address);
            DeviceGeocoder.unavailable = false;
        }
    }

    /**
     * Launches the splash against the forecast server with a fix at the place, and returns the
     * intent it opens the home screen with, the forecast stored as the splash stores it.
     */
    public static Intent launchToHome(double latitude, double longitude, String city, String state, String country) throws Exception {
        startForecastServer();
        grantLocationPermission();
        setLocation(true, latitude, longitude, city, state, country);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens the home screen as the splash does and waits until it is drawn. */
    public static MainActivity home(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView temperature = main.findViewById(R.id.txtCurrentTemparature);
        runUntil(() -> temperature.getText().length() > 0);
        return main;
    }

    /** Answers the activity's pending permission request as the system's dialog does. */
    public static void answerPermissionRequest(Activity activity, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (20 s at most). */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The device's geocoder: answers with the address the host gave for the fix, or has no service. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static final List<Address> addresses = new ArrayList<>();
        static boolean unavailable;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (unavailable) {
                throw new IOException("Service not Available");
            }
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }
    }
}
