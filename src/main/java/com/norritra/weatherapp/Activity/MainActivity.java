/*
 * Runs the app's main screen: it places HomeFragment in the content area, wires the rows in the
 * navigation drawer's header, and manages a full-screen interstitial ad. Three rows (home,
 * settings and radar) store a code in strClickType and then go through manageAdCounter. That
 * method uses a counter kept in preferences to decide whether the ad comes first. The move to the
 * next screen happens in redirectToAnotherScreen, either directly or from the ad's close callback.
 * The other rows open a store page, an about screen, an email draft or a share sheet, and back
 * presses close the drawer or open an exit dialog.
 */
package com.norritra.weatherapp.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norritra.weatherapp.Fragment.HomeFragment;
import com.norritra.weatherapp.R;
import com.norritra.weatherapp.Utils.Constants;
import com.norritra.weatherapp.Utils.Global;
import com.norritra.weatherapp.Utils.Tools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;
import lolodev.permissionswrapper.wrapper.PermissionWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar toolbar;
    Fragment homeFragment;
    Global global;
    DrawerLayout drawer;
    LinearLayout lvNavigationHome, lvNavigationAutoChangebg, lvNavigationManageLocation, lvNavigationRadar, lvNavigationRateUs, lvNavigationShare, lvNavigationAboutUs, lvNavigationReportProblem, lvNavigationStatusbar, lvNavigationUnitTesting;
    /**
     * Time in milliseconds of the last recorded press in doExitApp. Starting at 0 means the first
     * call always shows the toast, since the current time is far more than 2000 ms past zero.
     */
    private long exitTime = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Code of the last drawer row that uses the ad flow: "1" home, "2" settings, "3" radar. It is
     * set before manageAdCounter runs and read later by redirectToAnotherScreen, which may run
     * from the ad's onAdClosed. While it is empty, no screen is opened.
     */
    String strClickType = "";
    // Side Menu
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created first because initToolbar reads stored place names through it and the click
        // handlers use it for preferences and toasts.
        global = new Global(MainActivity.this);
        toolbar = findViewById(R.id.toolbar);
        Tools.systemBarLolipop(MainActivity.this);

        // Ads ==================================
        MobileAds.initialize(this, getResources().getString(R.string.ads_admob_appid));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ads_admob_interstitial));
        // The first ad is requested at start-up so it can be ready by the first eligible click;
        // showFullScreenAd only shows it once isLoaded is true.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("onAdFailedToLoad", "onAdFailedToLoad" + errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.e("onAdOpened", "onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.e("onAdClicked", "onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("onAdLeftApplication", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdClosed", "onAdClosed");
                // After a shown ad closes, a new one is requested if none is ready, so the next
                // show point has an ad to display.
                if (!mInterstitialAd.isLoaded()) {

                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                // When an ad was shown, navigation happens here, because showFullScreenAd did not
                // redirect in that case. The screen chosen by strClickType opens only after the
                // user closes the ad.
                redirectToAnotherScreen();
            }
        });
        // Ads End ==========================================

        initToolbar();
        // initToolbar and initComponets must both run before the toggle is created, because it
        // takes toolbar and drawer; listener needs navigationView, which initComponets finds.
        initComponets();
        listener();
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // setup toggle arrow color
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.black));
        drawer.addDrawerListener(toggle);
        // Syncing once the drawer has been laid out draws the toggle icon in the right state;
        // onPostCreate syncs again.
        drawer.post(() -> toggle.syncState());

        lvNavigationHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                // The code is stored before manageAdCounter so that redirectToAnotherScreen knows
                // the target, whether it is called now or when the ad closes.
                strClickType = "1";
                manageAdCounter();
            }
        });

        lvNavigationUnitTesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                strClickType = "2";
                manageAdCounter();
            }
        });


        lvNavigationRadar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                strClickType = "3";
                manageAdCounter();
            }
        });


        lvNavigationRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.atydeveloper.weatherapp"));
                startActivity(i);

            }
        });

        lvNavigationAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                Intent intAboutUs = new Intent(MainActivity.this, AboutUsActivity.class);
                startActivity(intAboutUs);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvNavigationReportProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // email; any exception while starting it is only logged.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@weatherapp.example"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Weather App");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        lvNavigationShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.LEFT);
                // With no network a toast is shown and nothing is shared.
                if (global.isNetworkAvailable()) {
                    // Write access is checked because shareImage inserts the image into the
                    // MediaStore. If it is not granted, the wrapper asks for it and shares on
                    // grant, while a denial does nothing.
                    if (PermissionChecker.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    } else {
                        new PermissionWrapper.Builder(MainActivity.this)
                                .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                .addPermissionRationale("Permission")
                                .addPermissionsGoSettings(true)
                                .addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                                    @Override
                                    public void onGrant() {
                                        shareImage();
                                    }

                                    @Override
                                    public void onDenied(String permission) {

                                    }
                                }).build().request();
                    }

                } else {
                    global.showToastMessage(getResources().getString(R.string.nonetwork));
                }


            }
        });

        // On each onCreate, the content of R.id.content_main is replaced by a new HomeFragment
        // tagged "DASH".
        homeFragment = new HomeFragment();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_main, homeFragment, "DASH");
        fragmentTransaction.commit();
    }

    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // The title is "City(Country)" only when the stored country is non-empty and the stored
        // city is not the text "null". For example, "Paris" and "France" give "Paris(France)".
        // Otherwise only the country is shown. The single & evaluates both checks every time.
        if (!global.getPrefString(Constants.HOME_strCurrentcountryName).isEmpty() & !global.getPrefString(Constants.HOME_strCurrentCityName).equalsIgnoreCase("null")) {
            toolbar.setTitle(global.getPrefString(Constants.HOME_strCurrentCityName) + "(" + global.getPrefString(Constants.HOME_strCurrentcountryName) + ")");
        } else {
            toolbar.setTitle(global.getPrefString(Constants.HOME_strCurrentcountryName));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initComponets() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // The drawer rows are views inside the NavigationView's first header, not menu items, so
        // their clicks arrive through the listeners set in onCreate rather than through
        // onNavigationItemSelected.
        View header_sidemenu = navigationView.getHeaderView(0);
        lvNavigationHome = header_sidemenu.findViewById(R.id.lvNavigationHome);
        lvNavigationUnitTesting = header_sidemenu.findViewById(R.id.lvNavigationUnitTesting);
        lvNavigationManageLocation = header_sidemenu.findViewById(R.id.lvNavigationManageLocation);
        lvNavigationAutoChangebg = header_sidemenu.findViewById(R.id.lvNavigationAutoChangebg);
        lvNavigationStatusbar = header_sidemenu.findViewById(R.id.lvNavigationStatusbar);
        lvNavigationRadar = header_sidemenu.findViewById(R.id.lvNavigationRadar);
        lvNavigationRateUs = header_sidemenu.findViewById(R.id.lvNavigationRateUs);
        lvNavigationReportProblem = header_sidemenu.findViewById(R.id.lvNavigationReportProblem);
        lvNavigationShare = header_sidemenu.findViewById(R.id.lvNavigationShare);
        lvNavigationAboutUs = header_sidemenu.findViewById(R.id.lvNavigationAboutUs);

    }


    private void listener() {
        navigationView.setNavigationItemSelectedListener(this);
    }

    void shareImage() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_splash_screen);
            // insertImage stores a new copy of the splash bitmap in the shared image store on
            // every share and returns its content URI as a string. If it returns null, Uri.parse
            // throws, the catch below logs it and nothing is shared.
            String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Image Description", null);
            Uri uri = Uri.parse(bitmapPath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description));
            shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
            // Lets the receiving app read the content URI of the inserted image.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Counts eligible clicks in the ADS_COUNTER preference. Trace from 0: the click sets 1 and
     * tries the ad. From 1 it goes to 2 and navigates. From 2 it goes to 3, requests an ad if none
     * is ready, and navigates. From 3 it goes to 4, resets to 0 and tries the ad. The next click
     * again finds 0, so the ad is tried on clicks 1, 4, 5, 8, 9 and so on.
     */
    public void manageAdCounter() {
        if (global.getPrefInteger(Constants.ADS_COUNTER) == 0) {
            global.setPrefInteger(Constants.ADS_COUNTER, 1);
            showFullScreenAd();
            Log.e("Count", global.getPrefInteger(Constants.ADS_COUNTER) + "_1");

        } else {
            global.setPrefInteger(Constants.ADS_COUNTER, global.getPrefInteger(Constants.ADS_COUNTER) + 1);
            Log.e("Count_1", global.getPrefInteger(Constants.ADS_COUNTER) + "_1");
            if (global.getPrefInteger(Constants.ADS_COUNTER) == 4) {
                Log.e("Its Exactly 3", "Its Exactly 4");
                global.setPrefInteger(Constants.ADS_COUNTER, 0);
                showFullScreenAd();
            } else {
                if (global.getPrefInteger(Constants.ADS_COUNTER) == 3) {
                    Log.e("Request for load", "Request for load");
                    // Requesting at 3 gives the ad one click's time to load before it is due at 4.
                    if (!mInterstitialAd.isLoaded()) {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                }
                redirectToAnotherScreen();
                Log.e("Its less than 4", "Its less than 4");
            }
        }
    }

    /**
     * Without a loaded ad the user is sent on at once, so a failed or slow load does not hold up
     * navigation; with one, navigation waits for onAdClosed.
     */
    public void showFullScreenAd() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            redirectToAnotherScreen();
        }
    }

    /**
     * Opens the screen chosen by strClickType with a slide-in animation; any other value,
     * including the initial empty string, opens nothing. Code "1" starts MainActivity again.
     */
    public void redirectToAnotherScreen() {
        if (strClickType.equalsIgnoreCase("1")) {
            Intent inthome = new Intent(MainActivity.this, MainActivity.class);
            startActivity(inthome);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (strClickType.equalsIgnoreCase("2")) {
            Intent intUnitTesting = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intUnitTesting);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (strClickType.equalsIgnoreCase("3")) {
            Intent intRadar = new Intent(MainActivity.this, RadarActivity.class);
            // Coordinates are stored as strings in prefs and are parsed here into doubles, which
            // RadarActivity reads with getDouble. Before any location is stored they are empty:
            // the extras are then left out and RadarActivity centres the map on 0.0.
            try {
                // If the latitude parses but the longitude does not, the latitude extra is already
                // set and only the longitude is missing, which RadarActivity then reads as 0.0.
                intRadar.putExtra("latitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlatitude)));
                intRadar.putExtra("longitude", Double.valueOf(global.getPrefString(Constants.HOME_currectlongitude)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            startActivity(intRadar);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the activity state is restored matches the toggle icon to whether the
        // drawer was left open.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing configuration changes to the toggle keeps its icon in step, for example after a
        // rotation.
        toggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.getItemId();

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return false;
    }

    /**
     * The default back behaviour is never called, so from here the activity only finishes through
     * the exit dialog's Yes button. With the drawer open, back only closes the drawer.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            exitDialog();
        }
    }

    public void doExitApp() {
        // Double-press exit. A press more than 2000 ms after the recorded time shows a toast and
        // records the time, and a press within 2000 ms finishes and shows the home screen. For
        // example, presses at 10000 and 11500 exit, while presses at 10000 and 12500 only show the
        // toast twice.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void exitDialog() {

        // A new dialog, with its own banner ad request, is built on each back press that reaches
        // here.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit_pop_up);
        // The size is set after setContentView so the dialog spans the screen width and wraps its
        // content height.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvDialogNo = dialog.findViewById(R.id.tvDialogNo);
        TextView tvDialogRateUs = dialog.findViewById(R.id.tvDialogRateUs);
        TextView tvDialogYes = dialog.findViewById(R.id.tvDialogYes);
        AdView mAdView = dialog.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        tvDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDialogRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.atydeveloper.weatherapp"));
                startActivity(i);
            }
        });
        tvDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing and then launching the home screen closes this screen and brings the
                // launcher to the front instead of any activity below it.
                finish();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
