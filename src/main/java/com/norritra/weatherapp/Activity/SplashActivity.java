/*
 * Runs the launch screen, which turns the device position into a stored forecast before
 * MainActivity opens. onCreate checks the network and the fine-location permission.
 * getLiveLocation then asks Play services whether high-accuracy location settings are met, and
 * getUserLocation reads a GPS fix and reverse-geocodes it. callWeatherApi starts
 * getLiveWeatherAsync, which fills the activity's weather fields and both forecast lists; its
 * onPostExecute calls nextScreen only when no error message was set, and nextScreen copies that
 * state into preferences through Global. A missing network at start or a permission denied through
 * the wrapper closes the screen, while most other failures show a message and leave the splash in
 * place.
 */
package com.norritra.weatherapp.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Model.DailyForecastModel;
import com.norritra.weatherapp.Model.HourlyForecasrModel;
import com.norritra.weatherapp.Utils.GPSService;
import com.norritra.weatherapp.Utils.Global;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import static com.norritra.weatherapp.Utils.Constants.*;

/**
 * Registers itself as the GoogleApiClient's connection and failure listener, but those callbacks
 * are empty. The client is used only as the handle for the settings check in getLiveLocation and
 * for the isConnected test in onActivityResult.
 */
public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Preference and utility helper used for network checks, toasts and every value that
     * nextScreen writes.
     */
    Global global;
    Gson gson;
    /**
     * Play services client connected in onCreate. getLiveLocation passes it to
     * checkLocationSettings, and onActivityResult only continues when it reports connected.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startResolutionForResult. onActivityResult matches it to learn how
     * the location-settings dialog ended.
     */
    private static final int REQUEST_CHECK_SETTINGS = 151;
    /**
     * Request code of the ActivityCompat permission request in getLiveLocation, matched in
     * onRequestPermissionsResult; results with any other code go to the superclass.
     */
    public static final int REQUEST_ID = 2;

    /**
     * Device position from GPSService. It is the geocoding input and the coordinates sent in the
     * weather URL, and nextScreen stores it.
     */
    double currectlatitude;
    double currectlongitude;
    ProgressBar progressHome;

    /**
     * Filled by the background task and serialized by nextScreen. The task clears the hourly list
     * in onPreExecute before appending to it.
     */
    ArrayList<HourlyForecasrModel> hourlyForecasrModelArrayList = new ArrayList<>();
    ArrayList<DailyForecastModel> dailyForecastModelArrayList = new ArrayList<>();
    /**
     * Place names start empty, so when the geocoder returns no address nextScreen stores these
     * initial values.
     */
    String strCurrentCityName = "";
    String strCurrentstateName = "";
    String strCurrentcountryName = "";


    /**
     * Top-level coordinates, zone and offset echoed by the response. The task parses all four, but
     * nextScreen stores only timezone and offset.
     */
    double latitude;
    double longitude;
    String timezone;
    double offset;

    /**
     * Values from the "currently" block, written by doInBackground and read by nextScreen.
     * AsyncTask runs onPostExecute on the main thread after doInBackground returns, so on success
     * the values are complete when nextScreen reads them.
     */
    long time;
    String summary;
    String icon;
    double precipIntensity;
    double precipProbability;
    double temperature;
    double apparentTemperature;
    double dewPoint;
    double humidity;
    double pressure;
    double windSpeed;
    double windGust;
    double windBearing;
    double cloudCover;
    double uvIndex;
    double visibility;
    double ozone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById lookup of progressHome below, or the lookup finds no
        // view.
        setContentView(R.layout.activity_splash);

        global = new Global(SplashActivity.this);
        gson = new Gson();


        // Builds the client with the location API and starts an asynchronous connect. The
        // permission and settings flow below begins at once, without waiting for onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();

        progressHome = findViewById(R.id.progressHome);

        // Resets ADS_COUNTER to 0 each time this screen is created.
        global.setPrefInteger(ADS_COUNTER, 0);
        // Without a network the screen closes right after the toast, because nothing later can
        // fetch the forecast.
        if (global.isNetworkAvailable()) {

            // If the permission is already granted, the settings check starts directly. Otherwise
            // the wrapper asks for it, showing a rationale and offering the settings screen;
            // onGrant continues the same path and onDenied closes the splash.
            if (PermissionChecker.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                getLiveLocation();
            } else {
                new PermissionWrapper.Builder(this)
                        .addPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                        .addPermissionRationale("Permission")
                        .addPermissionsGoSettings(true)
                        .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                            @Override
                            public void onGrant() {
                                getLiveLocation();
                            }

                            @Override
                            public void onDenied(String permission) {
                                finish();
                            }
                        }).build().request();
            }
        } else {
            global.showToastMessage(getResources().getString(R.string.nonetwork));
            finish();
        }


    }


    /**
     * Copies all weather state into preferences and replaces this screen with MainActivity.
     * Numbers are stored as text through String.valueOf: a temperature of 72.5 becomes "72.5" and
     * a time of 1500000000 becomes "1500000000", so readers must parse them back.
     */
    void nextScreen() {

        try {

            Intent intentMain = new Intent(SplashActivity.this, MainActivity.class);

            global.setPrefString(HOME_time, String.valueOf(time));
            global.setPrefString(HOME_offset, String.valueOf(offset));
            global.setPrefString(HOME_currectlatitude, String.valueOf(currectlatitude));
            global.setPrefString(HOME_currectlongitude, String.valueOf(currectlongitude));
            global.setPrefString(HOME_precipIntensity, String.valueOf(precipIntensity));
            global.setPrefString(HOME_precipProbability, String.valueOf(precipProbability));
            global.setPrefString(HOME_temperature, String.valueOf(temperature));
            global.setPrefString(HOME_apparentTemperature, String.valueOf(apparentTemperature));
            global.setPrefString(HOME_dewPoint, String.valueOf(dewPoint));
            global.setPrefString(HOME_humidity, String.valueOf(humidity));
            global.setPrefString(HOME_pressure, String.valueOf(pressure));
            global.setPrefString(HOME_windSpeed, String.valueOf(windSpeed));
            global.setPrefString(HOME_windGust, String.valueOf(windGust));
            global.setPrefString(HOME_windBearing, String.valueOf(windBearing));
            global.setPrefString(HOME_cloudCover, String.valueOf(cloudCover));
            global.setPrefString(HOME_uvIndex, String.valueOf(uvIndex));
            global.setPrefString(HOME_visibility, String.valueOf(visibility));
            global.setPrefString(HOME_ozone, String.valueOf(ozone));


            // Text values from the "currently" block and the geocoded place, which may be empty.
            global.setPrefString(HOME_summary, summary);
            global.setPrefString(HOME_icon, icon);
            global.setPrefString(HOME_timezone, timezone);

            global.setPrefString(HOME_strCurrentCityName, strCurrentCityName);
            global.setPrefString(HOME_strCurrentstateName, strCurrentstateName);
            global.setPrefString(HOME_strCurrentcountryName, strCurrentcountryName);

            // Gson serializes each list into a JSON array; a list of three models becomes an array
            // of three objects. The same text is written under two keys for each list.
            global.setPrefString(HOURLY_API_INFORMATION, gson.toJson(hourlyForecasrModelArrayList));
            global.setPrefString(DAILY_API_INFORMATION, gson.toJson(dailyForecastModelArrayList));

            global.setPrefString(HOURLY_API_INFORMATION_DETAILS, gson.toJson(hourlyForecasrModelArrayList));
            global.setPrefString(DAILY_API_INFORMATION_DETAILS, gson.toJson(dailyForecastModelArrayList));

            // Together with finish() below, this removes the splash from the back stack, so Back
            // from MainActivity does not return here.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentMain);
            finish();

        } catch (Exception e) {
            // A failure while storing or starting is only printed. MainActivity is not started and
            // the splash stays.
            e.printStackTrace();
        }
    }


    /**
     * Takes a single fix through GPSService, geocodes it into place names and then starts the
     * forecast download. Without a fix it shows a toast and returns, leaving the splash visible
     * with no further attempt.
     */
    private void getUserLocation() {
        GPSService gpsService = new GPSService(SplashActivity.this);
        gpsService.getLocation();
        if (!gpsService.isLocationAvailable) {
            global.showToastMessage("Your location is not available, please try again.");
            return;
        } else {
            try {


                currectlatitude = gpsService.getLatitude();
                currectlongitude = gpsService.getLongitude();


                // Uses the device's default locale, so place names come back in the user's
                // language setting.
                Geocoder geocoder = new Geocoder(SplashActivity.this, Locale.getDefault());


                // Asks for at most one address. The weather request below uses the device
                // coordinates, not the geocoded ones, so a position with no address keeps the
                // place names empty and the forecast is still fetched.
                List<Address> addresses = geocoder.getFromLocation(currectlatitude, currectlongitude, 1);


                // Only the first address is used: its feature name becomes the city, its admin
                // area the state and its country name the country.
                if (addresses != null && !addresses.isEmpty()) {
                    strCurrentCityName = addresses.get(0).getFeatureName();
                    strCurrentstateName = addresses.get(0).getAdminArea();
                    strCurrentcountryName = addresses.get(0).getCountryName();
                }


                callWeatherApi();


            } catch (IOException e) {
                e.printStackTrace();
                // No geocoder service: the forecast is fetched without the place names.
                callWeatherApi();

            }


        }

        // Runs after geocoding and after the task has been started, not after the download
        // finishes.
        gpsService.closeGPS();

    }

    /**
     * Re-checks the network just before downloading. Without a network only a toast is shown and
     * no retry is scheduled.
     */
    private void callWeatherApi() {
        if (global.isNetworkAvailable()) {
            new getLiveWeatherAsync().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.nonetwork));
        }
    }

    /**
     * Downloads and parses the forecast off the main thread. The String result is always null; the
     * outcome travels in message, which stays empty only when every step succeeded, and
     * onPostExecute decides from it whether to continue.
     */
    private class getLiveWeatherAsync extends AsyncTask<String, Void, String> {
        String message = "";

        String strBaseURL = "";

        /**
         * Hourly and daily headline texts are parsed into these task fields only; nextScreen does
         * not store them.
         */
        String hourlySummary = "";
        String hourlyIcon = "";

        String dailySummary = "";
        String dailyIcon = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar shown here is hidden again in onPostExecute whatever the outcome.
            progressHome.setVisibility(View.VISIBLE);
            hourlyForecasrModelArrayList.clear();

        }

        @Override
        protected String doInBackground(String... params) {

            try {


                // Appends the coordinates as Java doubles with a comma between them. For example,
                // 12.5 and 77.25 give BASE_URL + API_KEY followed by "12.5,77.25".
                strBaseURL = BASE_URL + API_KEY + currectlatitude + "," + currectlongitude;

                //connects
                HttpClient httpclient = new DefaultHttpClient();
                // Blocks until the response arrives. A network failure throws here and reaches the
                // outermost catch, which sets the no-network text.
                HttpResponse response = httpclient
                        .execute(new HttpGet(strBaseURL));
                HttpEntity resEntity = response.getEntity();
                InputStream in = resEntity.getContent();


                if (resEntity == null) {
                    return null;
                } else {
                    String result = "";
                    try {
                        // Reads the whole body into one string before any parsing starts.
                        result = global.convertStreamToString(in);

                        try {

                            // getDouble, getString, getLong, getJSONObject and getJSONArray throw
                            // JSONException when a key is absent or has the wrong type. One such
                            // throw, even inside a single hourly or daily item, ends parsing and
                            // sets message below, so the partly filled data is never stored.
                            JSONObject jobj = new JSONObject(result);
                            latitude = jobj.getDouble("latitude");
                            longitude = jobj.getDouble("longitude");
                            timezone = jobj.getString("timezone");
                            offset = jobj.getDouble("offset");


                            JSONObject jsonObjCurrently = jobj.getJSONObject("currently");
                            if (jsonObjCurrently != null) {

                                // Each value of the "currently" block goes straight into the
                                // matching activity field; times are read as long and measurements
                                // as double.
                                time = jsonObjCurrently.getLong("time");
                                summary = jsonObjCurrently.getString("summary");
                                icon = jsonObjCurrently.getString("icon");
                                precipIntensity = jsonObjCurrently.getDouble("precipIntensity");
                                precipProbability = jsonObjCurrently.getDouble("precipProbability");
                                temperature = jsonObjCurrently.getDouble("temperature");
                                apparentTemperature = jsonObjCurrently.getDouble("apparentTemperature");
                                dewPoint = jsonObjCurrently.getDouble("dewPoint");
                                humidity = jsonObjCurrently.getDouble("humidity");
                                pressure = jsonObjCurrently.getDouble("pressure");
                                windSpeed = jsonObjCurrently.getDouble("windSpeed");
                                windGust = jsonObjCurrently.getDouble("windGust");
                                windBearing = jsonObjCurrently.getDouble("windBearing");
                                cloudCover = jsonObjCurrently.getDouble("cloudCover");
                                uvIndex = jsonObjCurrently.getDouble("uvIndex");
                                visibility = jsonObjCurrently.getDouble("visibility");
                                ozone = jsonObjCurrently.getDouble("ozone");


                            }

                            JSONObject jsonObjHourly = jobj.getJSONObject("hourly");
                            if (jsonObjCurrently != null) {

                                hourlySummary = jsonObjHourly.getString("summary");
                                hourlyIcon = jsonObjHourly.getString("icon");

                                JSONArray jArrayData = jsonObjHourly.getJSONArray("data");
                                if (jArrayData != null) {
                                    // Each element of the hourly data array becomes one
                                    // HourlyForecasrModel appended in array order, so an array of
                                    // 3 entries appends 3 models.
                                    for (int i = 0; i < jArrayData.length(); i++) {

                                        JSONObject jsonObject = jArrayData.getJSONObject(i);


                                        HourlyForecasrModel hourlyForecasrModel = new HourlyForecasrModel();

                                        hourlyForecasrModel.setTime(jsonObject.getLong("time"));
                                        hourlyForecasrModel.setSummary(jsonObject.getString("summary"));
                                        hourlyForecasrModel.setIcon(jsonObject.getString("icon"));
                                        hourlyForecasrModel.setPrecipIntensity(jsonObject.getDouble("precipIntensity"));
                                        hourlyForecasrModel.setPrecipProbability(jsonObject.getDouble("precipProbability"));
                                        hourlyForecasrModel.setTemperature(jsonObject.getDouble("temperature"));
                                        hourlyForecasrModel.setApparentTemperature(jsonObject.getDouble("apparentTemperature"));
                                        hourlyForecasrModel.setDewPoint(jsonObject.getDouble("dewPoint"));
                                        hourlyForecasrModel.setHumidity(jsonObject.getDouble("humidity"));
                                        hourlyForecasrModel.setPressure(jsonObject.getDouble("pressure"));
                                        hourlyForecasrModel.setWindSpeed(jsonObject.getDouble("windSpeed"));
                                        hourlyForecasrModel.setWindGust(jsonObject.getDouble("windGust"));
                                        hourlyForecasrModel.setWindBearing(jsonObject.getDouble("windBearing"));
                                        hourlyForecasrModel.setCloudCover(jsonObject.getDouble("cloudCover"));
                                        hourlyForecasrModel.setUvIndex(jsonObject.getDouble("uvIndex"));
                                        hourlyForecasrModel.setVisibility(jsonObject.getDouble("visibility"));
                                        hourlyForecasrModel.setOzone(jsonObject.getDouble("ozone"));


                                        hourlyForecasrModelArrayList.add(hourlyForecasrModel);


                                    }

                                }
                            }


                            // The daily block is read the same way, one DailyForecastModel per
                            // array element in order, with more fields per day.
                            JSONObject jsonObjDaily = jobj.getJSONObject("daily");
                            if (jsonObjDaily != null) {

                                dailySummary = jsonObjDaily.getString("summary");
                                dailyIcon = jsonObjDaily.getString("icon");

                                JSONArray jArrayData = jsonObjDaily.getJSONArray("data");
                                if (jArrayData != null) {
                                    for (int i = 0; i < jArrayData.length(); i++) {

                                        JSONObject jsonObject = jArrayData.getJSONObject(i);


                                        DailyForecastModel dailyForecastModel = new DailyForecastModel();


                                        dailyForecastModel.setTime(jsonObject.getLong("time"));
                                        dailyForecastModel.setSummary(jsonObject.getString("summary"));
                                        dailyForecastModel.setIcon(jsonObject.getString("icon"));


                                        // Every *Time field is read with getLong, and every
                                        // measurement, including moonPhase, with getDouble.
                                        dailyForecastModel.setSunriseTime(jsonObject.getLong("sunriseTime"));
                                        dailyForecastModel.setSunsetTime(jsonObject.getLong("sunsetTime"));
                                        dailyForecastModel.setMoonPhase(jsonObject.getDouble("moonPhase"));
                                        dailyForecastModel.setPrecipIntensity(jsonObject.getDouble("precipIntensity"));
                                        dailyForecastModel.setPrecipIntensityMax(jsonObject.getDouble("precipIntensityMax"));
                                        dailyForecastModel.setPrecipProbability(jsonObject.getDouble("precipProbability"));

                                        dailyForecastModel.setTemperatureHigh(jsonObject.getDouble("temperatureHigh"));
                                        dailyForecastModel.setTemperatureHighTime(jsonObject.getLong("temperatureHighTime"));
                                        dailyForecastModel.setTemperatureLow(jsonObject.getDouble("temperatureLow"));
                                        dailyForecastModel.setTemperatureLowTime(jsonObject.getLong("temperatureLowTime"));


                                        dailyForecastModel.setApparentTemperatureHigh(jsonObject.getDouble("apparentTemperatureHigh"));
                                        dailyForecastModel.setApparentTemperatureHighTime(jsonObject.getLong("apparentTemperatureHighTime"));
                                        dailyForecastModel.setApparentTemperatureLow(jsonObject.getDouble("apparentTemperatureLow"));
                                        dailyForecastModel.setApparentTemperatureLowTime(jsonObject.getLong("apparentTemperatureLowTime"));

                                        dailyForecastModel.setDewPoint(jsonObject.getDouble("dewPoint"));
                                        dailyForecastModel.setHumidity(jsonObject.getDouble("humidity"));
                                        dailyForecastModel.setPressure(jsonObject.getDouble("pressure"));
                                        dailyForecastModel.setWindSpeed(jsonObject.getDouble("windSpeed"));
                                        dailyForecastModel.setWindGust(jsonObject.getDouble("windGust"));
                                        dailyForecastModel.setWindGustTime(jsonObject.getLong("windGustTime"));

                                        dailyForecastModel.setWindBearing(jsonObject.getDouble("windBearing"));
                                        dailyForecastModel.setCloudCover(jsonObject.getDouble("cloudCover"));
                                        dailyForecastModel.setUvIndex(jsonObject.getDouble("uvIndex"));
                                        dailyForecastModel.setUvIndexTime(jsonObject.getLong("uvIndexTime"));
                                        dailyForecastModel.setVisibility(jsonObject.getDouble("visibility"));
                                        dailyForecastModel.setOzone(jsonObject.getDouble("ozone"));

                                        dailyForecastModel.setTemperatureMin(jsonObject.getDouble("temperatureMin"));
                                        dailyForecastModel.setTemperatureMinTime(jsonObject.getLong("temperatureMinTime"));
                                        dailyForecastModel.setTemperatureMax(jsonObject.getDouble("temperatureMax"));
                                        dailyForecastModel.setTemperatureMaxTime(jsonObject.getLong("temperatureMaxTime"));

                                        dailyForecastModel.setApparentTemperatureMin(jsonObject.getDouble("apparentTemperatureMin"));
                                        dailyForecastModel.setApparentTemperatureMinTime(jsonObject.getLong("apparentTemperatureMinTime"));
                                        dailyForecastModel.setApparentTemperatureMax(jsonObject.getDouble("apparentTemperatureMax"));
                                        dailyForecastModel.setApparentTemperatureMaxTime(jsonObject.getLong("apparentTemperatureMaxTime"));


                                        dailyForecastModelArrayList.add(dailyForecastModel);


                                    }

                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures produce "Error occured: " followed by the exception's
                            // toString, which the user later sees as a toast.
                            message = "Error occured: " + e.toString();
                        }

                        // Also reached after a parse failure, because the inner catch handles that
                        // error and does not rethrow.
                        in.close();
                    } catch (Exception e) {
                        // Covers failures while reading or closing the stream, with the same
                        // message prefix.
                        message = "Error occured: " + e.toString();

                    }

                }

            } catch (Exception e) {
                // Any failure outside reading and parsing, such as the request itself failing, is
                // reported with the no-network text.
                message = getResources().getString(R.string.nonetwork);
            }


            // Always returns null. A failed request or parse leaves its text in message.
            return null;
        }

        @Override
        protected void onPostExecute(String v) {

            super.onPostExecute(v);

            progressHome.setVisibility(View.GONE);

            // A failed request or parse stores nothing: the user is told and the splash stays.
            if (message.isEmpty()) {
                // The only path that stores the forecast and opens MainActivity.
                nextScreen();
            } else {
                global.showToastMessage(message);
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(SplashActivity.this, "Location Permission Granted!", Toast.LENGTH_SHORT).show();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(SplashActivity.this, "Location Permission Denied!!!", Toast.LENGTH_SHORT).show();

                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent i_data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (mGoogleApiClient.isConnected()) {
                            global.showToastMessage("Location enabled!");
                            progressHome.setVisibility(View.VISIBLE);

                            // A Handler created on the main thread binds to the main looper, so
                            // the delayed Runnable also runs on the UI thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressHome.setVisibility(View.VISIBLE);
                                    getLiveLocation();
                                }
                            }, 4 * 1000);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(SplashActivity.this, "Location not enabled..", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }



    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Entry point of the location flow, called from onCreate, from the wrapper's onGrant and from
     * onActivityResult. If the permission is missing it asks through ActivityCompat with
     * REQUEST_ID; otherwise it asks Play services whether high-accuracy settings are met.
     */
    private void getLiveLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, SplashActivity.REQUEST_ID);

        } else {
            LocationRequest mLocationRequestHighAccuracy = LocationRequest.create();
            mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Sets a 1000 * 30 = 30000 ms interval and a 1000 * 5 = 5000 ms fastest interval. The
            // request only describes the needed accuracy to the settings check, and no updates are
            // requested with it here.
            mLocationRequestHighAccuracy.setInterval(1000 * 30);
            mLocationRequestHighAccuracy.setFastestInterval(1000 * 5);
            LocationSettingsRequest.Builder mLocationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequestHighAccuracy);
            // Asks Play services to show the enable-location dialog whenever a resolution is
            // needed.
            mLocationSettingsRequestBuilder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> mResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequestBuilder.build());
            mResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                    final Status mStatus = locationSettingsResult.getStatus();
                    // Only RESOLUTION_REQUIRED and SUCCESS are handled. Any other status code,
                    // such as settings that cannot be changed, ends the flow with no message and
                    // the splash stays.
                    switch (mStatus.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location is off: ask the user to turn it on
                            try {
                                // Opens the system dialog, whose result arrives in
                                // onActivityResult under REQUEST_CHECK_SETTINGS. If the intent
                                // cannot be sent, the error is only printed.
                                mStatus.startResolutionForResult(SplashActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SUCCESS:

                            progressHome.setVisibility(View.VISIBLE);
                            // Reached only when settings are already met, either at once or after
                            // the dialog and the 4000 ms delay.
                            getUserLocation();

                            break;
                    }
                }
            });
        }

    }


}
