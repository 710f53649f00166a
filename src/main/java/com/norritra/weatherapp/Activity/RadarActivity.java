/*
 * Shows a rain radar map from an embedded web map page, centred on the latitude and longitude
 * passed as intent extras, or on 0.0 when they are absent. onCreate finds the views, reads the
 * coordinates, configures the WebView and loads the built URL. A WebViewClient keeps every
 * followed link inside the WebView and shows the progress bar from page start until page finish.
 * Back closes the screen with a reverse slide.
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

public class RadarActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView imgBackFromScreen;
    WebView wvRadarView;
    /**
     * These stay 0.0 when the intent carries no extras.
     */
    double currectlatitude = 0.0, currectlongitude = 0.0;
    Global global;
    ProgressBar progressRadar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        global = new Global(RadarActivity.this);
        toolbar = findViewById(R.id.toolbar);
        initComponets();
        Bundle bundle = getIntent().getExtras();
        // getExtras is null when nothing was sent, and a bundle missing one key gives 0.0 for it
        // through getDouble.
        if (bundle != null) {
            currectlatitude = bundle.getDouble("latitude");
            currectlongitude = bundle.getDouble("longitude");
        }
        try {
            Log.e("Current_Loc_333", currectlatitude + "_" + currectlongitude);

        } catch (Exception e) {
            e.printStackTrace();
        }

        imgBackFromScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressRadar.setVisibility(View.VISIBLE);
        wvRadarView = findViewById(R.id.wvRadarView);
        wvRadarView.setClickable(true);
        wvRadarView.setFocusableInTouchMode(true);
        WebSettings webSettings = wvRadarView.getSettings();
        // Scale 1 with a wide viewport and overview mode makes the page start zoomed out to fit
        // the screen width.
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
                wvRadarView.setVisibility(View.VISIBLE);
            }
        });

        // The doubles are appended through Double.toString, so 48.85 and 2.35 give
        // "lat=48.85&lon=2.35". Nonzero values smaller than 0.001 in size appear in E notation,
        // such as 5.0E-4.
        String str_loc = "lat=" + currectlatitude + "&lon=" + currectlongitude;
        String str_details = "&location=coordinates&detail=&detailLat=" + currectlatitude + "&detailLon=" + currectlongitude;
        // The same point is sent as both map centre and detail point, with the rain overlay at
        // zoom 5.
        String final_url = "https://embed.windy.com/embed2.html?" + str_loc + "&zoom=5&level=surface&overlay=rain&menu=&message=&marker=&calendar=&pressure=&type=map"
                + str_details + "&metricWind=default&metricTemp=default&radarRange=-1";
        wvRadarView.loadUrl(final_url);

    }

    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.nav_menu_home));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initComponets() {
        imgBackFromScreen = findViewById(R.id.imgBackFromScreen);
        wvRadarView = findViewById(R.id.wvRadarView);
        progressRadar = findViewById(R.id.progressRadar);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // These animations reverse the slide_in_right and slide_out_left pair that MainActivity
        // uses to open this screen, so the radar slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
