/*
 * Tests SplashActivity under Robolectric, with Host acting as the device and network: it grants or
 * withholds the location permission, sets the GPS provider and fix, fills the geocoder's answer
 * and serves forecasts from a local server. Each test first prepares that state through Host, then
 * builds the splash. Where the splash fetches in the background, the test drives the main looper
 * with Host.runUntil until the splash finishes or a toast appears. Only then does it read the
 * stored preferences through Global. Constants.BASE_URL is static and shared, so the @Before step
 * resets it before every test.
 */
package com.norritra.weatherapp;

import static com.norritra.weatherapp.Utils.Constants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.norritra.weatherapp.Activity.MainActivity;
import com.norritra.weatherapp.Activity.SplashActivity;
import com.norritra.weatherapp.Utils.Global;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import forecast.ForecastServer;

/**
 * Registers Host.DeviceGeocoder, so each Geocoder the app uses answers from Host's static address
 * list or throws when that list is marked unavailable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceGeocoder.class)
public class SplashActivityTest {

    /**
     * startForecastServer reuses the running server but always rewrites BASE_URL, which undoes the
     * path or port an earlier test put there.
     */
    @Before
    public void startServer() throws Exception {
        Host.startForecastServer();
    }

    /**
     * setup() runs create, start and resume, so whatever the splash does synchronously during
     * launch is already visible when this returns.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void launchStoresTheForecastForTheFixAndOpensTheHomeScreen() throws Exception {
        Host.grantLocationPermission();
        Host.setLocation(true, 48.85, 2.35, "Paris", "Ile-de-France", "France");

        SplashActivity splash = launch();
        // The forecast arrives off the main thread, so the stores checked below are only read once
        // runUntil has idled the looper until the splash called finish.
        Host.runUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Global reads the app's preferences through the splash context; the coordinates come back
        // as the text of the fix's doubles, such as "48.85".
        Global global = new Global(splash);
        assertEquals("48.85", global.getPrefString(HOME_currectlatitude));
        assertEquals("2.35", global.getPrefString(HOME_currectlongitude));
        assertEquals("Paris", global.getPrefString(HOME_strCurrentCityName));
        assertEquals("Ile-de-France", global.getPrefString(HOME_strCurrentstateName));
        assertEquals("France", global.getPrefString(HOME_strCurrentcountryName));

        // The server's answer for the same place and moment is what was stored.
        JSONObject answer = new JSONObject(ForecastServer.forecast(48.85, 2.35, Long.parseLong(global.getPrefString(HOME_time))));
        // Rebuilding the answer from the stored HOME_time, rather than the current time, makes the
        // expected values match what the splash actually received.
        JSONObject currently = answer.getJSONObject("currently");
        assertEquals(answer.getString("timezone"), global.getPrefString(HOME_timezone));
        assertEquals(currently.getDouble("temperature"), Double.parseDouble(global.getPrefString(HOME_temperature)), 0);
        assertEquals(currently.getDouble("windSpeed"), Double.parseDouble(global.getPrefString(HOME_windSpeed)), 0);
        assertEquals(currently.getString("summary"), global.getPrefString(HOME_summary));
        assertEquals(currently.getString("icon"), global.getPrefString(HOME_icon));

        JSONArray hourly = new JSONArray(global.getPrefString(HOURLY_API_INFORMATION));
        JSONArray daily = new JSONArray(global.getPrefString(DAILY_API_INFORMATION));
        // The DETAILS keys must hold the same arrays as the plain hourly and daily keys, compared
        // here as normalised JSON text.
        assertEquals(hourly.toString(), new JSONArray(global.getPrefString(HOURLY_API_INFORMATION_DETAILS)).toString());
        assertEquals(daily.toString(), new JSONArray(global.getPrefString(DAILY_API_INFORMATION_DETAILS)).toString());
        // The stored hourly list has 48 entries and the daily list has 8.
        assertEquals(48, hourly.length());
        assertEquals(8, daily.length());
        // Spot-checks one day's high, apparent high and sunrise against the server's first day, so
        // a shifted or reordered daily list fails.
        JSONObject firstDay = answer.getJSONObject("daily").getJSONArray("data").getJSONObject(0);
        assertEquals(firstDay.getDouble("temperatureHigh"), daily.getJSONObject(0).getDouble("temperatureHigh"), 0);
        assertEquals(firstDay.getLong("sunriseTime"), daily.getJSONObject(0).getLong("sunriseTime"));
        assertEquals(firstDay.getDouble("apparentTemperatureHigh"), daily.getJSONObject(0).getDouble("apparentTemperatureHigh"), 0);
    }

    @Test
    public void withoutAnAddressOrGeocoderTheForecastIsStillFetched() throws Exception {
        Host.grantLocationPermission();
        Host.setLocation(true, 48.85, 2.35, "Paris", "Ile-de-France", "France");
        // Clearing must come after setLocation, because setLocation refills the list with the
        // given address.
        Host.DeviceGeocoder.addresses.clear();
        SplashActivity splash = launch();
        Host.runUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // With no address the city reads back empty, while the coordinates from the fix are still
        // stored.
        assertEquals("", new Global(splash).getPrefString(HOME_strCurrentCityName));
        assertEquals("48.85", new Global(splash).getPrefString(HOME_currectlatitude));

        // getFromLocation now throws IOException, and the launch must still reach MainActivity.
        Host.DeviceGeocoder.unavailable = true;
        SplashActivity again = launch();
        Host.runUntil(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedForecastRequestIsToldAndNothingIsStored() throws Exception {
        Host.grantLocationPermission();
        Host.setLocation(true, 48.85, 2.35, "Paris", "Ile-de-France", "France");
        // The server answers an unknown path with an error object, not a forecast.
        BASE_URL += "unknown/";
        SplashActivity splash = launch();
        // The unknown path still gets an answer, so the failure shows up as a toast carrying a
        // JSONException.
        Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error occured: org.json.JSONException"));

        Host.pointAtNoServer();
        SplashActivity again = launch();
        // The earlier JSONException toast is still the latest, so this waits for the specific
        // no-network text rather than for any toast.
        Host.runUntil(() -> Host.app().getString(R.string.nonetwork).equals(ShadowToast.getTextOfLatestToast()));

        // Neither launch finished, and both read the same preferences, which show no time and no
        // daily list stored.
        assertFalse(splash.isFinishing() || again.isFinishing());
        assertEquals("", new Global(splash).getPrefString(HOME_time));
        assertEquals("", new Global(splash).getPrefString(DAILY_API_INFORMATION));
    }

    /**
     * No looper driving is needed: the network check, its toast and finish all happen during
     * setup.
     */
    @Test
    public void withoutNetworkTheSplashToastsAndCloses() {
        Context app = Host.app();
        // A null active network is how this test makes the device report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = launch();

        assertEquals(app.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingTheLocationPermissionClosesTheSplash() {
        // The permission is left ungranted, so launch must request ACCESS_FINE_LOCATION before
        // doing anything else.
        Host.setLocation(true, 48.85, 2.35, "Paris", "Ile-de-France", "France");
        SplashActivity splash = launch();

        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(splash.isFinishing());
        // A denied answer builds an all-denied results array, and that refusal alone is what
        // closes the splash.
        Host.answerPermissionRequest(splash, false);

        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAFixTheUserIsToldAndTheSplashStays() {
        Host.grantLocationPermission();
        // The provider is on, but with a null latitude no fix or address is set, so the splash
        // toasts at once and stays open.
        Host.setLocation(true, null, null, null, null, null);

        SplashActivity splash = launch();

        assertEquals("Your location is not available, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void locationSettingsOffAskForTheSettingsScreenAndRetryAfterItsAnswer() throws Exception {
        Host.grantLocationPermission();
        Host.setLocation(false, null, null, null, null, null);
        SplashActivity splash = launch();

        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The splash asks for the location settings screen with request code 151, and the result
        // below is delivered for that same intent.
        assertEquals(151, settings.requestCode);

        // A cancelled answer only toasts; the splash stays open.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Location not enabled..", ShadowToast.getTextOfLatestToast());

        // Turned on, the check runs again 4 s after the answer and the launch goes on.
        Host.setLocation(true, -33.87, 151.21, "Sydney", "New South Wales", "Australia");
        // The location is switched on before the OK result, so the delayed retry finds the
        // provider enabled and the Sydney fix.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals("Location enabled!", ShadowToast.getTextOfLatestToast());
        // idleFor advances the paused main looper's clock rather than waiting in real time; 3 s
        // leaves the retry unrun, and one more second runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // From here the fetch runs as at a normal launch, and the city stored comes from the new
        // address.
        Host.runUntil(splash::isFinishing);
        assertEquals("Sydney", new Global(splash).getPrefString(HOME_strCurrentCityName));
    }
}
