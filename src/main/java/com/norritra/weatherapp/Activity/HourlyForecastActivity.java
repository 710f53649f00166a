/*
 * Shows an hourly forecast by parsing a JSON array stored under a Constants key and read back
 * through Global. onCreate binds the views, then starts getHorlyBasicData, whose onPreExecute runs
 * at once on the UI thread and so relies on progressHome already being bound. The task fills one
 * shared list of HourlyForecasrModel off the UI thread, then passes that list to a horizontal
 * summary adapter and a vertical details adapter.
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

import com.norritra.weatherapp.Adapter.HourlyForecastAdapter;
import com.norritra.weatherapp.Adapter.HourlyForecastDetailsAdapter;
import com.norritra.weatherapp.Model.HourlyForecasrModel;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;
import com.norritra.weatherapp.Utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HourlyForecastActivity extends AppCompatActivity {
    Global global;
    Toolbar toolbar;
    HourlyForecastAdapter hourlyForecastAdapter;
    HourlyForecastDetailsAdapter hourlyForecastDetailsAdapter;
    /**
     * Cleared and refilled by each task run; both adapters are constructed with this same list
     * object.
     */
    ArrayList<HourlyForecasrModel> hourlyForecasrModelArrayList = new ArrayList<>();
    ProgressBar progressHome;

    ImageView imgBackFromScreen;
    RecyclerView rvHourlyForecastSummary;
    RecyclerView rvHourlyForecastDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_forecast);
        global = new Global(HourlyForecastActivity.this);
        toolbar = findViewById(R.id.toolbar);

        imgBackFromScreen = findViewById(R.id.imgBackFromScreen);
        Tools.systemBarLolipop(this);

        // Has to come before execute(): onPreExecute touches progressHome synchronously during
        // execute().
        initComponets();

        new getHorlyBasicData().execute();

        imgBackFromScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Sets the toolbar title from the nav_menu_home string, installs the toolbar as the action bar
     * and turns on its up arrow; getSupportActionBar() returns non-null only after
     * setSupportActionBar has run.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_menu_home));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds the spinner and both lists; the summary scrolls sideways, the details scroll
     * vertically, and neither takes part in nested scrolling.
     */
    private void initComponets() {
        progressHome = findViewById(R.id.progressHome);
        rvHourlyForecastSummary = findViewById(R.id.rvHourlyForecastSummary);
        rvHourlyForecastDetails = findViewById(R.id.rvHourlyForecastDetails);

        rvHourlyForecastSummary.setLayoutManager(new LinearLayoutManager(HourlyForecastActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvHourlyForecastSummary.setNestedScrollingEnabled(false);
        rvHourlyForecastDetails.setLayoutManager(new LinearLayoutManager(HourlyForecastActivity.this, LinearLayoutManager.VERTICAL, false));
        rvHourlyForecastDetails.setNestedScrollingEnabled(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens another instance of this same activity with a right-to-left slide and consumes the
        // event; any other item falls through to the superclass.
        if (id == R.id.action_addLocation) {
            startActivity(new Intent(HourlyForecastActivity.this, HourlyForecastActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * On the UI thread, onPreExecute shows the spinner and empties the list; the background step
     * parses the stored array; onPostExecute hides the spinner and installs new adapters.
     */
    private class getHorlyBasicData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHome.setVisibility(View.VISIBLE);
            hourlyForecasrModelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A string that is not a JSON array throws here, leaving the list empty for both
                // adapters.
                JSONArray jsonHourlyData = new JSONArray(global.getPrefString(Constants.HOURLY_API_INFORMATION_DETAILS));
                for (int i = 0; i < jsonHourlyData.length(); i++) {
                    // Every getter below throws on a missing or unconvertible key, which ends the
                    // loop. Hours parsed before that element stay in the list and later ones are
                    // lost: a failure at index 5 leaves five entries.
                    JSONObject jobjHourly = jsonHourlyData.getJSONObject(i);

                    HourlyForecasrModel hourlyForecasrModel = new HourlyForecasrModel();
                    hourlyForecasrModel.setTime(jobjHourly.getLong("time"));
                    hourlyForecasrModel.setSummary(jobjHourly.getString("summary"));
                    hourlyForecasrModel.setIcon(jobjHourly.getString("icon"));
                    hourlyForecasrModel.setPrecipIntensity(jobjHourly.getDouble("precipIntensity"));
                    hourlyForecasrModel.setPrecipProbability(jobjHourly.getDouble("precipProbability"));
                    hourlyForecasrModel.setTemperature(jobjHourly.getDouble("temperature"));
                    hourlyForecasrModel.setApparentTemperature(jobjHourly.getDouble("apparentTemperature"));
                    hourlyForecasrModel.setDewPoint(jobjHourly.getDouble("dewPoint"));
                    hourlyForecasrModel.setHumidity(jobjHourly.getDouble("humidity"));
                    hourlyForecasrModel.setPressure(jobjHourly.getDouble("pressure"));
                    hourlyForecasrModel.setWindSpeed(jobjHourly.getDouble("windSpeed"));
                    hourlyForecasrModel.setWindGust(jobjHourly.getDouble("windGust"));
                    hourlyForecasrModel.setWindBearing(jobjHourly.getDouble("windBearing"));
                    hourlyForecasrModel.setCloudCover(jobjHourly.getDouble("cloudCover"));
                    hourlyForecasrModel.setUvIndex(jobjHourly.getDouble("uvIndex"));
                    hourlyForecasrModel.setVisibility(jobjHourly.getDouble("visibility"));
                    hourlyForecasrModel.setOzone(jobjHourly.getDouble("ozone"));
                    // Each model is appended only once all of its fields are set, so no
                    // half-filled hour reaches the adapters.
                    hourlyForecasrModelArrayList.add(hourlyForecasrModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs even after a caught parse error, so the spinner never stays up.
            progressHome.setVisibility(View.GONE);

            Log.e("Some_Results", "" + hourlyForecasrModelArrayList.size() + "_");

            // A fresh pair of adapters is created on every run, replacing the previous ones on the
            // RecyclerViews.
            hourlyForecastAdapter = new HourlyForecastAdapter(HourlyForecastActivity.this, hourlyForecasrModelArrayList);
            rvHourlyForecastSummary.setAdapter(hourlyForecastAdapter);

            hourlyForecastDetailsAdapter = new HourlyForecastDetailsAdapter(HourlyForecastActivity.this, hourlyForecasrModelArrayList);
            rvHourlyForecastDetails.setAdapter(hourlyForecastDetailsAdapter);
        }
    }
}
