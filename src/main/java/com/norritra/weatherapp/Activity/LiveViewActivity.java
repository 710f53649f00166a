/*
 * Shows an embedded weather map page in a WebView, centred on coordinates passed in the launching
 * Intent's extras, with an overlay picked by the "live_view_type" extra. onCreate reads the extras
 * first, then builds the page address through liveViewURL, then configures the WebView and its
 * client, and loads the address last. The WebViewClient keeps every link inside the WebView and
 * shows progressRadar from page start until page finish.
 */
package com.norritra.weatherapp.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Global;

public class LiveViewActivity extends AppCompatActivity {
    Global global;
    Toolbar toolbar;

    WebView wvRadarView;
    /**
     * Selects the overlay: "air_cm", "clouds" and "air_so" are compared case-insensitively.
     */
    String live_view_type = "";
    ImageView imgBackFromScreen;
    ProgressBar progressRadar;
    /**
     * Set only by liveViewURL and loaded once at the end of onCreate.
     */
    String strCombineURL = "";

    /**
     * Stays 0.0 when no extras are given; Bundle.getDouble also returns 0.0 for a missing key, so
     * an Intent without coordinates centres the map at 0,0.
     */
    double currectlatitude = 0.0f;
    double currectlongitude = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_view);
        global = new Global(LiveViewActivity.this);
        toolbar = findViewById(R.id.toolbar);

        initComponets();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            live_view_type = extras.getString("live_view_type");
            currectlatitude = extras.getDouble("latitude");
            currectlongitude = extras.getDouble("longitude");
        }

        try {
            Log.e("Current_Loc_333", currectlatitude + "_" + currectlongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL is built only after the extras are read, because it embeds the coordinates. For
        // any unmatched type, strCombineURL keeps its initial value.
        if (live_view_type.equalsIgnoreCase("air_cm")) {
            liveViewURL("cosc");
        } else if (live_view_type.equalsIgnoreCase("clouds")) {
            liveViewURL("clouds");
        } else if (live_view_type.equalsIgnoreCase("air_so")) {
            liveViewURL("so2sm");
        }

        imgBackFromScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The spinner is shown before the first load starts; onPageFinished hides it again.
        progressRadar.setVisibility(View.VISIBLE);
        wvRadarView = findViewById(R.id.wvRadarView);
        wvRadarView.setClickable(true);
        wvRadarView.setFocusableInTouchMode(true);
        WebSettings webSettings = wvRadarView.getSettings();
        // A scale of 1 combined with a wide viewport and overview mode opens the page zoomed out
        // to fit the screen width; the built-in zoom controls then let the user zoom in.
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

        wvRadarView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner shows while the page loads; onPageFinished hides it.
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
                // Makes the WebView visible once any page has finished loading.
                wvRadarView.setVisibility(View.VISIBLE);
            }

        });
        wvRadarView.loadUrl(strCombineURL);
    }

    /**
     * Builds the page address from the current latitude and longitude fields, so it must be called
     * after the extras are read. Example: latitude 12.5, longitude 77.25 and nameAPI "clouds" give
     * "lat=12.5&lon=77.25", then "&overlay=clouds", then "&detailLat=12.5&detailLon=77.25" inside
     * the fixed query string.
     */
    public void liveViewURL(String nameAPI) {
        String lat_lon = "lat=" + currectlatitude + "&lon=" + currectlongitude;
        String overlayWinds = "&overlay=" + nameAPI;
        String detail_lat_lon = "&location=coordinates&detail=&detailLat=" + currectlatitude + "&detailLon=" + currectlongitude;
        strCombineURL = "https://embed.windy.com/embed2.html?" + lat_lon + "&zoom=5&level=surface" + overlayWinds + "&menu=&message=&marker=&calendar=&pressure=&type=map" + detail_lat_lon + "&metricWind=default&metricTemp=default&radarRange=-1";
    }

    /**
     * Binds the back image, the WebView and the spinner; onCreate then uses imgBackFromScreen and
     * progressRadar directly.
     */
    private void initComponets() {
        imgBackFromScreen = findViewById(R.id.imgBackFromScreen);
        wvRadarView = findViewById(R.id.wvRadarView);
        progressRadar = findViewById(R.id.progressRadar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes after the superclass back handling and plays a slide that reverses the entry
        // animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
