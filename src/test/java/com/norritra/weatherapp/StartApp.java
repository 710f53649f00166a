/*
 * Launches the app through Host.launchToHome and Host.home, which waits until the current
 * temperature is drawn. It then prints the home screen's texts and writes the window's pixels to a
 * PNG. Both outputs read views that are already laid out, so they must follow home's wait.
 */
package com.norritra.weatherapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norritra.weatherapp.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric, its host, as its user would. The host starts the
 * forecast server replacement, grants the location permission and gives the device a fix and its
 * address; SplashActivity is launched and runs until MainActivity shows the home screen, whose
 * content is printed and drawn to target/home-screen.png. Not part of the test run; the README
 * gives the command (-Dlatitude, -Dlongitude, -Dplace="City,State,Country").
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceGeocoder.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Each system property falls back to London's coordinates and place when it is not given.
        double latitude = Double.parseDouble(System.getProperty("latitude", "51.5074"));
        double longitude = Double.parseDouble(System.getProperty("longitude", "-0.1278"));
        // The place text splits at commas into city, state and country, in that order.
        String[] place = (System.getProperty("place", "London,England,United Kingdom") + ",,").split(",");
        MainActivity main = Host.home(Host.launchToHome(latitude, longitude, place[0], place[1], place[2]));

        StringBuilder out = new StringBuilder("\n=== Home screen ===\n");
        out.append("Title: ").append(main.getSupportActionBar().getTitle()).append('\n');
        // Each inner array becomes one printed line, its fields joined by two spaces.
        for (int[] row : new int[][]{{R.id.txtCurrentTemparature}, {R.id.txtCurrentAtmosphere},
                {R.id.txtCurrentMinTemp, R.id.txtCurrentMaxTemp}, {R.id.txtCurrentTime, R.id.txtCurrentDate},
                {R.id.txtTodaySunriseTime, R.id.txtTodaySunsetTime}, {R.id.txtHumidity, R.id.txtchangeofrain, R.id.txtrain},
                {R.id.txtpressure, R.id.txtwindspeed, R.id.txtcloudcover}, {R.id.txtfeelslike, R.id.txtvisibility, R.id.txtuv}}) {
            out.append(texts(main, row)).append('\n');
        }
        // rows sees only the rows the RecyclerView has laid out as children, not every item its
        // adapter holds.
        out.append("Hourly:\n").append(rows(main.findViewById(R.id.rvHourlyForecast)));
        out.append("Daily:\n").append(rows(main.findViewById(R.id.rvDailyForecast)));
        System.out.println(out);

        View screen = main.getWindow().getDecorView();
        // The window's size follows the qualifiers: 360 by 640 dp at xhdpi's factor of 2 gives
        // about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes this draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        // The path is relative to the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }

    /**
     * Casts each id's view to TextView, so an id naming another kind of view fails with a
     * ClassCastException.
     */
    private static String texts(MainActivity main, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(String.valueOf(((TextView) main.findViewById(id)).getText()));
        }
        return String.join("  ", texts);
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.append("  ").append(String.join("  ", texts)).append('\n');
        }
        return rows.toString();
    }

    /**
     * Depth-first in child order. The visibility check applies only to TextViews, so children of a
     * hidden layout are still collected.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
