/*
 * Checks under Robolectric that the home screen and the screens it opens draw the forecast stored
 * in preferences, in the chosen units. Each test starts from a home screen Host launched for fixed
 * coordinates. Views are compared against values read back from the same stored JSON and passed
 * through Global's conversions, so the expectations follow the data rather than fixed numbers. The
 * static helpers here find text, lay out list rows, count items and consume started intents, and
 * DrawerTest imports them. Refresh runs against ForecastServer through Host, and the tap counters
 * are checked through their stored integers.
 */
package com.norritra.weatherapp;

import static com.norritra.weatherapp.Utils.Constants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norritra.weatherapp.Activity.DailyForecastActivity;
import com.norritra.weatherapp.Activity.HourlyForecastActivity;
import com.norritra.weatherapp.Activity.LiveViewActivity;
import com.norritra.weatherapp.Activity.MainActivity;
import com.norritra.weatherapp.Activity.RadarActivity;
import com.norritra.weatherapp.Utils.Global;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;

import forecast.ForecastServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceGeocoder.class)
public class HomeScreenTest {
    private static final String DEGREE = "\u00B0";
    private MainActivity main;
    private Global global;

    @Before
    public void openHome() throws Exception {
        // Tests that change preferences rebuild MainActivity from an Intent so the new screen
        // reads the change.
        main = Host.home(Host.launchToHome(48.85, 2.35, "Paris", "Ile-de-France", "France"));
        global = new Global(main);
    }

    static String text(Activity activity, int id) {
        // Casts to TextView, so an id that names another kind of view fails with
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Stored numbers are strings; an empty or missing one makes the parse throw rather than read
     * as zero.
     */
    private double pref(String key) {
        return Double.parseDouble(global.getPrefString(key));
    }

    /** The list's first row, laid out; waits for its adapter. */
    static View firstRow(Activity activity, int listId) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // The adapter is attached and the rows laid out after the screen starts, so this waits
        // until at least one child exists. Child 0 is then the first item as long as nothing has
        // scrolled.
        Host.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static int count(Activity activity, int listId) {
        // Counts adapter items rather than laid-out children, so rows off screen count too.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The next activity started from the screen, checked to be the one expected. */
    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each start can be checked
        // only once; with none queued, this fails with a null pointer.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that was started from the given one, as the system does. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Building from the captured intent gives the screen the extras the system would deliver;
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    @Test
    public void homeScreenDrawsTheStoredForecast() throws Exception {
        JSONObject day = new JSONArray(global.getPrefString(DAILY_API_INFORMATION)).getJSONObject(0);
        JSONObject hour = new JSONArray(global.getPrefString(HOURLY_API_INFORMATION)).getJSONObject(0);
        DecimalFormat whole = new DecimalFormat("#");

        // The title joins the city with the country in brackets, both from the launch.
        assertEquals("Paris(France)", main.getSupportActionBar().getTitle());
        // Default units are Celsius, millimetres and km/h, so stored Fahrenheit, inches and mph
        // are converted for display.
        assertEquals(Global.convertFernhitToCelcis(pref(HOME_temperature)) + DEGREE + "C", text(main, R.id.txtCurrentTemparature));
        // Today's minimum and maximum come from the first stored day's low and high, not from the
        // current reading.
        assertEquals(Global.convertFernhitToCelcis(day.getDouble("temperatureLow")) + DEGREE + "C", text(main, R.id.txtCurrentMinTemp));
        assertEquals(Global.convertFernhitToCelcis(day.getDouble("temperatureHigh")) + DEGREE + "C", text(main, R.id.txtCurrentMaxTemp));
        assertEquals(global.getPrefString(HOME_summary), text(main, R.id.txtCurrentAtmosphere));
        assertEquals(Global.returnFormatedTime(Long.parseLong(global.getPrefString(HOME_time))), text(main, R.id.txtCurrentTime));
        assertEquals(Global.convert24_to_12_hour(day.getLong("sunriseTime")), text(main, R.id.txtTodaySunriseTime));
        assertEquals(Global.convert24_to_12_hour(day.getLong("sunsetTime")), text(main, R.id.txtHomeDetailsSunsetTime));
        // Humidity is a fraction shown times 100 as a whole number, so 0.63 reads 63 %.
        assertEquals(whole.format(pref(HOME_humidity) * 100) + " %", text(main, R.id.txtHumidity));
        assertEquals(Global.convertInch_To_MM(pref(HOME_precipIntensity)) + " mm", text(main, R.id.txtrain));
        assertEquals(Global.convertMPH_To_Kmh(pref(HOME_windSpeed)) + " kmh", text(main, R.id.txtwindspeed));
        // Pressure is shown as stored, using Double's toString with no conversion.
        assertEquals(pref(HOME_pressure) + " hPa", text(main, R.id.txtpressure));
        assertTrue(main.findViewById(R.id.relHeaderHomeBackground).getBackground() != null);

        View hourRow = firstRow(main, R.id.rvHourlyForecast);
        // Forty-eight hours and eight days are stored, and every one of them gets a row.
        assertEquals(48, count(main, R.id.rvHourlyForecast));
        assertEquals(Global.convert24_to_12_hour(hour.getLong("time")), text(hourRow, R.id.txtHourlyTime));
        // This percent is the hour's precipitation probability times 100, so 0.35 reads 35%.
        assertEquals(whole.format(hour.getDouble("precipProbability") * 100) + "%", text(hourRow, R.id.txtHourlyhumidity));
        assertEquals(Global.convertFernhitToCelcis(hour.getDouble("temperature")) + DEGREE + "C", text(hourRow, R.id.txtHourlyTemperature));
        View dayRow = firstRow(main, R.id.rvDailyForecast);
        assertEquals(8, count(main, R.id.rvDailyForecast));
        // Day times are epoch seconds, hence the multiplication by 1000 before building the Date
        // for the weekday and MM/dd.
        assertEquals(new java.text.SimpleDateFormat("EEEE").format(new java.util.Date(day.getLong("time") * 1000)), text(dayRow, R.id.txtDailyDay));
        assertEquals(new java.text.SimpleDateFormat("MM/dd").format(new java.util.Date(day.getLong("time") * 1000)), text(dayRow, R.id.txtDailyDate));
        assertEquals(Global.convertFernhitToCelcis(day.getDouble("temperatureHigh")) + DEGREE + "C", text(dayRow, R.id.txtDailyMaxTemp));

        String radar = shadowOf((WebView) main.findViewById(R.id.webRadar)).getLastLoadedUrl();
        // The embedded map is centred on the stored coordinates with the rain overlay.
        assertTrue(radar, radar.startsWith("https://embed.windy.com/embed2.html?lat=48.85&lon=2.35&zoom=5&level=surface&overlay=rain&"));
        // Both ad containers are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.relBottomAds).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.relBigBannerHome).getVisibility());

        // With no stored days the home screen still draws the current conditions and the hours.
        global.setPrefString(DAILY_API_INFORMATION, "[]");
        // Rebuilt so the emptied daily list is read when the screen is created.
        MainActivity noDays = Host.home(new Intent(main, MainActivity.class));
        firstRow(noDays, R.id.rvHourlyForecast);
        assertEquals(0, count(noDays, R.id.rvDailyForecast));
    }

    @Test
    public void headerBackgroundsFollowTheFirstMatchingIconWord() throws Exception {
        // Each case gives an icon word, the expected header drawable and the expected
        // daily-details drawable. Words that contain several keys, such as partly-cloudy-night,
        // pin which check wins. An unknown word falls back to the clear pictures in both places.
        String[][] cases = {
                {"rain", "ic_weather_raining", "ic_daily_raining"},
                {"partly-cloudy-night", "ic_cloudy_night_weather", "ic_daily_night"},
                {"fog", "ic_weather_windy", "ic_daily_foggy"},
                {"clear-night", "ic_clear_night_weather", "ic_daily_clear"},
                {"cloudy", "ic_weather_cloudy", "ic_daily_cloudy"},
                {"tornado", "ic_weather_clear", "ic_daily_clear"}};
        for (String[] c : cases) {
            global.setPrefString(HOME_icon, c[0]);
            // A new MainActivity for each case, because the backgrounds are chosen when the screen
            // is created.
            MainActivity home = Host.home(new Intent(main, MainActivity.class));
            assertEquals(c[0], c[1], drawableName(home.findViewById(R.id.relHeaderHomeBackground)));
            assertEquals(c[0], c[2], drawableName(home.findViewById(R.id.lvDailyDetailsBackground)));
        }
    }

    private String drawableName(View view) {
        // Maps a background back to the resource it was created from; a drawable not built from a
        // resource id would fail here.
        return main.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshFetchesForTheStoredCoordinatesAndRedraws() throws Exception {
        global.setPrefString(HOME_currectlatitude, "-33.87");
        global.setPrefString(HOME_currectlongitude, "151.21");
        SwipeRefreshLayout pull = main.findViewById(R.id.pullToRefresh);
        // The test runs no swipe gesture, so the listener is read from SwipeRefreshLayout's
        // private field and called directly.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(pull, "mListener");
        Context app = Host.app();

        // A refresh whose request fails tells the user and keeps what was stored.
        String temperature = global.getPrefString(HOME_temperature);
        Host.pointAtNoServer();
        pull.setRefreshing(true);
        refresh.onRefresh();
        // Waiting for the refreshing flag to clear shows that the failure path also stops the
        // spinner.
        Host.runUntil(() -> !pull.isRefreshing());
        assertEquals(app.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(temperature, global.getPrefString(HOME_temperature));

        Host.startForecastServer();
        refresh.onRefresh();
        // Etc/GMT-10 is UTC+10, since Etc names invert the sign; the stored zone changing to it
        // marks that the new answer was saved.
        Host.runUntil(() -> global.getPrefString(HOME_timezone).equals("Etc/GMT-10"));
        // The expected answer is rebuilt from the same coordinates and the newly stored time,
        // which matches only because the server's answer depends on just these values.
        JSONObject answer = new JSONObject(ForecastServer.forecast(-33.87, 151.21, Long.parseLong(global.getPrefString(HOME_time))));
        JSONObject day = answer.getJSONObject("daily").getJSONArray("data").getJSONObject(0);
        String sunrise = Global.convert24_to_12_hour(day.getLong("sunriseTime"));
        // Storing and drawing are checked separately, so the test also waits for the redrawn
        // sunrise.
        Host.runUntil(() -> text(main, R.id.txtTodaySunriseTime).equals(sunrise));

        assertEquals(answer.getJSONObject("currently").getDouble("temperature"), pref(HOME_temperature), 0);
        assertEquals(Global.convertFernhitToCelcis(day.getDouble("temperatureHigh")) + DEGREE + "C", text(main, R.id.txtCurrentMaxTemp));
        JSONArray stored = new JSONArray(global.getPrefString(DAILY_API_INFORMATION_DETAILS));
        // The details list is replaced as well as the home lists.
        assertEquals(day.getLong("sunsetTime"), stored.getJSONObject(0).getLong("sunsetTime"));
        // Index 5 is checked so that a refresh replacing only the first hour would fail.
        assertEquals(answer.getJSONObject("hourly").getJSONArray("data").getJSONObject(5).getDouble("temperature"),
                new JSONArray(global.getPrefString(HOURLY_API_INFORMATION)).getJSONObject(5).getDouble("temperature"), 0);
        // The place the splash stored stays, so the next home screen keeps its title.
        assertEquals("Paris(France)", Host.home(new Intent(main, MainActivity.class)).getSupportActionBar().getTitle());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull.setRefreshing(true);
        refresh.onRefresh();
        // Without a network, the toast and the cleared spinner are already in place when onRefresh
        // returns, with no waiting.
        assertEquals(app.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void hourlyScreenListsEveryStoredHourInTheChosenUnits() throws Exception {
        // With Fahrenheit, inches, mph and 24-hour chosen, the rows show stored values nearly as
        // they are.
        global.setPrefString(SELECTION_TEMPERATURE, main.getString(R.string.str_fahrenheit));
        global.setPrefString(SELECTION_PRECIPITATION, main.getString(R.string.str_inch));
        global.setPrefString(SELECTION_WIND_SPEED, main.getString(R.string.str_mph));
        global.setPrefString(SELECTION_TIME_FORMAT, main.getString(R.string.str_24hour));
        // A current wind of 99 is set so that a row copying the current speed instead of the
        // hour's own would fail.
        global.setPrefString(HOME_windSpeed, "99.0");
        JSONObject hour = new JSONArray(global.getPrefString(HOURLY_API_INFORMATION_DETAILS)).getJSONObject(0);

        main.findViewById(R.id.txtMoreDetailsHourly).performClick();
        HourlyForecastActivity hourly = open(main, HourlyForecastActivity.class);
        View row = firstRow(hourly, R.id.rvHourlyForecastDetails);

        assertEquals(48, count(hourly, R.id.rvHourlyForecastDetails));
        assertEquals(48, count(hourly, R.id.rvHourlyForecastSummary));
        assertEquals(Global.returnFormatedTime(hour.getLong("time")), text(row, R.id.txtHourlyDetailsTime));
        assertEquals(new DecimalFormat("#").format(hour.getDouble("temperature")) + DEGREE + "F", text(row, R.id.txtHourlyDetailsTemperature));
        // Up to two decimals, so 0.0034 in reads 0.
        assertEquals(new DecimalFormat("##.##").format(hour.getDouble("precipIntensity")) + " in", text(row, R.id.txtHourlyDetailsPrecipitation));
        // Wind uses Double's toString, so 12.5 reads 12.5 mph.
        assertEquals(hour.getDouble("windSpeed") + " mph", text(row, R.id.txtHourlyDetailsWindSpeed));
        assertEquals(new DecimalFormat("#").format(hour.getDouble("temperature")) + DEGREE + "F",
                text(firstRow(hourly, R.id.rvHourlyForecastSummary), R.id.txtHourlyTemperature));

        // The menu item restarts the hourly screen itself; the back image then finishes it.
        shadowOf(hourly).clickMenuItem(R.id.action_addLocation);
        started(hourly, HourlyForecastActivity.class);
        hourly.findViewById(R.id.imgBackFromScreen).performClick();
        assertTrue(hourly.isFinishing());
    }

    @Test
    public void dailyScreenListsEveryStoredDayInTheChosenUnits() throws Exception {
        JSONObject day = new JSONArray(global.getPrefString(DAILY_API_INFORMATION_DETAILS)).getJSONObject(0);
        global.setPrefString(HOME_windSpeed, "99.0");

        main.findViewById(R.id.txtMoreDetailsDaily).performClick();
        DailyForecastActivity daily = open(main, DailyForecastActivity.class);
        View row = firstRow(daily, R.id.rvDailyForecastDetails);

        assertEquals(8, count(daily, R.id.rvDailyForecastDetails));
        assertEquals(8, count(daily, R.id.rvDailyForecastSummary));
        // The details row joins low and high in Celsius with a dash, so 50 and 68 give 10 and 20,
        // each with the degree sign and C.
        assertEquals(Global.convertFernhitToCelcis(day.getDouble("temperatureLow")) + DEGREE + "C - "
                + Global.convertFernhitToCelcis(day.getDouble("temperatureHigh")) + DEGREE + "C", text(row, R.id.txtDailyDetailsTemperature));
        assertEquals(Global.convertInch_To_MM(day.getDouble("precipIntensity")) + " mm", text(row, R.id.txtDailyDetailsPrecipitation));
        assertEquals(Global.convertMPH_To_Kmh(day.getDouble("windSpeed")) + " kmh", text(row, R.id.txtDailyDetailsWindSpeed));
        // The summary list shows the apparent low, not the low or the high.
        assertEquals(Global.convertFernhitToCelcis(day.getDouble("apparentTemperatureLow")) + DEGREE + "C",
                text(firstRow(daily, R.id.rvDailyForecastSummary), R.id.txtHourlyTemperature));

        shadowOf(daily).clickMenuItem(R.id.action_addLocation);
        started(daily, DailyForecastActivity.class);
        daily.onBackPressed();
        assertTrue(daily.isFinishing());
    }

    @Test
    public void radarAndLiveViewsLoadTheMapForTheStoredCoordinates() {
        main.findViewById(R.id.txtLiveView).performClick();
        RadarActivity radar = open(main, RadarActivity.class);
        String url = shadowOf((WebView) radar.findViewById(R.id.wvRadarView)).getLastLoadedUrl();
        // The radar screen also pins its detail point to the same coordinates.
        assertTrue(url, url.startsWith("https://embed.windy.com/embed2.html?lat=48.85&lon=2.35&zoom=5&level=surface&overlay=rain&"));
        assertTrue(url, url.contains("&detailLat=48.85&detailLon=2.35&"));
        radar.findViewById(R.id.imgBackFromScreen).performClick();
        assertTrue(radar.isFinishing());

        // Each tile opens the live view with its own overlay value in the map address; tiles and
        // overlays are paired by index.
        int[][] tiles = {{R.id.relLiveAirQualityCarbonMonox}, {R.id.relLiveAirQualitySulphurDiaxide}, {R.id.relLiveClouds}};
        String[] overlays = {"cosc", "so2sm", "clouds"};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i][0]).performClick();
            LiveViewActivity live = open(main, LiveViewActivity.class);
            String liveUrl = shadowOf((WebView) live.findViewById(R.id.wvRadarView)).getLastLoadedUrl();
            assertTrue(liveUrl, liveUrl.startsWith("https://embed.windy.com/embed2.html?lat=48.85&lon=2.35&zoom=5&level=surface&overlay=" + overlays[i] + "&"));
            assertTrue(liveUrl, liveUrl.contains("&detailLat=48.85&detailLon=2.35&"));
            live.onBackPressed();
            assertTrue(live.isFinishing());
        }
    }

    @Test
    public void gatedTapsCountInPreferencesAndNavigateAtOnceWithoutAnAd() {
        // The live-view counter goes 1, 2, 3 and then back to 0, so it wraps every fourth tap, and
        // the radar opens on every tap.
        int[] expected = {1, 2, 3, 0, 1};
        for (int step : expected) {
            main.findViewById(R.id.txtLiveView).performClick();
            assertEquals(step, (int) global.getPrefInteger(ADS_COUNTER));
            started(main, RadarActivity.class);
        }
        // The ad-icon counter wraps every third tap and never starts an activity.
        for (int step : new int[]{1, 2, 0, 1}) {
            main.findViewById(R.id.imgAdIcon).performClick();
            assertEquals(step, (int) global.getPrefInteger(ADS_COUNTER_ADS_ICON));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The two counters are stored separately, so ad-icon taps leave the live-view count at 1.
        assertEquals(1, (int) global.getPrefInteger(ADS_COUNTER));
    }
}
