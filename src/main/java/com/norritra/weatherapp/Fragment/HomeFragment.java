/*
 * Shows the home weather screen: current conditions, an hourly list and a daily list, a radar map
 * page, two banners and a full-screen ad. Views are filled only from preferences: getHomeDataAsync
 * rebuilds the two forecast lists from stored JSON and reads every current value from stored
 * strings. getLiveWeatherAsync, started by pull-to-refresh, fetches the forecast, writes it to
 * preferences when the fetch succeeds and then starts getHomeDataAsync to redraw. Both tasks fill
 * the same two list fields, and the adapters are built on those same lists. Taps on the live view,
 * air quality cards and ad icon step persisted counters that decide whether a loaded interstitial
 * is shown first; the screen named by strClickType opens when that ad closes, or at once if no ad
 * is loaded.
 */
package com.norritra.weatherapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norritra.weatherapp.Activity.DailyForecastActivity;
import com.norritra.weatherapp.Activity.HourlyForecastActivity;
import com.norritra.weatherapp.Activity.LiveViewActivity;
import com.norritra.weatherapp.Activity.RadarActivity;
import com.norritra.weatherapp.Adapter.DailyForecastAdapter;
import com.norritra.weatherapp.Adapter.HourlyForecastAdapter;
import com.norritra.weatherapp.Model.DailyForecastModel;
import com.norritra.weatherapp.Model.HourlyForecasrModel;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.CustomDigitalClock;
import com.norritra.weatherapp.Utils.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Set nowhere in this class and cleared in onDetach; onButtonPressed calls it only when it is
     * non-null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back, so
     * the values come back when the system recreates the fragment from its arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * All view fields below are null until initComponets runs, so any code that touches them must
     * run after that call in onCreateView.
     */
    SwipeRefreshLayout pullToRefresh;
    TextView txtTodaySunriseTime, txtTodaySunsetTime, txtCurrentMinTemp, txtCurrentMaxTemp, txtCurrentTemparature,
            txtCurrentAtmosphere, txtCurrentDate, txtMoreDetailsHourly, txtMoreDetailsDaily, txtHumidity, txtchangeofrain,
            txtrain, txtpressure, txtwindspeed, txtcloudcover, txtfeelslike, txtvisibility, txtuv,
            txtHomeDetailsSunriseTime, txtHomeDetailsSunsetTime, txtHomeDetailsPrecipitation, txtHomeDetailsprobability,
            txtHomeDetailstemperature, txtHomeDetailsdewpoint, txtHomeDetailswindbearing, txtHomeDetailswindgust,
            txtHomeDetailsozone, txtLiveView;
    CustomDigitalClock txtCurrentTime;
    RecyclerView rvHourlyForecast, rvDailyForecast;
    HourlyForecastAdapter hourlyForecastAdapter;
    DailyForecastAdapter dailyForecastAdapter;
    NestedScrollView nestedScrollHome;
    RelativeLayout relLiveAirQualityCarbonMonox, relLiveClouds, relLiveAirQualitySulphurDiaxide, relBottomAds
            , relHeaderHomeBackground, relBigBannerHome;
    ImageView imgDailyAtmosphere, imgAdIcon;
    WebView wvRadarView;
    Gson gson;
    Global global;
    LinearLayout lvDailyDetailsBackground;
    SimpleArcDialog mDialog;
    ProgressBar progressRadar;
    /**
     * These fields hold the last parsed "currently" block and response header. getLiveWeatherAsync
     * writes them on its background thread, and its onPostExecute turns them into preference
     * strings.
     */
    long time;
    double latitude, longitude, offset, precipIntensity, precipProbability, temperature, apparentTemperature, dewPoint,
            humidity, pressure, windSpeed, windGust, windBearing, cloudCover, uvIndex, visibility, ozone;
    double currectlatitude, currectlongitude;
    String summary, icon, timezone;

    /**
     * The pattern "#" prints a whole number with no decimals. DecimalFormat rounds half-even by
     * default, so 72.5 becomes "72" and 73.5 becomes "74".
     */
    DecimalFormat dfCurrentMin = new DecimalFormat("#");
    /**
     * Shared by getHomeDataAsync, getLiveWeatherAsync and the two adapters. Each task clears the
     * list in its onPreExecute before filling it again, and the adapters show whatever the lists
     * hold when they draw.
     */
    ArrayList<HourlyForecasrModel> hourlyForecasrModelArrayList = new ArrayList<>();
    ArrayList<DailyForecastModel> dailyForecastModelArrayList = new ArrayList<>();

    String strCurrentCityName = "", strCurrentstateName = "", strCurrentcountryName = "";
    /**
     * Divider views shown and hidden together with the banner containers by the banner ad
     * listeners.
     */
    View viewBigUp, viewBigBottom, viewBottom;

    // Interstitial Ads
    private InterstitialAd mInterstitialAd;
    /**
     * Chooses the screen that redirectToAnotherScreen opens: "1" for the ad icon, "4" for live
     * view, "5" and "6" for the two air quality cards. It is set just before the counter methods
     * run, and it is read again when the interstitial closes.
     */
    String strClickType = "";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * go through newInstance instead.
     */
    public HomeFragment() {
    }

    /**
     * Puts both strings in the arguments Bundle before returning, so onCreate can find them when
     * the fragment is first created and also after it is recreated.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built with the plain constructor, and the
        // two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The order of steps matters. Ads are set up first, initComponets then fills the view fields,
     * the redraw task is started, and only then are click listeners attached, because they
     * dereference fields that initComponets assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Every preference read and write in this fragment goes through this Global, built on the
        // hosting activity.
        global = new Global(getActivity());
        gson = new Gson();

        // #################### Ads Start ######################## //
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ads_admob_appid));

        // Stat Ads Start
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ad unit id has to be set before the first request; loadFullScreenAd then starts
        // fetching so an ad may be ready by the first counted tap.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ads_admob_interstitial));
        loadFullScreenAd();

        // Each banner gets its own request. The listeners are attached after loadAd, and their
        // callbacks use relBottomAds and the other containers that initComponets assigns further
        // down in this method.
        AdView mAdViewHome = view.findViewById(R.id.adViewHome);
        AdRequest adRequestHome = new AdRequest.Builder().build();
        mAdViewHome.loadAd(adRequestHome);

        AdView mAdViewBottom = view.findViewById(R.id.adViewHomeBottom);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        mAdViewBottom.loadAd(adRequestBottom);

        // The adViewHome banner drives relBottomAds and viewBottom. It shows them once an ad
        // arrives and removes them when the request fails.
        mAdViewHome.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded_big", "onAdLoaded");
                // Code to be executed when an ad finishes loading.
                relBottomAds.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("onAdFailedToLoad_big", "onAdFailedToLoad" + errorCode);
                // GONE, unlike INVISIBLE, also frees the layout space, so a failed banner leaves
                // no empty gap in the scrolling page.
                relBottomAds.setVisibility(View.GONE);
                viewBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("onAdOpened_big", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("onAdClicked_big", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("onAdLeftApplication_big", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.e("onAdClosed_big", "onAdClosed");
            }
        });

        // The adViewHomeBottom banner drives relBigBannerHome and its two dividers in the same
        // show-on-load, remove-on-failure way.
        mAdViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded_bottom", "onAdLoaded");
                // Code to be executed when an ad finishes loading.
                relBigBannerHome.setVisibility(View.VISIBLE);
                viewBigUp.setVisibility(View.VISIBLE);
                viewBigBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("onAdFailedToLoad_bottom", "onAdFailedToLoad" + errorCode);
                // All three views are removed together so no divider is left around an empty
                // container.
                relBigBannerHome.setVisibility(View.GONE);
                viewBigUp.setVisibility(View.GONE);
                viewBigBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("onAdOpened_bottom", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("onAdClicked_bottom", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("onAdLefn_bottom", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.e("onAdClosed_bottom", "onAdClosed");
            }
        });

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            // Apart from onAdClosed, these callbacks only log. Navigation waits for onAdClosed, so
            // while the interstitial is on screen the chosen screen has not yet opened.
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("onAdFailedToLoad", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("onAdOpened", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("onAdClicked", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("onAdLeftApplication", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
                Log.e("onAdClosed", "onAdClosed");
                // A new ad is requested first, so the next counted tap may find one loaded. The
                // screen recorded in strClickType opens only after that.
                loadFullScreenAd();
                redirectToAnotherScreen();
            }
        });
        //Stat Ads End

        // #################### Ads End ######################## //

        initComponets(view);

        // AsyncTask.execute must be called on the UI thread. onCreateView already runs there, so
        // runOnUiThread runs this at once, and the first draw uses whatever preferences hold.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new getHomeDataAsync().execute();
            }
        });

        // "1" makes redirectToAnotherScreen open nothing, so a tap on this icon can show an
        // interstitial but never opens another screen.
        imgAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strClickType = "1";
                manageAdCounter_AdIcon();
            }
        });

        // The two "more details" links open their screens directly, with no ad counter involved.
        txtMoreDetailsHourly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HourlyForecastActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        txtMoreDetailsDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DailyForecastActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // "4" routes to RadarActivity through manageAdCounter, which may show an interstitial
        // first.
        txtLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strClickType = "4";
                manageAdCounter();
            }
        });

        // Without a network the task is never started, so the spinner has to be stopped here;
        // otherwise getLiveWeatherAsync.onPostExecute stops it.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (global.isNetworkAvailable()) {
                    new getLiveWeatherAsync().execute();
                } else {
                    global.showToastMessage(getResources().getString(R.string.nonetwork));
                    pullToRefresh.setRefreshing(false);
                }
            }
        });


        // "5" and "6" route the two air quality cards through the same counter as live view, so
        // taps on any of the three cards advance one shared count.
        relLiveAirQualityCarbonMonox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strClickType = "5";
                manageAdCounter();
            }
        });

        relLiveAirQualitySulphurDiaxide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strClickType = "6";
                manageAdCounter();
            }
        });

        // The clouds card skips the ad counter and opens LiveViewActivity at once.
        relLiveClouds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LiveViewActivity.class);
                intent.putExtra("live_view_type", "clouds");
                // Before any location is stored the coordinates are empty: the extras are then
                // left out and LiveViewActivity centres the map on 0.0.
                try {
                    // Both extras share one try block. If the latitude string fails to parse, the
                    // longitude is not attempted either, so the activity gets neither.
                    intent.putExtra("latitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlatitude)));
                    intent.putExtra("longitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlongitude)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        return view;
    }

    /**
     * Binds every view field and sets up the two lists. It must run before any listener or task
     * touches those fields.
     */
    private void initComponets(View view) {
        // A non-cancelable dialog cannot be dismissed with the back key, so it has to be closed in
        // code.
        mDialog = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setColors(new int[]{getResources().getColor(R.color.colorPrimary)});
        mDialog.setConfiguration(configuration);
        mDialog.setCancelable(false);

        viewBigUp = view.findViewById(R.id.viewBigUp);
        viewBigBottom = view.findViewById(R.id.viewBigBottom);
        relBigBannerHome = view.findViewById(R.id.relBigBannerHome);

        viewBottom = view.findViewById(R.id.viewBottom);
        relBottomAds = view.findViewById(R.id.relBottomAds);


        pullToRefresh = view.findViewById(R.id.pullToRefresh);

        relLiveAirQualityCarbonMonox = view.findViewById(R.id.relLiveAirQualityCarbonMonox);
        relLiveClouds = view.findViewById(R.id.relLiveClouds);
        relLiveAirQualitySulphurDiaxide = view.findViewById(R.id.relLiveAirQualitySulphurDiaxide);
        imgAdIcon = view.findViewById(R.id.imgAdIcon);
        relHeaderHomeBackground = view.findViewById(R.id.relHeaderHomeBackground);

        nestedScrollHome = view.findViewById(R.id.nestedScrollHome);
        txtTodaySunriseTime = view.findViewById(R.id.txtTodaySunriseTime);
        txtTodaySunsetTime = view.findViewById(R.id.txtTodaySunsetTime);
        txtCurrentTime = view.findViewById(R.id.txtCurrentTime);
        txtCurrentMinTemp = view.findViewById(R.id.txtCurrentMinTemp);
        txtCurrentMaxTemp = view.findViewById(R.id.txtCurrentMaxTemp);
        txtCurrentTemparature = view.findViewById(R.id.txtCurrentTemparature);
        txtCurrentAtmosphere = view.findViewById(R.id.txtCurrentAtmosphere);
        txtCurrentTime = view.findViewById(R.id.txtCurrentTime);
        txtCurrentDate = view.findViewById(R.id.txtCurrentDate);
        imgDailyAtmosphere = view.findViewById(R.id.imgDailyAtmosphere);
        progressRadar = view.findViewById(R.id.progressRadar);
        wvRadarView = view.findViewById(R.id.webRadar);
        txtMoreDetailsHourly = view.findViewById(R.id.txtMoreDetailsHourly);
        txtMoreDetailsDaily = view.findViewById(R.id.txtMoreDetailsDaily);

        txtHumidity = view.findViewById(R.id.txtHumidity);
        txtchangeofrain = view.findViewById(R.id.txtchangeofrain);
        txtrain = view.findViewById(R.id.txtrain);
        txtpressure = view.findViewById(R.id.txtpressure);
        txtwindspeed = view.findViewById(R.id.txtwindspeed);
        txtcloudcover = view.findViewById(R.id.txtcloudcover);
        txtfeelslike = view.findViewById(R.id.txtfeelslike);
        txtvisibility = view.findViewById(R.id.txtvisibility);
        txtuv = view.findViewById(R.id.txtuv);
        lvDailyDetailsBackground = view.findViewById(R.id.lvDailyDetailsBackground);

        txtHomeDetailsSunriseTime = view.findViewById(R.id.txtHomeDetailsSunriseTime);
        txtHomeDetailsSunsetTime = view.findViewById(R.id.txtHomeDetailsSunsetTime);
        txtHomeDetailsPrecipitation = view.findViewById(R.id.txtHomeDetailsPrecipitation);
        txtHomeDetailsprobability = view.findViewById(R.id.txtHomeDetailsprobability);
        txtHomeDetailstemperature = view.findViewById(R.id.txtHomeDetailstemperature);
        txtHomeDetailsdewpoint = view.findViewById(R.id.txtHomeDetailsdewpoint);
        txtHomeDetailswindbearing = view.findViewById(R.id.txtHomeDetailswindbearing);
        txtHomeDetailswindgust = view.findViewById(R.id.txtHomeDetailswindgust);
        txtHomeDetailsozone = view.findViewById(R.id.txtHomeDetailsozone);

        txtLiveView = view.findViewById(R.id.txtLiveView);
        rvHourlyForecast = view.findViewById(R.id.rvHourlyForecast);
        rvDailyForecast = view.findViewById(R.id.rvDailyForecast);

        // Hourly entries scroll sideways and daily entries stack vertically. Nested scrolling is
        // turned off so the NestedScrollView moves both lists as part of the one page.
        rvHourlyForecast.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHourlyForecast.setNestedScrollingEnabled(false);
        rvDailyForecast.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvDailyForecast.setNestedScrollingEnabled(false);
    }

    /**
     * Does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Only the superclass call runs here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Clearing the reference keeps the fragment from holding on to its former host after it is
     * detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A host that wants onButtonPressed events implements this single callback.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Redraws the screen from preferences only. The background step turns stored JSON into the
     * list fields, and onPostExecute fills every view from stored strings and those lists.
     */
    private class getHomeDataAsync extends AsyncTask<String, Void, String> {

        /**
         * The arrays parsed from preferences, held for the loops in doInBackground.
         */
        JSONArray jsonArrayHourly;
        JSONArray jsonArrayDaily;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // These lists are shared fields that getLiveWeatherAsync also fills. That task has
            // stored what it parsed by now; they are rebuilt from preferences below.
            hourlyForecasrModelArrayList.clear();
            dailyForecastModelArrayList.clear();
        }

        /**
         * Fills the hourly list and then the daily list. A JSONException anywhere ends both;
         * entries added before it stay in the lists. For example, if the hourly string does not
         * parse, the daily list stays empty and onPostExecute later fails at get(0).
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {

                // When HOURLY_API_INFORMATION is empty, the *_DETAILS keys are read instead.
                // getLiveWeatherAsync empties HOURLY_API_INFORMATION before every refresh and fills
                // it again only when the fetch gave both lists, so a failed refresh falls through
                // to the *_DETAILS keys.
                if (global.getPrefString(Constants.HOURLY_API_INFORMATION).length() > 0) {
                    // An empty string is not valid JSON, so this constructor throws JSONException
                    // when the selected key is empty, and the catch below ends the whole step.
                    jsonArrayHourly = new JSONArray(global.getPrefString(Constants.HOURLY_API_INFORMATION));
                } else {
                    jsonArrayHourly = new JSONArray(global.getPrefString(Constants.HOURLY_API_INFORMATION_DETAILS));
                }


                if (jsonArrayHourly != null) {
                    // Entries are appended in array order, which is the order the adapter shows
                    // them.
                    for (int j = 0; j < jsonArrayHourly.length(); j++) {
                        JSONObject jsonObjectFuture = jsonArrayHourly.getJSONObject(j);

                        HourlyForecasrModel hourlyForecasrModel = new HourlyForecasrModel();
                        // getLong and getDouble throw when a key is missing or not numeric. Stored
                        // lists are written by Gson from the model fields, so this read works only
                        // while those fields keep the key names read here.
                        hourlyForecasrModel.setTime(jsonObjectFuture.getLong("time"));
                        hourlyForecasrModel.setSummary(jsonObjectFuture.getString("summary"));
                        hourlyForecasrModel.setIcon(jsonObjectFuture.getString("icon"));
                        hourlyForecasrModel.setPrecipIntensity(jsonObjectFuture.getDouble("precipIntensity"));
                        hourlyForecasrModel.setPrecipProbability(jsonObjectFuture.getDouble("precipProbability"));
                        hourlyForecasrModel.setTemperature(jsonObjectFuture.getDouble("temperature"));
                        hourlyForecasrModel.setApparentTemperature(jsonObjectFuture.getDouble("apparentTemperature"));
                        hourlyForecasrModel.setDewPoint(jsonObjectFuture.getDouble("dewPoint"));
                        hourlyForecasrModel.setHumidity(jsonObjectFuture.getDouble("humidity"));
                        hourlyForecasrModel.setPressure(jsonObjectFuture.getDouble("pressure"));
                        hourlyForecasrModel.setWindSpeed(jsonObjectFuture.getDouble("windSpeed"));
                        hourlyForecasrModel.setWindGust(jsonObjectFuture.getDouble("windGust"));
                        hourlyForecasrModel.setWindBearing(jsonObjectFuture.getDouble("windBearing"));
                        hourlyForecasrModel.setCloudCover(jsonObjectFuture.getDouble("cloudCover"));
                        hourlyForecasrModel.setUvIndex(jsonObjectFuture.getDouble("uvIndex"));
                        hourlyForecasrModel.setVisibility(jsonObjectFuture.getDouble("visibility"));
                        hourlyForecasrModel.setOzone(jsonObjectFuture.getDouble("ozone"));
                        // The list is filled off the UI thread; the adapters are created on it in
                        // onPostExecute.
                        hourlyForecasrModelArrayList.add(hourlyForecasrModel);

                    }
                }

                // The daily source is chosen by the same HOURLY_API_INFORMATION test, so the daily
                // list comes from DAILY_API_INFORMATION or DAILY_API_INFORMATION_DETAILS exactly
                // when the hourly list comes from its matching key.
                if (global.getPrefString(Constants.HOURLY_API_INFORMATION).length() > 0) {
                    jsonArrayDaily = new JSONArray(global.getPrefString(Constants.DAILY_API_INFORMATION));
                } else {
                    jsonArrayDaily = new JSONArray(global.getPrefString(Constants.DAILY_API_INFORMATION_DETAILS));
                }

                if (jsonArrayDaily != null) {
                    for (int j = 0; j < jsonArrayDaily.length(); j++) {
                        JSONObject jsonObjectFuture = jsonArrayDaily.getJSONObject(j);

                        DailyForecastModel dailyForecastModel = new DailyForecastModel();
                        // The same key rules apply as for the hourly entries; the extra *Time
                        // fields are read with getLong, and a fractional value there throws the
                        // same way a missing one does.
                        dailyForecastModel.setTime(jsonObjectFuture.getLong("time"));
                        dailyForecastModel.setSummary(jsonObjectFuture.getString("summary"));
                        dailyForecastModel.setIcon(jsonObjectFuture.getString("icon"));
                        dailyForecastModel.setSunriseTime(jsonObjectFuture.getLong("sunriseTime"));
                        dailyForecastModel.setSunsetTime(jsonObjectFuture.getLong("sunsetTime"));
                        dailyForecastModel.setMoonPhase(jsonObjectFuture.getDouble("moonPhase"));
                        dailyForecastModel.setPrecipIntensity(jsonObjectFuture.getDouble("precipIntensity"));
                        dailyForecastModel.setPrecipIntensityMax(jsonObjectFuture.getDouble("precipIntensityMax"));
                        dailyForecastModel.setPrecipProbability(jsonObjectFuture.getDouble("precipProbability"));
                        dailyForecastModel.setTemperatureHigh(jsonObjectFuture.getDouble("temperatureHigh"));
                        dailyForecastModel.setTemperatureHighTime(jsonObjectFuture.getLong("temperatureHighTime"));
                        dailyForecastModel.setTemperatureLow(jsonObjectFuture.getDouble("temperatureLow"));
                        dailyForecastModel.setTemperatureLowTime(jsonObjectFuture.getLong("temperatureLowTime"));
                        dailyForecastModel.setApparentTemperatureHigh(jsonObjectFuture.getDouble("apparentTemperatureHigh"));
                        dailyForecastModel.setApparentTemperatureHighTime(jsonObjectFuture.getLong("apparentTemperatureHighTime"));
                        dailyForecastModel.setApparentTemperatureLow(jsonObjectFuture.getDouble("apparentTemperatureLow"));
                        dailyForecastModel.setApparentTemperatureLowTime(jsonObjectFuture.getLong("apparentTemperatureLowTime"));
                        dailyForecastModel.setDewPoint(jsonObjectFuture.getDouble("dewPoint"));
                        dailyForecastModel.setHumidity(jsonObjectFuture.getDouble("humidity"));
                        dailyForecastModel.setPressure(jsonObjectFuture.getDouble("pressure"));
                        dailyForecastModel.setWindSpeed(jsonObjectFuture.getDouble("windSpeed"));
                        dailyForecastModel.setWindGust(jsonObjectFuture.getDouble("windGust"));
                        dailyForecastModel.setWindGustTime(jsonObjectFuture.getLong("windGustTime"));
                        dailyForecastModel.setWindBearing(jsonObjectFuture.getDouble("windBearing"));
                        dailyForecastModel.setCloudCover(jsonObjectFuture.getDouble("cloudCover"));
                        dailyForecastModel.setUvIndex(jsonObjectFuture.getDouble("uvIndex"));
                        dailyForecastModel.setUvIndexTime(jsonObjectFuture.getLong("uvIndexTime"));
                        dailyForecastModel.setVisibility(jsonObjectFuture.getDouble("visibility"));
                        dailyForecastModel.setOzone(jsonObjectFuture.getDouble("ozone"));
                        dailyForecastModel.setTemperatureMin(jsonObjectFuture.getDouble("temperatureMin"));
                        dailyForecastModel.setTemperatureMinTime(jsonObjectFuture.getLong("temperatureMinTime"));
                        dailyForecastModel.setTemperatureMax(jsonObjectFuture.getDouble("temperatureMax"));
                        dailyForecastModel.setTemperatureMaxTime(jsonObjectFuture.getLong("temperatureMaxTime"));
                        dailyForecastModel.setApparentTemperatureMin(jsonObjectFuture.getDouble("apparentTemperatureMin"));
                        dailyForecastModel.setApparentTemperatureMinTime(jsonObjectFuture.getLong("apparentTemperatureMinTime"));
                        dailyForecastModel.setApparentTemperatureMax(jsonObjectFuture.getDouble("apparentTemperatureMax"));
                        dailyForecastModel.setApparentTemperatureMaxTime(jsonObjectFuture.getLong("apparentTemperatureMaxTime"));
                        dailyForecastModelArrayList.add(dailyForecastModel);
                    }
                }

            } catch (JSONException e) {
                // The exception is only printed. onPostExecute still runs, with whatever the lists
                // hold at this point.
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads the shared lists and preferences
            // instead.
            return null;
        }

        /**
         * Draws in a fixed order: backgrounds, the detail values, time and date, the adapters,
         * temperatures, precipitation, wind, sunrise and sunset, and finally the radar page.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Resources.NotFoundException, NumberFormatException and IndexOutOfBoundsException
            // (get(0) on an empty daily list) are caught. The first value that fails stops
            // everything after it, so later views, the adapters and the radar page keep what they
            // showed before.
            try {
                // These are substring tests taken top to bottom, and the first hit wins. A name
                // holding several keywords takes the earliest matching branch; the cloudy and
                // clear branches pass night names on, so "partly-cloudy-night" and "clear-night"
                // get the night backgrounds. An icon that matches nothing gets the clear ones.
                if (global.getPrefString(Constants.HOME_icon).contains("rain") || global.getPrefString(Constants.HOME_icon).contains("drizzle")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_raining));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_raining));
                } else if ((global.getPrefString(Constants.HOME_icon).contains("overcast") || global.getPrefString(Constants.HOME_icon).contains("cloudy")
                        || global.getPrefString(Constants.HOME_icon).contains("partly-cloudy") || global.getPrefString(Constants.HOME_icon).contains("mostly-cloudy"))
                        && !global.getPrefString(Constants.HOME_icon).contains("night")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_cloudy));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_cloudy));
                } else if (global.getPrefString(Constants.HOME_icon).contains("fog")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_windy));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_foggy));
                } else if (global.getPrefString(Constants.HOME_icon).contains("wind")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_windy));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_foggy));
                } else if (global.getPrefString(Constants.HOME_icon).contains("sunny")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_sunny));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_sunny));
                } else if (global.getPrefString(Constants.HOME_icon).contains("clear") && !global.getPrefString(Constants.HOME_icon).contains("night")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_clear));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_clear));
                } else if (global.getPrefString(Constants.HOME_icon).contains("humid")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_humid));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_pleasant));
                } else if (global.getPrefString(Constants.HOME_icon).contains("partly-cloudy-night")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_cloudy_night_weather));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_night));
                } else if (global.getPrefString(Constants.HOME_icon).contains("clear-night")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_clear_night_weather));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_clear));
                } else if (global.getPrefString(Constants.HOME_icon).contains("rainy-night")) {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_clear_night_weather));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_clear));
                } else {
                    relHeaderHomeBackground.setBackground(getResources().getDrawable(R.drawable.ic_weather_clear));
                    lvDailyDetailsBackground.setBackground(getResources().getDrawable(R.drawable.ic_daily_clear));
                }

                // Humidity is stored as a fraction. For example, "0.65" times 100 is 65, printed
                // "65 %".
                txtHumidity.setText(dfCurrentMin.format(Double.valueOf(global.getPrefString(Constants.HOME_humidity)) * 100) + " " + "%");

                // Stored as a fraction too; "0.3" becomes 30 and prints "30 %".
                double currentPrecipitationProbability = Double.valueOf(global.getPrefString(Constants.HOME_precipProbability));
                currentPrecipitationProbability = currentPrecipitationProbability * 100;
                txtchangeofrain.setText(dfCurrentMin.format(currentPrecipitationProbability) + " " + "%");


                // Parsing and concatenating prints Java's double form, so a stored "1013" shows as
                // "1013.0 hPa".
                txtpressure.setText(Double.valueOf(global.getPrefString(Constants.HOME_pressure)) + " " + "hPa");

                txtcloudcover.setText(dfCurrentMin.format(Double.valueOf(global.getPrefString(Constants.HOME_cloudCover)) * 100) + " " + "%");

                txtvisibility.setText(Double.valueOf(global.getPrefString(Constants.HOME_visibility)) + " " + "mi");

                // The stored string is shown as is. getLiveWeatherAsync stores it with
                // String.valueOf on a double, so a UV index of 3 shows as "3.0".
                txtuv.setText("" + global.getPrefString(Constants.HOME_uvIndex));


                // Same fraction-to-percent step as the chance of rain above.
                txtHomeDetailsprobability.setText(dfCurrentMin.format(Double.valueOf(global.getPrefString(Constants.HOME_precipProbability)) * 100) + " " + "%");
                txtHomeDetailsdewpoint.setText(Double.valueOf(global.getPrefString(Constants.HOME_dewPoint)) + "" + "\u00B0");
                // The bearing is a direction in degrees; the gust follows the wind speed unit.
                txtHomeDetailswindbearing.setText(Double.valueOf(global.getPrefString(Constants.HOME_windBearing)) + "" + "\u00B0");
                // Any stored wind unit other than the mph string, including an empty one, takes
                // the converted branch.
                if (global.getPrefString(Constants.SELECTION_WIND_SPEED).equalsIgnoreCase(getResources().getString(R.string.str_mph))) {
                    txtHomeDetailswindgust.setText(Double.valueOf(global.getPrefString(Constants.HOME_windGust)) + " " + "mph");
                } else {
                    txtHomeDetailswindgust.setText(global.convertMPH_To_Kmh(Double.valueOf(global.getPrefString(Constants.HOME_windGust))) + " kmh");
                }
                txtHomeDetailsozone.setText(Double.valueOf(global.getPrefString(Constants.HOME_ozone)) + " " + "%");


                // The text of the summary is shown as stored; a failed parse never reaches it,
                // since strings need no conversion.
                txtCurrentAtmosphere.setText(global.getPrefString(Constants.HOME_summary));

                // Long.parseLong throws NumberFormatException on an empty or non-numeric
                // HOME_time, which ends the drawing here before the date, lists and temperatures.
                txtCurrentTime.setText(global.returnFormatedTime(Long.parseLong(global.getPrefString(Constants.HOME_time))));
                // The date comes from the device clock, not from the stored forecast time, so it
                // shows today's device date even for an old stored forecast.
                Date currentTime = Calendar.getInstance().getTime();
                System.out.println("Current time => " + currentTime);

                // The month abbreviation follows the device's default locale.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String formattedDate = df.format(currentTime);
                txtCurrentDate.setText(formattedDate);

                // New adapters are built on the same list objects every redraw, so they show
                // exactly what doInBackground just parsed.
                hourlyForecastAdapter = new HourlyForecastAdapter(getActivity(), hourlyForecasrModelArrayList);
                rvHourlyForecast.setAdapter(hourlyForecastAdapter);

                dailyForecastAdapter = new DailyForecastAdapter(getActivity(), dailyForecastModelArrayList);
                rvDailyForecast.setAdapter(dailyForecastAdapter);

                // Only the exact Fahrenheit string selects this branch; every other stored value,
                // including none, shows Celsius.
                if (global.getPrefString(Constants.SELECTION_TEMPERATURE).equalsIgnoreCase(getResources().getString(R.string.str_fahrenheit))) {
                    // For example, a stored "71.6" rounds to "72" and shows "72°F".
                    String locationTemperature = String.valueOf(dfCurrentMin.format(Double.parseDouble(global.getPrefString(Constants.HOME_temperature))));
                    txtCurrentTemparature.setText(locationTemperature + "" + "\u00B0"
                            + "F");

                    // Today's low and high come from the first daily entry. An empty daily list
                    // throws IndexOutOfBoundsException here, after the current temperature is
                    // already shown.
                    String minWeaklyTemperature = String.valueOf(dfCurrentMin.format(dailyForecastModelArrayList.get(0).getTemperatureLow()));
                    String maxWeeklyTemperature = String.valueOf(dfCurrentMin.format(dailyForecastModelArrayList.get(0).getTemperatureHigh()));

                    txtCurrentMinTemp.setText(minWeaklyTemperature + "" + "\u00B0" + "F");
                    txtCurrentMaxTemp.setText(maxWeeklyTemperature + "" + "\u00B0" + "F");

                    String feelsLikeTemperature = String.valueOf(dfCurrentMin.format(Double.parseDouble(global.getPrefString(Constants.HOME_apparentTemperature))));
                    txtHomeDetailstemperature.setText(feelsLikeTemperature + "" + "\u00B0" + "F");
                    txtfeelslike.setText(feelsLikeTemperature + "" + "\u00B0" + "F");

                } else {
                    // The converted value is concatenated as convertFernhitToCelcis returns it; no
                    // DecimalFormat is applied on this branch.
                    txtCurrentTemparature.setText(global.convertFernhitToCelcis(Double.parseDouble
                            (global.getPrefString(Constants.HOME_temperature))) + "" + "\u00B0" + "C");
                    // This line, like the Fahrenheit one, needs at least one daily entry.
                    txtCurrentMinTemp.setText(global.convertFernhitToCelcis(dailyForecastModelArrayList.get(0).getTemperatureLow()) + "" + "\u00B0" + "C");
                    txtCurrentMaxTemp.setText(global.convertFernhitToCelcis(dailyForecastModelArrayList.get(0).getTemperatureHigh()) + "" + "\u00B0" + "C");
                    txtHomeDetailstemperature.setText(global.convertFernhitToCelcis(Double.parseDouble(global.getPrefString(Constants.HOME_apparentTemperature))) + " " + "\u00B0" + "C");
                    txtfeelslike.setText(global.convertFernhitToCelcis(Double.parseDouble(global.getPrefString(Constants.HOME_apparentTemperature))) + " " + "\u00B0" + "C");

                }


                // Only the exact inch string selects inches; any other value shows millimetres.
                if (global.getPrefString(Constants.SELECTION_PRECIPITATION).equalsIgnoreCase(getResources().getString(R.string.str_inch))) {
                    double value = Double.valueOf(global.getPrefString(Constants.HOME_precipIntensity));
                    txtrain.setText(value + " in");
                    // The detail line shows ten times the hourly rate, rounded to a whole number.
                    // For example, 0.02 times 10 is 0.2, which prints "0 In", while the line above
                    // shows "0.02 in".
                    txtHomeDetailsPrecipitation.setText(dfCurrentMin.format(value * 10) + " " + "In");

                } else {
                    txtrain.setText(global.convertInch_To_MM(Double.valueOf(global.getPrefString(Constants.HOME_precipIntensity))) + " mm");
                    // The millimetre detail line converts the value already multiplied by ten,
                    // matching the inch branch.
                    txtHomeDetailsPrecipitation.setText(global.convertInch_To_MM(Double.valueOf(global.getPrefString(Constants.HOME_precipIntensity)) * 10) + " " + "mm");
                }


                // Same unit rule as the gust line above; only the mph string keeps mph.
                if (global.getPrefString(Constants.SELECTION_WIND_SPEED).equalsIgnoreCase(getResources().getString(R.string.str_mph))) {
                    txtwindspeed.setText(Double.valueOf(global.getPrefString(Constants.HOME_windSpeed)) + " " + "mph");
                } else {
                    txtwindspeed.setText(global.convertMPH_To_Kmh(Double.valueOf(global.getPrefString(Constants.HOME_windSpeed))) + " kmh");
                }


                // Sunrise and sunset also come from the first daily entry, so this is reached only
                // when that list is not empty.
                long todaySunreiseTime = dailyForecastModelArrayList.get(0).getSunriseTime();
                long todaySunsetTime = dailyForecastModelArrayList.get(0).getSunsetTime();

                // Only the exact 24-hour string picks returnFormatedTime; every other stored value
                // uses the 12-hour conversion.
                if (global.getPrefString(Constants.SELECTION_TIME_FORMAT).equalsIgnoreCase(getResources().getString(R.string.str_24hour))) {
                    txtTodaySunriseTime.setText(global.returnFormatedTime(todaySunreiseTime));
                    txtTodaySunsetTime.setText(global.returnFormatedTime(todaySunsetTime));

                    txtHomeDetailsSunriseTime.setText(global.returnFormatedTime(todaySunreiseTime));
                    txtHomeDetailsSunsetTime.setText(global.returnFormatedTime(todaySunsetTime));
                } else {
                    txtTodaySunriseTime.setText(global.convert24_to_12_hour(todaySunreiseTime));
                    txtTodaySunsetTime.setText(global.convert24_to_12_hour(todaySunsetTime));

                    txtHomeDetailsSunriseTime.setText(global.convert24_to_12_hour(todaySunreiseTime));
                    txtHomeDetailsSunsetTime.setText(global.convert24_to_12_hour(todaySunsetTime));
                }

                // The spinner shows until the page finishes loading. shouldOverrideUrlLoading shows
                // it again for each link that is followed.
                progressRadar.setVisibility(View.VISIBLE);
                // The WebView is set up again on every redraw; each redraw also sets a new client
                // and loads the page again.
                wvRadarView.setClickable(true);
                wvRadarView.setFocusableInTouchMode(true);
                WebSettings webSettings = wvRadarView.getSettings();
                // With wide viewport and overview mode, a scale of 1 starts the page fully zoomed
                // out to the view width; built-in zoom lets the user zoom back in.
                wvRadarView.setInitialScale(1);
                wvRadarView.getSettings().setUseWideViewPort(true);
                wvRadarView.getSettings().setJavaScriptEnabled(true);
                wvRadarView.getSettings().setBuiltInZoomControls(true);
                wvRadarView.getSettings().setSupportZoom(true);
                wvRadarView.getSettings().setAllowContentAccess(true);
                wvRadarView.getSettings().setLoadWithOverviewMode(true);

                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setDomStorageEnabled(true);

                wvRadarView.requestFocus();
                wvRadarView.requestFocusFromTouch();
                // The client is replaced on each redraw; only the newest one drives progressRadar.
                wvRadarView.setWebViewClient(new WebViewClient() {
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        progressRadar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d("MyCurrentUrl", url);
                        progressRadar.setVisibility(View.VISIBLE);
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        progressRadar.setVisibility(View.GONE);
                        wvRadarView.setVisibility(View.VISIBLE);
                    }
                });

                // The stored coordinate strings go straight into the query, so before any location
                // is stored the map gets empty lat and lon values.
                String option1 = "lat=" + global.getPrefString(Constants.HOME_currectlatitude) + "&lon=" + global.getPrefString(Constants.HOME_currectlongitude);
                String option2 = "&location=coordinates&detail=&detailLat=" + global.getPrefString(Constants.HOME_currectlatitude) + "&detailLon=" + global.getPrefString(Constants.HOME_currectlongitude);
                String radar_data = "https://embed.windy.com/embed2.html?" + option1 + "&zoom=5&level=surface&overlay=rain&menu=&message=&marker=&calendar=&pressure=&type=map" + option2 + "&metricWind=default&metricTemp=default&radarRange=-1";

                wvRadarView.loadUrl(radar_data);

                // Posting puts the scroll after the pending layout, so the page ends at its top
                // after the new adapters, content and WebView focus request.
                nestedScrollHome.post(new Runnable() {
                    public void run() {
                        nestedScrollHome.fullScroll(View.FOCUS_UP);
                    }
                });

                // The rotation restarts on the ad icon at the end of every successful redraw.
                final Animation animRotate = AnimationUtils.loadAnimation(
                        getActivity(), R.anim.rotate);
                imgAdIcon.startAnimation(animRotate);

            } catch (Resources.NotFoundException e) {
                // Each of these three exceptions is only printed; views already updated keep their
                // new values and the rest keep their old ones.
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the forecast for the stored coordinates and parses "currently" into fields and the
     * hourly and daily data into the shared lists. onPostExecute then writes the current values and
     * the lists to preferences, when the fetch succeeded, and starts getHomeDataAsync to redraw.
     */
    private class getLiveWeatherAsync extends AsyncTask<String, Void, String> {

        /**
         * message stays empty unless some step fails, and onPostExecute uses its emptiness as the
         * success test.
         */
        String message = "", strBaseURL = "";
        String hourlySummary = "", hourlyicon = "", dailySummary = "", dailyicon = "";

        /**
         * Clearing the shared lists here means the adapters briefly hold empty lists until
         * getHomeDataAsync fills them again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            hourlyForecasrModelArrayList.clear();
            dailyForecastModelArrayList.clear();


            // Emptying these two keys makes the next getHomeDataAsync read the *_DETAILS keys,
            // unless onPostExecute stores newly fetched lists.
            global.setPrefString(Constants.HOURLY_API_INFORMATION, "");
            global.setPrefString(Constants.DAILY_API_INFORMATION, "");

        }

        /**
         * Builds the request URL, fetches it, and parses "currently" into fields and the hourly
         * and daily data into the shared lists. Every path returns null; failure is reported only
         * through message.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {

                // The URL is the base, the key, and then "latitude,longitude" from the stored
                // strings, with no separator added between the key and the latitude.
                strBaseURL = Constants.BASE_URL + Constants.API_KEY +
                        global.getPrefString(Constants.HOME_currectlatitude) + "," + global.getPrefString(Constants.HOME_currectlongitude);

                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strBaseURL);
                // Network I/O runs on the background thread. Any exception here lands in the outer
                // catch, which sets message and returns; onPostExecute then stores nothing.
                HttpResponse response = client.execute(httpGet);
                HttpEntity httpEntity = response.getEntity();
                InputStream is = httpEntity.getContent();
                if (httpEntity != null) {
                    String string;
                    try {
                        // If reading the body fails, message is set and the method returns before
                        // parsing; the stream is not closed on this path.
                        string = global.convertStreamToString(is);
                    } catch (Exception e) {
                        message = "Error occured: " + e.toString();
                        return null;
                    }
                    try {
                        // Any failure from here to the end of the daily loop, such as a missing
                        // key or a non-numeric value, lands in the catch below. Values and list
                        // entries parsed before it stay set but are never stored, because message
                        // is no longer empty.
                        JSONObject jsonObject = new JSONObject(string);

                        latitude = jsonObject.getDouble("latitude");
                        longitude = jsonObject.getDouble("longitude");
                        timezone = jsonObject.getString("timezone");

                        offset = jsonObject.getDouble("offset");
                        // getJSONObject throws JSONException when "currently" is missing, so a
                        // response without it goes to the catch.
                        JSONObject jsonObjectCurrently = jsonObject.getJSONObject("currently");

                        if (jsonObjectCurrently != null) {
                            // All seventeen current values are read in order; the first missing
                            // key stops the rest.
                            time = jsonObjectCurrently.getLong("time");
                            summary = jsonObjectCurrently.getString("summary");
                            icon = jsonObjectCurrently.getString("icon");
                            precipIntensity = jsonObjectCurrently.getDouble("precipIntensity");
                            precipProbability = jsonObjectCurrently.getDouble("precipProbability");
                            temperature = jsonObjectCurrently.getDouble("temperature");
                            apparentTemperature = jsonObjectCurrently.getDouble("apparentTemperature");
                            dewPoint = jsonObjectCurrently.getDouble("dewPoint");
                            humidity = jsonObjectCurrently.getDouble("humidity");
                            pressure = jsonObjectCurrently.getDouble("pressure");
                            windSpeed = jsonObjectCurrently.getDouble("windSpeed");
                            windGust = jsonObjectCurrently.getDouble("windGust");
                            windBearing = jsonObjectCurrently.getDouble("windBearing");
                            cloudCover = jsonObjectCurrently.getDouble("cloudCover");
                            uvIndex = jsonObjectCurrently.getDouble("uvIndex");
                            visibility = jsonObjectCurrently.getDouble("visibility");
                            ozone = jsonObjectCurrently.getDouble("ozone");
                        }

                        // onPostExecute stores the hourly and daily entries parsed here before
                        // getHomeDataAsync clears the lists and reads them back.
                        JSONObject jsonObjectHourly = jsonObject.getJSONObject("hourly");
                        // The hourly block's summary and icon are kept in this task's fields and
                        // are not stored in preferences.
                        if (jsonObjectCurrently != null) {
                            hourlySummary = jsonObjectHourly.getString("summary");
                            hourlyicon = jsonObjectHourly.getString("icon");

                            JSONArray jsonArrayHourly = jsonObjectHourly.getJSONArray("data");
                            if (jsonArrayHourly != null) {
                                for (int j = 0; j < jsonArrayHourly.length(); j++) {
                                    JSONObject jsonObjectFuture = jsonArrayHourly.getJSONObject(j);

                                    HourlyForecasrModel hourlyForecasrModel = new HourlyForecasrModel();
                                    hourlyForecasrModel.setTime(jsonObjectFuture.getLong("time"));
                                    hourlyForecasrModel.setSummary(jsonObjectFuture.getString("summary"));
                                    hourlyForecasrModel.setIcon(jsonObjectFuture.getString("icon"));
                                    hourlyForecasrModel.setPrecipIntensity(jsonObjectFuture.getDouble("precipIntensity"));
                                    hourlyForecasrModel.setPrecipProbability(jsonObjectFuture.getDouble("precipProbability"));
                                    hourlyForecasrModel.setTemperature(jsonObjectFuture.getDouble("temperature"));
                                    hourlyForecasrModel.setApparentTemperature(jsonObjectFuture.getDouble("apparentTemperature"));
                                    hourlyForecasrModel.setDewPoint(jsonObjectFuture.getDouble("dewPoint"));
                                    hourlyForecasrModel.setHumidity(jsonObjectFuture.getDouble("humidity"));
                                    hourlyForecasrModel.setPressure(jsonObjectFuture.getDouble("pressure"));
                                    hourlyForecasrModel.setWindSpeed(jsonObjectFuture.getDouble("windSpeed"));
                                    hourlyForecasrModel.setWindGust(jsonObjectFuture.getDouble("windGust"));
                                    hourlyForecasrModel.setWindBearing(jsonObjectFuture.getDouble("windBearing"));
                                    hourlyForecasrModel.setCloudCover(jsonObjectFuture.getDouble("cloudCover"));
                                    hourlyForecasrModel.setUvIndex(jsonObjectFuture.getDouble("uvIndex"));
                                    hourlyForecasrModel.setVisibility(jsonObjectFuture.getDouble("visibility"));
                                    hourlyForecasrModel.setOzone(jsonObjectFuture.getDouble("ozone"));
                                    hourlyForecasrModelArrayList.add(hourlyForecasrModel);

                                }
                            }
                        }

                        // Like "currently", a missing "daily" object throws here, after the hourly
                        // list may already be full.
                        JSONObject jsonObjectDaily = jsonObject.getJSONObject("daily");
                        if (jsonObjectDaily != null) {
                            dailySummary = jsonObjectDaily.getString("summary");
                            dailyicon = jsonObjectDaily.getString("icon");

                            JSONArray jsonArrayDaily = jsonObjectDaily.getJSONArray("data");
                            if (jsonArrayDaily != null) {
                                for (int j = 0; j < jsonArrayDaily.length(); j++) {
                                    JSONObject jsonObjectFuture = jsonArrayDaily.getJSONObject(j);

                                    DailyForecastModel dailyForecastModel = new DailyForecastModel();
                                    dailyForecastModel.setTime(jsonObjectFuture.getLong("time"));
                                    dailyForecastModel.setSummary(jsonObjectFuture.getString("summary"));
                                    dailyForecastModel.setIcon(jsonObjectFuture.getString("icon"));
                                    dailyForecastModel.setSunriseTime(jsonObjectFuture.getLong("sunriseTime"));
                                    dailyForecastModel.setSunsetTime(jsonObjectFuture.getLong("sunsetTime"));
                                    dailyForecastModel.setMoonPhase(jsonObjectFuture.getDouble("moonPhase"));
                                    dailyForecastModel.setPrecipIntensity(jsonObjectFuture.getDouble("precipIntensity"));
                                    dailyForecastModel.setPrecipIntensityMax(jsonObjectFuture.getDouble("precipIntensityMax"));
                                    dailyForecastModel.setPrecipProbability(jsonObjectFuture.getDouble("precipProbability"));
                                    dailyForecastModel.setTemperatureHigh(jsonObjectFuture.getDouble("temperatureHigh"));
                                    dailyForecastModel.setTemperatureHighTime(jsonObjectFuture.getLong("temperatureHighTime"));
                                    dailyForecastModel.setTemperatureLow(jsonObjectFuture.getDouble("temperatureLow"));
                                    dailyForecastModel.setTemperatureLowTime(jsonObjectFuture.getLong("temperatureLowTime"));
                                    dailyForecastModel.setApparentTemperatureHigh(jsonObjectFuture.getDouble("apparentTemperatureHigh"));
                                    dailyForecastModel.setApparentTemperatureHighTime(jsonObjectFuture.getLong("apparentTemperatureHighTime"));
                                    dailyForecastModel.setApparentTemperatureLow(jsonObjectFuture.getDouble("apparentTemperatureLow"));
                                    dailyForecastModel.setApparentTemperatureLowTime(jsonObjectFuture.getLong("apparentTemperatureLowTime"));
                                    dailyForecastModel.setDewPoint(jsonObjectFuture.getDouble("dewPoint"));
                                    dailyForecastModel.setHumidity(jsonObjectFuture.getDouble("humidity"));
                                    dailyForecastModel.setPressure(jsonObjectFuture.getDouble("pressure"));
                                    dailyForecastModel.setWindSpeed(jsonObjectFuture.getDouble("windSpeed"));
                                    dailyForecastModel.setWindGust(jsonObjectFuture.getDouble("windGust"));
                                    dailyForecastModel.setWindGustTime(jsonObjectFuture.getLong("windGustTime"));
                                    dailyForecastModel.setWindBearing(jsonObjectFuture.getDouble("windBearing"));
                                    dailyForecastModel.setCloudCover(jsonObjectFuture.getDouble("cloudCover"));
                                    dailyForecastModel.setUvIndex(jsonObjectFuture.getDouble("uvIndex"));
                                    dailyForecastModel.setUvIndexTime(jsonObjectFuture.getLong("uvIndexTime"));
                                    dailyForecastModel.setVisibility(jsonObjectFuture.getDouble("visibility"));
                                    dailyForecastModel.setOzone(jsonObjectFuture.getDouble("ozone"));
                                    dailyForecastModel.setTemperatureMin(jsonObjectFuture.getDouble("temperatureMin"));
                                    dailyForecastModel.setTemperatureMinTime(jsonObjectFuture.getLong("temperatureMinTime"));
                                    dailyForecastModel.setTemperatureMax(jsonObjectFuture.getDouble("temperatureMax"));
                                    dailyForecastModel.setTemperatureMaxTime(jsonObjectFuture.getLong("temperatureMaxTime"));
                                    dailyForecastModel.setApparentTemperatureMin(jsonObjectFuture.getDouble("apparentTemperatureMin"));
                                    dailyForecastModel.setApparentTemperatureMinTime(jsonObjectFuture.getLong("apparentTemperatureMinTime"));
                                    dailyForecastModel.setApparentTemperatureMax(jsonObjectFuture.getDouble("apparentTemperatureMax"));
                                    dailyForecastModel.setApparentTemperatureMaxTime(jsonObjectFuture.getLong("apparentTemperatureMaxTime"));
                                    dailyForecastModelArrayList.add(dailyForecastModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Setting message here is what keeps onPostExecute from storing a partly
                        // parsed response.
                        e.printStackTrace();
                        message = "Error occured: " + e.toString();
                    }

                    // The stream is closed even when parsing failed
                    try {
                        // A failure to close also sets message, so even a fully parsed response is
                        // then not stored.
                        is.close();
                    } catch (Exception e) {
                        message = "Error occured: " + e.toString();
                    }

                } else {
                    return null;
                }

            } catch (Exception e) {
                // Any exception from building the request to reading the response, including a
                // failed connection, is reported with the no-network text.
                message = getResources().getString(R.string.nonetwork);
                return null;
            }
            return null;
        }

        /**
         * Runs even when the fetch failed, since doInBackground returns null on every path. A
         * failed fetch or parse leaves its text in message: the user is told, nothing is stored,
         * and the screen is drawn again from what is stored.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A non-empty message means some step failed; only the toast is shown, and the
                // stored values stay as they were.
                if (!message.isEmpty()) {
                    global.showToastMessage(message);
                } else {
                    // Each number is stored with String.valueOf, so a double such as humidity 0.65
                    // becomes "0.65" and a whole value such as 3 becomes "3.0"; getHomeDataAsync
                    // parses these strings back.
                    global.setPrefString(Constants.HOME_time, String.valueOf(time));
                    global.setPrefString(Constants.HOME_offset, String.valueOf(offset));
                    global.setPrefString(Constants.HOME_precipIntensity, String.valueOf(precipIntensity));
                    global.setPrefString(Constants.HOME_precipProbability, String.valueOf(precipProbability));
                    global.setPrefString(Constants.HOME_temperature, String.valueOf(temperature));
                    global.setPrefString(Constants.HOME_apparentTemperature, String.valueOf(apparentTemperature));
                    global.setPrefString(Constants.HOME_dewPoint, String.valueOf(dewPoint));
                    global.setPrefString(Constants.HOME_humidity, String.valueOf(humidity));
                    global.setPrefString(Constants.HOME_pressure, String.valueOf(pressure));
                    global.setPrefString(Constants.HOME_windSpeed, String.valueOf(windSpeed));
                    global.setPrefString(Constants.HOME_windGust, String.valueOf(windGust));
                    global.setPrefString(Constants.HOME_windBearing, String.valueOf(windBearing));
                    global.setPrefString(Constants.HOME_cloudCover, String.valueOf(cloudCover));
                    global.setPrefString(Constants.HOME_uvIndex, String.valueOf(uvIndex));
                    global.setPrefString(Constants.HOME_visibility, String.valueOf(visibility));
                    global.setPrefString(Constants.HOME_ozone, String.valueOf(ozone));
                    global.setPrefString(Constants.HOME_summary, summary);
                    global.setPrefString(Constants.HOME_icon, icon);
                    global.setPrefString(Constants.HOME_timezone, timezone);
                    // The lists are stored as the splash stores them; empty ones leave the stored
                    // ones in place. The place names stay as the splash stored.
                    if (!hourlyForecasrModelArrayList.isEmpty() && !dailyForecastModelArrayList.isEmpty()) {
                        // The same JSON goes into both the primary keys and the *_DETAILS keys, so
                        // both sources getHomeDataAsync can choose from hold the new lists.
                        String hourlyJson = gson.toJson(hourlyForecasrModelArrayList);
                        String dailyJson = gson.toJson(dailyForecastModelArrayList);
                        global.setPrefString(Constants.HOURLY_API_INFORMATION, hourlyJson);
                        global.setPrefString(Constants.DAILY_API_INFORMATION, dailyJson);
                        global.setPrefString(Constants.HOURLY_API_INFORMATION_DETAILS, hourlyJson);
                        global.setPrefString(Constants.DAILY_API_INFORMATION_DETAILS, dailyJson);
                    }
                }

                // onPostExecute already runs on the UI thread, so this starts the redraw at once;
                // it runs after both success and failure.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        new getHomeDataAsync().execute();

                    }
                });
                // Stops the pull-to-refresh spinner started by the user's swipe.
                pullToRefresh.setRefreshing(false);
            } catch (Exception e) {
                // Any exception here, for example getActivity() returning null once the fragment
                // is detached, is only printed; the spinner is then left running because
                // setRefreshing(false) comes after the failing call.
                e.printStackTrace();
            }

        }
    }

    // Ads Click show And Redirect
    public void showFullScreenAd() {
        // When no ad is ready the chosen screen opens at once, so a tap always gets its
        // navigation; when an ad is shown, navigation waits for onAdClosed.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            redirectToAnotherScreen();
        }
    }

    /**
     * A request is made only when no ad is loaded, so a ready ad is never discarded by a new
     * request.
     */
    public void loadFullScreenAd() {
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * "4" opens RadarActivity. "5" and "6" open LiveViewActivity with live_view_type "air_cm" and
     * "air_so". "1" or any other value opens nothing. The coordinates are stored as strings;
     * before any location is stored they are empty, and the screen then gets no coordinates.
     */
    public void redirectToAnotherScreen() {

        // The ad icon's value lands here and nothing opens, so its taps only ever show the
        // interstitial.
        if (strClickType.equalsIgnoreCase("1")) {

        } else if (strClickType.equalsIgnoreCase("4")) {
            // Both coordinates go in one try block, as on the clouds card; a latitude that fails
            // to parse leaves both extras out.
            Intent intent = new Intent(getActivity(), RadarActivity.class);
            try {
                intent.putExtra("latitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlatitude)));
                intent.putExtra("longitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlongitude)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (strClickType.equalsIgnoreCase("5")) {
            // Same launch as "4" but to LiveViewActivity, with "air_cm" telling it which live view
            // to show.
            Intent intent = new Intent(getActivity(), LiveViewActivity.class);
            intent.putExtra("live_view_type", "air_cm");
            try {
                intent.putExtra("latitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlatitude)));
                intent.putExtra("longitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlongitude)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (strClickType.equalsIgnoreCase("6")) {
            // The sulphur dioxide card differs from "5" only in the "air_so" view type.
            Intent intent = new Intent(getActivity(), LiveViewActivity.class);
            intent.putExtra("live_view_type", "air_so");
            try {
                intent.putExtra("latitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlatitude)));
                intent.putExtra("longitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlongitude)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * Steps the persisted shared counter once per card tap. A value of 0 becomes 1 and shows an
     * ad; 1 becomes 2 and opens the screen; 2 becomes 3, preloads an ad and opens the screen; 3
     * becomes 4, is reset to 0 and shows an ad. Starting from 0, taps 1, 4, 5, 8 and 9 go through
     * an ad, and the rest navigate directly. The count survives restarts because it lives in
     * preferences.
     */
    public void manageAdCounter() {

        if (global.getPrefInteger(Constants.ADS_COUNTER) == 0) {
            global.setPrefInteger(Constants.ADS_COUNTER, 1);
            showFullScreenAd();

        } else {

            global.setPrefInteger(Constants.ADS_COUNTER, (global.getPrefInteger(Constants.ADS_COUNTER) + 1));
            Log.e("Count_1111", global.getPrefInteger(Constants.ADS_COUNTER) + "_1");
            // The test reads the value just written, so 4 is reached on the tap after the one that
            // made 3.
            if (global.getPrefInteger(Constants.ADS_COUNTER) == 4) {
                global.setPrefInteger(Constants.ADS_COUNTER, 0);
                showFullScreenAd();

            } else if (global.getPrefInteger(Constants.ADS_COUNTER) == 3) {
                // The preload comes one tap before the ad tap, giving the interstitial time to
                // load.
                loadFullScreenAd();
                redirectToAnotherScreen();
            } else {
                redirectToAnotherScreen();
            }
        }

    }

    /**
     * Steps a separate persisted counter for the ad icon. A value of 0 becomes 1 and shows an ad;
     * 1 becomes 2 and may preload; 2 becomes 3, is reset to 0 and shows an ad. Starting from 0,
     * taps 1, 3, 4, 6 and 7 show an ad if one is loaded. Since "1" opens nothing, a tap with no ad
     * ready has no visible effect.
     */
    public void manageAdCounter_AdIcon() {

        if (global.getPrefInteger(Constants.ADS_COUNTER_ADS_ICON) == 0) {
            global.setPrefInteger(Constants.ADS_COUNTER_ADS_ICON, 1);
            showFullScreenAd();

        } else {
            global.setPrefInteger(Constants.ADS_COUNTER_ADS_ICON,
                    (global.getPrefInteger(Constants.ADS_COUNTER_ADS_ICON) + 1));
            // This log prints ADS_COUNTER, the card counter, not the icon counter updated just
            // above.
            Log.e("Count_1", global.getPrefInteger(Constants.ADS_COUNTER) + "_1");

            if (global.getPrefInteger(Constants.ADS_COUNTER_ADS_ICON) == 3) {
                global.setPrefInteger(Constants.ADS_COUNTER_ADS_ICON, 0);
                showFullScreenAd();

            } else {
                // The preload test here reads ADS_COUNTER, the card counter, so whether this icon
                // tap starts a request depends on how many card taps have been counted.
                if (global.getPrefInteger(Constants.ADS_COUNTER) == 2) {
                    Log.e("Count_222", global.getPrefInteger(Constants.ADS_COUNTER) + "_1");
                    loadFullScreenAd();
                }
            }
        }

    }

    /**
     * Redraws from preferences without fetching. Posting through runOnUiThread lets callers on any
     * thread start the task, since it must be executed on the UI thread. The fragment must be
     * attached, as getActivity() is dereferenced here and again throughout the redraw.
     */
    public void loadHomeData() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new getHomeDataAsync().execute();
            }
        });

    }
}
