/*
 * Gathers helpers used across the app. Instance methods work through the Context given to the
 * constructor: the get, set and clear preference methods each open the default SharedPreferences,
 * and the same context backs toasts and the network check. Static methods convert Fahrenheit,
 * inches and mph into display strings, turn epoch seconds into local time text, shrink bitmaps
 * while decoding from a file and start Glide image loads. The converters return text that is
 * already formatted, so callers only append a unit.
 */
package com.norritra.weatherapp.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norritra.weatherapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Global {
    /**
     * Used by every instance method except hideKeyboard, which takes its own activity, and
     * convertStreamToString.
     */
    Context mContext;

    public Global(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing when no view has focus, because hiding the keyboard needs the focused view's
     * window token.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Finds the TextView the toolbar made for its title. The title comes from the support action
     * bar, or from the toolbar itself when that is empty, and null is returned when both are empty
     * or no child matches.
     */
    public static TextView getToolbarTitleView(AppCompatActivity mActivity, Toolbar toolbar) {
        CharSequence toolbarTitle = null;

        ActionBar actionbar = mActivity.getSupportActionBar();
        if (actionbar != null) {
            toolbarTitle = actionbar.getTitle();
        }

        if (TextUtils.isEmpty(toolbarTitle)) {
            toolbarTitle = toolbar.getTitle();
        }
        if (TextUtils.isEmpty(toolbarTitle)) {
            return null;
        }

        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);
            if (child != null && child instanceof TextView) {
                TextView tv = (TextView) child;
                CharSequence childText = tv.getText();
                if (!TextUtils.isEmpty(childText) && toolbarTitle.equals(childText)) {
                    // Requiring NO_ID skips TextViews that the layout declares with an id, so only
                    // a generated view whose text equals the title is returned.
                    if (tv.getId() == View.NO_ID) {
                        return tv;
                    }
                }
            }
        }
        return null;
    }


    public void showToastMessage(String serviceMessage) {
        Toast.makeText(mContext, serviceMessage, Toast.LENGTH_SHORT).show();
    }

    public static boolean validateEmailAddress(String emailAddress) {
        boolean flag = false;
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(emailAddress);
        if (matcher.matches()) {
            flag = true;
        }
        return flag;
    }


    /**
     * Synchronized on this instance; when no network is found it also writes a debug log line.
     */
    public synchronized boolean isNetworkAvailable() {
        if (checkNetworkAvailable()) {
            return true;
        } else {
            Log.d("", "No network available!");
            return false;
        }
    }

    private boolean checkNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Availability means only that an active NetworkInfo exists; its connected state is not
        // read.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after sees the new value.
     */
    public void setPrefBoolean(String key, Boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Returns a when the key has never been set.
     */
    public boolean getPrefBoolean(String name, Boolean a) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getBoolean(name, a);
    }

    public void setPrefInteger(String key, Integer value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * A missing key reads as 0, and getPrefLong likewise returns 0L.
     */
    public Integer getPrefInteger(String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getInt(name, 0);
    }

    public void setPrefString(String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void setPrefLong(String key, Long value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public Long getPrefLong(String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getLong(name, 0L);
    }


    /**
     * After removal, each getter returns its own default for this key.
     */
    public void clearPref(String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * A missing key returns the default given here rather than null, so callers can call methods
     * on the result.
     */
    public String getPrefString(String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(name, "");
    }

    /**
     * The # pattern rounds to a whole number: 212 gives 100, and 71.6 gives 22.
     */
    public static String convertFernhitToCelcis(double fernhite) {
        double temperatuer_celcis_after_conversion = ((fernhite - 32) * 5) / 9;
        DecimalFormat df2 = new DecimalFormat("#");
        return df2.format(temperatuer_celcis_after_conversion);
    }

    /**
     * Keeps up to two decimals and drops trailing zeros: 0.1 gives 2.54, and 1 gives 25.4.
     */
    public static String convertInch_To_MM(double inch) {
        double inch_after_conversion = inch * 25.4;
        DecimalFormat df2 = new DecimalFormat("##.##");
        return df2.format(inch_after_conversion);
    }

    /**
     * Inverse of convertInch_To_MM: 25.4 gives 1.
     */
    public static String convertMM_To_Inch(double mm) {
        double inch_after_conversion = mm / 25.4;
        DecimalFormat df2 = new DecimalFormat("##.##");
        return df2.format(inch_after_conversion);
    }

    /**
     * Uses 1.609 per mile with two decimals, so 10 gives 16.09.
     */
    public static String convertMPH_To_Kmh(double mph) {
        double mph_after_conversion = mph * 1.609;
        DecimalFormat df2 = new DecimalFormat("##.##");
        return df2.format(mph_after_conversion);
    }

    /**
     * Formats epoch seconds in the device's default zone, then keeps the hour and minute from the
     * second space-separated token, so a formatted 14:05:00 returns 14:05.
     */
    public static String returnFormatedTime(long time) {
        Date date_current_time = new Date(time * 1000L);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        simple.setTimeZone(TimeZone.getDefault());
        String localTime = simple.format(date_current_time);

        String[] arrStr = localTime.split(" ");

        String current_getTime = arrStr[1];

        String[] arrStr2 = current_getTime.split(":");
        String hours = arrStr2[0];
        String minutes = arrStr2[1];
        return hours + ":" + minutes;
    }

    /**
     * Formats epoch seconds with a new formatter, which uses the default zone, then parses that
     * text back and prints it as hh:mm with a day-half marker. So 14:05 becomes 02:05 PM in an
     * English locale. On a parse failure the stack trace is printed and null is returned.
     */
    public static String convert24_to_12_hour(long time) {
        Date date_current_time = new Date(time * 1000L);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        String localTime = simple.format(date_current_time);

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        simple.setTimeZone(TimeZone.getDefault());
        String sdfstime = null;
        try {
            sdfstime = sdf.format(simple.parse(localTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sdfstime;
    }

    /**
     * First pass decodes bounds only to fill outWidth and outHeight. The second pass decodes
     * pixels with the computed sample size. Each pass closes its stream. Returns null if the file
     * cannot be read on the second pass.
     */
    public static Bitmap getSampleBitmapFromFile(String photoPath, int width, int height) throws FileNotFoundException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(new File(photoPath))) {
            BitmapFactory.decodeStream(in, null, bitmapOptions);
        } catch (IOException EXP) {
            EXP.printStackTrace();
        }
        bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, width, height);
        bitmapOptions.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(new File(photoPath))) {
            bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
        } catch (IOException EXP_IN) {
            EXP_IN.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Uses the smaller of the rounded height and width ratios, so neither decoded side falls far
     * below the target, and returns 1 when the image already fits. A 4000 by 3000 image with a
     * 1000 by 1000 target gives ratios 4 and 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options bitmapOptions, int width, int height) {
        final int originalHeight = bitmapOptions.outHeight;
        final int originalWidth = bitmapOptions.outWidth;
        int sampleSize = 1;
        if (originalHeight > height || originalWidth > width) {
            final int heightRatio = Math.round((float) originalHeight / (float) height);
            final int widthRatio = Math.round((float) originalWidth / (float) width);
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return sampleSize;
    }

    /**
     * thumbnail(0.1f) shows a tenth-size version of the same image while the full one loads. The
     * placeholder shows until the load ends, and errorimg replaces it on failure.
     */
    public static void glideStoryImage(Context context, String image_url, ImageView images_profile, int loading, int errorimg) {
        Glide.with(context).load(image_url).thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(loading)
                        .error(errorimg)

                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(images_profile);
    }

    public static void glideStoryImageSize(Context context, String image_url, ImageView images_profile, int loading, int errorimg) {
        // getDimension gives pixels for the current display, and the rounded values cap the loaded
        // image size through override.
        int imageWidth = Math.round(context.getResources().getDimension(R.dimen._450sdp));
        int imageHeight = Math.round(context.getResources().getDimension(R.dimen._500sdp));
        Glide.with(context).load(image_url).thumbnail(0.1f)
                .apply(new RequestOptions()
                        .placeholder(loading)
                        .error(errorimg)
                        .override(imageWidth, imageHeight)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(images_profile);
    }

    /**
     * Reads the stream line by line and appends \n after each line, so mixed line endings all
     * become \n and non-empty text ends with one. A read error stops early and returns what was
     * read so far, and the stream is closed either way.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
