/*
 * Drives the home screen's navigation drawer under Robolectric, starting each test from a home
 * screen that Host launched for fixed coordinates. Assertions read stored state through Global's
 * preference accessors, so they check what the screens wrote as well as what they show. The tests
 * cover the settings dialogs and submit, the intents each drawer entry starts, the share flow with
 * its storage permission, and the exit dialog. The text, row and intent helpers come from
 * HomeScreenTest.
 */
package com.norritra.weatherapp;

import static com.norritra.weatherapp.HomeScreenTest.open;
import static com.norritra.weatherapp.HomeScreenTest.started;
import static com.norritra.weatherapp.HomeScreenTest.text;
import static com.norritra.weatherapp.Utils.Constants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.norritra.weatherapp.Activity.AboutUsActivity;
import com.norritra.weatherapp.Activity.MainActivity;
import com.norritra.weatherapp.Activity.RadarActivity;
import com.norritra.weatherapp.Activity.SettingsActivity;
import com.norritra.weatherapp.Utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceGeocoder.class)
public class DrawerTest {
    /**
     * The screens join the value, this sign and a unit letter, so a stored 71.6 shown in
     * Fahrenheit reads 72, then the sign, then F.
     */
    private static final String DEGREE = "\u00B0";
    private MainActivity main;
    private Global global;

    @Before
    public void openHome() throws Exception {
        // The radar extras checked later equal these coordinates; Global built on the activity
        // reads and writes the same preferences the screens use.
        main = Host.home(Host.launchToHome(48.85, 2.35, "Paris", "Ile-de-France", "France"));
        global = new Global(main);
    }

    /** Opens a settings row's dialog and taps one of its areas. */
    private void choose(SettingsActivity settings, int row, int choice) {
        // getLatestDialog returns the most recently shown dialog, so the row click must open a new
        // dialog each time for the checks to see it.
        settings.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(choice).performClick();
        // Every area closes the dialog, including one that makes no choice.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsStoreTheChosenUnitsAndTheHomeScreenShowsThem() throws Exception {
        main.findViewById(R.id.lvNavigationUnitTesting).performClick();
        SettingsActivity settings = open(main, SettingsActivity.class);
        // Defaults before anything is chosen: Celsius, millimetres, km/h and 12-hour time.
        assertEquals("C", text(settings, R.id.txtTemperatureSelection));
        assertEquals(main.getString(R.string.str_mm), text(settings, R.id.txtPrecepitationSelection));
        assertEquals(main.getString(R.string.str_kmh), text(settings, R.id.txtWindSpeedSelection));
        assertEquals(main.getString(R.string.str_12hour), text(settings, R.id.txtTimeFormatSelection));

        // txtTitleTwo picks Fahrenheit on this row; on the other rows txtTitleOne picks inches,
        // mph and 24-hour, as the stored values after submit show.
        choose(settings, R.id.txtTemperatureSelection, R.id.txtTitleTwo);
        assertEquals("F", text(settings, R.id.txtTemperatureSelection));
        assertEquals(main.getString(R.string.str_mm), text(settings, R.id.txtPrecepitationSelection));
        choose(settings, R.id.txtPrecepitationSelection, R.id.txtTitleOne);
        choose(settings, R.id.txtWindSpeedSelection, R.id.txtTitleOne);
        choose(settings, R.id.txtTimeFormatSelection, R.id.txtTitleOne);
        // Closing through relCloseLevelDetails keeps the earlier Fahrenheit choice.
        choose(settings, R.id.txtTemperatureSelection, R.id.relCloseLevelDetails);
        assertEquals("F", text(settings, R.id.txtTemperatureSelection));

        // Choices reach preferences only on submit; the back path below shows that an unsubmitted
        // choice is dropped.
        settings.findViewById(R.id.txtSubmitSelection).performClick();
        assertEquals(main.getString(R.string.str_fahrenheit), global.getPrefString(SELECTION_TEMPERATURE));
        assertEquals(main.getString(R.string.str_inch), global.getPrefString(SELECTION_PRECIPITATION));
        assertEquals(main.getString(R.string.str_mph), global.getPrefString(SELECTION_WIND_SPEED));
        assertEquals(main.getString(R.string.str_24hour), global.getPrefString(SELECTION_TIME_FORMAT));
        assertTrue(settings.isFinishing());
        // Submit finishes settings and starts the home screen, which redraws in the new units.
        MainActivity home = Host.home(started(settings, MainActivity.class));
        double temperature = Double.parseDouble(global.getPrefString(HOME_temperature));
        // Fahrenheit is shown unconverted and rounded by "#", so a stored 71.6 reads 72.
        assertEquals(new java.text.DecimalFormat("#").format(temperature) + DEGREE + "F", text(home, R.id.txtCurrentTemparature));
        // Inches use Double's own toString, so 0.02 stays 0.02 and 1 becomes 1.0.
        assertEquals(Double.valueOf(global.getPrefString(HOME_precipIntensity)) + " in", text(home, R.id.txtrain));
        org.json.JSONObject day = new org.json.JSONArray(global.getPrefString(DAILY_API_INFORMATION)).getJSONObject(0);
        assertEquals(new java.text.DecimalFormat("#").format(day.getDouble("temperatureHigh")) + DEGREE + "F",
                text(HomeScreenTest.firstRow(home, R.id.rvDailyForecast), R.id.txtDailyMaxTemp));
        assertEquals(Double.valueOf(global.getPrefString(HOME_windSpeed)) + " mph", text(home, R.id.txtwindspeed));
        // 24-hour time uses returnFormatedTime instead of convert24_to_12_hour.
        assertEquals(Global.returnFormatedTime(day.getLong("sunriseTime")), text(home, R.id.txtTodaySunriseTime));

        // Back leaves the stored units as they were; the menu item reopens the screen.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Built without an intent, the screen still shows Fahrenheit, so it reads the stored
        // choice when it is created.
        assertEquals("F", text(again, R.id.txtTemperatureSelection));
        choose(again, R.id.txtTemperatureSelection, R.id.txtTitleOne);
        shadowOf(again).clickMenuItem(R.id.action_addLocation);
        started(again, SettingsActivity.class);
        again.findViewById(R.id.imgBackFromScreen).performClick();
        assertTrue(again.isFinishing());
        // Back dropped the Celsius pick, so the stored unit is still Fahrenheit.
        assertEquals(main.getString(R.string.str_fahrenheit), global.getPrefString(SELECTION_TEMPERATURE));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // The Home entry starts MainActivity again.
        main.findViewById(R.id.lvNavigationHome).performClick();
        started(main, MainActivity.class);
        main.findViewById(R.id.lvNavigationRadar).performClick();
        Intent radar = started(main, RadarActivity.class);
        // Coordinates travel as double extras named latitude and longitude; the 0 default never
        // applies here because both extras are set.
        assertEquals(48.85, radar.getDoubleExtra("latitude", 0), 0);
        assertEquals(2.35, radar.getDoubleExtra("longitude", 0), 0);
        // Before any location is stored the radar still opens, centred on 0.0.
        global.setPrefString(HOME_currectlatitude, "");
        global.setPrefString(HOME_currectlongitude, "");
        main.findViewById(R.id.lvNavigationRadar).performClick();
        // With empty stored strings, no latitude extra is attached at all.
        assertFalse(started(main, RadarActivity.class).hasExtra("latitude"));

        // Rate us starts a VIEW intent at the app store's web page.
        main.findViewById(R.id.lvNavigationRateUs).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());

        main.findViewById(R.id.lvNavigationAboutUs).performClick();
        AboutUsActivity about = open(main, AboutUsActivity.class);
        about.findViewById(R.id.imgBackFromScreen).performClick();
        assertTrue(about.isFinishing());

        main.findViewById(R.id.lvNavigationReportProblem).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT: a SENDTO with a mailto address.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }

    @Test
    public void shareAsksForStorageThenOffersTheSplashImage() {
        main.findViewById(R.id.lvNavigationShare).performClick();
        // Robolectric records the permission request as a started activity; the first click asks
        // for storage write access.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        Host.answerPermissionRequest(main, false);
        // After a denial, nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The device's media store takes the image as its first insert.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        Uri first = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(main.getContentResolver()).registerOutputStream(first, stored);
        main.findViewById(R.id.lvNavigationShare).performClick();
        // Discards the second permission-request intent so the next read sees the share chooser.
        shadowOf(main).getNextStartedActivity();
        Host.answerPermissionRequest(main, true);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream is the URI the media store handed back, and the image bytes were
        // written into it.
        assertEquals(first, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);

        Context app = Host.app();
        // With no active network, the share entry shows the no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.lvNavigationShare).performClick();
        assertEquals(app.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialog() {
        // Each back press shows a new exit dialog, so getLatestDialog finds the current one.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvDialogNo).performClick();
        assertFalse(dialog.isShowing());
        // No only dismisses the dialog; the activity keeps running.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRateUs).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogYes).performClick();
        assertTrue(main.isFinishing());
        // Yes finishes the activity and starts the launcher's home screen.
        Intent launcher = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }
}
