/*
 * Checks Global's static conversions and time formats on the plain JVM. The default time zone and
 * locale are pinned to UTC and US for each test and put back afterwards, because both are
 * process-wide and the formats read them.
 */
package com.norritra.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.norritra.weatherapp.Utils.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

/** The unit conversions and time formats every screen shows its values with. */
public class GlobalTest {
    private TimeZone zone;
    private Locale locale;

    @Before
    public void fixZone() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void unitConversionsRoundAsTheScreensShowThem() {
        // (50 − 32) × 5 / 9 = 10, and −40 is the same in both scales; neither result has a decimal
        // part.
        assertEquals("10", Global.convertFernhitToCelcis(50));
        assertEquals("-40", Global.convertFernhitToCelcis(-40));
        assertEquals("12.7", Global.convertInch_To_MM(0.5));
        assertEquals("254", Global.convertInch_To_MM(10));
        // 25.4 mm gives a bare 1 and 10 mm gives 0.3937, shown as 0.39, so at most two decimals
        // are kept.
        assertEquals("1", Global.convertMM_To_Inch(25.4));
        assertEquals("0.39", Global.convertMM_To_Inch(10));
        assertEquals("32.18", Global.convertMPH_To_Kmh(20));
    }

    @Test
    public void timesFormatInTheDeviceZoneIn24And12Hours() {
        long afternoon = 1500041133L; // 2017-07-14 14:05:33 UTC
        assertEquals("14:05", Global.returnFormatedTime(afternoon));
        assertEquals("02:05 PM", Global.convert24_to_12_hour(afternoon));
        // 1499990400 is a whole number of days since the epoch, so it is midnight: 00:00 in
        // 24-hour form and 12:00 AM in 12-hour form.
        assertEquals("00:00", Global.returnFormatedTime(1499990400L));
        assertEquals("12:00 AM", Global.convert24_to_12_hour(1499990400L));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+10"));
        // At GMT+10 the same instant reads 00:05, so formatting follows the JVM default zone.
        assertEquals("00:05", Global.returnFormatedTime(afternoon));
    }

    @Test
    public void sampleSizeAndEmailRules() {
        BitmapFactory.Options large = new BitmapFactory.Options();
        large.outWidth = 4000;
        large.outHeight = 3000;
        // A 4000×3000 image fitted to 1000×1000 gives 3, which is not a power of two; a target of
        // the full size gives 1.
        assertEquals(3, Global.calculateInSampleSize(large, 1000, 1000));
        assertEquals(1, Global.calculateInSampleSize(large, 4000, 3000));
        assertTrue(Global.validateEmailAddress("feedback@weatherapp.example"));
        assertFalse(Global.validateEmailAddress("feedback@"));
    }
}
