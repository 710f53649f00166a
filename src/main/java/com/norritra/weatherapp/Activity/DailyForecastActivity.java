/*
 * Shows a multi-day forecast built from a JSON array stored earlier under a Constants key and read
 * back through Global. onCreate binds the views before starting the getDailyBasicData task,
 * because that task's onPreExecute runs immediately on the UI thread and uses progressHome. The
 * task parses each array element into a DailyForecastModel off the UI thread, then hands the one
 * list to two adapters: a horizontal summary strip and a vertical details list. Both the on-screen
 * back image and the system back key leave through onBackPressed, so they share the same slide-out
 * animation.
 */
package com.norritra.weatherapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norritra.weatherapp.Adapter.DailyForecastDetailsAdapter;
import com.norritra.weatherapp.Adapter.DailyForecastSmmaryAdapter;
import com.norritra.weatherapp.Model.DailyForecastModel;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;
import com.norritra.weatherapp.Utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyForecastActivity extends AppCompatActivity {
    Global global;
    Toolbar toolbar;
    DailyForecastSmmaryAdapter dailyForecastSmmaryAdapter;
    DailyForecastDetailsAdapter dailyForecastDetailsAdapter;
    /**
     * Owned by this activity and filled by the background task; both adapters are constructed with
     * this same list object, so they show whatever it holds when onPostExecute runs.
     */
    ArrayList<DailyForecastModel> dailyForecastModelArrayList = new ArrayList<>();
    ProgressBar progressHome;

    ImageView imgBackFromScreen;
    RecyclerView rvDailyForecastSummary;
    RecyclerView rvDailyForecastDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_forecast);
        global = new Global(DailyForecastActivity.this);
        toolbar = findViewById(R.id.toolbar);

        imgBackFromScreen = findViewById(R.id.imgBackFromScreen);
        Tools.systemBarLolipop(this);

        // Must run before execute() below: onPreExecute is called synchronously from execute() on
        // the UI thread and would hit a null progressHome if the views were not bound yet.
        initComponets();

        // Started with no parameters; doInBackground ignores its arguments and reads the stored
        // preference string instead.
        new getDailyBasicData().execute();

        // Routes the on-screen back arrow through onBackPressed so it closes the screen with the
        // same reverse slide as the system back key.
        imgBackFromScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds the spinner and both lists and gives each list its layout manager: the summary scrolls
     * sideways and the details scroll vertically, both with nested scrolling turned off.
     */
    private void initComponets() {
        progressHome = findViewById(R.id.progressHome);
        rvDailyForecastSummary = findViewById(R.id.rvDailyForecastSummary);
        rvDailyForecastDetails = findViewById(R.id.rvDailyForecastDetails);

        rvDailyForecastSummary.setLayoutManager(new LinearLayoutManager(DailyForecastActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvDailyForecastSummary.setNestedScrollingEnabled(false);
        rvDailyForecastDetails.setLayoutManager(new LinearLayoutManager(DailyForecastActivity.this, LinearLayoutManager.VERTICAL, false));
        rvDailyForecastDetails.setNestedScrollingEnabled(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The add-location item starts a new instance of this same activity on top of the current
        // one, sliding in from the right; returning true marks the item as handled, and every
        // other item goes to the superclass.
        if (id == R.id.action_addLocation) {
            startActivity(new Intent(DailyForecastActivity.this, DailyForecastActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The exit transition is the mirror of the entry one (slide in from the left, slide out to
        // the right), so the screen appears to move back the way it came.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Three AsyncTask steps share the outer list: onPreExecute (UI thread) shows the spinner and
     * empties the list, doInBackground parses the stored JSON into it, and onPostExecute (UI
     * thread) hides the spinner and attaches fresh adapters.
     */
    private class getDailyBasicData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHome.setVisibility(View.VISIBLE);
            // Emptying first keeps a repeated run from appending a second copy of every day to the
            // list.
            dailyForecastModelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The stored text must be a JSON array; if it cannot be parsed, JSONException is
                // thrown here, nothing is added, and the adapters receive an empty list.
                JSONArray jsonDailyData = new JSONArray(global.getPrefString(Constants.DAILY_API_INFORMATION_DETAILS));
                for (int i = 0; i < jsonDailyData.length(); i++) {
                    // Each getLong/getDouble/getString below throws JSONException when its key is
                    // absent or cannot be converted, which ends the whole loop. For example, if
                    // the third element lacks "windGust", the list keeps the first two days and
                    // drops the third and everything after it.
                    JSONObject jobjDaily = jsonDailyData.getJSONObject(i);

                    DailyForecastModel dailyForecastModel = new DailyForecastModel();
                    dailyForecastModel.setTime(jobjDaily.getLong("time"));
                    dailyForecastModel.setSummary(jobjDaily.getString("summary"));
                    dailyForecastModel.setIcon(jobjDaily.getString("icon"));
                    dailyForecastModel.setSunriseTime(jobjDaily.getLong("sunriseTime"));
                    dailyForecastModel.setSunsetTime(jobjDaily.getLong("sunsetTime"));
                    dailyForecastModel.setMoonPhase(jobjDaily.getDouble("moonPhase"));
                    dailyForecastModel.setPrecipIntensity(jobjDaily.getDouble("precipIntensity"));
                    dailyForecastModel.setPrecipIntensityMax(jobjDaily.getDouble("precipIntensityMax"));
                    dailyForecastModel.setPrecipProbability(jobjDaily.getDouble("precipProbability"));
                    dailyForecastModel.setTemperatureHigh(jobjDaily.getDouble("temperatureHigh"));
                    dailyForecastModel.setTemperatureHighTime(jobjDaily.getLong("temperatureHighTime"));
                    dailyForecastModel.setTemperatureLow(jobjDaily.getDouble("temperatureLow"));
                    dailyForecastModel.setTemperatureLowTime(jobjDaily.getLong("temperatureLowTime"));
                    dailyForecastModel.setApparentTemperatureHigh(jobjDaily.getDouble("apparentTemperatureHigh"));
                    dailyForecastModel.setApparentTemperatureHighTime(jobjDaily.getLong("apparentTemperatureHighTime"));
                    dailyForecastModel.setApparentTemperatureLow(jobjDaily.getDouble("apparentTemperatureLow"));
                    dailyForecastModel.setApparentTemperatureLowTime(jobjDaily.getLong("apparentTemperatureLowTime"));
                    dailyForecastModel.setDewPoint(jobjDaily.getDouble("dewPoint"));
                    dailyForecastModel.setHumidity(jobjDaily.getDouble("humidity"));
                    dailyForecastModel.setPressure(jobjDaily.getDouble("pressure"));
                    dailyForecastModel.setWindSpeed(jobjDaily.getDouble("windSpeed"));
                    dailyForecastModel.setWindGust(jobjDaily.getDouble("windGust"));
                    dailyForecastModel.setWindGustTime(jobjDaily.getLong("windGustTime"));
                    dailyForecastModel.setWindBearing(jobjDaily.getDouble("windBearing"));
                    dailyForecastModel.setCloudCover(jobjDaily.getDouble("cloudCover"));
                    dailyForecastModel.setUvIndex(jobjDaily.getDouble("uvIndex"));
                    dailyForecastModel.setUvIndexTime(jobjDaily.getLong("uvIndexTime"));
                    dailyForecastModel.setVisibility(jobjDaily.getDouble("visibility"));
                    dailyForecastModel.setOzone(jobjDaily.getDouble("ozone"));
                    dailyForecastModel.setTemperatureMin(jobjDaily.getDouble("temperatureMin"));
                    dailyForecastModel.setTemperatureMinTime(jobjDaily.getLong("temperatureMinTime"));
                    dailyForecastModel.setTemperatureMax(jobjDaily.getDouble("temperatureMax"));
                    dailyForecastModel.setTemperatureMaxTime(jobjDaily.getLong("temperatureMaxTime"));
                    dailyForecastModel.setApparentTemperatureMin(jobjDaily.getDouble("apparentTemperatureMin"));
                    dailyForecastModel.setApparentTemperatureMinTime(jobjDaily.getLong("apparentTemperatureMinTime"));
                    dailyForecastModel.setApparentTemperatureMax(jobjDaily.getDouble("apparentTemperatureMax"));
                    dailyForecastModel.setApparentTemperatureMaxTime(jobjDaily.getLong("apparentTemperatureMaxTime"));
                    // The model is added only after every field is set, so a day that fails
                    // partway through never enters the list.
                    dailyForecastModelArrayList.add(dailyForecastModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value carries nothing; onPostExecute reads the shared list rather than
            // this result.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is hidden whether or not parsing succeeded, since a JSONException is
            // caught inside doInBackground and does not stop this step.
            progressHome.setVisibility(View.GONE);

            Log.e("Some_Results", "" + dailyForecastModelArrayList.size() + "_");

            // New adapter instances are created on each run and replace any that are already
            // attached to the two RecyclerViews.
            dailyForecastSmmaryAdapter = new DailyForecastSmmaryAdapter(DailyForecastActivity.this, dailyForecastModelArrayList);
            rvDailyForecastSummary.setAdapter(dailyForecastSmmaryAdapter);

            dailyForecastDetailsAdapter = new DailyForecastDetailsAdapter(DailyForecastActivity.this, dailyForecastModelArrayList);
            rvDailyForecastDetails.setAdapter(dailyForecastDetailsAdapter);
        }
    }

}
